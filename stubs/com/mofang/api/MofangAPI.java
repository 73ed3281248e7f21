// Stand-in for the Mofang platform API: keeps the game's handlers; the delegates only log
// (tag "MofangAPI").
package com.mofang.api;

import android.util.Log;

import java.util.List;

import org.apache.http.NameValuePair;

public class MofangAPI {

    private static final String TAG = "MofangAPI";

    private static volatile ILoginHandler loginHandler;
    private static volatile ICommonHandler commonHandler;
    private static volatile IEventsHandler eventsHandler;
    private static volatile IPayHandler payHandler;

    private static final LoginDelegate LOGIN_DELEGATE = new LoginDelegate();
    private static final CommonDelegate COMMON_DELEGATE = new CommonDelegate();

    public static void setLoginHandler(ILoginHandler handler) {
        loginHandler = handler;
    }

    public static void setCommonHandler(ICommonHandler handler) {
        commonHandler = handler;
    }

    public static void setEventsHandler(IEventsHandler handler) {
        eventsHandler = handler;
    }

    public static void setPayHandler(IPayHandler handler) {
        payHandler = handler;
    }

    public static ILoginHandler getLoginHandler() {
        return loginHandler;
    }

    public static ICommonHandler getCommonHandler() {
        return commonHandler;
    }

    public static IEventsHandler getEventsHandler() {
        return eventsHandler;
    }

    public static IPayHandler getPayHandler() {
        return payHandler;
    }

    public static LoginDelegate getLoginDelegate() {
        return LOGIN_DELEGATE;
    }

    public static CommonDelegate getCommonDelegate() {
        return COMMON_DELEGATE;
    }

    public static class LoginDelegate {

        public void login(List<NameValuePair> params, boolean flag) {
            StringBuilder sb = new StringBuilder("login");
            for (NameValuePair pair : params) {
                sb.append(' ').append(pair.getName()).append('=').append(pair.getValue());
            }
            Log.d(TAG, sb.toString());
        }
    }

    public static class CommonDelegate {

        public void showWaitView(int type) {
            Log.d(TAG, "showWaitView " + type);
        }
    }
}
