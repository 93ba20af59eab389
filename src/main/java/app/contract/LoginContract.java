/*
 * Contract for a login screen. The view supplies account and password text, toggles password
 * visibility, shows a loading state and a QR code bitmap with its key, and reports success or
 * failure. The outer side takes the view, the Activity and an Intent. It has one click handler per
 * login method, each with an anonymous flag, plus handlers for privacy terms, password reset and
 * email registration.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

public interface LoginContract {

    interface LoginView {

        public Activity getHostActivity();

        public void setPasswordVisible(boolean passwordVisible);

        public String getAccount( );

        public String getPassword( );
        
        public void showLoginLoading( );

        public void hideLoginLoading( );

        public void onLoginSuccess( );

        public void onLoginFailed( );

        public void showQrCode(Bitmap image,String key);
    }

    public void setView( LoginView view, Activity hostActivity );

    public void setIntent(Intent intent);

    public void onClickLoginButton(boolean isanonymous);
    public void onClickQQLogin(boolean isanonymous);
    public void onClickFacebookLogin(boolean isanonymous);
    public void onClickWXLogin(boolean isanonymous);
    public void onClickSinaLogin(boolean isanonymous);

    /**
     * The int type chooses among user agreement and privacy pages.
     */
    public void onClickUserArgumentPrivacy( int type );

    public void onClickForgetPassword();

    public void onClickRegisterByEmail();

    public void updateDatas();

    public void onClickPasswordShowSwitch();
    /*
        微信关闭登录二维码
     */
    public void weiXinQRcodedismiss();
}
