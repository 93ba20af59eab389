package com.zalvira.music.dlna;

import org.teleal.cling.model.meta.Device;

/** A media server found on the network, with the labels that the list shows for it. */
public class DeviceItem {
    private Device device;
    private String[] label;

    public DeviceItem() {
    }

    public DeviceItem(Device device, String... label) {
        this.device = device;
        this.label = label;
    }

    public Device getDevice() {
        return device;
    }

    /** The first label, or the device's own name when none was given. */
    @Override
    public String toString() {
        if (label != null && label.length > 0) {
            return label[0];
        }
        return device == null ? "" : device.getDisplayString();
    }
}
