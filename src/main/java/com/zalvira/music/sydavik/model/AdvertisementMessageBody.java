/*
 * A mutable holder for one advertisement message: its id, carousel type, start and end times as
 * plain strings, and a list of image entries. Nothing is parsed or checked here.
 */
package com.zalvira.music.sydavik.model;

import java.util.ArrayList;

public class AdvertisementMessageBody {
    private String carouselType;
    private String endTime;
    private String id;
    /**
     * Null until `setImageList` is called. The getter returns this same list object, so changes
     * made through it affect this message.
     */
    private ArrayList<AdvertisementImageListBody> imageList;
    private String startTime;

    public String getCarouselType() {
        return this.carouselType;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<AdvertisementImageListBody> getImageList() {
        return this.imageList;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setCarouselType(String carouselType) {
        this.carouselType = carouselType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageList(ArrayList<AdvertisementImageListBody> imageList) {
        this.imageList = imageList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
