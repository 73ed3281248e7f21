// Stand-in for the Guopan channel SDK's exit result (1 = the player confirmed).
package com.flamingo.sdk.access;

public class GPExitResult {

    public int mResultCode;
}
