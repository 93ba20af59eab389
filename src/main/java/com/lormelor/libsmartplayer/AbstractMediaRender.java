/*
 * Wraps a render plugin in PluginWrapper without adding any behaviour.
 */
package com.lormelor.libsmartplayer;

import com.lormelor.libpluginframework.IPluginManager;

/**
 * Render plugin wrapper.
 */
public class AbstractMediaRender extends PluginWrapper {

	public AbstractMediaRender(IPluginManager.IPlugin self) {
		super(self);
	}
}
