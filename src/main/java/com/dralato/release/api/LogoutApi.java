/*
 * Describes a POST to the gateway's logout path; each public field that is set becomes a form
 * parameter named after the field, and null fields are left out.
 */
package com.dralato.release.api;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

public class LogoutApi extends StringRequest {
    public String appId;
    public String platformId;
    public String uid;
    public String zoneId;
    public String roleId;
    public String deviceId;

    @Override
    public String getUrl() {
        return Url.BASE_URL + Url.LOGOUT_URL;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }
}
