/*
 * String constants for the config answer's JSON keys, each equal to its own name. ConfigModel has
 * one field for each key, named in camel case, so PAGE_PAY_HISTROY pairs with pagePayHistroy.
 */
package com.dralato.sdk.model;

/**
 * The keys of the config server's JSON answer.
 */
public class ConfigModleKey {
	public static final String STATUS = "STATUS";
	public static final String FORUM_SERVER = "FORUM_SERVER";
	public static final String HOME_SERVER = "HOME_SERVER";
	public static final String HTML_URL = "HTML_URL";
	public static final String HTML_VERSION = "HTML_VERSION";
	public static final String PAGE_CENTER = "PAGE_CENTER";
	public static final String PAGE_CUSTOMER_SERVICE = "PAGE_CUSTOMER_SERVICE";
	public static final String PAGE_FORUM = "PAGE_FORUM";
	public static final String PAGE_HOME = "PAGE_HOME";
	public static final String PAGE_LOGIN = "PAGE_LOGIN";
	public static final String PAGE_PAY_CUSTOM = "PAGE_PAY_CUSTOM";
	/**
	 * The spelling must match the key in the answer exactly; changing it here would stop that
	 * value from being found.
	 */
	public static final String PAGE_PAY_HISTROY = "PAGE_PAY_HISTROY";
	public static final String PAGE_PAY_NORMAL = "PAGE_PAY_NORMAL";
	/**
	 * No underscore between UPDATE and PWD, so the key is "PAGE_UPDATEPWD", paired with
	 * ConfigModel's pageUpdatePwd.
	 */
	public static final String PAGE_UPDATEPWD = "PAGE_UPDATEPWD";
	/**
	 * Pairs with rechargeChannelRemove, which ConfigModel starts at "[]".
	 */
	public static final String RECHARGE_CHANNEL_REMOVE = "RECHARGE_CHANNEL_REMOVE";
	public static final String SDK_SERVER = "SDK_SERVER";
	public static final String SECURITY_SERVER = "SECURITY_SERVER";
	public static final String APP_CURRENCYNAME = "APP_CURRENCYNAME";
	public static final String APP_CURRENCYRATE = "APP_CURRENCYRATE";
	public static final String PAGE_ACTIVITY = "PAGE_ACTIVITY";
	public static final String SMS_TEMPLATES = "SMS_TEMPLATES";
	public static final String PAGE_OTHERLOGIN = "PAGE_OTHERLOGIN";
	public static final String PAGE_FINDPWD = "PAGE_FINDPWD";
	public static final String PAGE_WALLET = "PAGE_WALLET";
	public static final String PAGE_SECURITY = "PAGE_SECURITY";
	public static final String PAGE_GUIDE = "PAGE_GUIDE";
	public static final String CONTACT = "CONTACT";
	public static final String PAGE_GIFT = "PAGE_GIFT";
	public static final String PAGE_DISCUZ = "PAGE_DISCUZ";
}
