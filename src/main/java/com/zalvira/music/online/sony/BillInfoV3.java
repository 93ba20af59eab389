/*
 * Holds a bill's string fields (bill number, id, order info, QR code, real pay) plus a
 * string-to-string map, exposed through plain getters and setters that do no validation.
 */
package com.zalvira.music.online.sony;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BillInfoV3 implements Serializable {
 
    private String billNo;
    private String id;
    /**
     * This field can stay null; getOptional hides that from callers.
     */
    private Map<String, String> optional;
    private String orderInfo;
    private String qrCode;
    private String realPay;

    public String getBillNo() {
        return billNo;
    }

    public String getId() {
        return id;
    }

    /**
     * When optional is null, each call returns a new empty HashMap without storing it, so entries
     * put into that map are lost; call setOptional to attach a map that is kept.
     */
    public Map<String, String> getOptional() {
        return this.optional == null ? new HashMap<>() : this.optional;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptional(Map<String, String> optional) {
        this.optional = optional;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }
}
