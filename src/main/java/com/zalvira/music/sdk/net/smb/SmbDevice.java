package com.zalvira.music.sdk.net.smb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A saved SMB share: the older device record (name, address, account, auto login) with the
 * domain, the shared path, the port and the row id of the newer server list.
 */
public class SmbDevice extends com.zalvira.music.sydavik.mediaprovider.smb.SmbDevice {

    private static final String DOMAIN = "domain";
    private static final String PATH = "path";
    private static final String PORT = "port";
    private static final String ID = "id";

    public String mDomain = "";
    public String mPath = "";
    public String port = "445";
    public long id;

    public SmbDevice() {
    }

    public SmbDevice(String ipName, String ipAddress, String account, String password, boolean autoLogin, String domain) {
        super(ipName, ipAddress, account, password, autoLogin);
        mDomain = domain;
    }

    public SmbDevice(String ipName, String ipAddress, String account, String password, boolean autoLogin, String domain,
                     String port, long id) {
        this(ipName, ipAddress, account, password, autoLogin, domain);
        this.port = port;
        this.id = id;
    }

    public SmbDevice(String ipName, String ipAddress, String account, String password, boolean autoLogin, String domain,
                     String path, String port, long id) {
        this(ipName, ipAddress, account, password, autoLogin, domain, port, id);
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    /** A device without an account logs in as guest. */
    public boolean isAnonymous() {
        return mUsrAccount == null || mUsrAccount.isEmpty() || "guest".equalsIgnoreCase(mUsrAccount);
    }

    /** The JSON that toSmbDevice reads back. */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject(super.toString());
            json.put(DOMAIN, mDomain);
            json.put(PATH, mPath);
            json.put(PORT, port);
            json.put(ID, id);
            return json.toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    public static SmbDevice toSmbDevice(String strValue) {
        com.zalvira.music.sydavik.mediaprovider.smb.SmbDevice base =
                com.zalvira.music.sydavik.mediaprovider.smb.SmbDevice.toSmbDevice(strValue);
        SmbDevice smb = new SmbDevice(base.mIpName, base.mIpAddress, base.mUsrAccount, base.mUsrPassword, base.mAutoLogin, "");
        smb.isSave = base.isSave;
        try {
            JSONObject json = new JSONObject(strValue);
            smb.mDomain = json.optString(DOMAIN, "");
            smb.mPath = json.optString(PATH, "");
            smb.port = json.optString(PORT, "445");
            smb.id = json.optLong(ID, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return smb;
    }
}
