/*
 * Row descriptor for download lists: a source from the From_ constants, a type and a count, all
 * public and set by the constructor.
 */
package com.zalvira.music.Model;

public class DownloadModel {
    public static final int From_Downloaded = 0;
    public static final int From_Downloading = 1;

    public static final int Type_Title = 1;

    public int mComeFrom ;
    public int mType ;
    public int count ;

    public DownloadModel(int from,int type,int count){
        this.mComeFrom = from;
        this.mType  = type;
        this.count = count;
    }
}
