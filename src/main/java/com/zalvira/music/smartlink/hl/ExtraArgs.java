package com.zalvira.music.smartlink.hl;

/** What a call to the link carries back to its callback: the connection and the action's key. */
public class ExtraArgs {
    private final int handle;
    private final int serviceActionId;

    public ExtraArgs(int handle, int serviceActionId) {
        this.handle = handle;
        this.serviceActionId = serviceActionId;
    }

    /** The key (serviceId << 16) | actionId that the call was made with. */
    public int getServiceActionId() {
        return serviceActionId;
    }
}
