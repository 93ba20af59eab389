/*
 * Holds one user's membership record as a plain mutable bean. Every scalar field is kept as a
 * String with no parsing or checks, so callers convert values such as the counts or dates
 * themselves. The nested MonthlySet list carries the per-month entries. Only the setters change a
 * field, and every field starts as null.
 */
package com.zalvira.music.online.df;

import java.util.List;

/**
 * 用户数据类
 */
public class HiFiVipData {

    /**
     * 当前时间
     */
    private String curdate;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 是否在服务
     */
    private String inService;
    /**
     * 标识
     */
    private String flag;
    /**
     * 等级
     */
    private String level;
    /**
     * 结束服务时间
     */
    private String endDate;
    /**
     * Kept as text like the other scalars, so a numeric reading must be parsed by the caller; a
     * null or non-numeric value is possible because nothing validates it.
     */
    private String leftCount;
    private String total;
    private String additional;
    private String curDeadline;


    /**
     * 新月份集合
     */
    private List<MonthlySet> newMonthlySet;

    public String getAdditional() {
        return additional;
    }

    public String getCurDeadline() {
        return curDeadline;
    }

    public String getCurdate() {
        return curdate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFlag() {
        return flag;
    }

    public String getInService() {
        return inService;
    }

    public String getLeftCount() {
        return leftCount;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by this
     * object; it is null until setNewMonthlySet is called.
     */
    public List<MonthlySet> getNewMonthlySet() {
        return newMonthlySet;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getTotal() {
        return total;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public void setCurDeadline(String curDeadline) {
        this.curDeadline = curDeadline;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInService(String inService) {
        this.inService = inService;
    }

    public void setLeftCount(String leftCount) {
        this.leftCount = leftCount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Stores the given reference without copying, so the caller and this object share the same
     * list.
     */
    public void setNewMonthlySet(List<MonthlySet> newMonthlySet) {
        this.newMonthlySet = newMonthlySet;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
