package com.zalvira.music.sydavik.plugin.localesource;

/*
要做在前端的扫描逻辑，必须实现下面的这个类
*/
public class ScanFileMe {
    //需要实现的扫描开始的接口
    public void onScanStart() {

    }

    //需要实现的扫描结束的接口
    public void onScanEnd() {

    }

}
