/*
 * Tests YYReleaseSDK directly through a plain Activity and a Recorder: init and login failures
 * come back as onError with the ICallback codes, and GamePayActivity starts the Heepay plugin for
 * each pay type and shows a toast for each result. setUp routes traffic to the shared server, and
 * changed GPApiStandIn answers are put back in finally blocks.
 */
package com.dralato.release;

import static com.dralato.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dralato.TestSupport;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.InitService;
import com.dralato.release.ui.GamePayActivity;
import com.flamingo.sdk.access.GPApiStandIn;
import com.heepay.plugin.api.HeepayPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReleaseSdkTest {

    @Before
    public void setUp() {
        TestSupport.useServer();
    }

    @Test
    public void gatewayRefusingTheSessionReportsLoginError() {
        // Without YG_APPID in the package meta-data, init still reports success but login ends in
        // onError with the ICallback.LOGIN code.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.dralato.ddlh.youai").applicationInfo.metaData
                .remove("YG_APPID");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.Recorder recorder = new TestSupport.Recorder();
        YYReleaseSDK.getInstance().sdkInit(activity, recorder);
        YYReleaseSDK.getInstance().sdkLogin(activity, recorder);
        // Waits for a second entry, since initSuccess comes first and the login result after it.
        await(() -> recorder.calls.size() > 1);
        assertEquals("[initSuccess, onError " + ICallback.LOGIN + " 用户信息获取失败！]", recorder.calls.toString());
    }

    @Test
    public void initNetworkErrorReportsInitError() {
        // Init answer 1 makes sdkInit report only an onError with ICallback.INIT; the finally
        // block puts 0 back for other tests.
        GPApiStandIn.setInitAnswer(1);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            TestSupport.Recorder recorder = new TestSupport.Recorder();
            YYReleaseSDK.getInstance().sdkInit(activity, recorder);
            await(() -> !recorder.calls.isEmpty());
            assertEquals("[onError " + ICallback.INIT + " 初始化网络错误]", recorder.calls.toString());
        } finally {
            GPApiStandIn.setInitAnswer(0);
        }
    }

    @Test
    public void payPageOrdersEachPayTypeAndShowsResults() {
        // Puts a user into the static InitService field directly, without going through login.
        InitService.mUserInfoModel = new UserInfoModel();
        InitService.mUserInfoModel.id = "gp9";
        GameInfo gameInfo = new GameInfo();
        gameInfo.setRoleId("r1");
        gameInfo.setZoneId("s1");
        GamePayInfo payInfo = new GamePayInfo();
        payInfo.setMoney("650");
        payInfo.setCpOrderId("cp1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamePayActivity.class)
                .putExtra("payinfo", gameInfo).putExtra("gameinfo", payInfo);
        ActivityController<GamePayActivity> controller = Robolectric.buildActivity(GamePayActivity.class, intent);
        GamePayActivity activity = controller.setup().get();
        ShadowActivity shadow = shadowOf(activity);
        android.widget.TextView desc = activity.findViewById(id(activity, "desc"));
        // Money 650 is expected to appear as 6.5 in the description.
        assertEquals("您将为 ddlh 支付 6.5 元，请选择支付方式", desc.getText().toString());

        String[] payTypes = {"alipay", "wechat"};
        // Each click starts the plugin for a result; params is a word, 10001, an SO serial and
        // i+1, so alipay sends 1 and wechat sends 2.
        for (int i = 0; i < payTypes.length; i++) {
            activity.findViewById(id(activity, payTypes[i])).performClick();
            // The plugin is started asynchronously, so the test waits until a started activity is
            // queued.
            await(() -> shadow.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(HeepayPlugin.REQUEST_CODE, started.requestCode);
            String params = started.intent.getStringExtra("params");
            assertTrue(params, params.matches("\\w+,10001,SO\\d+," + (i + 1)));
        }

        // Each row gives respCode, respMessage and the expected toast; rows with a respCode test
        // that field, and rows with a null respCode test the resultStatus form of respMessage.
        String[][] results = {{"01", null, "支付成功"}, {"00", null, "处理中..."}, {"-1", null, "支付失败"},
                {null, "resultStatus={9000};memo={};result={ok}", "支付成功"},
                {null, "resultStatus={8000};memo={};result={}", "支付结果确认中"},
                {null, "resultStatus={4000};memo={};result={}", "支付失败"}};
        for (String[] result : results) {
            Intent data = new Intent().putExtra("respCode", result[0]).putExtra("respMessage", result[1]);
            // Delivers the data to the activity with RESULT_OK, as though the plugin had returned
            // it.
            shadow.receiveResult(new Intent("com.heepay.plugin.PAY"), Activity.RESULT_OK, data);
            assertEquals(result[2], ShadowToast.getTextOfLatestToast());
        }

        // The back button closes the pay page.
        activity.findViewById(id(activity, "back_dralato")).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks a view id up by name, the same lookup ResUtil.getId makes.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
