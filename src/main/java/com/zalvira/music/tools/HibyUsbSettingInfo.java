package com.zalvira.music.tools;

/**
 * The server's settings for one USB DAC model (vid, pid and product name), as fastjson reads them
 * from the answer and from the "usb_setting" cache.
 */
public class HibyUsbSettingInfo {
    public int vid;
    public int pid;
    public String name;
    public Setting setting;

    public int getVid() {
        return vid;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public Setting getSetting() {
        return setting;
    }

    /** How the app drives the DAC: volume lock ("all", "dsd", ...), bus speed, DSD and sample limits. */
    public static class Setting {
        public String volumeLock;
        public int busspeed;
        public int dsdCompensate;
        public int dsdSample;
        public int sampleBit;
        public boolean resetAlt;
        public boolean workmode;

        public String getVolumeLock() {
            return volumeLock;
        }

        public int getBusspeed() {
            return busspeed;
        }

        public int getDsdCompensate() {
            return dsdCompensate;
        }

        public int getDsdSample() {
            return dsdSample;
        }

        public int getSampleBit() {
            return sampleBit;
        }

        public boolean isResetAlt() {
            return resetAlt;
        }

        public boolean isWorkmode() {
            return workmode;
        }
    }
}
