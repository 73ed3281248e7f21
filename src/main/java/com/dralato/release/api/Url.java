/*
 * Endpoint paths for the SDK backend; each is relative to BASE_URL.
 */
package com.dralato.release.api;

public class Url {
    /**
     * BASE_URL and INIT_URL are not final, so other code can reassign them at runtime; the
     * remaining paths are constants.
     */
    public static String BASE_URL = "https://sdk-gateway.example/";
    public static String INIT_URL = "account/initial";
    public static final String LOGIN_URL = "account/login";
    public static final String ORDER_GENERATE_URL = "account/order/generate";
    public static final String GET_PAYINFO_URL = "";
    public static final String GET_USERINFO_URL = "platform/guopan/session";

    public static final String ROLE_ESTABLISH_URL = "account/role/establish";// 游戏上传角色信息
    public static final String HEARTBEAT_URL = "account/heartbeat"; // 心跳检测
    public static final String LOGOUT_URL = "account/logout"; // 平台退出登录
    public static final String QUIT_URL = "account/quit"; // 游戏退出完成
}
