/*
 * Adapts a Frontia account implementation to the BaseObject hierarchy: getObject returns the
 * account, so inherited ACL methods act on it, and getAccountType maps the library's account type
 * onto the local enum.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaAccountImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;

public abstract class AccountObject extends BaseObject{
	public abstract FrontiaAccountImpl getAccount();
	
	@Override
	public FrontiaObjectImpl getObject() {
		return this.getAccount();
	}
	
	public abstract String getAccountId();
	
	public abstract String getName();
	
	public AccountType getAccountType() {
		IFrontiaAccountImpl.Type type =  this.getAccount().getType();
		switch(type) {
		case ROLE:
			return AccountType.ROLE;
		case USER:
			return AccountType.USER;
		// Any library type other than ROLE or USER becomes UNKNOWN.
		default:
			return AccountType.UNKNOWN;
		}
	}
	
	public enum AccountType{
		USER,
		ROLE,
		UNKNOWN
	}
	
}
