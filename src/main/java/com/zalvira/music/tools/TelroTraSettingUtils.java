package com.zalvira.music.tools;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.hl.HLBasicValue;
import com.zalvira.music.smartlink.hl.HlAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings pages of a linked player, read and written through the link's device-config
 * service (50437): each request names a configuration, and the player's answer reaches every
 * listener as (name, value). A page's layout is named by its key, the language table of a page by
 * key#&#language and one setting by device#&#key ("#&#" is the separator the pages' link actions
 * use too).
 */
public class TelroTraSettingUtils {
    private static final int SERVICE_DEVICE_CONFIG = 50437;
    private static final int ACTION_GET_CONFIG = 5121;
    private static final int ACTION_SET_CONFIG = 5122;
    private static final String SEPARATOR = "#&#";
    /** A linked row whose value the player reports again after a change (see LinkSettingMenuView). */
    private static final int LINK_TYPE_WAIT_VALUE = 102;

    private static TelroTraSettingUtils instance;
    /** Copied on write, so a listener may remove itself while it is being told. */
    private final List<SettingUtilGetValueLienter> listeners = new CopyOnWriteArrayList<SettingUtilGetValueLienter>();

    public interface SettingUtilGetValueLienter {
        void onDeciveConfigsUpdate(String key, String value, boolean isGlobal);
    }

    private final ControllerModelImpl.OnSmartLinkSimpleListener linkListener = new ControllerModelImpl.OnSmartLinkSimpleListener() {
        @Override
        public void onDeciveConfigsUpdate(String configs, String value, boolean isGlobal) {
            for (SettingUtilGetValueLienter listener : listeners) {
                listener.onDeciveConfigsUpdate(configs, value, isGlobal);
            }
        }
    };

    private TelroTraSettingUtils() {
        ControllerModelImpl.getInstance().addOnStateEventListener(linkListener);
    }

    public static synchronized TelroTraSettingUtils getInstance() {
        if (instance == null) {
            instance = new TelroTraSettingUtils();
        }
        return instance;
    }

    public void addlGetValueLienter(SettingUtilGetValueLienter listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeGetValueLienter(SettingUtilGetValueLienter listener) {
        listeners.remove(listener);
    }

    /** Forgets every waiting listener, as when the settings screen closes. */
    public void clear() {
        listeners.clear();
    }

    /** Sends one config action to the linked player; nothing goes out while none is linked. */
    private void send(int actionId, String... values) {
        ControllerModelImpl ctrl = ControllerModelImpl.getInstance();
        HlAction found = ctrl.getAction(SERVICE_DEVICE_CONFIG, actionId);
        if (found == null) {
            return;
        }
        HLBasicValue[] in = new HLBasicValue[values.length];
        for (int i = 0; i < values.length; i++) {
            in[i] = new HLBasicValue(2, values[i]);
        }
        HlAction action = new HlAction(SERVICE_DEVICE_CONFIG, actionId, in);
        action.mPriority = found.mPriority;
        ctrl.doAction(action);
    }

    /** Asks the player for the configuration key (a page's layout, as JSON). */
    public void getGetJsonString(String key) {
        send(ACTION_GET_CONFIG, key);
    }

    /** Asks for the language table of page key; returns the name its answer comes under. */
    public String getTableString(String key, String language) {
        String name = key + SEPARATOR + language;
        send(ACTION_GET_CONFIG, name);
        return name;
    }

    /** Asks for setting key of device; returns the name its answer comes under. */
    public String getValue(String deviceName, String key) {
        String name = deviceName + SEPARATOR + key;
        send(ACTION_GET_CONFIG, name);
        return name;
    }

    public void setValue(String deviceName, String key, String value) {
        send(ACTION_SET_CONFIG, deviceName + SEPARATOR + key, value);
    }

    /**
     * How a linked row learns its new value: every row asks the player and waits for its answer,
     * since the values live on the player.
     */
    public static int getLinkType(String name) {
        return LINK_TYPE_WAIT_VALUE;
    }
}
