/*
 * Request for creating a self-pay order. Its public fields carry the game, role, amount and device
 * data, and it is sent as a POST to a relative path.
 */
package com.dralato.release.api;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

public class SelfOrderGenerateApi extends StringRequest {
    public String appId;            // 游戏 id
    public String zoneId;           // 游戏区 id
    public String gold;
    public String extInfo;         // 扩展字段
    public String platformId;
    public String uid;              // 用户Id
    public String appName;
    public String cpOrderId;
    public String packageName;
    public String fixed;
    public String roleId;
    public String roleName;
    public String amount;
    public String notifyUrl;
    public String deviceId;
    public String loginTime;

    public Integer payType = 1;


    public final String clientType = "1";
    public Integer selfpay = 1;

    @Override
    public String getUrl() {
        // Unlike UserInfoApi, this path is returned without Url.BASE_URL in front of it.
        return "account/order/self";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }
}
