/*
 * Application whose onCreate, after the framework's own setup, passes itself to the shared
 * CrashHandler instance.
 */
package com.dralato.sdk;

import android.app.Application;

import com.heepay.plugin.exception.CrashHandler;

public class YGameApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);
	}

}
