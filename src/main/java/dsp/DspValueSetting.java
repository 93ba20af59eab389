package dsp;

/**
 * A slider: its value runs from min to max in steps.
 */
public class DspValueSetting extends LinkedDspSetting {
    public final float step;
    public final float max;
    public final float min;

    public DspValueSetting(String title, int height, int width, String name, String dataType, String link, String type,
                           int top, int left, float step, float max, float min, String value, boolean isPlugin, String pluginName) {
        super(title, height, width, name, dataType, link, type, top, left, value, isPlugin, pluginName);
        this.step = step;
        this.max = max;
        this.min = min;
    }

    public float getStep() {
        return step;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }
}
