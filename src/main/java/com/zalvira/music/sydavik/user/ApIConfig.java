/*
 * Collects the relative endpoint paths and fixed request values for the account, billing, HiFi
 * catalogue, plugin and ad HTTP APIs, plus two helpers. The Retrofit service interfaces in this
 * package put these constants into their @GET and @POST annotations. Those annotations only accept
 * compile-time constants, so the fields must stay static final with constant initializers.
 * getAPI() turns a path into a full URL by prefixing the server address from DebugConfig.
 * getChannel() picks a channel label from the product check in Util.
 */
package com.zalvira.music.sydavik.user;

import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.Util;

public class ApIConfig {
    public static final String API_TYPE_SONY="1";
    public static final String API_TYPE_SONG="2";
    public static final String API_TYPE_MMQ="3";
    public static final String API_CHANNEL_HIBY="Hiby3";
    public static final String API_CHANNEL_I5="i5";
    public static final String API_CHANNEL_R6="R6";
    public static final String API_WAREHOUSE_SONY="SONY";
    public static final String API_WAREHOUSE_MMQ="HIBY";
    /**
     * A complete relative path with its query string already attached. The channel is written in
     * as Hiby3, so this request does not follow getChannel() on R6 builds.
     */
    public static final String APP_CONSTANT_REQUEST_URL="app/constant/getAppConstant?name=All&mac=APP&fromchannel=Hiby3";

    public static final String sony_vip_function_redeem_code_url = "app/sony/getCouponRedeem";
    public static final String sony_find_download_redeem_code_url = "app/sony/findUserCoupons";
    public static final String sony_good_download_redeem_code_url = "app/sony/getGoodsCoupon";
    public static final String sony_change_download_redeem_code_url = "app/sony/updateDownloadCouponRedeem";
    public static final String google_mmq_bill_order_check_url ="app/googleOrder/checkOrder";
    /**
     * Two versions of the bill-creation endpoint. HibyPayService maps v2_1 to addSonyBill and v3
     * to addSonyBillV3 with the same JSON body type, so the caller chooses the version by choosing
     * the method.
     */
    public static final String hiby_addBill = "app/bill/addBill/v2_1";
    public static final String hiby_addBill_v3 = "app/bill/addBill/v3";

    /**
     * Unlike the app/ paths, these bare names carry no prefix. Used as a Retrofit path, they
     * resolve relative to the base URL's own path, as do the bare catalogue names further down.
     */
    public static final String  getUserSet = "getUserSet";
    public static final String  saveUserSet = "saveUserSet";

    public static final String  update_couponBill = "app/bill/updateCouponBill";
    public static final String find_product_price = "app/commodity/findCommdityList";
    public static final String check_sony_login_out="app/sony/loginOut";
    public static final String   forgot_pwd = "app/user/forgot_pwd";
    public static final String   emailRegister = "app/user/registerEmail";
    public static final String   sendEmailCode = "app/user/sendEmailCode";
    public static final String   getMobilePhoneCode = "app/user/getMobilePhoneCode"; //发送手机验证码
    public static final String   updatePwdFromMobile = "app/user/updatePwdByMobilePhoneCode"; //手机端根据验证码修改密码
    public static final String   registerFromMobilePhone = "app/user/registerUserForMobilePhone"; //手机注册账号


    public static final String   register = "app/user/register";
    public static final String   login = "app/user/login";
    public static final String   logout = "app/user/logout";
    public static final String   getUserInfo = "app/user/getUserInfo";
    public static final String   updateUserInfo = "app/user/updateUserInfo";
    public static final String   getUserCover = "app/user/getUserCover";
    public static final String   updateUserCover = "app/user/updateUserCover";
    public static final String   updatePwdByValidateCode = "app/user/updatePwdByValidateCode";
    public static final String   deleteUser = "app/user/cancelUser";
    public static final String   checkUserExist = "app/user/checkUserExist";
    public static final String   updateUserMmq = "app/user/checkUserAqm";
    public static final String   scanLoginQRCode = "app/user/scanLoginQRCode";
    public static final String   feedback = "app/userIdea/addUserIdea";
    public static final String   thirdparty_login = "app/user/thirdparty_login";


    public static final String   bindEmail = "app/user/bindEmail";
    public static final String   bindMobilePhone = "app/user/bindMobilePhone";

