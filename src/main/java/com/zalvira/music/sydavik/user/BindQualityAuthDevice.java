/*
 * Mutable record of a bound device, holding creation time, device name, device number and id as
 * plain strings set through setters. Identity rests only on deviceNumber, because equals and
 * hashCode ignore the other three fields. Two records with the same number therefore collapse to
 * one entry in a HashSet, or match in List.contains, even if their names or ids differ.
 */
package com.zalvira.music.sydavik.user;

import java.util.Objects;

public class BindQualityAuthDevice {
    private String createTime;
    private String deviceName;
    private String deviceNumber;
    private String id;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass() comparison makes a subclass instance unequal to a base instance with the
        // same number. Two records whose deviceNumber is null compare equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BindQualityAuthDevice bindQualityAuthDevice = (BindQualityAuthDevice) o;
        return Objects.equals(deviceNumber, bindQualityAuthDevice.deviceNumber);
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getDeviceNumber() {
        return this.deviceNumber;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceNumber);
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceNumber(String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "BindQualityAuthDevice{createTime='" + this.createTime + '\'' + ", deviceName='" + this.deviceName + '\'' + ", deviceNumber='" + this.deviceNumber + '\'' + ", id='" + this.id + '\'' + '}';
    }
}
