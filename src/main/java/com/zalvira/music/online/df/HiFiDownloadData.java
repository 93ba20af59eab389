/*
 * Holds download data: a list of DownloadSet entries plus date, total, purchase and
 * remaining-count values, all kept as strings. Plain getters and setters move them in and out;
 * nothing here parses or checks them.
 */
package com.zalvira.music.online.df;

import java.util.List;

public class HiFiDownloadData {

    private List<DownloadSet> downloadSet;//下载任务列表
    private String startDate;   //开始日期
    private String endDate;     //结束日期
    private String curdate;//当前时间
    private String total;//总下载量
    /**
     * canBuy and leftCount stay raw strings, so callers must parse them.
     */
    private String canBuy;
    private String leftCount;

    public String getCanBuy() {
        return canBuy;
    }
    public String getCurdate() {
        return curdate;
    }
    public List<DownloadSet> getDownloadSet() {
        return downloadSet;
    }
    public String getEndDate() {
        return endDate;
    }
    public String getLeftCount() {
        return leftCount;
    }
    public String getStartDate() {
        return startDate;
    }
    public String getTotal() {
        return total;
    }
    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }
    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }
    /**
     * Stores the given list itself, so later changes to it show through getDownloadSet.
     */
    public void setDownloadSet(List<DownloadSet> downloadSet) {
        this.downloadSet = downloadSet;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    public void setTotal(String total) {
        this.total = total;
    }
}
