// Stand-in for the custom event kinds of Baidu's Frontia statistics (no registry serves it), which
// app.frontia.StatisticsManager.onCustomEvent takes.
package app.core;

public enum CustomEvent {
    APP_START
}
