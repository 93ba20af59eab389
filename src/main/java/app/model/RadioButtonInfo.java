package app.model;

/**
 * One choice of a single-choice list: the text it shows and the value it stands for (a setting
 * value, or a storage path).
 */
public class RadioButtonInfo {
    public final String text;
    public final String data;

    public RadioButtonInfo(String text, String data) {
        this.text = text;
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return text;
    }

    public String getPath() {
        return data;
    }
}
