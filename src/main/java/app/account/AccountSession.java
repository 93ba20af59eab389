package app.account;

import com.baidu.frontia.base.impl.FrontiaImpl;
import com.baidu.frontia.base.impl.FrontiaRoleImpl;
import com.baidu.frontia.base.impl.FrontiaUserImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

/**
 * The account that the frontia services act for, and the api key that they are called with;
 * both are kept by FrontiaImpl.
 */
public class AccountSession {

	public static String getApiKey() {
		return FrontiaImpl.get().getAppKey();
	}

	/**
	 * Wraps the current account as a User or a Role; null when nobody is signed in.
	 */
	public static AccountObject getCurrentAccount() {
		IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
		if (account instanceof FrontiaUserImpl) {
			User user = new User();
			user.setUser((FrontiaUserImpl) account);
			return user;
		}
		if (account instanceof FrontiaRoleImpl) {
			Role role = new Role();
			role.setRole((FrontiaRoleImpl) account);
			return role;
		}
		return null;
	}

	/**
	 * Makes the user the current account.
	 */
	public static void saveUser(User user) {
		FrontiaImpl.get().setCurrentAccount(user.getAccount());
	}
}
