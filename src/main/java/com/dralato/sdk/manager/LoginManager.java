/*
 * Builds a CpLoginApi from the app, channel and merchant ids stored for the app id, device values
 * from PhoneInformation and state kept in YYGameSdk, then sends it through HttpClient. On success
 * it fills YYGameSdk.userMap with the returned session and user fields before telling the
 * listener. The listener hears once per request, on the main thread: loginSuccess, or loginFail
 * for any other outcome.
 */
package com.dralato.sdk.manager;

import android.content.Context;

import com.dralato.sdk.api.CpLoginApi;
import com.dralato.sdk.data.InitProvider;
import com.dralato.sdk.http.HttpClient;
import com.dralato.sdk.http.TextHttpListener;
import com.dralato.sdk.listener.ILoginListener;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.util.PhoneInformation;
import com.dralato.sdk.util.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in a user that the game itself has signed in.
 */
public class LoginManager {

	private Context context;

	public LoginManager(Context context) {
		this.context = context;
	}

	public void cpLogin(String userId, final ILoginListener listener) {
		// The ids are looked up under the app id that SDKUtils.getMeteData returns.
		InitInfoModel dataByKey = new InitProvider(context).getDataByKey(SDKUtils.getMeteData(context).getAppId());
		PhoneInformation phoneInformation = new PhoneInformation(context);
		CpLoginApi api = new CpLoginApi();
		api.setUsername(userId);
		api.setAppid(dataByKey.getAppId());
		api.setChannelid(dataByKey.getChannelId());
		api.setMerchantid(dataByKey.getMerchantId());
		api.setCpareaid(YYGameSdk.cpArea);
		api.setImei(phoneInformation.getDeviceCode());
		api.setImsi(phoneInformation.getImsi());
		api.setSdkversion(YYGameSdk.getSDKVersion());
		api.setManufacturer(phoneInformation.getBrand());
		api.setModel(phoneInformation.getPhoneModel());
		api.setPlatform(phoneInformation.getReleaseVersion());
		api.setSystemversion(phoneInformation.getSdkVersion());
		api.setNetworkcountryiso(phoneInformation.getNetworkCountryIso());
		api.setNetworktype(phoneInformation.getNetworkType());
		api.setPhonetype(phoneInformation.getPhoneType());
		api.setSimoperatorname(phoneInformation.getSimOperatorName());
		api.setLocation(YYGameSdk.location);
		HttpClient.request(api, new TextHttpListener(context) {
			@Override
			public void onSuccess(String data) {
				try {
					JSONObject object = new JSONObject(data);
					// Only a string code equal to "0200" counts as success; any other code, a
					// numeric 200, a missing "obj" (getJSONObject throws) or unreadable JSON falls
					// through to loginFail.
					if ("0200".equals(object.opt("code"))) {
						JSONObject obj = object.getJSONObject("obj");
						YYGameSdk.userMap.put("sessionid", obj.optString("sessionid"));
						// optLong makes the uid a number first, so 12345 is stored as "12345" and
						// a missing uid as "0".
						YYGameSdk.userMap.put("uid", "" + obj.optLong("uid"));
						YYGameSdk.userMap.put("username", obj.optString("username"));
						YYGameSdk.userMap.put("nickname", obj.optString("nickname"));
						YYGameSdk.userMap.put("logintime", obj.optString("logintime"));
						YYGameSdk.userMap.put("bindStatus", obj.optString("bindStatus"));
						// The listener gets the values just stored, the same sessionid and uid
						// that later requests read from userMap.
						listener.loginSuccess(YYGameSdk.userMap.get("sessionid"), YYGameSdk.userMap.get("uid"));
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.loginFail();
			}

			@Override
			public void onFail(String errorMsg) {
				// super shows the failure toast before the game hears of the failure.
				super.onFail(errorMsg);
				listener.loginFail();
			}
		});
	}
}
