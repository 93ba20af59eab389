package com.zalvira.music.roon.util;

/** Gives the Roon output the delay of the attached USB DAC, in ms. */
public interface UsbDacDelayTimeGetCallBack {
    int getUsbDacDelayTime();
}
