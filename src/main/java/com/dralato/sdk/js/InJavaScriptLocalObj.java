package com.dralato.sdk.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dralato.sdk.data.InitProvider;
import com.dralato.sdk.manager.YYGameSdk;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.ui.YGCoreActivity;
import com.dralato.sdk.util.SDKUtils;

/**
 * The SDK's web pages' bridge, "zdsdkinterface": it gives a page the values that YYGameSdk keeps
 * for it and lets the page name its pay callback.
 */
public class InJavaScriptLocalObj {

	/**
	 * The session the pages were opened with; cleared on logout.
	 */
	public static String sessionid = "";

	private YGCoreActivity activity;
	private InitInfoModel initInfo;

	public InJavaScriptLocalObj(YGCoreActivity activity, WebView webView) {
		this.activity = activity;
		sessionid = YYGameSdk.userMap.get("sessionid");
		initInfo = new InitProvider(activity).getDataByKey(SDKUtils.getMeteData(activity).getAppId());
	}

	@JavascriptInterface
	public String getNotes() {
		return YYGameSdk.notes;
	}

	@JavascriptInterface
	public int getCustomMonny() {
		return YYGameSdk.customMonny;
	}

	@JavascriptInterface
	public String getCpArea() {
		return YYGameSdk.cpArea;
	}

	@JavascriptInterface
	public String getRoleNames() {
		return YYGameSdk.roleNames;
	}

	@JavascriptInterface
	public String getSessionid() {
		return sessionid;
	}

	@JavascriptInterface
	public String getUid() {
		return YYGameSdk.userMap.get("uid");
	}

	@JavascriptInterface
	public String getUserName() {
		return YYGameSdk.userMap.get("username");
	}

	@JavascriptInterface
	public String getAppId() {
		return initInfo.getAppId();
	}

	@JavascriptInterface
	public String getChannelId() {
		return initInfo.getChannelId();
	}

	@JavascriptInterface
	public String getMerchantId() {
		return initInfo.getMerchantId();
	}

	/**
	 * Names the page's function that a pay result is handed to.
	 */
	@JavascriptInterface
	public void setCallback(final String callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.setCallback(callback);
			}
		});
	}
}
