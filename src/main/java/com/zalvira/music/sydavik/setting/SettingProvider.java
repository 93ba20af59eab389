/*
 * Empty type that SettingProviderManager takes and returns as a setting provider.
 */
package com.zalvira.music.sydavik.setting;

public class SettingProvider {

}
