// Stand-in for the custom event kinds of Baidu's Frontia statistics (no registry serves it), under
// the shrunk name that app.frontia.StatisticsManager.onCustomEvent takes.
package app.core;

public enum ChannelInitializer {
    APP_START
}
