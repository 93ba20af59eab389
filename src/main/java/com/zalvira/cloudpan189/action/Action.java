package com.zalvira.cloudpan189.action;

/**
 * Holds no members; each operation listed below is its own interface in this package.
 */
public class Action {
    //文件操作
    //1.获取文件列表
    //2.获取文件下载地址
    //3.获取文件信息
    //4.删除文件
    //5.删除文件夹

}
