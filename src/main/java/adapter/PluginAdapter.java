package adapter;

/**
 * The plugin manager's list (PluginManagerActivity): rows are HeaderFooterModel entries that carry
 * their own delegate (the active and the store plugin lists), which MultiTypeAdapter resolves.
 */
public class PluginAdapter extends MultiTypeAdapter {
}
