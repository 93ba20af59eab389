/*
 * Carries a payment outcome: a channel string, a success flag, and a message that stays empty
 * unless the three-argument constructor supplies one. Each is-method compares the channel with one
 * fixed string, constant first, so a null channel gives false.
 */
package com.zalvira.music.sydavik.event;

public class PayResultEvent {
    private boolean mIsSuccess;
    private String mPayChannel;
    private String mMessage = "";

    public PayResultEvent(String payChannel, boolean isSuccess) {
        this.mPayChannel = payChannel;
        this.mIsSuccess = isSuccess;
    }

    public PayResultEvent(String payChannel, boolean isSuccess, String message) {
        this.mPayChannel = payChannel;
        this.mIsSuccess = isSuccess;
        this.mMessage = message;
    }

    public boolean paySuccess() {
        return mIsSuccess;
    }

    public boolean isSonyPlus() {
        return "SONY".equals(mPayChannel);
    }

    public boolean isHiFiVip() {
        return "HIFI".equals(mPayChannel);
    }

    public boolean isMmq() {
        return "HIBY".equals(mPayChannel);
    }

    public String getMessage() {
        return mMessage;
    }
}
