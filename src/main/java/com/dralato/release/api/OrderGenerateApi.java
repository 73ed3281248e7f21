/*
 * Order-creation request POSTed to the gateway; OrderGenerateService fills these fields, and each
 * non-null one is sent as a form parameter of the same name.
 */
package com.dralato.release.api;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

public class OrderGenerateApi extends StringRequest {
    public String appId;            // 游戏 id
    public String platformId;
    public String uid;              // 用户Id
    public String zoneId;           // 游戏区 id
    public String roleId;
    public String roleName;
    public String cpOrderId;
    /**
     * Copied from GamePayInfo.money, which is in fen, so 6 yuan is sent as "600".
     */
    public String amount;
    public String notifyUrl;
    public String productId;
    public String productName;
    public String extInfo;         // 扩展字段
    /**
     * ANDROID_ID from PhoneInformation; it is never null, so this parameter is always sent.
     */
    public String deviceId;

    @Override
    public String getUrl() {
        return Url.BASE_URL + Url.ORDER_GENERATE_URL;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }
}
