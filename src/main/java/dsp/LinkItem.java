package dsp;

import java.util.HashMap;

/**
 * One entry of a menu: its title, the action it links to and its current value.
 */
public class LinkItem {
    public final String name;
    public final String linkAction;
    public String value;
    public final String other;
    public final boolean enable;
    public HashMap<String, String> otherMap;

    public LinkItem(String name, String linkAction, String value, String other, boolean enable) {
        this.name = name;
        this.linkAction = linkAction;
        this.value = value;
        this.other = other;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public String getLinkAction() {
        return linkAction;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOtherMap(HashMap<String, String> otherMap) {
        this.otherMap = otherMap;
    }
}
