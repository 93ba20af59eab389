package dsp;

/**
 * One choice of a single-choice list: the text shown and the value it stands for.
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
}
