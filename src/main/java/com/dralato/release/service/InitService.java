/*
 * Turns the platform's init result into the game's callback: success becomes initSuccess, dropping
 * the isLogin flag and the user, and failure becomes an INIT error carrying the message. The
 * static user field is read by OrderGenerateService as an order's uid.
 */
package com.dralato.release.service;

import com.dralato.release.ICallback;
import com.dralato.release.model.UserInfoModel;

public class InitService {

    /**
     * The logged-in user, kept by LoginService and cleared on logout.
     */
    public static UserInfoModel mUserInfoModel;

    public interface GameInitListener {
        void initSuccess(boolean isLogin, UserInfoModel userInfoModel);

        void initFail(String message);
    }

    public static GameInitListener listener(final ICallback callback) {
        return new GameInitListener() {
            @Override
            public void initSuccess(boolean isLogin, UserInfoModel userInfoModel) {
                callback.initSuccess();
            }

            @Override
            public void initFail(String message) {
                callback.onError(ICallback.INIT, message);
            }
        };
    }
}
