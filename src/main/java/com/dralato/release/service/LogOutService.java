/*
 * When the platform reports a logout, clears the login state shared by LoginService and
 * InitService and then tells the game, so orders placed afterwards carry no uid.
 */
package com.dralato.release.service;

import com.dralato.release.ICallback;

public class LogOutService {

    public interface GameLogoutListener {
        void logoutSuccess();
    }

    public static GameLogoutListener listener(final ICallback callback) {
        return new GameLogoutListener() {
            @Override
            public void logoutSuccess() {
                // Cleared before the callback runs, so a game that acts on logoutSuccess already
                // sees the logged-out state.
                LoginService.loginTime = "";
                LoginService.isLogin = false;
                InitService.mUserInfoModel = null;
                callback.logoutSuccess();
            }
        };
    }
}
