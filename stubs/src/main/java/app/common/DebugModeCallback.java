// Stand-in for a callback type of Baidu's Frontia statistics (no registry serves it), under the
// shrunk name that app.frontia.StatisticsManager.StatisticsCallback extends; nothing calls it.
package app.common;

public interface SkinManager {
}
