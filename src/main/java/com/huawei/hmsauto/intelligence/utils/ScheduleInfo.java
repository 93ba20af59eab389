/*
 * Parcelable schedule entry: a date and time split into year, month, day, hour, minute, second and
 * weekday ints, plus text content and an Android Intent. Instances come from the no-argument
 * constructor and setters, or from a Parcel through the Parcel constructor or readFromParcel.
 */
package com.huawei.hmsauto.intelligence.utils;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleInfo implements Parcelable {
    public static final Creator<ScheduleInfo> CREATOR = null;

    public ScheduleInfo(Parcel in) {
        throw new RuntimeException("stub");
    }

    public int getYear() {
        throw new RuntimeException("stub");
    }

    public void setYear(int year) {
        throw new RuntimeException("stub");
    }

    public int getMonth() {
        throw new RuntimeException("stub");
    }

    public void setMonth(int month) {
        throw new RuntimeException("stub");
    }

    public int getDay() {
        throw new RuntimeException("stub");
    }

    public void setDay(int day) {
        throw new RuntimeException("stub");
    }

    public int getHour() {
        throw new RuntimeException("stub");
    }

    public void setHour(int hour) {
        throw new RuntimeException("stub");
    }

    public int getMinute() {
        throw new RuntimeException("stub");
    }

    public void setMinute(int minute) {
        throw new RuntimeException("stub");
    }

    public int getSecond() {
        throw new RuntimeException("stub");
    }

    public void setSecond(int second) {
        throw new RuntimeException("stub");
    }

    public int getWeekday() {
        throw new RuntimeException("stub");
    }

    public void setWeekday(int weekday) {
        throw new RuntimeException("stub");
    }

    public String getContent() {
        throw new RuntimeException("stub");
    }

    public void setContent(String content) {
        throw new RuntimeException("stub");
    }

    /**
     * Intent is itself Parcelable, so it can travel inside the parcel with the other fields.
     */
    public Intent getIntent() {
        throw new RuntimeException("stub");
    }

    public void setIntent(Intent intent) {
        throw new RuntimeException("stub");
    }

    @Override
    public int describeContents() {
        throw new RuntimeException("stub");
    }

    /**
     * writeToParcel, the Parcel constructor and readFromParcel must all handle fields in one
     * shared order, so adding a field means changing all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new RuntimeException("stub");
    }

    public void readFromParcel(Parcel in) {
        throw new RuntimeException("stub");
    }

    public ScheduleInfo() {
        throw new RuntimeException("stub");
    }
}
