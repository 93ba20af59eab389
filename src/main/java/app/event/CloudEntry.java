package app.event;

import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.mediaprovider.ServerItemManager;

/**
 * One entry of the private-cloud source list: its type code picks the icon and the action, the
 * title is shown for saved servers, which also carry their server item and, for SMB, the device.
 */
public class CloudEntry {
    public int type;
    public String title;
    private SmbDevice smbDevice;
    private ServerItemManager.ServerItem serverItem;

    public CloudEntry(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public SmbDevice getSmbDevice() {
        return smbDevice;
    }

    public void setSmbDevice(SmbDevice smbDevice) {
        this.smbDevice = smbDevice;
    }

    public ServerItemManager.ServerItem getServerItem() {
        return serverItem;
    }

    public void setServerItem(ServerItemManager.ServerItem serverItem) {
        this.serverItem = serverItem;
    }
}
