/*
 * A plain Java plugin whose identity fields are set through the constructor and returned as
 * stored, while its attribute setters discard their values and the getters return 0 or null.
 * Enablement is not read from a field but asked of the parent manager by UUID, and equality and
 * hashing use the UUID alone.
 */
package com.lormelor.libpluginframework;

import android.content.ComponentName;

import com.lormelor.libpluginframework.mq.IPlatformMessenger;

public class Plugin implements IPluginManager.IPlugin {
	public final static String TAG = "Plugin";
	/**
	 * Neither constructor assigns uuid, so it stays null until a subclass or same-package code
	 * sets it.
	 */
	protected String uuid;
	protected String name;
	protected int type;
	protected String pkgName;
	protected String clzName;
	/**
	 * Not consulted by isEnable, which asks the parent instead.
	 */
	protected boolean enable = true;

	protected IPluginManager parent;
	protected IPlatformMessenger client;
	protected ComponentName configComponent;

	public Plugin() {
	}

	public Plugin(IPluginManager parent, int type, String name, String pkgName,
			String clzName, ComponentName configComponent, IPlatformMessenger client) {
		this.parent = parent;
		this.type = type;
		this.name = name;
		this.pkgName = pkgName;
		this.clzName = clzName;
		this.configComponent = configComponent;
		this.client = client;
	}
	

	@Override
	public void setIntAttribute(String key, int value) {
		// do nothing
	}

	@Override
	public void setStringAttribute(String key, String value) {
		// do nothing
	}

	@Override
	public int getIntAttribute(String key) {
		return 0;
	}

	@Override
	public String getStringAttribute(String key) {
		return null;
	}

	@Override
	public void setObjectAttribute(String key, Object value) {
		// do nothing
	}

	@Override
	public Object getObjectAttribute(String key) {
		return null;
	}

	@Override
	public IPlatformMessenger getClientObject() {
		return client;
	}

	@Override
	public ComponentName getConfigurationComponent() {
		return configComponent;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUUID() {
		return uuid;
	}

	@Override
	public boolean isEnable() {
		// Throws NullPointerException when the object was built with the no-argument constructor,
		// since parent is then null.
		return parent.isPluginEnable(uuid);
	}

	@Override
	public IPluginManager getParent() {
		return parent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null uuid gives 31; otherwise the result is 31 plus the uuid's hash.
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Plugin other = (Plugin) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}
}
