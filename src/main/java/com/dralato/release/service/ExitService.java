/*
 * Adapts the game's callback to the platform's exit listener, forwarding onSuccess as exitSuccess;
 * only success is reported.
 */
package com.dralato.release.service;

import com.dralato.release.ICallback;

public class ExitService {

    public interface GameExitListener {
        void onSuccess();
    }

    public static GameExitListener listener(final ICallback callback) {
        return new GameExitListener() {
            @Override
            public void onSuccess() {
                callback.exitSuccess();
            }
        };
    }
}
