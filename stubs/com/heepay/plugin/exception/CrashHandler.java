// Stand-in for the Heepay plugin's crash handler: init only logs (tag "CrashHandler") and installs
// nothing.
package com.heepay.plugin.exception;

import android.content.Context;
import android.util.Log;

public class CrashHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d("CrashHandler", "init");
    }
}
