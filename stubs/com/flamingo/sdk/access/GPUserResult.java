// Stand-in for the Guopan channel SDK's login result (0 = logged in).
package com.flamingo.sdk.access;

public class GPUserResult {

    public int mErrCode;
}
