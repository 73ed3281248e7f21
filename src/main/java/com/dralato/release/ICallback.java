/*
 * Callback contract the SDK uses to report each operation's success to the game. It also has one
 * shared error method that is keyed by an operation code.
 */
package com.dralato.release;

import com.dralato.release.model.UserInfoModel;

public interface ICallback {
    int INIT = 1;
    int LOGIN = INIT + 1;
    int PAY = LOGIN + 1;
    int CREATE_ROLE = PAY + 1;
    int UPLOAD_GAME_INFO = CREATE_ROLE + 1;
    int LOGOUT = UPLOAD_GAME_INFO + 1;
    int EXIT = LOGOUT + 1;

    void initSuccess();
    void loginSuccess(UserInfoModel model);
    void paySuccess();
    void createRoleSuccess();
    void setGameInfoSuccess(String gameinfo);
    void logoutSuccess();
    void exitSuccess();

    /**
     * The code is one of the constants above, counting up from INIT = 1, so that LOGOUT is 6 and
     * EXIT is 7.
     */
    void onError(int code, String msg);

}
