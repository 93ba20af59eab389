package discovery;

import java.net.UnknownHostException;

import jcifs.NetbiosAddress;
import jcifs.context.SingletonContext;

/**
 * Asks one LAN host for its NetBIOS name (a node status query), so that a ping scan can list the
 * SMB servers that answer by name. create names the host, initialize asks it, and getName gives
 * the name, or null until a host has answered.
 */
public class ActionInitializer {
    private final String ip;
    private String name;

    private ActionInitializer(String ip) {
        this.ip = ip;
    }

    public static ActionInitializer create(String ip) {
        return new ActionInitializer(ip);
    }

    public void initialize() throws UnknownHostException {
        NetbiosAddress[] addrs = SingletonContext.getInstance().getNameServiceClient().getNbtAllByAddress(ip);
        if (addrs != null && addrs.length > 0) {
            name = addrs[0].getHostName();
        }
    }

    public String getName() {
        return name;
    }
}
