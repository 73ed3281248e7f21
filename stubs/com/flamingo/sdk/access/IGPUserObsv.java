// Stand-in for the Guopan channel SDK's login observer.
package com.flamingo.sdk.access;

public interface IGPUserObsv {

    void onFinish(GPUserResult result);
}
