// Stand-in for the Mofang platform API's pay handler.
package com.mofang.api;

public interface IPayHandler {

    void onPay(String data);

    void onPaySuccess(String params);
}
