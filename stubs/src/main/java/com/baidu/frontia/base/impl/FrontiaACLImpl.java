// Stand-in for the Baidu SDK (no registry serves it): an access list: who may read and write, by
// account name, and whether everybody may. Kept as the JSON that the service takes.
package com.baidu.frontia.base.impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class FrontiaACLImpl implements Cloneable {
    private static final String PUBLIC = "*";
    private Set<String> mReaders = new LinkedHashSet<>();
    private Set<String> mWriters = new LinkedHashSet<>();

    public static FrontiaACLImpl createFrom(JSONObject json) throws JSONException {
        FrontiaACLImpl acl = new FrontiaACLImpl();
        JSONObject obj = json.has("acl") ? json.getJSONObject("acl") : json;
        JSONArray r = obj.optJSONArray("r");
        JSONArray w = obj.optJSONArray("w");
        for (int i = 0; r != null && i < r.length(); i++) {
            acl.mReaders.add(r.getString(i));
        }
        for (int i = 0; w != null && i < w.length(); i++) {
            acl.mWriters.add(w.getString(i));
        }
        return acl;
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject acl = new JSONObject();
        acl.put("r", new JSONArray(mReaders));
        acl.put("w", new JSONArray(mWriters));
        return acl;
    }

    public boolean isPublicReadable() {
        return mReaders.contains(PUBLIC);
    }

    public boolean isPublicWritable() {
        return mWriters.contains(PUBLIC);
    }

    public void setPublicReadable(boolean readable) {
        set(mReaders, PUBLIC, readable);
    }

    public void setPublicWritable(boolean writable) {
        set(mWriters, PUBLIC, writable);
    }

    public boolean isAccountReadable(FrontiaAccountImpl account) {
        return mReaders.contains(account.getACLName());
    }

    public boolean isAccountWritable(FrontiaAccountImpl account) {
        return mWriters.contains(account.getACLName());
    }

    public void setAccountReadable(FrontiaAccountImpl account, boolean readable) {
        set(mReaders, account.getACLName(), readable);
    }

    public void setAccountWritable(FrontiaAccountImpl account, boolean writable) {
        set(mWriters, account.getACLName(), writable);
    }

    private static void set(Set<String> set, String name, boolean on) {
        if (on) {
            set.add(name);
        } else {
            set.remove(name);
        }
    }

    @Override
    public FrontiaACLImpl clone() {
        FrontiaACLImpl copy = new FrontiaACLImpl();
        copy.mReaders = new LinkedHashSet<>(mReaders);
        copy.mWriters = new LinkedHashSet<>(mWriters);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FrontiaACLImpl && ((FrontiaACLImpl) o).mReaders.equals(mReaders)
                && ((FrontiaACLImpl) o).mWriters.equals(mWriters);
    }

    @Override
    public int hashCode() {
        return mReaders.hashCode() * 31 + mWriters.hashCode();
    }
}
