/*
 * Abstract PluginWrapper for media source plugins; it only forwards the plugin to the base
 * constructor.
 */
package com.lormelor.libsmartplayer;

import com.lormelor.libpluginframework.IPluginManager;

/**
 * MediaSource plugin wrapper.
 */
public abstract class AbstractMediaSource extends PluginWrapper{
	
	
	public AbstractMediaSource(IPluginManager.IPlugin self) {
		super(self);
	}

}
