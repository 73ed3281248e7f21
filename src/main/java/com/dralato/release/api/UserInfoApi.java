/*
 * POST request that fetches session user info. The full URL is Url.BASE_URL plus the session path,
 * and five fields are sent as parameters.
 */
package com.dralato.release.api;

import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class UserInfoApi extends StringRequest {

    public String zdappId ;
    public String platformId;
    public String game_uin;
    public String appid;
    public String token;

    @Override
    public String getUrl() {
        return  Url.BASE_URL + Url.GET_USERINFO_URL;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call; an unset field goes in as a null value under its key,
        // which HashMap allows.
        Map<String,String> map = new HashMap<String,String>();
        map.put("zdappId",zdappId);
        map.put("platformId",platformId);
        map.put("game_uin",game_uin);
        map.put("appid",appid);
        map.put("token",token);
        return map;
    }
}