    public static final String   getTrackCollection = "app/hifi/getTrackCollection";
    public static final String   getTrackIsCollect = "app/hifi/getTrackIsCollect";
    public static final String   getAlbumCollectionNew = "app/hifi/getAlbumCollectionNew";
    public static final String   addCollectAlbumMusic = "app/hifi/addCollectAlbumMusic";
    public static final String   deleteAlbumMusicCollection = "app/hifi/deleteAlbumMusicCollection";
    public static final String   buyAlbumMusic = "app/hifi/buyAlbumMusic";
    public static final String   checkProductAlreadyBuy = "app/hifi/checkProductAlreadyBuy";
    public static final String   getSongSheetList = "app/hifi/getSongSheetList";
    public static final String   addSongSheet = "app/hifi/addSongSheet";
    public static final String   updateSongSheetName = "app/hifi/updateSongSheetName";
    public static final String   addTrackToSongSheet = "app/hifi/addTrackToSongSheet";
    public static final String   deleteSongSheet = "app/hifi/deleteSongSheet";
    public static final String   deleteTrackFromSongSheet = "app/hifi/deleteTrackFromSongSheet";
    public static final String   getTrackBySongSheet = "app/hifi/getTrackBySongSheet";
    public static final String   getAlbumPaidRecord = "app/hifi/getAlbumPaidRecord";

    public static final String   getPluginConfigs = "app/userPlugin/list";
    public static final String   savePluginConfig = "app/userPlugin/save";
    public static final String   deletePluginConfigs = "app/userPlugin/remove";


    public static final String   security_login = "app/user/login/v2";
    public static final String   security_getSonyToken = "app/sonyUser/getSonyToken";
    public static final String   thirdparty_security_login = "app/user/thirdPartyLogin/v2";
    public static final String   security_update_mmq = "app/aqm/updateAqm";
    public static final String   security_get_mmq = "app/aqm/getAqm";

    /**
     * These fragments end with '?' so a caller can append a query string directly by
     * concatenation. They carry none of the app/ prefix used elsewhere.
     */
    public static final String WEIXIN_URL_ACCESS_TOKEN = "oauth2/access_token?";
    public static final String WEIXIN_URL_USERINFO = "userinfo?";
    public static final String WEIXIN_URL_SDK_TICKET = "ticket/getticket?";


    public static final String WEIXIN_URL_TOKEN = "token?";

    /**
     * Shared prefix for user-service paths. BASE_URL_HIBYVIP extends it to app/hibyvip/, which the
     * two hibyvip paths below combine with a leading slash.
     */
    public static final String USER_SRV_BASE_URL = "app/";

    public static final String BASE_URL_HIBYVIP = USER_SRV_BASE_URL + "hibyvip/";

    /**HiFi音乐*/
    public static final String getHiFiPlayUrl = "app/hifi/getPlayUrl";
    public static final String getHiFiMusicVipInfo = "app/hifi/getHiFiVipInfo";
    public static final String getHiFiDownloadProductInfo = "app/hifi/getHiFiDownloadProductInfo";

    public static final String getIndexInfo = "getIndexInfo";
    /**
     * The leading slash makes Retrofit resolve this path from the host root, for example
     * /app/hibyvip/searchHibyVipInfo, discarding any path part of the base URL. The bare names
     * beside it stay relative to that base.
     */
    public static final String searchHibyVipInfo = "/" + BASE_URL_HIBYVIP + "searchHibyVipInfo";//hiby vip
    public static final String getSonyUserVipInfo = "app/sony/getSonyVipInfo";

    public static final String getArtistGroup = "getArtistGroup";
    public static final String getArtistListByGroupId = "getArtistListByGroupId";

    public static final String searchProduct = "searchProduct";
    public static final String getAdvertUrl = "getAdverUrl";
    public static final String addAdvertTime = "addAdvertTime";
    public static final String getAlbumDetailById = "getAlbumDetailById";
    public static final String getPackDetailById = "getPackDetailById";
    public static final String getAlbumListByArtistId = "getAlbumListByArtistId";
    public static final String getArtistDetailById = "getArtistDetailById";
    public static final String getMusicDetailById = "getMusicDetailById";
    public static final String activeHibyVip = "/" + BASE_URL_HIBYVIP + "activeHibyVip";


    public static final String getPlayUrl = "getPlayUrl";
    public static final String getDownloadUrl = "getDownloadUrl";

    /**
     * Returns R6 when Util reports the R6 product and Hiby3 otherwise; API_CHANNEL_I5 is never
     * chosen here.
     */
    public static String getChannel(){
        String ChannelName = API_CHANNEL_HIBY;
        if (Util.checkAppIsProductR6()){
            ChannelName = API_CHANNEL_R6;
        }
        return ChannelName;
    }

    /**
     * Concatenates the base address from DebugConfig.hibyServerUrlV3() and apiName without adding
     * a separator. getAPI(login) therefore yields that base immediately followed by
     * app/user/login, and any slash between them has to come from the base string.
     */
    public static String getAPI(String apiName) {
        String strUrl =  DebugConfig.hibyServerUrlV3();
        strUrl += apiName;
        return strUrl;
    }


    // 获取支付Qr码结果
    public static final String hiby_pay_qr_result="app/task/findTempTask";
}
