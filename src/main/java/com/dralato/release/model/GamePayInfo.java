/*
 * Payment details the game gives for one purchase; OrderGenerateService copies every field except
 * productCount into the order request, and the whole object is then handed to the platform's pay.
 */
package com.dralato.release.model;

import java.io.Serializable;

public class GamePayInfo implements Serializable {
    private String cpOrderId;
    private String extInfo;
    /**
     * The game's notify url goes to the gateway, while the platform's pay is given the notify url
     * that the gateway answers with.
     */
    private String notifyUrl;
    /**
     * Amount in fen as text, e.g. "100" for one yuan; sent as it is with no check that it is
     * numeric.
     */
    private String money;           // 分
    private String productId;
    private String productName;
    /**
     * Not sent to the gateway; only the platform's pay can read it, through this object.
     */
    private int productCount;

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
