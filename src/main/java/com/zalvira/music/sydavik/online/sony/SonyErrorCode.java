package com.zalvira.music.sydavik.online.sony;

/**
 * Server error codes. Each constant has a matching case in getErrorCode, so add or change them
 * together.
 */
public class SonyErrorCode {
    public static final int SONY_RESOURCE_NOT_FOUND = 1001; //The resource(including entity, list)
    // not found.
    public static final int SONY_SIGN_ERROR = 1002; //The sign error.
    public static final int SONY_ILLEGAL_REQUEST = 1003; //Illegal request.
    public static final int SONY_MISSING_REQUIRED_PARAMETERS = 1004; //Missing required
    // parameters.
    public static final int SONY_REPEAT_REQUEST = 1005; //Repeat request,
    public static final int SONY_TRACK_RESOURCE_NOT_EXIST = 1006; //The track resource does
    // not exist
    public static final int SONY_COUPON_NOT_EXIST = 1007; //The coupon does not exist
    public static final int SONY_COUPON_USED = 1008; //The coupon has been used.
    public static final int SONY_COUPON_OUT_VALIDITY = 1009; //The coupon is out of
    // validity(Failure to use the coupon period of validity ).
    public static final int SONY_ORDER_NUMBER_NOT_EXIST = 1010; //The order number does not
    // exist
    public static final int SONY_ILLEGAL_PARAMETER = 1012; //Illegal parameter.

    public static final int SONY_SERVER_ERROR = 2001; //The server error.

    public static final int SONY_SERVER_INTERFACE_ERROR = 3002; //The server interface error.

    public static final int SONY_CHECK_TOKEN_FAIL = 4002; //Check token fail.
    public static final int SONY_NOT_PERMISSIONS = 4003; //Insufficient permissions.
    public static final int RENEWAL_NOT_PURCHASE_MEMBERSHIP = 4004; //The plat renewal users
    // cannot purchase membership.
    public static final int SONY_EXCEEDED_MAXIMUM_MEMBERSHIP = 4005; //The sony exceeded the
    // maximum membership period allowed.

    public static String getErrorCode(String errorCode) {
        String result;
        switch (errorCode) {
            case "1001":
                result = "The sony resource not found.";
                break;
            case "1002":
                result = "The sony sign error.";
                break;
            case "1003":
                result = "The sony Illegal request.";
                break;
            case "1004":
                result = "The sony missing required parameters.";
                break;
            case "1005":
                result = "The sony repeat request,";
                break;
            case "1006":
                result = "The sony track resource does not exist.";
                break;
            case "1007":
                result = "The sony coupon does not exist.";
                break;
            case "1008":
                result = "The sony coupon has been used.";
                break;
            case "1009":
                result = "The sony coupon is out of validity.";
                break;
            case "1010":
                result = "The sony order number does not exist";
                break;
            case "1012":
                result = "The sony Illegal parameter.";
                break;
            case "2001":
                result = "The sony server error.";
                break;
            case "3002":
                result = "The sony server interface error.";
                break;
            case "4002":
                result = "The sony check token fail.";
                break;
            case "4003":
                result = "The sony insufficient permissions.";
                break;
            case "4004":
                result = "The plat renewal users cannot purchase membership.";
                break;
            case "4005":
                result = "The sony exceeded the maximum membership period allowed.";
                break;
            default:
                result = "The sony other error.";
                break;
        }
        return result;
    }
}
