/*
 * Holds process-wide login state and wraps the game's callback in the listener the platform calls
 * after a login. Success stamps the time, marks the user as logged in and stores the user for
 * later orders, and only then tells the game; failure becomes a LOGIN error.
 */
package com.dralato.release.service;

import com.dralato.release.ICallback;
import com.dralato.release.model.UserInfoModel;

public class LoginService {

    /**
     * Login time in epoch milliseconds as a decimal string; "" before any login and after a
     * logout.
     */
    public static String loginTime = "";
    public static boolean isLogin = false;

    public interface GameLoginListener {
        void LoginSuccess(UserInfoModel userInfoModel);

        void LoginFail(String message);
    }

    public static GameLoginListener listener(final ICallback callback) {
        return new GameLoginListener() {
            @Override
            public void LoginSuccess(UserInfoModel userInfoModel) {
                loginTime = "" + System.currentTimeMillis();
                isLogin = true;
                // Stored before the callback runs, so an order the game starts from loginSuccess
                // already has its uid.
                InitService.mUserInfoModel = userInfoModel;
                callback.loginSuccess(userInfoModel);
            }

            @Override
            public void LoginFail(String message) {
                callback.onError(ICallback.LOGIN, message);
            }
        };
    }
}
