/*
 * Connects the game engine's Mofang login, pay, event and common hooks to YYReleaseSDK inside the
 * game's main Activity. onCreate registers the activity as all four Mofang handlers, deletes
 * outdated resource folders on external storage, and then starts SDK init. A login reaches
 * sdkLogin only after both SDK init and a game login request have happened, in either order. After
 * a successful SDK login, the user is checked against the AuthUrl server and the returned
 * sessionid is handed to Mofang login. Role data from submitUserData builds the gameInfo that pay,
 * logout and exit later pass to the SDK, and Android lifecycle callbacks are forwarded to the SDK.
 */
package com.dralato.ddlh.youai;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.gardenia.util.HttpConnection;
import com.mofang.api.ICommonHandler;
import com.mofang.api.IEventsHandler;
import com.mofang.api.ILoginHandler;
import com.mofang.api.IPayHandler;
import com.mofang.api.MofangAPI;
import com.morningglory.shell.BaseActivity;
import com.morningglory.shell.Config;
import com.morningglory.shell.GardeniaLogin;
import com.morningglory.shell.utils.Log;
import com.dralato.release.ICallback;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class mainActivity extends BaseActivity implements ILoginHandler,
		ICommonHandler, IEventsHandler, IPayHandler {
	/**
	 * Handshake flags that are either 0 or 1. The SDK's initSuccess sets initSuccessFlg and
	 * login() sets gameInitSuccessFlg; whichever is set second triggers sdkLogin. Neither flag is
	 * ever reset.
	 */
	private int initSuccessFlg = 0;
	private int gameInitSuccessFlg = 0;
	/**
	 * Rebuilt by each submitUserData call and passed to doPay, onSdkLogOut and onSdkExit; it stays
	 * null until the first such call.
	 */
	private GameInfo gameInfo;
	private String userId;
	/**
	 * Keeps the response body only for a 200; any other code leaves json as the empty string.
	 */
	private static class loginCallBack implements HttpConnection.CallbackListener {
		private String json = "";
		@Override
		public void callBack(int responseCode, String result) {
			if (responseCode == 200) {
				json = result;
			}
		}
		public String getJson() {
			return json;
		}
	}

	/**
	 * The SDK platform id, which is sent as channelId both to the auth server and to Mofang login.
	 */
	@Override
	public String getChannelId() {
		return YYReleaseSDK.getInstance().getPlatformId();
	}

	private ICallback callback = new ICallback() {

		@Override
		public void paySuccess() {
		}

		@Override
		public void initSuccess() {
			initSuccessFlg = 1;
			/**
			 * 只有初始化成功之后游戏请求的登录请求才立即触发登录接口。
			 * gameInitSuccessFlg ==1 ，登录接口已经被游戏端请求，所以，在初始化完了之后立即触发登录接口。
			 */
			if (gameInitSuccessFlg == 1) {
				YYReleaseSDK.getInstance().sdkLogin(mainActivity.this, callback);
			}
		}

		@Override
		public void createRoleSuccess() {
		}

		@Override
		public void setGameInfoSuccess(String string) {
		}

		@Override
		public void loginSuccess(final UserInfoModel dataJson) {
			Log.d("candebug", "loginSuccess");
			/**
			 * 登录成功之后向验证接口获取 sessionid，再使用魔方登录
			 */
			userId = dataJson.id;
			// The field keeps the id for the activity, while this final local is the copy the HTTP
			// callback captures.
			final String userId = dataJson.id;
			final String userName = dataJson.userName;
			final String channelId = getChannelId();
			final String authUrl = Config.instance().getString("AuthUrl", "");
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("channelId", channelId));
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("act", "0"));
			// Asks the server at the configured AuthUrl, with this user and channel, for the
			// sessionid that Mofang login needs as its token.
			HttpConnection.create(authUrl, params,
					new HttpConnection.CallbackListener() {
						@Override
						public void callBack(int responseCode, String result) {
							// Mofang login runs only for a 200 with a non-empty body holding
							// "sessionid"; any other answer sends the engine back to its login
							// screen, where the player can try again.
							if (responseCode == 200 && result != null && !result.equals("")) {
								try {
									JSONObject jsonObject = new JSONObject(result);
									Log.d("candebug", "response:" + String.valueOf(jsonObject));
									// 使用魔方登录
									List<NameValuePair> loginParams = new ArrayList<NameValuePair>();
									loginParams.add(new BasicNameValuePair("userId", userId)); // 优优用户id
									loginParams.add(new BasicNameValuePair("userName", userName)); // 优优用户名
									loginParams.add(new BasicNameValuePair("token", jsonObject.getString("sessionid"))); // 校验接口返回数据
									loginParams.add(new BasicNameValuePair("channelId", channelId));
									MofangAPI.getLoginDelegate().login(loginParams, false);
								} catch (JSONException e) {
									// Malformed JSON and a missing sessionid key both land here
									// and, like a bad response, send the engine back to login.
									e.printStackTrace();
									switchAccount();
								}
							} else {
								switchAccount();
							}
						}
					}).exec(true);
		}

		@Override
		public void onError(int errcode, String errinfo) {
		}

		@Override
		public void logoutSuccess() {
			// Once the SDK confirms logout, the engine is logged out too through GardeniaLogin.
			Log.d("candebug", "logoutSuccess");
			GardeniaLogin.sdkLogout(false);
		}

		@Override
		public void exitSuccess() {
			// Runs after the SDK confirms exit. The screen listener is unregistered and the
			// activity finished before System.exit ends the process.
			Log.e("", "退出成功");
			getScreenObserverService().unregisterScreenListener();
			finish();
			System.exit(0);
		}

	};

	/**
	 * Deletes depth-first, removing a directory's entries before the directory itself, because
	 * File.delete fails on a non-empty directory. The result is true whatever the deletion
	 * outcome.
	 */
	public boolean deleteSDFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteSDFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		MofangAPI.setLoginHandler(this);
		MofangAPI.setCommonHandler(this);
		MofangAPI.setEventsHandler(this);
		MofangAPI.setPayHandler(this);
		
		//delete old sd res
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			try {
				File sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录
				File root = new File(sdDir.toString() + "/zddlh/"
						+ Config.instance().resDir);
				// list() gives null when the folder is missing or unreadable, and in that case
				// nothing is deleted.
				String[] children = root.list();
				Log.d("candebug", "children : " + children);
				if (children != null) {
					for (String f : children) {
						Log.d("candebug", "f : " + f);
						// Only the entry named after the current resVersion survives. For example,
						// with entries 1.0 and 1.1 and resVersion 1.1, the 1.0 folder is deleted.
						if (!f.equals(Config.instance().resVersion)) {
							Log.d("candebug", "delete" + f);
							deleteSDFile(new File(sdDir.toString()
									+ "/zddlh/" + Config.instance().resDir
									+ "/" + f));
						}
					}
				}
			} catch (Exception ex) {
				// Storage failures are only logged, so startup still reaches SDK init.
				ex.printStackTrace();
			}
		}
		// Init starts last; its initSuccess callback sets initSuccessFlg and may run a login the
		// game already asked for.
		YYReleaseSDK.getInstance().sdkInit(this, callback);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onEvent(IEventsHandler.EventArgs eventargs) {
	}

	@Override
	public void onExit(com.mofang.api.EventArgs arg0) {
		// An exit request from the engine takes the same path as the back key, ending in the SDK's
		// exit flow.
		showExitDlg();
	}

	@Override
	public void onExitCanceled(com.mofang.api.EventArgs arg0) {
	}

	@Override
	public void showExitDlg() {
		onBackPressed();
	}

	@Override
	public boolean isAccountManager() {
		return true;
	}

	@Override
	public void onAccountManage(com.mofang.api.EventArgs arg0) {
		Log.d("candebug", "onAccountManage");
		login();
	}

	@Override
	public void onLoginCompleted(com.mofang.api.EventArgs eventargs) {
	}

	@Override
	public void onLogin(com.mofang.api.EventArgs arg0) {
		Log.d("candebug", "onLogin");
		login();
	}

	@Override
	public void onLoginError(com.mofang.api.EventArgs arg0) {
		// Shows the Mofang wait view, then retries login through the same handshake.
		MofangAPI.getCommonDelegate().showWaitView(3);
		Log.d("candebug", "onLoginError");
		login();
	}

	@Override
	public void onPay(String data) {
		// Turns the engine's JSON order into a GamePayInfo and starts SDK payment with the latest
		// gameInfo. A missing key raises JSONException, which is only logged, so no payment
		// starts. Each value must also have the JSON type cast below; another type throws
		// ClassCastException, which this catch does not handle.
		try {
			JSONObject params = new JSONObject(data);		
			Log.d("candebug", "notify_url : " + params);
			String orderid = (String) params.get("orderId");
			String roleUid = (String) params.get("roleUid");
			String rolename = (String) params.get("roleName");
			String serverID = (String) params.get("serverId");			
			String productName = "元宝";
			String productID = (String) params.get("productID");
			String payInfo = (String) params.get("payInfo");
			// productCount must be a JSON integer, because the value is unboxed from Integer.
			int productCount = (Integer) params.get("productCount");
			String strMoney = (String) params.get("realPayMoney");
			// The money string is scaled by 100 before sending, so "6" becomes 600 and is sent as
			// "600". A non-integer string such as "6.5" throws NumberFormatException.
			int realPayMoney = Integer.parseInt(strMoney) * 100;
			String callbackUrl = (String) params.get("callbackUrl");
			String serverName = (String) params.get("serverName");
			String currYuanbao = (String) params.get("currYuanbao");
			String vipLevel = (String) params.get("vipLevel");
			String roleLevel = (String) params.get("roleLevel");
			String partyName = (String) params.get("partyName");
	
			GamePayInfo gamePayInfo = new GamePayInfo();
			gamePayInfo.setCpOrderId(orderid);
			gamePayInfo.setExtInfo("no");
			// The notify URL comes from the "notify_url" key, not from callbackUrl.
			gamePayInfo.setNotifyUrl((String) params.get("notify_url"));
			gamePayInfo.setMoney(Integer.toString(realPayMoney));
			gamePayInfo.setProductId(productID);
			gamePayInfo.setProductName(productName);
			gamePayInfo.setProductCount(productCount);
			
			YYReleaseSDK.getInstance().doPay(mainActivity.this, gameInfo, gamePayInfo,
					callback);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPaySuccess(String params) {
	}

	@Override
	public void onEnterGame(String extendData) {
	}

	@Override
	public void setFloatBtnVisible(boolean bVisible) { // 显示/隐藏浮动按钮
	}

	@Override
	public void showUserCenter() { // 显示用户中心
	}

	@Override
	public String getChannelInfo() {
		return "";
	}

	@Override
	public void onPlatformInit() {
		// nothing to do
	}

	@Override
	public boolean isNeedPlatformInit() {
		return false;
	}

	@Override
	public boolean isCustomAppUpdate() {
		return false;
	}

	@Override
	public void customAppUpdate(String apkUrl, String version, boolean isTip) {
		// nothing to do
	}

	/**
	 * Repeated calls after init each start a fresh sdkLogin, since both flags stay at 1.
	 */
	private void login() {
		Log.d("candebug", "login initSuccessFlg" + initSuccessFlg);
		/**
		 * 请求登录时，改变状态为已请求，gameInitSuccessFlg == 1
		 * 如果SDK已经初始化完成，直接触发登录请求(sdkLogin)
		 */
		gameInitSuccessFlg = 1;
		if (initSuccessFlg == 1) {
			YYReleaseSDK.getInstance().sdkLogin(mainActivity.this, callback);
		}
	}

	@Override
	public void logout() {
		// The SDK logout is posted to the UI thread whatever thread the caller is on; its
		// logoutSuccess callback then logs the engine out.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				YYReleaseSDK.getInstance().onSdkLogOut(mainActivity.this,gameInfo, callback);
			}
		});
	}

	private void switchAccount() {
		Log.d("candebug", "switchAccount");
		GardeniaLogin.sdkLogout(false);
	}

	private void destroyGame() {
		// The same shutdown sequence as exitSuccess, reached when the confirm dialog is accepted.
		getScreenObserverService().unregisterScreenListener();
		finish();
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onSdkDestory();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		YYReleaseSDK.getInstance().onRestart(mainActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onSdkPause(mainActivity.this);
		Log.d("candebug", "onPause");
		// GardeniaLogin is paused here as well as the SDK.
		GardeniaLogin.sdkPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onSdkResume(mainActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onSdkStop(mainActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 生命周期事件
		 */
		YYReleaseSDK.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	private static AlertDialog.Builder mAlertDialog = null;

	private void myShowBackDialog() {
		// On confirm, the dialog first notifies the registered Mofang common handler's onExit and
		// then shuts the process down. On cancel, it only notifies onExitCanceled and closes the
		// dialog.
		mAlertDialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (MofangAPI.getCommonHandler()!=null) {
					MofangAPI.getCommonHandler().onExit(null);
				}
				dialog.dismiss();
				destroyGame();
				System.exit(0);
			}	
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {		
				if (MofangAPI.getCommonHandler()!=null) {
					MofangAPI.getCommonHandler().onExitCanceled(null);
				}
				dialog.dismiss();
			}
		});
		mAlertDialog.show();
	}

	@Override
	public void onBackPressed() {
		// The back key goes to the SDK's exit flow instead of the default finish; exitSuccess
		// performs the actual shutdown.
		YYReleaseSDK.getInstance().onSdkExit(mainActivity.this, gameInfo, callback);
	}

	@Override
	public void submitUserData(String params) {
		try {
			// Rebuilds gameInfo from the engine's role JSON, then reports it to the SDK according
			// to the action field. A missing role key throws JSONException before gameInfo is
			// replaced, so the previous gameInfo stays.
			final JSONObject data = new JSONObject(params);			
			final String roleId = (String) data.get("roleID");
			final String roleName = (String) data.get("roleName");
			final String roleLevel = (String) data.get("roleLevel");
			final String serverId = (String) data.get("serverID");
			final String serverName = (String) data.get("serverName");
			final String balance = (String) data.get("balance");
			final String vipLevel = (String) data.get("vipLevel");
			final String partyName = (String) data.get("partyName");
			final String roleCTime = (String) data.get("roleCTime");
			final String roleLevelUpTime = (String) data
					.get("roleLevelUpTime");

			gameInfo = new GameInfo();
			gameInfo.setRoleId(roleId);
			gameInfo.setRoleLevel(roleLevel);
			gameInfo.setRoleName(roleName);
			// serverID fills both the zone id and the server id, and serverName fills the zone
			// name.
			gameInfo.setZoneId(serverId);
			gameInfo.setServerId(serverId);
			gameInfo.setZoneName(serverName);
			Log.d("candebug", "updateLevel"+ data);
			// enterServer and createRole report to the SDK with the callback, and updateLevel
			// reports without one. Any other action only replaces gameInfo.
			if ("enterServer".equals((String) data.get("action"))) {
				YYReleaseSDK.getInstance().setGameInfo(mainActivity.this,
						gameInfo, true,callback);
			} else if ("createRole".equals((String) data.get("action"))) {
				YYReleaseSDK.getInstance().createRole(mainActivity.this,
						gameInfo,callback);

			} else if ("updateLevel".equals((String) data.get("action"))) {
				YYReleaseSDK.getInstance().levelUpdate(mainActivity.this,
						gameInfo);

				Log.d("candebug", "updateLevel");
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
