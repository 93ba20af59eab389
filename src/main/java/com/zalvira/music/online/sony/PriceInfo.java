package com.zalvira.music.online.sony;

/**
 * One line of an order: the goods (cid, name, type, number), the price (money), the shop (wid) and
 * the coupon used. It is sent to the pay server as JSON through its getters.
 */
public class PriceInfo {
    private String cid;
    private String name;
    private String type;
    private int number;
    private String money;
    private String wid;
    private String couponId;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getNumber() {
        return number;
    }

    public String getMoney() {
        return money;
    }

    public String getWid() {
        return wid;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
