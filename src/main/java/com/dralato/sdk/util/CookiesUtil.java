/*
 * Writes a sessionid cookie into the WebView cookie store; getInstance creates the one instance on
 * its first call and returns it afterwards.
 */
package com.dralato.sdk.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Gives the SDK's web pages the session as a cookie.
 */
public class CookiesUtil {

	private static CookiesUtil instance;

	private CookiesUtil() {
	}

	public static synchronized CookiesUtil getInstance(Context context) {
		if (instance == null) {
			instance = new CookiesUtil();
		}
		return instance;
	}

	public void setCookies(String url, String cookie, String domain) {
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// For cookie s and domain d the value is "sessionid=s; domain=d; path=/", so every path on
		// that domain gets it; flush writes the store to disk at once.
		cookieManager.setCookie(url, "sessionid=" + cookie + "; domain=" + domain + "; path=/");
		cookieManager.flush();
	}
}
