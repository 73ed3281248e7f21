/*
 * Runs a payment for a game purchase. onCreate reads the game and payment details from the
 * launching Intent and shows the amount. The alipay or wechat view picks a pay type, and pay()
 * sends an order request through NetTask. The server reply reaches orderResponse, which joins the
 * returned fields and hands them to HeepayPlugin.pay together with this activity. The outcome
 * comes back through onActivityResult, where setPayResultInfo turns it into toasts. gameInfo and
 * gamePayInfo are set once in onCreate and read by pay, so pay depends on onCreate having run.
 */
package com.dralato.release.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.heepay.plugin.api.HeepayPlugin;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.api.SelfOrderGenerateApi;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.PayResult;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.service.InitService;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.ResUtil;
import com.dralato.release.util.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePayActivity extends Activity {

    private String TAG = getClass().getSimpleName();
    private TextView descTextView;
    private View alipayView;
    private View wechatView;
    private GamePayInfo gamePayInfo;
    private GameInfo gameInfo;
    /**
     * Receives the order reply. tokenId, orderId and payType are required, so a missing one throws
     * JSONException, which is only printed, and no payment starts. agentId uses optString, so it
     * becomes an empty string when absent.
     */
    private JsonResponse orderResponse = new JsonResponse() {
        @Override
        public void requestSuccess(JSONObject json) {
            try {
                String tokenId, orderId, agentId, payType,paramStr;
                tokenId = json.getString("tokenId");
                orderId = json.getString("orderId");
                agentId = json.optString("agentId");
                payType = json.getString("payType");
                // Heepay expects "tokenId,agentId,orderId,payType"
                paramStr=tokenId+","+agentId+","+orderId+","+payType;
                HeepayPlugin.pay(GamePayActivity.this, paramStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * View ids are looked up by resource name through ResUtil at click time. Clicks on any other
     * view do nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ResUtil.getId(GamePayActivity.this, "alipay")) {
                doAlipay();
            } else if (v.getId() == ResUtil.getId(GamePayActivity.this, "wechat")) {
                doWechatPay();
            } else if (v.getId() == ResUtil.getId(GamePayActivity.this, "back_dralato")) {
                finish();
            }
        }
    };

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both extras are read under fixed key names and cast. A null extras bundle or a value of
        // another type makes onCreate throw.
        gameInfo = (GameInfo) getIntent().getExtras().get("payinfo");
        gamePayInfo = (GamePayInfo) getIntent().getExtras().get("gameinfo");
        setContentView(ResUtil.getLayoutId(this, "g_pay_activity"));
        descTextView = findViewById(ResUtil.getId(this, "desc"));
        findViewById(ResUtil.getId(this, "alipay")).setOnClickListener(onClickListener);
        findViewById(ResUtil.getId(this, "wechat")).setOnClickListener(onClickListener);
        findViewById(ResUtil.getId(this, "back_dralato")).setOnClickListener(onClickListener);
        // money is in cents
        String descString = String.format("您将为 %s 支付 %s 元，请选择支付方式", SDKUtils.getAppName(this), Float.parseFloat(gamePayInfo.getMoney())/100);
        descTextView.setText(descString);
    }

    private void doWechatPay() {
        pay(2);
    }

    private void doAlipay() {
        pay(1);
    }

    /**
     * Builds a new order request on each click: payType is 1 from the alipay view and 2 from the
     * wechat view. fixed is "1" only for a positive integer money string, so "600" gives 1 and "0"
     * or a null money keeps 0. A non-numeric string makes parseInt throw.
     */
    private void pay(int payType) {
        SelfOrderGenerateApi api = new SelfOrderGenerateApi();
        String fixed = "0";
        if (gamePayInfo.getMoney() != null && Integer.parseInt(gamePayInfo.getMoney()) > 0) {
            fixed = "1";
        }
        api.appId = SDKUtils.getAppId(this);
        api.platformId = YYReleaseSDK.getInstance().getPlatformId();
        // Reads the static user model, which must be non-null by now or this line throws.
        api.uid = InitService.mUserInfoModel.id;
        api.zoneId = gameInfo.getZoneId();
        api.roleId = gameInfo.getRoleId();
        api.roleName = gameInfo.getRoleName();
        api.cpOrderId = gamePayInfo.getCpOrderId();
        api.extInfo = gamePayInfo.getExtInfo();
        api.amount = gamePayInfo.getMoney();
        api.notifyUrl = gamePayInfo.getNotifyUrl();
        api.fixed = fixed;
        // loginTime is the moment the request is built, in epoch milliseconds, not the moment of
        // login.
        api.loginTime = "" + System.currentTimeMillis();
        api.deviceId = new PhoneInformation(this).getDeviceCode();
        api.gold = "" + gamePayInfo.getProductCount();
        api.appName = SDKUtils.getAppName(this);
        api.packageName = SDKUtils.getpackagename(this);
        api.payType = payType;
        api.setResponse(orderResponse);
        // The request runs through NetTask, and its reply is delivered to orderResponse, which was
        // registered just above.
        new NetTask().execute(api);
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Every result goes to setPayResultInfo, whatever its request or result code.
        setPayResultInfo(data);
				}
	/**
	 * Checks two result formats one after the other. respCode "01", "00" and "-1" show success,
	 * processing and failure, and any other code shows nothing. A non-empty respMessage is then
	 * parsed by PayResult, so if both extras are set, two toasts appear.
	 */
	private void setPayResultInfo(Intent data) {
		if(data!=null){
		String  respCode = data.getExtras().getString("respCode");
		String  respMessage = data.getExtras().getString("respMessage");
		if (!TextUtils.isEmpty(respCode)) {
			if("01".equals(respCode)){
				Toast.makeText(getApplicationContext(), "支付成功",
						   Toast.LENGTH_SHORT).show();
			}
			if("00".equals(respCode)){
				Toast.makeText(getApplicationContext(), "处理中...",
						   Toast.LENGTH_SHORT).show();
			}
			if("-1".equals(respCode)){
				Toast.makeText(getApplicationContext(), "支付失败",
						   Toast.LENGTH_SHORT).show();
			}
		}
		if (!TextUtils.isEmpty(respMessage)) {
		PayResult payResult = new PayResult(respMessage);
		payResult.getResult();
		String resultStatus = payResult.getResultStatus();
		// 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
              Toast.makeText(GamePayActivity.this, "支付成功",
                      Toast.LENGTH_SHORT).show();
          } else {
        	  // Status 8000 means the result is still being confirmed. Every other status,
        	  // including a null one, falls through to the failure toast.
        	  if(TextUtils.equals(resultStatus, "8000")){
        		  Toast.makeText(GamePayActivity.this, "支付结果确认中",
                          Toast.LENGTH_SHORT).show();
        	  }else{
        		  Toast.makeText(GamePayActivity.this, "支付失败",
                          Toast.LENGTH_SHORT).show();
        	  }
          }
		}
		}
		
	}

}
