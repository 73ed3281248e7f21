// Stand-in for the game engine shell's login bridge: each call only logs (tag "GardeniaLogin").
package com.morningglory.shell;

import android.util.Log;

public class GardeniaLogin {

    private static final String TAG = "GardeniaLogin";

    public static void sdkLogout(boolean flag) {
        Log.d(TAG, "sdkLogout " + flag);
    }

    public static void sdkPause() {
        Log.d(TAG, "sdkPause");
    }
}
