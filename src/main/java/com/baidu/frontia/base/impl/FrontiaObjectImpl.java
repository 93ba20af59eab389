/*
 * Base value object carrying an optional access-control list. Cloning, equality and hashing all
 * depend only on that list, and setACLsByJSON replaces it with one built by
 * FrontiaACLImpl.createFrom.
 */
package com.baidu.frontia.base.impl;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontiaObjectImpl implements Cloneable {
    private FrontiaACLImpl acl;

    public FrontiaObjectImpl() {
        acl = null;
    }

    @Override
    public FrontiaObjectImpl clone() {
        FrontiaObjectImpl result = null;
        try {
            result = (FrontiaObjectImpl) super.clone();
            if (result.acl != null) {
                // super.clone copied only the reference, so the clone gets the ACL's own clone
                // instead of sharing the original's instance.
                result.acl = this.acl.clone();
            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // On failure the caller receives null rather than an exception.
            result = null;
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        } else if (o instanceof FrontiaObjectImpl) {
            FrontiaObjectImpl another = (FrontiaObjectImpl) o;
            if (another.acl == null) {
                return (acl == null);
            } else {
                return another.acl.equals(acl);
            }
        } else {
            return false;
        }
    }

    public FrontiaACLImpl getACL() {
        return acl;
    }

    @Override
    public int hashCode() {
        if (acl != null) {
            // Gives 527 plus the ACL hash, and 0 for a null ACL, so equal objects (both null, or
            // equal ACLs) always hash alike.
            return 17 * 31 + acl.hashCode();
        }

        return 0;
    }

    public void setACL(FrontiaACLImpl acl) {
        this.acl = acl;
    }

    public void setACLsByJSON(JSONObject jsonObj) throws JSONException {
        setACL(FrontiaACLImpl.createFrom(jsonObj));
    }
}
