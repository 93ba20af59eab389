package dsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The controls of one DSP settings layout, in the order the layout JSON lists them.
 */
public class DspViewLayout {
    public final ArrayList<DspSetting> settings;

    public DspViewLayout(List<DspSetting> settings) {
        this.settings = new ArrayList<>(settings);
    }

    public ArrayList<DspSetting> getSettings() {
        return settings;
    }
}
