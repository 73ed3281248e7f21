/*
 * Turns a JSON object string into a ConfigModel by copying each known key into its setter. Plain
 * fields use optString, so a missing key sets an empty string rather than failing; only the
 * recharge-channel list is read as an array and stored as its JSON text.
 */
package com.dralato.sdk.util;

import com.dralato.sdk.model.ConfigModel;
import com.dralato.sdk.model.ConfigModleKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFactory {

	/**
	 * Throws JSONException when the input cannot be parsed as a JSON object; keys without a setter
	 * call below are ignored.
	 */
	public static ConfigModel getConfigModelFromJSON(String data) throws JSONException{

		JSONObject obj = new JSONObject(data);
		ConfigModel model = new ConfigModel();
		// Values that are numbers or booleans are converted to their string form by optString.
		model.setStatus(obj.optString(ConfigModleKey.STATUS));
		model.setForumServer(obj.optString(ConfigModleKey.FORUM_SERVER));
		model.setHomeServer(obj.optString(ConfigModleKey.HOME_SERVER));
		model.setHtmlUrl(obj.optString(ConfigModleKey.HTML_URL));
		model.setHtmlVersion(obj.optString(ConfigModleKey.HTML_VERSION));
		model.setPageCenter(obj.optString(ConfigModleKey.PAGE_CENTER));
		model.setPageCustomerService(obj.optString(ConfigModleKey.PAGE_CUSTOMER_SERVICE));
		model.setPageForum(obj.optString(ConfigModleKey.PAGE_FORUM));
		model.setPageHome(obj.optString(ConfigModleKey.PAGE_HOME));
		model.setPageLogin(obj.optString(ConfigModleKey.PAGE_LOGIN));
		model.setPagePayCustom(obj.optString(ConfigModleKey.PAGE_PAY_CUSTOM));
		model.setPagePayHistroy(obj.optString(ConfigModleKey.PAGE_PAY_HISTROY));
		model.setPagePayNormal(obj.optString(ConfigModleKey.PAGE_PAY_NORMAL));
		model.setPageUpdatePwd(obj.optString(ConfigModleKey.PAGE_UPDATEPWD));
		// When this key is missing or holds a non-array value, optJSONArray returns null and the
		// setter is not called.
		JSONArray array = obj.optJSONArray(ConfigModleKey.RECHARGE_CHANNEL_REMOVE);
		if(array != null){
			// Stored as text, e.g. the array ["a","b"] becomes the string ["a","b"].
			model.setRechargeChannelRemove(array.toString());
		}
		model.setSdkServer(obj.optString(ConfigModleKey.SDK_SERVER));
		model.setSecurityServer(obj.optString(ConfigModleKey.SECURITY_SERVER));
		model.setAppCurrencyname(obj.optString(ConfigModleKey.APP_CURRENCYNAME));
		model.setAppCurrencyrate(obj.optString(ConfigModleKey.APP_CURRENCYRATE));
		model.setPageActivity(obj.optString(ConfigModleKey.PAGE_ACTIVITY));
		model.setSmsTemplates(obj.optString(ConfigModleKey.SMS_TEMPLATES));
		model.setPageOtherlogin(obj.optString(ConfigModleKey.PAGE_OTHERLOGIN));
		model.setPageFindpwd(obj.optString(ConfigModleKey.PAGE_FINDPWD));
		model.setPageWallet(obj.optString(ConfigModleKey.PAGE_WALLET));
		model.setPageSecurity(obj.optString(ConfigModleKey.PAGE_SECURITY));
		model.setPageGuide(obj.optString(ConfigModleKey.PAGE_GUIDE));
		model.setContact(obj.optString(ConfigModleKey.CONTACT));
		model.setPageGift(obj.optString(ConfigModleKey.PAGE_GIFT));
		model.setPageDiscuz(obj.optString(ConfigModleKey.PAGE_DISCUZ));
		return model;
	}
	
}
