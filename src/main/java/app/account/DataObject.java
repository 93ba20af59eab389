/*
 * Key-value record backed by a single FrontiaDataImpl field. Nearly every method forwards to that
 * field, so two wrappers given the same impl share state. getObject exposes it to BaseObject's ACL
 * methods, and equality, hashing and cloning all delegate to it.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaDataImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DataObject extends BaseObject {
	/**
	 * Public and replaceable through setDataImpl; every method reads it at call time, so a swap
	 * takes effect at once.
	 */
	public FrontiaDataImpl data;

	public DataObject() {
		this.data = new FrontiaDataImpl();
	}
	
	@Override
	public FrontiaObjectImpl getObject() {
		return getDataImpl();
	}

	public FrontiaDataImpl getDataImpl() {
		return data;
	}
	
	@Override
	public boolean equals(Object o) {
		// A null argument compares the data against null; any non-null argument that is not a
		// DataObject throws ClassCastException on the cast.
		FrontiaDataImpl frontiaData = o == null ? null : ((DataObject) o).data;
		return this.data.equals(frontiaData);
	}
	
	public void setDataImpl(FrontiaDataImpl data) {
		this.data = data;
	}

	@Override
	public DataObject clone() {
		// A fresh wrapper receives a cloned impl, so key changes on the copy go to a different
		// FrontiaDataImpl instance.
		DataObject model = new DataObject();
		model.setDataImpl(this.data.clone());
		return model;
	}
	
	public boolean hasKey(String key) {
		return this.data.containsKey(key);
	}

	@Override
	public int hashCode() {
		return this.data.hashCode();
	}

	public boolean hasValue(Object value) {
		return this.data.containsValue(value);
	}

	public Object get(String key) {
		return this.data.get(key);
	}

	@Deprecated
	public JSONObject getDataJson() {
		return this.data.getData();
	}

	public boolean isEmpty() {
		return this.data.isEmpty();
	}

	public Set<String> getKeys() {
		return this.data.keySet();
	}

	public Set<Map.Entry<String, Object>> getEntries() {
		return this.data.entrySet();
	}

	public Object put(String key, Object value) {
		// A null key is dropped: nothing is stored and null is returned, the same result as
		// putting a new key.
		if (key != null) {
			return this.data.put(key, value);
		}
	
		return null;
	}

	public void putAll(Map<? extends String, ? extends Object> map) {
		this.data.putAll(map);
	}

	public void putAllJson(JSONObject data) {
		this.data.putAll(data);
	}

	public Object remove(Object key) {
		return this.data.remove(key);
	}

	public void clear() {
		this.data.clear();
	}

	@Deprecated
	public void setJsonData(JSONObject data) {
		this.data.setData(data);
	}

	@Override
	public String toString() {
		return this.data.toString();
	}

	public int size() {
		return this.data.size();
	}

	public JSONObject toJson() {
		return this.data.toJSON();
	}

	public Collection<Object> getValues() {
		return this.data.values();
	}

	/**
	 * Builds an empty impl first, then loads the JSON into it through setData.
	 */
	@Deprecated
	public DataObject(JSONObject data) {
		this.data = new FrontiaDataImpl();
		this.data.setData(data);
	}
}
