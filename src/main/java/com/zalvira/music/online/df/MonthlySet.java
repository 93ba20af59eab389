/*
 * Plain mutable bean for one monthly entry inside a membership record. It is filled only through
 * its setters with no validation, so price, discount and month hold whatever the caller passes.
 * Numeric fields start at 0 and text fields at null.
 */
package com.zalvira.music.online.df;

/**
 * 月份集合类
 */
public class MonthlySet {
    private int downloadTimes;
    /**
     * Stored as an int, while price below is a float and discount a double; nothing here enforces
     * any relation among the three.
     */
    private int marketPrice;
    /**
     * 产品id
     */
    private int productid;
    /**
     * Kept as text rather than a boolean, so callers must compare its string value themselves.
     */
    private String canBuy;
    private String productType;
    private String dbthirdpartyId;
    /**
     * A float keeps only about seven significant digits, so a value set here may not read back
     * exactly as it was written in decimal.
     */
    private float price;
    private String name;
    private String imgUrl;
    /**
     * 折扣
     */
    private double discount;
    /**
     * 月份
     */
    private int month;

    public String getCanBuy() {
        return canBuy;
    }

    public String getDbthirdpartyId() {
        return dbthirdpartyId;
    }

    public double getDiscount() {
        return discount;
    }

    public int getDownloadTimes() {
        return downloadTimes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMarketPrice() {
        return marketPrice;
    }

    public int getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getProductType() {
        return productType;
    }

    public int getProductid() {
        return productid;
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    public void setDbthirdpartyId(String dbthirdpartyId) {
        this.dbthirdpartyId = dbthirdpartyId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }
}
