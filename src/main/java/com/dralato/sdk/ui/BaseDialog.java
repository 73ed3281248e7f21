/*
 * A Dialog base whose helpers build the account apis and send them through HttpClient, and the
 * caller's listener gets the answer on the main thread. login and parseLogin pass straight to
 * YYGameSdk with the dialog's context. regist and quickRegist fill in the stored app, channel and
 * merchant ids, device values and SDK state, while changePassword uses the session kept in
 * YYGameSdk.userMap. Each of these three sends whatever mToken holds, null if setmToken was never
 * called, so the token must be set before they run.
 */
package com.dralato.sdk.ui;

import android.app.Dialog;
import android.content.Context;

import com.dralato.sdk.api.ChangePasswordApi;
import com.dralato.sdk.api.QuickRegistApi;
import com.dralato.sdk.api.RegistApi;
import com.dralato.sdk.data.InitProvider;
import com.dralato.sdk.http.HttpClient;
import com.dralato.sdk.http.IHttpListener;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.util.PhoneInformation;
import com.dralato.sdk.util.SDKUtils;

/**
 * The SDK's dialogs, with the account requests they make.
 */
public class BaseDialog extends Dialog {

	/**
	 * The token that TokenApi gave, sent with the register requests as ec.
	 */
	private String mToken;

	public BaseDialog(Context context) {
		super(context);
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	protected void parseLogin(String data, boolean isRememberPass, boolean isAutoLogin, String password) {
		YYGameSdk.parseLogin(getContext(), data, isRememberPass, isAutoLogin, password);
	}

	/**
	 * The listener gets the raw answer; turning it into a login is left to parseLogin.
	 */
	protected void login(String userName, String password, boolean isRePass, boolean isAutoLogin, IHttpListener listener) {
		YYGameSdk.login(getContext(), userName, password, isRePass, isAutoLogin, listener);
	}

	protected void regist(String userName, String password, IHttpListener listener) {
		InitInfoModel ids = ids();
		PhoneInformation phoneInformation = new PhoneInformation(getContext());
		RegistApi api = new RegistApi();
		api.setUsername(userName);
		api.setPassword(password);
		api.setEc(mToken);
		api.setAppid(ids.getAppId());
		api.setChannelid(ids.getChannelId());
		api.setMerchantid(ids.getMerchantId());
		api.setCpareaid(YYGameSdk.cpArea);
		api.setImei(phoneInformation.getDeviceCode());
		api.setImsi(phoneInformation.getImsi());
		api.setSdkversion(YYGameSdk.getSDKVersion());
		api.setLocation(YYGameSdk.location);
		HttpClient.request(api, listener);
	}

	/**
	 * Sends the same ids and device values as regist, but no user name or password.
	 */
	protected void quickRegist(IHttpListener listener) {
		InitInfoModel ids = ids();
		PhoneInformation phoneInformation = new PhoneInformation(getContext());
		QuickRegistApi api = new QuickRegistApi();
		api.setEc(mToken);
		api.setAppid(ids.getAppId());
		api.setChannelid(ids.getChannelId());
		api.setMerchantid(ids.getMerchantId());
		api.setCpareaid(YYGameSdk.cpArea);
		api.setImei(phoneInformation.getDeviceCode());
		api.setImsi(phoneInformation.getImsi());
		api.setSdkversion(YYGameSdk.getSDKVersion());
		api.setLocation(YYGameSdk.location);
		HttpClient.request(api, listener);
	}

	/**
	 * Changes the logged-in user's password.
	 */
	protected void changePassword(String newPassword, IHttpListener listener) {
		// Acts for whichever user userMap holds at the moment of the call, and sends mToken as ec
		// like the register requests.
		ChangePasswordApi api = new ChangePasswordApi();
		api.setSessionid(YYGameSdk.userMap.get("sessionid"));
		api.setUsername(YYGameSdk.userMap.get("username"));
		api.setNewpassword(newPassword);
		api.setEc(mToken);
		HttpClient.request(api, listener);
	}

	/**
	 * Looks the ids up again for each request, under the app id that SDKUtils.getMeteData returns,
	 * so the dialog keeps no copy.
	 */
	private InitInfoModel ids() {
		return new InitProvider(getContext()).getDataByKey(SDKUtils.getMeteData(getContext()).getAppId());
	}
}
