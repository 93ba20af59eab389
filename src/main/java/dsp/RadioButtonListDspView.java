package dsp;

import java.util.List;

import app.model.RadioButtonInfo;

/**
 * A single-choice list.
 */
public class RadioButtonListDspView extends LinkedDspSetting {
    public final List<RadioButtonInfo> options;
    public final String flags;

    public RadioButtonListDspView(String title, int height, int width, String name, String dataType, String link, String type,
                                  int top, int left, List<RadioButtonInfo> options, String flags, String value, boolean isPlugin,
                                  String pluginName) {
        super(title, height, width, name, dataType, link, type, top, left, value, isPlugin, pluginName);
        this.options = options;
        this.flags = flags;
    }

    public List<RadioButtonInfo> getOptions() {
        return options;
    }
}
