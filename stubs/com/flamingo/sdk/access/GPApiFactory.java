// Stand-in for the Guopan channel SDK's factory: always hands out the one GPApiStandIn.
package com.flamingo.sdk.access;

public class GPApiFactory {

    private static final IGPApi API = new GPApiStandIn();

    public static IGPApi getGPApi() {
        return API;
    }
}
