/*
 * Thin wrappers over android.util.Log, where v logs any object through String.valueOf.
 */
package com.dralato.sdk.util;

import android.util.Log;

public class SDKLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void v(String tag, Object msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
