/*
 * Holds integer result codes for payment replies: zero for success, 100 for a server error, and a
 * separate block for order-input errors.
 */
package com.zalvira.music.sydavik.user;

public class PayErrorCode {


    public static final int ERR_SUCCESS = 0;
    public static final int ERR_SERVER_ERROR = 100;

    /**
     * The order-input codes run from 1000 to 1009 without gaps.
     */
    public static final int ERR_ORDER_INFO_NULL = 1000;
    public static final int ERR_USER_NAME_NULL = 1001;//支付用户名为空
    public static final int ERR_ORDER_MONEY_NULL = 1002;//价格为空
    public static final int ERR_MONEY_FORMAT_NULL = 1003;//价格格式错误
    public static final int ERR_FORM_CHANNEL_NULL = 1004;//来源为空
    public static final int ERR_PLATFORM_NULL = 1005;//支付平台为空
    public static final int ERR_RESOURCE_CHANNEL_NULL = 1006;//支付resource channel为空
    public static final int ERR_PRODUCT_LIST_NULL = 1007;//订单为空
    public static final int ERR_PLATFORM_ERROR = 1008;//平台错误
    public static final int ERR_GET_VIP_LIST_FAIL = 1009;//不能获取vip列表
}
