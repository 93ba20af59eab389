package com.zalvira.music.sydavik.user;

/**
 * A price of the high-resolution format's licence, as the pay server lists it.
 */
public class MmqPriceInfo {
    private String id;
    private String wid;
    private String explains;
    private String money;
    private String discountPrice;
    private String type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getWid() { return wid; }
    public void setWid(String wid) { this.wid = wid; }
    public String getExplains() { return explains; }
    public void setExplains(String explains) { this.explains = explains; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getDiscountPrice() { return discountPrice; }
    public void setDiscountPrice(String discountPrice) { this.discountPrice = discountPrice; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
