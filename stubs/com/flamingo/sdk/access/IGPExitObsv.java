// Stand-in for the Guopan channel SDK's exit observer.
package com.flamingo.sdk.access;

public interface IGPExitObsv {

    void onExitFinish(GPExitResult result);
}
