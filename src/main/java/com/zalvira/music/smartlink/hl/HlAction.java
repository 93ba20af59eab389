package com.zalvira.music.smartlink.hl;

/**
 * One action of a linked device's service. It is sent under the key (mParentId << 16) | mId;
 * the link's own actions (service 50432, 0xC500) close the link (4), list the services (5) and list one
 * service's actions (6).
 */
public class HlAction {
    public static final int SERVICE_LINK = 50432;
    public static final int ACTION_DISCONNECT = 4;
    public static final int ACTION_DISCOVERY_SERVICES = 5;
    public static final int ACTION_DISCOVERY_ACTIONS = 6;

    public int mParentId;
    public int mId;
    public int mPriority;
    private final HLBasicValue[] mInValues;

    public HlAction(int parentId, int id, HLBasicValue[] inValues) {
        mParentId = parentId;
        mId = id;
        mInValues = inValues;
    }

    public HLBasicValue[] getInValues() {
        return mInValues;
    }

    public static HlAction createActionDisconnect() {
        return new HlAction(SERVICE_LINK, ACTION_DISCONNECT, new HLBasicValue[0]);
    }

    public static HlAction createActionDiscoveryServices() {
        return new HlAction(SERVICE_LINK, ACTION_DISCOVERY_SERVICES, new HLBasicValue[0]);
    }

    /** Asks for the actions of the service serviceId. */
    public static HlAction createActionDiscoveryActions(int serviceId) {
        HLBasicValue id = new HLBasicValue();
        id.setInt(serviceId);
        return new HlAction(SERVICE_LINK, ACTION_DISCOVERY_ACTIONS, new HLBasicValue[]{id});
    }
}
