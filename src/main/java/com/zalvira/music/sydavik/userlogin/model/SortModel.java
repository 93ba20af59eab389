package com.zalvira.music.sydavik.userlogin.model;

import com.zalvira.music.sydavik.mediaprovider.smb.SmbFileInfo;

import java.io.File;

/**
 * One entry to sort by name: the name, its first letter for the index bar ("#" for others), and
 * the file, SMB file or object it stands for.
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private File filsitems;
    private SmbFileInfo smbFile;
    private Object obj;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public File getFilsitems() {
        return filsitems;
    }

    public void setFilsitems(File filsitems) {
        this.filsitems = filsitems;
    }

    public SmbFileInfo getSmbFile() {
        return smbFile;
    }

    public void setSmbFile(SmbFileInfo smbFile) {
        this.smbFile = smbFile;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }
}
