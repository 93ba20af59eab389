/*
 * Plain holder for one curve's data: two lists of float arrays, a type, a bandwidth value and
 * display text. Nothing is validated. Every getter returns the stored object itself, so a caller
 * that changes a returned list changes this instance.
 */
package com.zalvira.music.Model;

import java.util.ArrayList;

public class BezierCoordinate {
    private ArrayList<float[]> lineList;
    private ArrayList<float[]> dataList;
    private String type;
    private String bandwidthValue;
    private String textValue;//显示的text

    /**
     * Returns the very list that was set, not a copy, and null until setLineList is called.
     */
    public ArrayList<float[]> getLineList() {
        return lineList;
    }

    public void setLineList(ArrayList<float[]> lineList) {
        this.lineList = lineList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBandwidthValue(String bandwidthValue) {
        this.bandwidthValue = bandwidthValue;
    }

    public void setDataList( ArrayList<float[]> dataList) {
        this.dataList = dataList;
    }

    /**
     * Same instance passed to setDataList; null before that.
     */
    public  ArrayList<float[]> getDataList() {
        return dataList;
    }

    public  String getType() {
        return type;
    }

    public  String getBandwidthValue() {
        return bandwidthValue;
    }
    public void setTextValue(String textValue){
        this.textValue=textValue;
    }
    public String getTextValue(){
        return textValue;
    }
}
