package app.frontia;

import app.account.User;
import app.account.User.UserProfile;

/**
 * 社会化接口回调函数
 *
 */
public interface SocialCallbacks {

	/**
	 * Shared by authorize and bind. For bind, onSuccess receives the current account user with its
	 * saved token.
	 */
	public interface AuthCallback {

		/**
		 * 授权成功
		 * 
		 * @param user
		 *            授权成功后返回的用户实例
		 */
		void onSuccess(User user);

		/**
		 * 授权失败
		 */
		void onFailure(int errCode, String errMsg);
		
		/**
		 * 用户撤销
		 */
		void onCancel();
	}
	

	/**
	 * There is no onCancel here. An absent or empty social_uid arrives as onFailure with code -1.
	 */
	public interface UserInfoCallback {
		
		/**
		 * 
		 * Run when response is received.
		 * 
		 * @param userProfile
		 *            the response object.
		 */
		public void onSuccess(UserProfile userProfile);
		
		/**
		 * 
		 * Run when error is received.
		 * 
		 * @param errCode
		 *            the error code.
		 * @param errMsg
		 *            the error message.
		 */
		public void onFailure(int errCode, String errMsg);
	}
}
