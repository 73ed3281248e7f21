package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class LoginApi extends AbstractApi {
    private String username;
    private String password;
    private String merchantid;
    private String appid;
    private String channelid;
    private String cpareaid;
    private String imei;
    private String imsi;
    private String sdkversion;
    private String manufacturer;
    private String model;
    private String platform;
    private String systemversion;
    private String networkcountryiso;
    private String networktype;
    private String phonetype;
    private String simoperatorname;
    private String location;
    /**
     * savepwd and autologin are Strings, not booleans, so the caller decides how they are written
     * as text.
     */
    private String savepwd;
    private String autologin;
    private String ec;

    @Override
    protected String getPath() {
        // This differs from CpLoginApi's path; that request has no password field at all.
        return "/account/login";
    }

    @Override
    public HttpMethed getMethed() {
        return HttpMethed.POST;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMerchantid(String merchantid) {
        this.merchantid = merchantid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCpareaid(String cpareaid) {
        this.cpareaid = cpareaid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setNetworkcountryiso(String networkcountryiso) {
        this.networkcountryiso = networkcountryiso;
    }

    public void setNetworktype(String networktype) {
        this.networktype = networktype;
    }

    public void setPhonetype(String phonetype) {
        this.phonetype = phonetype;
    }

    public void setSimoperatorname(String simoperatorname) {
        this.simoperatorname = simoperatorname;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSavepwd(String savepwd) {
        this.savepwd = savepwd;
    }

    public void setAutologin(String autologin) {
        this.autologin = autologin;
    }

    /**
     * ec is also carried by ConfigApi, RegistApi and QuickRegistApi, so the same value can be
     * passed to each.
     */
    public void setEc(String ec) {
        this.ec = ec;
    }


}
