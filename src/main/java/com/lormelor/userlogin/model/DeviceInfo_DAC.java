/*
 * Holds four strings, pid, vid, productName and bcdUsb, as public fields that also have getters
 * and setters. Identity depends only on pid and vid. Two instances that differ just in productName
 * or bcdUsb are equal, so a HashSet keeps only one of them.
 */
package com.lormelor.userlogin.model;

public class DeviceInfo_DAC{
    public String pid;
    public String vid;
    public String productName;
    public String bcdUsb;

    public DeviceInfo_DAC(){

    }

    /**
     * Stores the arguments as given; no argument is checked, so any of them may be null.
     */
    public DeviceInfo_DAC(String pid, String vid, String productName, String bcdUsb){
        this.pid = pid;
        this.vid = vid;
        this.productName = productName;
        this.bcdUsb = bcdUsb;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBcdUsb() {
        return bcdUsb;
    }

    public void setBcdUsb(String bcdUsb) {
        this.bcdUsb = bcdUsb;
    }

    /**
     * Folds pid, then vid, into 31 * result + hash, with null counting as 0. For example, both
     * fields null gives 31 * (31 * 1 + 0) + 0 = 961. productName and bcdUsb are left out so that
     * hashing agrees with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((pid == null) ? 0 : pid.hashCode());
        result = prime * result + ((vid == null) ? 0 : vid.hashCode());
        return result;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals this one. Within
     * each field, a null matches only another null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DeviceInfo_DAC other = (DeviceInfo_DAC) obj;
        if (pid == null) {
            if (other.pid != null)
                return false;
        } else if (!pid.equals(other.pid))
            return false;
        if (vid == null) {
            return other.vid == null;
        } else
            return vid.equals(other.vid);
    }
}
