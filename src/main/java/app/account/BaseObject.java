/*
 * Base for wrappers around one Frontia object: subclasses supply getObject, and the ACL methods
 * read or replace that object's access list through an ObjectAcl wrapper.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaACLImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObject implements Cloneable{
	public ObjectAcl getAcl() {
		FrontiaACLImpl impl = this.getObject().getACL();
		// An object with no ACL gives null here, not an empty ObjectAcl.
		if (impl != null) {
			ObjectAcl acl = new ObjectAcl();
			acl.setAcl(impl);
			return acl;
		} else {
			return null;
		}	
	}
	
	public void setAcl(ObjectAcl acl) {
		// A null acl is passed through as null to the underlying object.
		FrontiaACLImpl impl = acl == null ? null : acl.getAcl();
		this.getObject().setACL(impl);
	}
	
	public void setAclsByJson(JSONObject json) {
		try {
			this.getObject().setACLsByJSON(json);
		} catch (JSONException e) {
		}
	}
	
	public abstract FrontiaObjectImpl getObject();
}
