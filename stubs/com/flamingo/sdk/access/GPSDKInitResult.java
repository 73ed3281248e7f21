// Stand-in for the Guopan channel SDK's init result (0 = initialised).
package com.flamingo.sdk.access;

public class GPSDKInitResult {

    public int mInitErrCode;
}
