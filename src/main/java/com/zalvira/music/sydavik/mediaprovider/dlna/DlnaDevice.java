/*
 * Wraps a Cling Device together with its UDN, optional labels and the playback duration and
 * real-time strings. Equality and hash code use only the UDN, so two wrappers of the same device
 * match in sets and lists. toString gives a display name and falls back to a fixed text when no
 * device is wrapped.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.types.UDN;

public class DlnaDevice {

    /**
     * Text returned by toString when no Device is wrapped, as after the no-argument constructor.
     */
    public final String NativeRender = "NativeRender";

    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }

    private String[] label;

    public DlnaDevice() {
    }

    public DlnaDevice(Device device, String... labels) {
        udn = device.getIdentity().getUdn();
        this.device = device;
        this.label = labels;
    }

    /**
     * Java picks this overload over the varargs one for a single argument, so label stays null
     * here.
     */
    public DlnaDevice(Device device) {
        udn = device.getIdentity().getUdn();
        this.device = device;

    }

    public UDN getUdn() {
        return udn;
    }

    private UDN udn;

    public Device getDevice() {
        return device;
    }

    private Device device;

    public String getDuration() {
        return duration;
    }

    private String duration;

    public void setDuration(String duration) {
        this.duration = duration;
    }

    // Current realtime
    public String getRealTime() {
        return realTime;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    private String realTime;

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DlnaDevice that = (DlnaDevice) o;

        // Only the UDN is compared, so two instances built with the no-argument constructor (both
        // UDNs null) are equal.
        if (udn != null ? !udn.equals(that.udn) : that.udn != null) return false;

        return true;

    }

    @Override
    public int hashCode() {
        return udn != null ? udn.hashCode() : 0;
    }

    @Override
    public String toString() {
        if (device == null) {
            return NativeRender;
        }

        String friendlyName;
        // The friendly name is preferred; the device's display string is used only when it is
        // null.
        if (device.getDetails().getFriendlyName() != null) {
            friendlyName = device.getDetails().getFriendlyName();
        } else {
            friendlyName = device.getDisplayString();
        }
        // Devices not yet fully hydrated are marked with a trailing asterisk.
        return friendlyName + ((device.isFullyHydrated() ? "" : " *"));
    }
}
