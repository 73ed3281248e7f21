// Stand-in for the Guopan channel SDK's payment request.
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {

    public String mItemName;
    public String mPaymentDes;
    public String mSerialNumber;
    public String mItemId;
    public Activity mCurrentActivity;
    public float mItemPrice;
    public int mItemCount;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;
}
