package dsp;

import com.zalvira.music.tools.DSPCtrl;

/**
 * One control of a DSP settings layout, as the layout JSON gives it. The control's key stands
 * under several names in the callers: getName, getKey and getLink all give it.
 */
public class DspSetting {
    public final String title;
    public final int height;
    public final int width;
    public final String name;
    public final String type;
    public final boolean isPlugin;
    public final String pluginName;

    public DspSetting(String title, int height, int width, String name, String type, boolean isPlugin, String pluginName) {
        this.title = title;
        this.height = height;
        this.width = width;
        this.name = name;
        this.type = type;
        this.isPlugin = isPlugin;
        this.pluginName = pluginName;
    }

    public String getTitle() {
        return title;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getLink() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getCtrlType() {
        return DSPCtrl.getViewType(type);
    }

    /** Whether the layout belongs to a plug-in rather than to the built-in DSP. */
    public boolean isTelroTra() {
        return isPlugin;
    }

    /** The plug-in whose layout this is. */
    public String getDeviceName() {
        return pluginName;
    }
}
