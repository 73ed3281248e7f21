/*
 * Wraps the game's callback in the listener the platform calls after a role is created, turning
 * onSuccess into createRoleSuccess; there is no failure path.
 */
package com.dralato.release.service;

import com.dralato.release.ICallback;

public class CreateRoleService {

    public interface CreateRoleListener {
        void onSuccess();
    }

    public static CreateRoleListener listener(final ICallback callback) {
        return new CreateRoleListener() {
            @Override
            public void onSuccess() {
                callback.createRoleSuccess();
            }
        };
    }
}
