// Stand-in for the debug-mode callback type of Baidu's Frontia statistics (no registry serves it),
// which app.frontia.StatisticsManager.StatisticsCallback extends; nothing calls it.
package app.common;

public interface DebugModeCallback {
}
