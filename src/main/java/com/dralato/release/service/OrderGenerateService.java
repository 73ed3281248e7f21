/*
 * Runs the two-step pay flow: an order request built from the game data, the payment data and the
 * stored user goes to the gateway on a NetTask, and the JSON answer decides whether the platform's
 * pay starts. An HTTP failure, a parse failure or a nonzero code each ends as a PAY error on the
 * game's callback, and the platform's later success ends as paySuccess. The uid comes from
 * InitService's stored user, so an order placed before login is sent without one.
 */
package com.dralato.release.service;

import android.app.Activity;

import com.dralato.release.ICallback;
import com.dralato.release.api.OrderGenerateApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.platform.Iplatform;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SDKUtils;

import org.json.JSONObject;

public class OrderGenerateService {

    public interface OrderGenerateListener {
        void onSuccess();

        void onFail(String message);
    }

    /**
     * Asks the gateway for an order, then hands its orderId and notifyUrl to the platform's pay.
     */
    public static void generate(final Activity activity, final Iplatform platform, final GameInfo gameInfo,
                                final GamePayInfo payInfo, final ICallback callback) {
        // Built first so the gateway's failure paths and the platform's pay report through the
        // same PAY mapping.
        final OrderGenerateListener listener = new OrderGenerateListener() {
            @Override
            public void onSuccess() {
                callback.paySuccess();
            }

            @Override
            public void onFail(String message) {
                callback.onError(ICallback.PAY, message);
            }
        };
        OrderGenerateApi api = new OrderGenerateApi();
        api.appId = SDKUtils.getAppId(activity);
        api.platformId = platform.getPlatformId();
        // Null before login or after logout; null fields are dropped from the request, so the
        // gateway then gets no uid.
        api.uid = InitService.mUserInfoModel == null ? null : InitService.mUserInfoModel.id;
        api.zoneId = gameInfo.getZoneId();
        api.roleId = gameInfo.getRoleId();
        api.roleName = gameInfo.getRoleName();
        api.cpOrderId = payInfo.getCpOrderId();
        api.amount = payInfo.getMoney();
        api.notifyUrl = payInfo.getNotifyUrl();
        api.productId = payInfo.getProductId();
        api.productName = payInfo.getProductName();
        api.extInfo = payInfo.getExtInfo();
        api.deviceId = new PhoneInformation(activity).getDeviceCode();
        api.setResponse(new JsonResponse() {
            @Override
            public void requestSuccess(JSONObject json) {
                // Only code 0 counts; a missing or non-numeric code reads as -1 and fails. E.g.
                // {"code":0,"orderId":"A1"} goes on to pay with orderId A1.
                if (json.optInt("code", -1) == 0) {
                    // A missing orderId or notifyUrl comes through as "" from optString rather
                    // than null.
                    platform.pay(activity, payInfo, json.optString("orderId"), gameInfo,
                            json.optString("notifyUrl"), listener);
                } else {
                    // Uses the server's msg, or a fixed message saying the order could not be
                    // generated when none is given.
                    listener.onFail(json.optString("msg", "订单生成失败"));
                }
            }

            @Override
            public void requestError(String message) {
                // Keeps the base class's log line before failing the payment.
                super.requestError(message);
                listener.onFail(message);
            }
        });
        // Returns before the order exists; everything afterwards runs in onPostExecute on the main
        // thread, and AsyncTask.execute is itself meant to be called from the main thread.
        new NetTask().execute(api);
    }
}
