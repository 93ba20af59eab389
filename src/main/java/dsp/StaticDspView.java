package dsp;

/**
 * A control placed at a position in the layout.
 */
public class StaticDspView extends DspSetting {
    public final int top;
    public final int left;

    public StaticDspView(String title, int height, int width, String name, int top, int left, String type, boolean isPlugin, String pluginName) {
        super(title, height, width, name, type, isPlugin, pluginName);
        this.top = top;
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public String getUi() {
        return type;
    }
}
