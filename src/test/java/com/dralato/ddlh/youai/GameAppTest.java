/*
 * Tests the game's main activity by calling the methods the engine calls and checking the lines
 * written under GPApi, GuopanPlatform, MofangAPI and other tags, plus the static login state in
 * LoginService and InitService. Each test gets the shared server and a cleared log in setUp, and
 * tearDown puts the GPApiStandIn buy and exit answers back to 4 and 1, so a test that changes them
 * does not leak into the next. Asynchronous steps are awaited on log lines, and loggedIn gives pay
 * and logout tests an activity that already has a session.
 */
package com.dralato.ddlh.youai;

import static com.dralato.TestSupport.await;
import static com.dralato.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralato.TestSupport;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.flamingo.sdk.access.GPApiStandIn;
import com.mofang.api.MofangAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** Drives mainActivity as the game engine does, with the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    /**
     * Role JSON with a %s slot for the action; String.format fills it, for example with
     * enterServer or createRole.
     */
    private static final String ROLE = "{\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"3\","
            + "\"serverID\":\"s1\",\"serverName\":\"one\",\"balance\":\"0\",\"vipLevel\":\"0\","
            + "\"partyName\":\"\",\"roleCTime\":\"1\",\"roleLevelUpTime\":\"2\",\"action\":\"%s\"}";

    @Before
    public void setUp() {
        TestSupport.useServer();
        // Clearing the log makes logged see only this test's lines.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        GPApiStandIn.setBuyAnswer(4);
        GPApiStandIn.setExitAnswer(1);
    }

    /**
     * Builds and sets up the activity, asks for login and waits until MofangAPI logs it, so
     * callers start with a session.
     */
    private mainActivity loggedIn() {
        mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
        activity.onLogin(null);
        await(() -> logged("MofangAPI", "login"));
        return activity;
    }

    @Test
    public void startShowsSplashThenCleansOldResourcesAndInits() throws Exception {
        // Storage must be mounted for zddlh/res to be reached; folders 1 and 0/old are made so the
        // test can later see 0 removed and 1 kept.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File res = new File(Environment.getExternalStorageDirectory(), "zddlh/res");
        assertTrue(new File(res, "1").mkdirs() && new File(res, "0/old").mkdirs());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash image is the first child of the first child of the content view.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // No activity is started before the splash delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(2200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(mainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building mainActivity from the splash's own intent runs its startup, which removes
        // folder 0 and registers the activity as both MofangAPI handlers.
        mainActivity activity = Robolectric.buildActivity(mainActivity.class, next).setup().get();
        assertTrue(new File(res, "1").exists());
        assertFalse(new File(res, "0").exists());
        assertSame(activity, MofangAPI.getLoginHandler());
        assertSame(activity, MofangAPI.getPayHandler());
        assertTrue(logged("GPApi", "initSdk 110200"));
        assertTrue(logged("GuopanPlatform", "初始化回调:初始化成功"));
    }

    @Test
    public void emptyGuopanAppIdShowsToastAndDoesNotInit() throws Exception {
        // Empties the GP_APPID meta-data entry in the package info Robolectric serves, so the
        // activity reads an empty app id and never calls initSdk.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dralato.ddlh.youai").applicationInfo.metaData
                .putString("GP_APPID", "");
        Robolectric.buildActivity(mainActivity.class).setup();
        assertEquals("参数为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("GPApi", "initSdk"));
    }

    @Test
    public void loginAskedBeforeInitWaitsThenReachesMofangWithSession() {
        ActivityController<mainActivity> controller = Robolectric.buildActivity(mainActivity.class);
        // onLogin comes before setup, so onCreate and init have not run yet and no GPApi login is
        // logged; once setup runs, the waiting login goes ahead.
        controller.get().onLogin(null);
        assertFalse(logged("GPApi", "login"));
        controller.setup();
        await(() -> logged("MofangAPI", "login"));
        String login = ShadowLog.getLogsForTag("MofangAPI").get(0).msg;
        // The expected user id is gp followed by digits, and the token is 32 lowercase hex
        // characters.
        assertTrue(login, login.matches("login userId=gp\\d+ userName=null token=[0-9a-f]{32} channelId=6"));
        assertTrue(LoginService.isLogin);
        // The server must not have seen the session path as a cleartext request.
        assertFalse(TestSupport.useServer().hadCleartext("/platform/guopan/session"));

        ShadowLog.clear();
        // A login error shows the wait view and starts a new login, awaited on the next MofangAPI
        // login line.
        controller.get().onLoginError(null);
        assertTrue(logged("MofangAPI", "showWaitView 3"));
        await(() -> logged("MofangAPI", "login userId"));
    }

    @Test
    public void submitUserDataReportsEachActionAndKeepsGameInfoOnBadJson() throws Exception {
        mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
        activity.submitUserData(String.format(ROLE, "enterServer"));
        assertTrue(logged("GPApi", "uploadPlayerInfo r1"));
        activity.submitUserData(String.format(ROLE, "createRole"));
        assertTrue(logged("GPApi", "createPlayerInfo r1"));
        // updateLevel with the role level changed from 3 to 4, so the stored GameInfo shows the
        // new level.
        activity.submitUserData(String.format(ROLE, "updateLevel").replace("\"3\"", "\"4\""));
        // gameInfo is private, so reflection reads it.
        java.lang.reflect.Field field = mainActivity.class.getDeclaredField("gameInfo");
        field.setAccessible(true);
        GameInfo kept = (GameInfo) field.get(activity);
        assertEquals("4", kept.getRoleLevel());
        assertEquals("s1", kept.getZoneId());

        // JSON without the other role fields must leave the very same GameInfo object in place and
        // send no upload for r2.
        activity.submitUserData("{\"roleID\":\"r2\",\"action\":\"enterServer\"}");
        assertSame(kept, field.get(activity));
        assertFalse(logged("GPApi", "uploadPlayerInfo r2"));
    }

    @Test
    public void payGetsGatewayOrderAndUnpaidAnswerIsNoSuccess() {
        mainActivity activity = loggedIn();
        activity.submitUserData(String.format(ROLE, "enterServer"));
        activity.onPay("{\"orderId\":\"cp1\",\"roleUid\":\"r1\",\"roleName\":\"hero\",\"serverId\":\"s1\","
                + "\"productID\":\"p6\",\"payInfo\":\"x\",\"productCount\":60,\"realPayMoney\":\"6\","
                + "\"callbackUrl\":\"c\",\"serverName\":\"one\",\"currYuanbao\":\"0\",\"vipLevel\":\"0\","
                + "\"roleLevel\":\"3\",\"partyName\":\"\",\"notify_url\":\"http://game.example/n\"}");
        await(() -> logged("GPApi", "buy"));
        // The buy request carries a gateway serial of GO plus digits, realPayMoney 6 as price 6.0
        // and productID p6 as the item.
        assertTrue(ShadowLog.getLogsForTag("GPApi").stream()
                .anyMatch(item -> item.msg.matches("buy serial=GO\\d+ price=6\\.0 item=p6")));
        // Under the default buy answer that tearDown restores, the pay callback logs the cancel
        // text and never the success text.
        assertTrue(logged("GuopanPlatform", "支付回调:用户取消"));
        assertFalse(logged("GuopanPlatform", "支付回调:购买成功"));
    }

    @Test
    public void payAnsweredZeroReachesPaySuccess() {
        mainActivity activity = loggedIn();
        // Changed only after loggedIn, so it affects only this purchase; tearDown puts 4 back.
        GPApiStandIn.setBuyAnswer(0);
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId("r1");
        gameInfo.setZoneId("s1");
        com.dralato.release.model.GamePayInfo payInfo = new com.dralato.release.model.GamePayInfo();
        payInfo.setMoney("600");
        payInfo.setProductId("p6");
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        // Calls the release SDK's doPay directly with a Recorder, so success is seen as a
        // paySuccess entry rather than as a log line.
        YYReleaseSDK.getInstance().doPay(activity, gameInfo, payInfo, recorder);
        await(() -> recorder.has("paySuccess"));
    }

    @Test
    public void logoutReachesEngineAndClearsLogin() {
        mainActivity activity = loggedIn();
        assertNotNull(InitService.mUserInfoModel);
        activity.logout();
        assertTrue(logged("GPApi", "logout"));
        // Logout reaches both GPApi and the GardeniaLogin tag, and clears LoginService.isLogin and
        // InitService.mUserInfoModel.
        assertTrue(logged("GardeniaLogin", "sdkLogout false"));
        assertFalse(LoginService.isLogin);
        assertNull(InitService.mUserInfoModel);
    }

    @Test
    public void exitConfirmedEndsGameAndClosedDialogKeepsIt() {
        mainActivity activity = Robolectric.buildActivity(mainActivity.class).setup().get();
        // With exit answer 7 the exit request reaches GPApi but the activity keeps running.
        GPApiStandIn.setExitAnswer(7);
        activity.onExit(null);
        assertTrue(logged("GPApi", "exit"));
        assertFalse(activity.isFinishing());

        GPApiStandIn.setExitAnswer(1);
        // This SecurityManager allows every permission but turns System.exit into a
        // SecurityException carrying the status, so the test can see the exit without the JVM
        // ending.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // With exit answer 1, back press finishes the activity, unregisters the screen
            // listener and calls System.exit(0).
            activity.onBackPressed();
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so later tests run without it even when an assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        assertTrue(logged("ScreenObserverService", "unregisterScreenListener"));
    }

    @Test
    public void lifecycleReachesGuopan() {
        ActivityController<mainActivity> controller = Robolectric.buildActivity(mainActivity.class).setup();
        // A full stop-and-restart cycle is run so that onRestart is reached along with the other
        // callbacks.
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent());
        // Request code 5 must show up in the GPApi line as onActivityResult 5.
        controller.get().onActivityResult(5, 0, null);
        controller.pause().stop().destroy();
        for (String call : new String[] {"onPause", "onStop", "onRestart", "onResume", "onNewIntent",
                "onActivityResult 5", "onDestroy"}) {
            assertTrue(call, logged("GPApi", call));
        }
    }
}
