/*
 * Turns the text read from a QR code into an action: it asks the QrManager singleton for the
 * decoder that accepts the text, then, by that decoder's class, opens the MSEB, PEQ or EQ screen
 * with the decoded data or sends an external login request for the signed-in user. Any exception
 * thrown while detecting or decoding, including the BusinessException raised when no decoder
 * matches, ends in one error toast, so callers need not handle failures. QrManager.init must have
 * run first, or no decoder is found.
 */
package com.zalvira.music.qr;

import android.text.TextUtils;

import com.zalvira.music.Activity.Activity3.MsebSettingActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.R;
import com.zalvira.music.qr.decoder.EqV1Decoder;
import com.zalvira.music.qr.decoder.LoginForExternalDecoder;
import com.zalvira.music.qr.decoder.MsebV1Decoder;
import com.zalvira.music.qr.decoder.PeqV1Decoder;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

/**
 * 二维码上层入口
 */
public class QR {

    private QR() {
    }

    public static QR getInstance() {
        return QR.InstanceHolder.qr;
    }

    public void onDecode(final BaseActivity activity, final String content) {
        try {
            // detectDecoder throws rather than returning null when nothing matches, so the final
            // else branch is reached only when a decoder of some other class accepts the text.
            final QrManager.AbsDecoder decoder = QrManager.getInstance().detectDecoder(content);
            if (decoder instanceof MsebV1Decoder) {
                // The cast holds only if this decoder's onDecoded returns MsebData; a
                // ClassCastException falls to the catch below and shows the error toast.
                final PluginDataManager.MsebData msebData = (PluginDataManager.MsebData) decoder.onDecoded(content);
                MsebSettingActivity.launchSettings(activity, msebData);
                return;
            } else if (decoder instanceof PeqV1Decoder) {
                final PluginDataManager.PeqData peqData = (PluginDataManager.PeqData) decoder.onDecoded(content);
                PEQActivity.launchWithData(activity, peqData,false);
                return;
            } else if (decoder instanceof EqV1Decoder) {
                final PluginDataManager.EqData eqData = (PluginDataManager.EqData) decoder.onDecoded(content);
                EqActivity.start(activity, eqData);
                return;
            } else if(decoder instanceof LoginForExternalDecoder){
                // External login reuses the signed-in account's email and token, so with no active
                // user the QR text is not decoded at all and a login prompt toast is shown
                // instead.
                if(UserManager.getInstance().currentActiveUser() == null){
                    // 没有已登录的用户
                    ToastTool.showToast(SydaVikApplication.getInstance(), R.string.login_hiby_acount);
                    return;
                }
                final String markCode = (String) decoder.onDecoded(content);
                // Outcomes reported to the callback are shown by onError and onSuccess below, not
                // by this method's catch block.
                UserManager.getInstance().loginByExt(UserManager.getInstance().currentActiveUser().email(),
                        markCode,
                        UserManager.getInstance().currentActiveUser().token(),
                        DspUtil.getAPPLanguage(activity))
                    .call(new Callback<UserManager.LoginByExtResult>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastTool.showToast(SydaVikApplication.getInstance(), R.string.operation_do_fail);
                        }

                        @Override
                        public void onSuccess(UserManager.LoginByExtResult loginResult) {
                            String result = ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.operation_do_success);
                            // A completed request may still be refused: then the toast shows the
                            // fail text, followed by ':' and failedMsg when that is non-empty.
                            if(!loginResult.isSuccess){
                                result = activity.getString(R.string.operation_do_fail);
                                String failedMsg = loginResult.failedMsg;
                                if(!TextUtils.isEmpty(failedMsg)){
                                    result += ":" + failedMsg;
                                }
                            }
                            ToastTool.showToast(SydaVikApplication.getInstance(), result);
                        }
                    });
            } else {
                ToastTool.showToast(SydaVikApplication.getInstance(), "unknown decoder");
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            // 错误内容
            ToastTool.showToast(SydaVikApplication.getInstance(), ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.err_qr_code));
        }
    }

    /**
     * Holder idiom: the single QR is created when InstanceHolder is first loaded, on the first
     * getInstance call, and class initialization makes that happen once even across threads.
     */
    public static final class InstanceHolder {
        private static final QR qr = new QR();

        private InstanceHolder() {
        }
    }
}
