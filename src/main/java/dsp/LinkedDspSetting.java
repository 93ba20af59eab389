package dsp;

/**
 * A control that holds a value of a data type and may be linked to another control.
 */
public class LinkedDspSetting extends StaticDspView {
    public final String dataType;
    public final String link;
    public final String value;

    public LinkedDspSetting(String title, int height, int width, String name, String dataType, String link, String type,
                            int top, int left, String value, boolean isPlugin, String pluginName) {
        super(title, height, width, name, top, left, type, isPlugin, pluginName);
        this.dataType = dataType;
        this.link = link;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getValueType() {
        return dataType;
    }

    public String getLinkId() {
        return link;
    }
}
