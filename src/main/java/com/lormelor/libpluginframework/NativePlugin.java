/*
 * Implements the plugin interface by forwarding each attribute read or write, command execution,
 * UI-component match and identity query to a native method, passing the int handle mSelf as the
 * first argument of each. Only the messenger client and the parent manager are held in Java;
 * setClientObject and setParent fill them. isEnable depends on the parent having been set, because
 * it asks the parent whether the native UUID is enabled. Equality and hashing both come from the
 * native UUID, so two instances reporting the same UUID count as the same plugin.
 */
package com.lormelor.libpluginframework;

import android.content.ComponentName;

import com.lormelor.libpluginframework.mq.IPlatformMessenger;
import com.lormelor.libpluginframework.mq.SmartMessage;

/**
 * <code>NativePlugin</code> 与原生层进行绑定的插件，其属性和功能均由原生层实现
 */
public class NativePlugin implements IPluginManager.IPlugin {

	/**
	 * Handle identifying the native object in each per-instance native call and returned by
	 * getPtr; the Java code here never assigns it.
	 */
	private int mSelf;
	protected IPluginManager parent;
	protected IPlatformMessenger client;

	public static final String KEY_ATTR_PTR = "attr_ptr";

	public NativePlugin() {
	}

	/**
	 * <code>NativePlugin</code> 执行具体功能，交由原生层处理
	 * 
	 * @param socketOp
	 * @return
	 */
	public SmartMessage executeCommand(SmartMessage socketOp) {
		return nativeExecuteCommand(mSelf, socketOp);
	}

	/**
	 * <code>NativePlugin</code> 匹配组态组件
	 * 
	 * @param action
	 * @param category
	 * @return
	 */
	public boolean matchUIComponent(String action, String category) {
		return nativeMatchUIComponent(mSelf, action, category);
	}

	/**
	 * <code>NativePlugin</code> 获取指针地址
	 * 
	 * @return
	 */
	public int getPtr() {
		return mSelf;
	}

	/**
	 * <code>NativePlugin</code> 设置具体的操作类
	 * 
	 * @param client
	 */
	public void setClientObject(IPlatformMessenger client) {
		this.client = client;
	}

	/**
	 * <code>NativePlugin</code> 与该组件的父对象之间进行绑定
	 * 
	 * @param parent
	 */
	public void setParent(IPluginManager parent) {
		this.parent = parent;
	}

	@Override
	public void setIntAttribute(String key, int value) {
		nativeSetIntAttribute(mSelf, key, value);
	}

	@Override
	public void setStringAttribute(String key, String value) {
		nativeSetStringAttribute(mSelf, key, value);
	}

	@Override
	public int getIntAttribute(String key) {
		return nativeGetIntAttribute(mSelf, key);
	}

	@Override
	public String getStringAttribute(String key) {
		return nativeGetStringAttribute(mSelf, key);
	}

	@Override
	public void setObjectAttribute(String key, Object value) {
		nativeSetObjAttribute(mSelf, key, value);

	}

	@Override
	public Object getObjectAttribute(String key) {
		return nativeGetObjAttribute(mSelf, key);
	}

	@Override
	public IPlatformMessenger getClientObject() {
		return client;
	}

	@Override
	public ComponentName getConfigurationComponent() {
		// No configuration component is held on the Java side, so this always returns null.
		return null;
	}

	@Override
	public int getType() {
		return nativeGetType(mSelf);
	}

	@Override
	public String getName() {
		return nativeGetName(mSelf);
	}

	@Override
	public String getUUID() {
		return nativeGetUUID(mSelf);
	}

	@Override
	public boolean isEnable() {
		// Throws NullPointerException if setParent has not been called first.
		return parent.isPluginEnable(nativeGetUUID(mSelf));
	}

	@Override
	public IPluginManager getParent() {
		return parent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash depends only on the UUID from native code: a null UUID gives 31, otherwise 31
		// plus the string's hash.
		String uuid = getUUID();
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so a subclass instance never equals a plain
		// NativePlugin even when both report the same UUID.
		if (getClass() != obj.getClass())
			return false;
		NativePlugin other = (NativePlugin) obj;
		String uuid = getUUID();
		String otherUUID = other.getUUID();
		if (uuid == null) {
			if (otherUUID != null)
				return false;
		} else if (!uuid.equals(otherUUID))
			return false;
		return true;
	}

	// 插件的功能接口
	private native SmartMessage nativeExecuteCommand(int mSelf,
			SmartMessage socketOp);

	// 确认该插件是否匹配特定的组态组件，并返回是否匹配信息
	private native boolean nativeMatchUIComponent(int mSelf, String action,
			String category);

	private native void nativeSetIntAttribute(int mSelf, String key, int value);

	private native void nativeSetStringAttribute(int mSelf, String key,
			String value);

	private native int nativeGetIntAttribute(int mSelf, String key);

	private native String nativeGetStringAttribute(int mSelf, String key);

	private native void nativeSetObjAttribute(int mSelf, String key,
			Object value);

	// 获取系统自定义组件的扩展类的信息
	private native Object nativeGetCustomData(String action, String category);

	private native Object nativeGetObjAttribute(int mSelf, String key);

	private native int nativeGetType(int mSelf);

	private native String nativeGetName(int mSelf);

	private native String nativeGetUUID(int mSelf);

}
