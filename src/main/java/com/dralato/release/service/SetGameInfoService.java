package com.dralato.release.service;

import com.dralato.release.ICallback;
import com.dralato.release.model.GameInfo;

public class SetGameInfoService {

    public interface SetGameInfoListener {
        void onSuccess();
    }

    /**
     * Success hands the role id of the game info that was set back to the game.
     */
    public static SetGameInfoListener listener(final GameInfo gameInfo, final ICallback callback) {
        return new SetGameInfoListener() {
            @Override
            public void onSuccess() {
                callback.setGameInfoSuccess(gameInfo.getRoleId());
            }
        };
    }
}
