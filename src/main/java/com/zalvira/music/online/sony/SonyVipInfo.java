/*
 * A serializable holder of eight String fields, each read and written through a plain getter and
 * setter pair with no validation or defaulting, so any field never set reads back as null. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or renaming a field changes it.
 */
package com.zalvira.music.online.sony;

import java.io.Serializable;

/**
 * Holds one purchasable membership option. Both prices are kept as Strings, so any arithmetic or
 * comparison must parse them first and cope with null or non-numeric text.
 */
public class SonyVipInfo implements Serializable {
    private String discountPrice;
    private String originalPrice;
    private String productId;
    /**
     * renewal and type are free text as well; nothing here limits them to a fixed set of values,
     * so readers have to compare strings.
     */
    private String renewal;
    private String subTitle;
    private String title;
    private String type;
    private String wid;

    public String getDiscountPrice() {
        return this.discountPrice;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getRenewal() {
        return this.renewal;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getWid() {
        return this.wid;
    }

    /**
     * Each setter stores the reference it is given, null or empty text included, and never touches
     * any other field.
     */
    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRenewal(String renewal) {
        this.renewal = renewal;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
