package com.dralato.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device values the SDK sends with its requests; each is "" where the device keeps it from
 * the app.
 */
public class PhoneInformation {

	private Context context;
	private TelephonyManager telephonyManager;

	public PhoneInformation(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The device's ANDROID_ID, which needs no permission.
	 */
	public String getDeviceCode() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String getImsi() {
		try {
			String imsi = telephonyManager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getBrand() {
		return Build.BRAND;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getSdkVersion() {
		return "" + Build.VERSION.SDK_INT;
	}

	public String getNetworkCountryIso() {
		return telephonyManager.getNetworkCountryIso();
	}

	public String getSimOperatorName() {
		return telephonyManager.getSimOperatorName();
	}

	public String getPhoneType() {
		return "" + telephonyManager.getPhoneType();
	}

	/**
	 * The active network's type name, such as WIFI or MOBILE.
	 */
	public String getNetworkType() {
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info == null ? "" : info.getTypeName();
		} catch (SecurityException e) {
			return "";
		}
	}
}
