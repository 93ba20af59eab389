/*
 * Collects cards under a group name and type. The constructor and addAll copy the given cards into
 * the group's own list and ignore null, while getCardUIBeanList returns that list itself, so
 * changes made through it alter the group. The total item count is kept apart from the list size
 * and stays 0 until setTotalNumberOfItems is called.
 */
package com.zalvira.music.onlinesource.tidal.uibean;

import java.util.ArrayList;
import java.util.List;

public class CardGroupUIBean {
    private int groupType;
    private String cardGroupName;
    private List<CardUIBean> cardUIBeanList;
    private int totalNumberOfItems;

    public CardGroupUIBean(int groupType, String modeName, List<CardUIBean> cardUIBeanList) {
        this.groupType = groupType;
        this.cardGroupName = modeName;
        this.cardUIBeanList = new ArrayList<>();
        if (cardUIBeanList != null) {
            this.cardUIBeanList.addAll(cardUIBeanList);
        }
    }

    public List<CardUIBean> getCardUIBeanList() {
        return cardUIBeanList;
    }

    public String getCardGroupName() {
        return cardGroupName;
    }

    public void addAll(List<CardUIBean> others) {
        if (others != null) {
            this.cardUIBeanList.addAll(others);
        }
    }

    public int getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    public void setTotalNumberOfItems(int totalNumberOfItems) {
        this.totalNumberOfItems = totalNumberOfItems;
    }

    public int getGroupType() {
        return groupType;
    }
}
