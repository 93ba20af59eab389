package auth.oauth;

import errors.AuthError;

/**
 * Receives the outcome of one third-party login attempt.
 */
public interface AuthListener {

    /**
     * 授权成功时会回调该函数
     *
     * @param token 返回授权令牌
     */
    void onComplete(AccessToken token);

    /**
     * 授权发生错误时回调该函数
     *
     * @param e 详细的错误信息
     */
    void onError(AuthError e);

    /**
     * 取消了第三方登录
     */
    void onCancel();
}
