// Stand-in for the Guopan channel SDK's pay observer.
package com.flamingo.sdk.access;

public interface IGPPayObsv {

    void onPayFinish(GPPayResult result);
}
