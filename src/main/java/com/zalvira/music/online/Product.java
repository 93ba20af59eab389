/*
 * Base for purchasable items that keep a provider string; the typed getters return fixed defaults
 * (-1, null or false) unless a subclass overrides them.
 */
package com.zalvira.music.online;

public abstract class Product {

	protected String mProvider;
	public Product(String provider) {
		mProvider = provider;
	}
	
	public String getProvider() {
		return mProvider;
	}
	
	public int getInt(String key) {
		return -1;
	}
	
	public long getLong(String key) {
		return -1;
	}
	
	public String getString(String key) {
		return null;
	}
	
	public boolean getBoolean(String key) {
		return false;
	}
	
	public String getObject(String key) {
		return null;
	}
}
