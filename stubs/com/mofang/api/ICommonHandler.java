// Stand-in for the Mofang platform API's common handler.
package com.mofang.api;

public interface ICommonHandler {

    void onExit(EventArgs args);

    void onExitCanceled(EventArgs args);

    void showExitDlg();

    void setFloatBtnVisible(boolean visible);

    void showUserCenter();

    String getChannelInfo();

    void onPlatformInit();

    boolean isNeedPlatformInit();

    boolean isCustomAppUpdate();

    void customAppUpdate(String apkUrl, String version, boolean isTip);
}
