// Stand-in for the Baidu SDK (no registry serves it): a record of the Frontia structured storage, a
// map of values kept as JSON.
package com.baidu.frontia.base.impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FrontiaDataImpl extends FrontiaObjectImpl implements Cloneable {
    private Map<String, Object> mData = new LinkedHashMap<>();

    public void setData(JSONObject data) {
        mData = new LinkedHashMap<>();
        putAll(data);
    }

    public JSONObject getData() {
        return toJSON();
    }

    public JSONObject toJSON() {
        return new JSONObject(mData);
    }

    public boolean containsKey(String key) { return mData.containsKey(key); }
    public boolean containsValue(Object value) { return mData.containsValue(value); }
    public Object get(String key) { return mData.get(key); }
    public boolean isEmpty() { return mData.isEmpty(); }
    public Set<String> keySet() { return mData.keySet(); }
    public Set<Map.Entry<String, Object>> entrySet() { return mData.entrySet(); }
    public Object put(String key, Object value) { return mData.put(key, value); }
    public void putAll(Map<? extends String, ?> map) { mData.putAll(map); }
    public Object remove(Object key) { return mData.remove(key); }
    public void clear() { mData.clear(); }
    public int size() { return mData.size(); }
    public Collection<Object> values() { return mData.values(); }

    public void putAll(JSONObject data) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                mData.put(key, data.get(key));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public FrontiaDataImpl clone() {
        FrontiaDataImpl copy = (FrontiaDataImpl) super.clone();
        copy.mData = new LinkedHashMap<>(mData);
        return copy;
    }
}
