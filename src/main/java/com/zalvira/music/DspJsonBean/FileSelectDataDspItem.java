/*
 * Describes a file-picking setting item: it passes the shared display fields to VoidDataDspItem
 * and adds the accepted file list, a data type string, a link and a size limit. All four are set
 * once by the only constructor; size_limit has a getter but no setter, so it keeps its constructed
 * value.
 */
package com.zalvira.music.DspJsonBean;

import java.util.ArrayList;

public class FileSelectDataDspItem extends VoidDataDspItem{

    ArrayList<String> supportFileList;
    String data_type;
    String link;
    /**
     * The initial 0 is always overwritten by the constructor's argument.
     */
    long size_limit=0;
    public FileSelectDataDspItem(String title,int id, int type ,String key , int widgetType,int width,String prefix,String link,ArrayList<String> supportFileList, String data_type, long size_limit, boolean enable, String tip){
        super(title,id,type,key,widgetType,width,prefix,enable,tip);
        this.supportFileList=supportFileList;
        this.data_type=data_type;
        this.size_limit=size_limit;
        this.link=link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public ArrayList<String> getSupportFileList() {
        return supportFileList;
    }

    public void setSupportFileList(ArrayList<String> supportFileList) {
        this.supportFileList = supportFileList;
    }

    public long getSize_limit() {
        return size_limit;
    }
}
