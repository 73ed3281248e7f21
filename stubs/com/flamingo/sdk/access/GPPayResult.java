// Stand-in for the Guopan channel SDK's pay result (0 = paid, 4 = cancelled).
package com.flamingo.sdk.access;

public class GPPayResult {

    public int mErrCode;
}
