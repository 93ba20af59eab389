package com.lormelor.libpluginframework;

import android.content.ComponentName;

import com.lormelor.libpluginframework.mq.IPlatformMessenger;
import com.lormelor.libpluginframework.mq.SmartMessage;

import java.util.List;

/**
 * <code>IPluginManager</code> 插件管理类
 */
public interface IPluginManager {

	public static interface IPlugin {

		/**
		 * {@hide}
		 * 设置属性
		 * 
		 * @param key
		 * @param value
		 */
		public void setIntAttribute(String key, int value);

		/**
		 * {@hide}
		 * 设置属性
		 * 
		 * @param key
		 * @param value
		 */
		public void setStringAttribute(String key, String value);

		/**
		 * {@hide}
		 * 获取属性
		 * 
		 * @param key
		 */
		public int getIntAttribute(String key);

		/**
		 * 获取属性
		 * 
		 * @param key
		 * @return
		 */
		public String getStringAttribute(String key);

		/**
		 * 设置扩展属性
		 * 
		 * @param key
		 * @param value
		 */
		void setObjectAttribute(String key, Object value);

		/**
		 * 获取扩展属性
		 * 
		 * @param key
		 * @return
		 */
		Object getObjectAttribute(String key);

		/**
		 * 获取插件客户端对象
		 * 
		 * @return
		 */
		IPlatformMessenger getClientObject();

		/**
		 * 获取开发者自定义的组态组件
		 * 
		 * @return
		 */
		ComponentName getConfigurationComponent();

		/**
		 * 查询插件类型
		 * 
		 * @return
		 */
		public int getType();

		/**
		 * 获取插件的名称
		 * 
		 * @return
		 */
		public String getName();

		/**
		 * 获取插件的UUID
		 * 
		 * @return
		 */
		public String getUUID();

		/**
		 * 查询插件是否工作
		 * 
		 * @return
		 */
		public boolean isEnable();

		/**
		 * 获取父节点 PluginManager
		 * 
		 * @return
		 */
		public IPluginManager getParent();
	}

	/**
	 * 启动插件管理工作
	 */
	public void start();

	/**
	 * 停止 PluginManager
	 */
	public void shutdown();

	/**
	 * 获取该插件 基于 uuid
	 * 
	 * @param uuid
	 * @return {@link IPlugin}对象
	 */
	public IPlugin getPlugin(String uuid);

	/**
	 * 获取该管理器下所有插件集合
	 * 
	 * @return
	 */
	public List<IPlugin> getAllPlugins();

	/**
	 * 该插件是否可以工作
	 * 
	 * @param uuid
	 * @return
	 */
	public boolean isPluginEnable(String uuid);

	/**
	 * 开启或关闭 该插件运行
	 * 
	 * @param uuid
	 * @param enable
	 */
	public void enablePlugin(String uuid, boolean enable);

	/**
	 * 是否可以接收消息
	 * 
	 * @return
	 */
	public boolean isReady();

	/**
	 * 发送消息
	 * 
	 * @param msg
	 * 
	 */
	public void sendMessage(SmartMessage msg);
}
