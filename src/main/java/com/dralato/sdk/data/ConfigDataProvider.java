/*
 * Stores one JSON string under the "config" key of private preferences and parses it back into a
 * ConfigModel on each read; every save replaces the previous string.
 */
package com.dralato.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralato.sdk.model.ConfigModel;
import com.dralato.sdk.util.JsonFactory;

import org.json.JSONException;

/**
 * Keeps the config server's last full answer.
 */
public class ConfigDataProvider {

	private SharedPreferences preferences;

	public ConfigDataProvider(Context context) {
		preferences = context.getSharedPreferences("yy_sdk_config", Context.MODE_PRIVATE);
	}

	/**
	 * The saved config, or null when none is saved.
	 */
	public ConfigModel getConfig() {
		String data = preferences.getString("config", null);
		if (data == null) {
			return null;
		}
		try {
			// Saved text that cannot be parsed reads as no config, the same as nothing saved, and
			// stays stored.
			return JsonFactory.getConfigModelFromJSON(data);
		} catch (JSONException e) {
			return null;
		}
	}

	public void saveData(String json) {
		// apply writes to disk in the background, but getConfig sees the new value at once from
		// memory.
		preferences.edit().putString("config", json).apply();
	}
}
