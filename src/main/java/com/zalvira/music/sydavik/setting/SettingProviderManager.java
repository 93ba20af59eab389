package com.zalvira.music.sydavik.setting;

/**
 * Singleton which manages setting providers.
 */
public class SettingProviderManager {
	private static SettingProviderManager sInstance;
	
	/**
	 * Singleton providing access to the instance of the SettingProviderManager
	 */
	public static SettingProviderManager getInstance(){
		// Created lazily. The second null check inside the lock stops two racing first callers
		// from each creating an instance.
		if(sInstance == null){
			synchronized (SettingProviderManager.class) {
				if(sInstance == null){
					sInstance = new SettingProviderManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Currently always returns null.
	 */
	public SettingProvider currentProvider(){
		return null;
	}   
	
	/**
	 * Has no effect, so currentProvider still returns null afterwards.
	 */
	public void changeToProvider(SettingProvider newProvider){

	}

	public interface MediaProviderEventListener{
		void onProviderChanged(SettingProvider oldProvider, SettingProvider newProvider);
	}

}
