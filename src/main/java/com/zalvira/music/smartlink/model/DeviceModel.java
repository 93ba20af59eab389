package com.zalvira.music.smartlink.model;

/**
 * Event about one linked device, posted sticky on the EventBus: uuid names the device (its
 * Address.uuid()), and action says what happened to its link, 0 connected and 1 disconnected.
 */
public class DeviceModel {
    public String uuid;
    public int action;
}
