/*
 * Static helpers used across the SDK: reading app, channel and merchant ids from manifest
 * meta-data, turning maps and account lists into JSON text, showing a progress dialog and a custom
 * toast, and saving a session cookie once configuration exists. The progress dialog is held in one
 * static field shared by showDefaultProgress and dismissProgress.
 */
package com.dralato.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralato.sdk.data.ConfigDataProvider;
import com.dralato.sdk.model.ConfigModel;
import com.dralato.sdk.model.InitInfoModel;
import com.dralato.sdk.model.LogAccount;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {
	private static ProgressDialog progressDialog;

	/**
	 * Returns a model only when all three meta-data values carry their prefix; any missing or
	 * unprefixed value, or an unknown package, gives null.
	 */
	public static InitInfoModel getMeteData(Context context) {
		InitInfoModel model = new InitInfoModel();
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data an empty bundle is used, so each lookup falls back to the empty
			// default and the result is null.
			Bundle metaData = appInfo.metaData == null ? new Bundle() : appInfo.metaData;
			String appId = metaData.getString("ygappid", "");
			String cId = metaData.getString("ygcid", "");
			String mId = metaData.getString("ygmid", "");
			if (appId.startsWith("ygappid:")) {
				// Keeps the text after the first colon: "ygappid:1001" yields "1001", and
				// "ygappid:1001:x" also yields "1001".
				model.setAppId(appId.split(":")[1]);
				if (cId.startsWith("ygcid:")) {
					model.setChannelId(cId.split(":")[1]);
					if (mId.startsWith("ygmid:")) {
						model.setMerchantId(mId.split(":")[1]);
					} else {
						model = null;
					}
				} else {
					model = null;
				}
			} else {
				model = null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}

	public static String getSKCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String mapToJsonArrayString(Map<String,Object> map){
		// An empty map gives null, not "[]".
		if(map.isEmpty()){
			return null;
		}
		JSONArray array = new JSONArray();
		Set<String> keys = map.keySet();
		for(String key:keys){
			JSONObject obj = new JSONObject();
			try {
				obj.put("key", key);
				// String concatenation turns every value into text, so a null value becomes "null"
				// and 5 becomes "5".
				obj.put("value", map.get(key)+"");
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}
	
	public static String userToJsonArray(List<LogAccount> accounts){
		// Null or empty list gives null; otherwise each account becomes
		// {"username":...,"password":...} in list order.
		if(accounts==null||accounts.size()==0){
			return null;
		}
		JSONArray array = new JSONArray();
		for(LogAccount account:accounts){
			JSONObject obj = new JSONObject();
			try {
				obj.put("username", account.getUserName());
				obj.put("password", account.getPassword());
				array.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}
	
	public static String mapToJson(Map<String, String> map){
		JSONObject obj = new JSONObject();
		Set<String> keys = map.keySet();
		for(String key:keys){
			try {
				// A null value removes the key in org.json, so such entries are left out; an empty
				// map gives "{}".
				obj.put(key, map.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return obj.toString();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
	/**
	 * The dialog is built for the Activity passed in and kept until dismissProgress; a call from
	 * another Activity builds a new one.
	 */
	public static void showDefaultProgress(Activity context){
		if(progressDialog==null || progressDialog.getOwnerActivity()!=context){
			progressDialog = new ProgressDialog(context);
			progressDialog.setOwnerActivity(context);
		}
		progressDialog.show();
	}
	
	public static void dismissProgress(){
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// Cleared even when not showing, so the next showDefaultProgress always builds a new
		// dialog.
		progressDialog = null;
	}
	
	public static void show(Context context, String message) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(ResUtil.getLayoutId(context, "yy_wel_toast"), null);
		Toast toast = new Toast(context);
		// Places the toast at the top centre, 80 pixels down from the top edge.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 80);
		toast.setDuration(Toast.LENGTH_LONG);
		TextView textView = view.findViewById(ResUtil.getId(context, "userName"));
		textView.setText(message);
		toast.setView(view);
		toast.show();

	}
	
	public static void saveSession(Context context, String cookie) {
		ConfigModel config = new ConfigDataProvider(context).getConfig();
		// Runs only when a configuration is stored; the same cookie is set for two hosts, each
		// with its own domain.
		if (config != null) {
			CookiesUtil.getInstance(context).setCookies("http://.service.example",cookie,".service.example");
			CookiesUtil.getInstance(context).setCookies("http://192.168.1.8",cookie,"192.168.1.8");
		}

	}
}
