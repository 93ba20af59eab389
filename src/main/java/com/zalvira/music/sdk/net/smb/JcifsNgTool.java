package com.zalvira.music.sdk.net.smb;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.Properties;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

/**
 * jcifs-ng helpers for the SMB uris of the library, which carry their login after the path as
 * "[Domain=..][UserName=..][Password=..][PluginType=..][Port=..]" (SmbManager.processSmbFileUrl).
 */
public class JcifsNgTool {

    /** The value of "[key=value]" in uri, or null when uri has no such property. */
    public static String getProperty(String uri, String key) {
        if (uri == null) {
            return null;
        }
        String open = "[" + key + "=";
        int start = uri.indexOf(open);
        if (start < 0) {
            return null;
        }
        int end = uri.indexOf(']', start + open.length());
        return end < 0 ? uri.substring(start + open.length()) : uri.substring(start + open.length(), end);
    }

    /** uri without its "[key=value]" property. */
    public static String removeProperty(String uri, String key) {
        if (uri == null) {
            return null;
        }
        String open = "[" + key + "=";
        int start = uri.indexOf(open);
        if (start < 0) {
            return uri;
        }
        int end = uri.indexOf(']', start + open.length());
        return end < 0 ? uri.substring(0, start) : uri.substring(0, start) + uri.substring(end + 1);
    }

    /** A reading context with the given login, or an anonymous one when either part is empty. */
    public static CIFSContext getReadFileCIFSContext(String userName, String password) {
        return getReadFileCIFSContext(null, userName, password);
    }

    /** As getReadFileCIFSContext(userName, password), in the domain that uri names, if any. */
    public static CIFSContext getReadFileCIFSContext(String uri, String userName, String password) {
        Properties prop = new Properties();
        prop.put("jcifs.smb.client.ipcSigningEnforced", "false");
        try {
            BaseContext baseContext = new BaseContext(new PropertyConfiguration(prop));
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                return baseContext.withAnonymousCredentials();
            }
            String domain = getProperty(uri, "Domain");
            return baseContext.withCredentials(new NtlmPasswordAuthenticator(
                    TextUtils.isEmpty(domain) || "null".equals(domain) ? null : domain, userName, password));
        } catch (CIFSException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    /** The login that file was opened with. */
    public static NtlmPasswordAuthenticator getCredentials(SmbFile file) {
        return (NtlmPasswordAuthenticator) file.getContext().getCredentials();
    }
}
