/*
 * Wraps a FrontiaACLImpl holding per-account and public read and write flags. Each method forwards
 * to that single field, and BaseObject builds or unwraps these objects when reading or setting an
 * object's ACL.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaACLImpl;
import com.baidu.frontia.base.impl.FrontiaAccountImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjectAcl implements Cloneable{
	public FrontiaACLImpl acl;
	
	public ObjectAcl() {
		acl = new FrontiaACLImpl();
	}
	
	public FrontiaACLImpl getAcl() {
		return acl;
	}

	public void setAcl(FrontiaACLImpl acl) {
		this.acl = acl;
	}

	/**
	 * Clones the inner ACL so the copy doesn't hold the same impl instance.
	 */
	public ObjectAcl clone() { 
		ObjectAcl model = new ObjectAcl();
		model.setAcl(this.acl.clone());
		return model;
	}
	
	public boolean canAccountRead(AccountObject account) {
		// The account must be non-null here, since getAccount is called on it directly.
		return this.acl.isAccountReadable(account.getAccount());
	}
	
	public boolean canAccountWrite(AccountObject account) {
		return this.acl.isAccountWritable(account.getAccount());
	}
	
	@Override
	public boolean equals(Object o) {
		// Null is never equal; the same reference is always equal before any cast.
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		
		// A non-null argument of another type throws ClassCastException here.
		ObjectAcl model = (ObjectAcl) o;
		return this.acl.equals(model.acl);
	}
	
	public boolean isPublicReadable() {
		return this.acl.isPublicReadable();
	}
	
	public boolean isPublicWritable() {
		return this.acl.isPublicWritable();
	}
	
	public void setAccountReadable(AccountObject account, boolean readable) {
		// Unlike canAccountRead, a null account is allowed and passed on as a null
		// FrontiaAccountImpl.
		FrontiaAccountImpl frontiaAccount = account == null ? null : account.getAccount();
		this.acl.setAccountReadable(frontiaAccount, readable);
	}

	@Override
	public int hashCode() {
		return this.acl.hashCode();
	}

	public void setAccountWritable(AccountObject account, boolean writable) {
		FrontiaAccountImpl frontiaAccount = account == null ? null : account.getAccount();
		this.acl.setAccountWritable(frontiaAccount, writable);
	}

	public void setPublicReadable(boolean readable) {
		this.acl.setPublicReadable(readable);
	}

	public void setPublicWritable(boolean writable) {
		this.acl.setPublicWritable(writable);
	}

	/**
	 * On JSONException the trace is printed and null is returned, so callers must handle a null
	 * result.
	 */
	public JSONObject toJson() {
		try {
			return this.acl.toJSON();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
