/*
 * Reads a last known fix and stores it as text in YYGameSdk.location; nothing is read without a
 * location permission.
 */
package com.dralato.sdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.dralato.sdk.manager.YYGameSdk;

/**
 * Where the app may read the location, keeps the last known one ("latitude,longitude") in
 * YYGameSdk.location for the SDK's requests.
 */
public class InitLBS {

	public void initLBS(Context context) {
		// Either the coarse or the fine permission is enough; with neither, location is left as it
		// was.
		if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers; the first one with a non-null fix wins,
		// and when none has one, location is not changed.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				YYGameSdk.location = location.getLatitude() + "," + location.getLongitude();
				return;
			}
		}
	}
}
