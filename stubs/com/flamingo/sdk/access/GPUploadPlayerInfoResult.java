// Stand-in for the Guopan channel SDK's player info upload result (0 = uploaded).
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {

    public int mErrCode;
}
