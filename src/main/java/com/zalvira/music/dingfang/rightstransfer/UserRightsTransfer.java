/*
 * Runs a three-stage account rights transfer through MemberCenterUtilsV3 and passes the outcomes
 * to one registered listener. A lazily created singleton keeps the Context and a single
 * UserRightsTransferResponse, and every stage reports back through that response. The response
 * switches on responseCode 19, 20 and 21 and forwards each to the matching
 * UserRightsTransferInterface method, showing toasts for some of them. Register the listener
 * before starting a stage, because callbacks that arrive while it is null reach only the toasts.
 */
package com.zalvira.music.dingfang.rightstransfer;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.ApIConfig;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.MemberCenterUtilsV3;
import com.zalvira.music.tools.ToastTool;

/**
 * 处理用户权益转移管理类
 */
public class UserRightsTransfer {

    private boolean DEBUG=true;

    /**
     * Only the first getInstance call creates the instance, so its Context is the one kept for
     * toasts and later contexts are ignored.
     */
    private static UserRightsTransfer mUserRightsTransfer;

    /**
     * One response object is shared by all three stages, so every result goes through the same
     * responseCode switch.
     */
    private UserRightsTransferResponse mResponse;

    private Context mContext;
    /**
     * Null until setUserRightsTransferListener is called; each call replaces the previous
     * listener.
     */
    private UserRightsTransferInterface mURTInterface;

    private UserRightsTransfer(Context context) {
        mContext = context;
        mResponse = new UserRightsTransferResponse();
    }

    /**
     * 创建
     */
    public static UserRightsTransfer getInstance(Context context){
        if (null == mUserRightsTransfer){
            mUserRightsTransfer = new UserRightsTransfer(context);
        }
        return mUserRightsTransfer;
    }

    /**
     * 发送权益转移信息
     */
    public void SendRightsTransfer(String escId, String phoneOrEmail, String identityCardName, String identityCardNo) {
        // All three stages pass the channel from ApIConfig and report their result through
        // mResponse instead of returning it.
        MemberCenterUtilsV3.exchangeUserStage1(escId,phoneOrEmail, identityCardName, identityCardNo, ApIConfig.getChannel(), mResponse);
    }

    /**
     * 获取token和安全码
     */
    public void getSecurityCode(String escId, String phoneOrEmail, String identityCardName, String identityCardNo) {
        MemberCenterUtilsV3.exchangeUserStage2(escId,phoneOrEmail,identityCardName, identityCardNo, ApIConfig.getChannel(), mResponse);
    }

    public interface UserRightsTransferInterface {

        /**
         * 错误
         */
        void onError(int errorCode, Object ohter);

        //权益转移发送信息成功
        void sendEmailSuccess();
        /**
         * 权益转移-获取token成功回调
         */
        void getTokenSuccess(String token);

        /**
         * 权益转移-权益转移成功
         */
        void successRightsTransfer();
    }

    /**
     * Being an inner class, it reads mURTInterface when each callback fires, so the listener set
     * at that moment receives it.
     */
    public class UserRightsTransferResponse implements MemberCenterUtils.ResponseInterface {

        @Override
        public void onError(int what, Object obj) {
            if (null != mURTInterface){
                mURTInterface.onError(what, obj);
            }
        }

        @Override
        public void success(final Object result, int responseCode, int type) {
            // Only responseCode picks the outcome and type is ignored; codes other than 19, 20 and
            // 21 do nothing.
            switch (responseCode) {
                //权益转移调用接口获取token
                case 19:
                    // Code 19 expects a String result; any other non-null type throws
                    // ClassCastException here.
                    String token = (String) result;
                    // An empty or null token shows an error toast instead, so the listener never
                    // receives an empty token.
                    if (!TextUtils.isEmpty(token)) {
                        if (null != mURTInterface) {
                            mURTInterface.getTokenSuccess(token);
                        }
                    } else {
                        ToastTool.showToast(mContext, mContext.getString(R.string.account_center_insert_right_code_error));
                    }
                    break;
                //权益转移调用接口发送邮件/信息给用户
                case 20:
                    if (null != mURTInterface) {
                        mURTInterface.sendEmailSuccess();
                    }
                    // The toast is shown even when no listener is registered.
                    ToastTool.showToast(mContext, mContext.getString(R.string.account_center_send_email_success));
                    break;
                //权益转移
                case 21:
                    if (null != mURTInterface) {
                        mURTInterface.successRightsTransfer();
                    }
                    ToastTool.showToast(mContext, mContext.getString(R.string.rights_transfer_success));
                    break;
                default:
                    break;
            }
        }
    }

    public void setUserRightsTransferListener(UserRightsTransferInterface userRightsTransferInterface){
        mURTInterface = userRightsTransferInterface;
    }

    /**
     * 执行权益转移
     */
    public void toDoRightsTransfer(String escId, String oldAccount, String newAccount, String securityCode) {
        MemberCenterUtilsV3.exchangeUserStage3(escId, oldAccount, newAccount, securityCode, ApIConfig.getChannel(), mResponse);
    }
}
