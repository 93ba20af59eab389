package dsp;

import java.util.List;

/**
 * A drop-down list of options.
 */
public class OptionSetting extends LinkedDspSetting {
    public final List<String> options;
    public final String flags;

    public OptionSetting(String title, int height, int width, String name, List<String> options, String flags, String link,
                         String dataType, String type, int top, int left, String value, boolean isPlugin, String pluginName) {
        super(title, height, width, name, dataType, link, type, top, left, value, isPlugin, pluginName);
        this.options = options;
        this.flags = flags;
    }

    public List<String> getOptions() {
        return options;
    }
}
