package com.dralato.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dralato.sdk.model.InitInfoModel;

/**
 * Keeps each app's ids (app, channel, merchant) as they were first read from the manifest.
 */
public class InitProvider {

	private SharedPreferences preferences;

	public InitProvider(Context context) {
		preferences = context.getSharedPreferences("yy_sdk_init", Context.MODE_PRIVATE);
	}

	/**
	 * The ids saved for appId, or null when none are saved.
	 */
	public InitInfoModel getDataByKey(String appId) {
		String channelId = preferences.getString(appId + ".channelId", null);
		if (channelId == null) {
			return null;
		}
		InitInfoModel model = new InitInfoModel();
		model.setAppId(appId);
		model.setChannelId(channelId);
		model.setMerchantId(preferences.getString(appId + ".merchantId", null));
		return model;
	}

	public void saveData(InitInfoModel model) {
		preferences.edit().putString(model.getAppId() + ".channelId", model.getChannelId())
				.putString(model.getAppId() + ".merchantId", model.getMerchantId()).apply();
	}
}
