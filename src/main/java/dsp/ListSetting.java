package dsp;

import java.util.List;

/**
 * A menu of linked entries.
 */
public class ListSetting extends LinkedDspSetting {
    public final List<LinkItem> items;
    public final String flags;

    public ListSetting(String title, int height, int width, String name, String dataType, String link, String type,
                       int top, int left, List<LinkItem> items, String flags, String value, boolean isPlugin, String pluginName) {
        super(title, height, width, name, dataType, link, type, top, left, value, isPlugin, pluginName);
        this.items = items;
        this.flags = flags;
    }

    public List<LinkItem> getItems() {
        return items;
    }
}
