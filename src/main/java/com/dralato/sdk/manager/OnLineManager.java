/*
 * Builds an OnlineApi from the stored app, channel and merchant ids, the session fields that
 * YYGameSdk.userMap holds and the device values, then sends it through HttpClient. The answer is
 * only logged, and a failure only shows the toast from TextHttpListener.
 */
package com.dralato.sdk.manager;

import android.content.Context;
import android.os.Handler;

import com.dralato.sdk.api.OnlineApi;
import com.dralato.sdk.data.InitProvider;
import com.dralato.sdk.http.HttpClient;
import com.dralato.sdk.http.TextHttpListener;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.util.PhoneInformation;
import com.dralato.sdk.util.SDKLog;
import com.dralato.sdk.util.SDKUtils;

/**
 * The player's online heartbeat: each run reports the player online and, with a handler, runs
 * again after INTERVAL.
 */
public class OnLineManager implements Runnable {

	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	public static final long INTERVAL = 5 * 60 * 1000;

	private Context context;
	private Handler handler;

	public OnLineManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Reports first, then posts itself again on the same handler, so reports repeat until its
	 * callbacks are removed from that handler; with a null handler it reports once.
	 */
	@Override
	public void run() {
		onLine();
		if (handler != null) {
			handler.postDelayed(this, INTERVAL);
		}
	}

	public void onLine() {
		InitInfoModel dataByKey = new InitProvider(context).getDataByKey(SDKUtils.getMeteData(context).getAppId());
		PhoneInformation phoneInformation = new PhoneInformation(context);
		OnlineApi api = new OnlineApi();
		api.setAppid(dataByKey.getAppId());
		api.setChannelid(dataByKey.getChannelId());
		api.setMerchantid(dataByKey.getMerchantId());
		api.setCpareaid(YYGameSdk.cpArea);
		// The session fields are read at each run, so a new login shows up in the next report.
		api.setSessionid(YYGameSdk.userMap.get("sessionid"));
		api.setUid(YYGameSdk.userMap.get("uid"));
		api.setUsername(YYGameSdk.userMap.get("username"));
		api.setLogintime(YYGameSdk.userMap.get("logintime"));
		api.setImei(phoneInformation.getDeviceCode());
		api.setImsi(phoneInformation.getImsi());
		api.setLocation(YYGameSdk.location);
		HttpClient.request(api, new TextHttpListener(context) {
			@Override
			public void onSuccess(String data) {
				SDKLog.e("OnLineManager", "online " + data);
			}
		});
	}
}
