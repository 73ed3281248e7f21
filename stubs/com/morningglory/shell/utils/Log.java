// Stand-in for the game engine shell's log helper: hands on to android.util.Log.
package com.morningglory.shell.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
