/*
 * Parcelable point-of-interest record: name, id, telephone, address, distance, two coordinate
 * pairs, type codes and a time. It is written with writeToParcel and read back through the Parcel
 * constructor or readFromParcel. Two static convert overloads translate to and from the mapagent
 * PoiInfo bean, which has the same simple name, so both are spelled with full package names.
 */
package com.huawei.hmsauto.intelligence.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiInfo implements Parcelable {
    public String getTel() {
        throw new RuntimeException("stub");
    }

    public void setTel(String tel) {
        throw new RuntimeException("stub");
    }

    public String getAddress() {
        throw new RuntimeException("stub");
    }

    public void setAddress(String address) {
        throw new RuntimeException("stub");
    }

    public int getDistance() {
        throw new RuntimeException("stub");
    }

    public void setDistance(int distance) {
        throw new RuntimeException("stub");
    }

    public double getEntryLatitude() {
        throw new RuntimeException("stub");
    }

    public void setEntryLatitude(double entryLatitude) {
        throw new RuntimeException("stub");
    }

    public double getEntryLongitude() {
        throw new RuntimeException("stub");
    }

    public void setEntryLongitude(double entryLongitude) {
        throw new RuntimeException("stub");
    }

    public String getPoiName() {
        throw new RuntimeException("stub");
    }

    public void setPoiName(String poiName) {
        throw new RuntimeException("stub");
    }

    public double getLatitude() {
        throw new RuntimeException("stub");
    }

    public void setLatitude(double latitude) {
        throw new RuntimeException("stub");
    }

    public double getLongitude() {
        throw new RuntimeException("stub");
    }

    public void setLongitude(double longitude) {
        throw new RuntimeException("stub");
    }

    public int getTypeCode() {
        throw new RuntimeException("stub");
    }

    public void setTypeCode(int typeCode) {
        throw new RuntimeException("stub");
    }

    public int getExtraPoiType() {
        throw new RuntimeException("stub");
    }

    public void setExtraPoiType(int extraPoiType) {
        throw new RuntimeException("stub");
    }

    public long getTime() {
        throw new RuntimeException("stub");
    }

    public void setTime(long time) {
        throw new RuntimeException("stub");
    }

    public int getPoiType() {
        throw new RuntimeException("stub");
    }

    public void setPoiType(int poiType) {
        throw new RuntimeException("stub");
    }

    public String getPoiId() {
        throw new RuntimeException("stub");
    }

    public void setPoiId(String poiId) {
        throw new RuntimeException("stub");
    }

    public PoiInfo(Parcel parcel) {
        throw new RuntimeException("stub");
    }

    public static final Creator<PoiInfo> CREATOR = null;

    public int describeContents() {
        throw new RuntimeException("stub");
    }

    public void writeToParcel(Parcel parcel, int i) {
        throw new RuntimeException("stub");
    }

    /**
     * This overload takes this package's PoiInfo and returns the mapagent bean, and the next one
     * goes the other way. Both are static and share the name convert, so the argument's declared
     * type picks the overload, and a bare null argument would be ambiguous without a cast.
     */
    public static com.huawei.ivi.vehicle.mapagent.bean.PoiInfo convert(
            com.huawei.hmsauto.intelligence.utils.PoiInfo poiInfoIn) {
        throw new RuntimeException("stub");
    }

    public static com.huawei.hmsauto.intelligence.utils.PoiInfo convert(
            com.huawei.ivi.vehicle.mapagent.bean.PoiInfo poiInfoIn) {
        throw new RuntimeException("stub");
    }

    /**
     * equals and hashCode are overridden together. Any field that takes part in equality must also
     * feed the hash, so that equal objects keep equal hash codes in maps and sets.
     */
    @Override
    public boolean equals(Object obj) {
        throw new RuntimeException("stub");
    }

    @Override
    public int hashCode() {
        throw new RuntimeException("stub");
    }

    @Override
    public String toString() {
        throw new RuntimeException("stub");
    }

    /**
     * readFromParcel fills an existing instance, while the Parcel constructor builds a new one.
     * Both must read fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel parcel) {
        throw new RuntimeException("stub");
    }

    public PoiInfo() {
        throw new RuntimeException("stub");
    }
}
