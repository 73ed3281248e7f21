// Stand-in for the Mofang platform API's login handler.
package com.mofang.api;

public interface ILoginHandler {

    void onLogin(EventArgs args);

    void onLoginError(EventArgs args);

    void onLoginCompleted(EventArgs args);

    void onAccountManage(EventArgs args);

    boolean isAccountManager();

    void logout();

    void submitUserData(String params);

    void onEnterGame(String extendData);
}
