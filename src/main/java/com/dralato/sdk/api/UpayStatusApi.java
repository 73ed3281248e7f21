package com.dralato.sdk.api;

import com.dralato.sdk.http.HttpMethed;

public class UpayStatusApi extends AbstractApi {
    /**
     * The fields are package-private, so classes in this package can read them directly as well as
     * through the setters.
     */
    String point;
    String extraInfo;
    String tradeId;
    /**
     * amount is text, so no numeric range or format is enforced here.
     */
    String amount;
    String code;

    public void setPoint(String point) {
        this.point = point;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected String getPath() {
        // The path has no leading slash, like ConfigApi's path but unlike most other paths here.
        return "upay/recive";
    }

    @Override
    public HttpMethed getMethed() {
        return HttpMethed.GET;
    }
}
