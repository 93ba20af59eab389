/*
 * Plain holder that pairs a style name with a StyleInfo from the media provider.
 */
package com.zalvira.music.Model;

import com.zalvira.music.sydavik.mediaprovider.StyleInfo;

public class StyleInfoModel2 {
    public String mStyleName;
    public StyleInfo mStyleInfo;

    public StyleInfoModel2(String stylename, StyleInfo styleInfo){
        this.mStyleName = stylename;
        this.mStyleInfo = styleInfo;
    }
}
