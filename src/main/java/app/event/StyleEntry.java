/*
 * Pairs a style name with its StyleInfo; the constructor stores both as given in public, mutable
 * fields.
 */
package app.event;

import com.zalvira.music.sydavik.mediaprovider.StyleInfo;

public class StyleEntry {
    public String name;
    public StyleInfo styleInfo;
    public StyleEntry(String  styleName,StyleInfo info){
        this.name = styleName;
        this.styleInfo = info;
    }
}
