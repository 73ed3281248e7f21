/*
 * Holds the config answer's values as strings, with one field for each key of ConfigModleKey under
 * the same name in camel case. Setters store the value as given, with no check or trimming;
 * getters hand it back unchanged. Every field starts null until its setter runs, except
 * rechargeChannelRemove. Nothing here is parsed, so addresses, versions, the currency rate and the
 * JSON-looking values stay text, and any conversion is left to whoever reads them.
 */
package com.dralato.sdk.model;

/**
 * The SDK's configuration from the config server (v/conf), as JsonFactory reads it.
 */
public class ConfigModel {
	private String status;
	private String forumServer;
	private String homeServer;
	private String htmlUrl;
	private String htmlVersion;
	private String pageCenter;
	private String pageCustomerService;
	private String pageForum;
	private String pageHome;
	private String pageLogin;
	private String pagePayCustom;
	private String pagePayHistroy;
	private String pagePayNormal;
	private String pageUpdatePwd;
	/**
	 * Starts as "[]", the text of an empty JSON array, so it holds a list text before its setter
	 * runs, unlike the other fields, which start null.
	 */
	private String rechargeChannelRemove = "[]";
	private String sdkServer;
	private String securityServer;
	private String appCurrencyname;
	/**
	 * Kept as text like the rest, so turning it into a number is up to the reader of the value.
	 */
	private String appCurrencyrate;
	private String pageActivity;
	private String smsTemplates;
	private String pageOtherlogin;
	private String pageFindpwd;
	private String pageWallet;
	private String pageSecurity;
	private String pageGuide;
	private String contact;
	private String pageGift;
	private String pageDiscuz;

	/**
	 * Stores the value as given, null included; the same holds for every setter below.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setForumServer(String forumServer) {
		this.forumServer = forumServer;
	}

	public void setHomeServer(String homeServer) {
		this.homeServer = homeServer;
	}

	/**
	 * Returns null when setHtmlUrl was never called; the other getters behave the same way for
	 * their own fields.
	 */
	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}

	public String getHtmlVersion() {
		return htmlVersion;
	}

	public void setHtmlVersion(String htmlVersion) {
		this.htmlVersion = htmlVersion;
	}

	public String getPageCenter() {
		return pageCenter;
	}

	public void setPageCenter(String pageCenter) {
		this.pageCenter = pageCenter;
	}

	public String getPageCustomerService() {
		return pageCustomerService;
	}

	public void setPageCustomerService(String pageCustomerService) {
		this.pageCustomerService = pageCustomerService;
	}

	public String getPageForum() {
		return pageForum;
	}

	public void setPageForum(String pageForum) {
		this.pageForum = pageForum;
	}

	public String getPageHome() {
		return pageHome;
	}

	public void setPageHome(String pageHome) {
		this.pageHome = pageHome;
	}

	public String getPageLogin() {
		return pageLogin;
	}

	public void setPageLogin(String pageLogin) {
		this.pageLogin = pageLogin;
	}

	public String getPagePayCustom() {
		return pagePayCustom;
	}

	public void setPagePayCustom(String pagePayCustom) {
		this.pagePayCustom = pagePayCustom;
	}

	public String getPagePayHistroy() {
		return pagePayHistroy;
	}

	public void setPagePayHistroy(String pagePayHistroy) {
		this.pagePayHistroy = pagePayHistroy;
	}

	public String getPagePayNormal() {
		return pagePayNormal;
	}

	public void setPagePayNormal(String pagePayNormal) {
		this.pagePayNormal = pagePayNormal;
	}

	public void setPageUpdatePwd(String pageUpdatePwd) {
		this.pageUpdatePwd = pageUpdatePwd;
	}

	public void setRechargeChannelRemove(String rechargeChannelRemove) {
		this.rechargeChannelRemove = rechargeChannelRemove;
	}

	public String getSdkServer() {
		return sdkServer;
	}

	public void setSdkServer(String sdkServer) {
		this.sdkServer = sdkServer;
	}

	public void setSecurityServer(String securityServer) {
		this.securityServer = securityServer;
	}

	public void setAppCurrencyname(String appCurrencyname) {
		this.appCurrencyname = appCurrencyname;
	}

	public void setAppCurrencyrate(String appCurrencyrate) {
		this.appCurrencyrate = appCurrencyrate;
	}

	public void setPageActivity(String pageActivity) {
		this.pageActivity = pageActivity;
	}

	public void setSmsTemplates(String smsTemplates) {
		this.smsTemplates = smsTemplates;
	}

	public String getPageOtherlogin() {
		return pageOtherlogin;
	}

	public void setPageOtherlogin(String pageOtherlogin) {
		this.pageOtherlogin = pageOtherlogin;
	}

	public String getPageFindpwd() {
		return pageFindpwd;
	}

	public void setPageFindpwd(String pageFindpwd) {
		this.pageFindpwd = pageFindpwd;
	}

	public String getPageWallet() {
		return pageWallet;
	}

	public void setPageWallet(String pageWallet) {
		this.pageWallet = pageWallet;
	}

	public String getPageSecurity() {
		return pageSecurity;
	}

	public void setPageSecurity(String pageSecurity) {
		this.pageSecurity = pageSecurity;
	}

	public String getPageGuide() {
		return pageGuide;
	}

	public void setPageGuide(String pageGuide) {
		this.pageGuide = pageGuide;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPageGift() {
		return pageGift;
	}

	public void setPageGift(String pageGift) {
		this.pageGift = pageGift;
	}

	public void setPageDiscuz(String pageDiscuz) {
		this.pageDiscuz = pageDiscuz;
	}
}
