/*
 * Hands out jcifs-ng contexts for reading SMB files. If either credential is empty, it builds a
 * fresh anonymous context from a small set of properties. Otherwise it gets a context from
 * JcifsNgTool for the URI and credentials. The static fields are shared by every instance, and the
 * last credentialed context is kept for getReadCIFSContextInCache.
 */
package com.zalvira.music.sdk.net.smb;

import android.text.TextUtils;

import jcifs.CIFSContext;
import jcifs.CIFSException;

import com.zalvira.music.sdk.HibyMusicSdk;

import jcifs.config.PropertyConfiguration;

import jcifs.context.BaseContext;

import java.util.Properties;

public class CIFSContextHelper {
    private static CIFSContextHelper mInstance;
    private static CIFSContext mReadCIFSContext;
    private static String mUserName;
    private static String mPassword;

    public static CIFSContextHelper getInstance() {
        if (mInstance == null) {
            mInstance = new CIFSContextHelper();
        }
        return mInstance;
    }

    public CIFSContext getReadCIFSContext(String uri, String userName, String password) {

        // A null or empty user name or password means anonymous access. That context is rebuilt on
        // each call and never cached, and a CIFSException returns null.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {

            Properties prop = new Properties();
            prop.put("jcifs.smb.client.ipcSigningEnforced", "false");
            prop.put("jcifs.smb.client.useExtendedSecurity", "false");
            try {
                BaseContext baseContext = new BaseContext(new PropertyConfiguration(prop));

                return baseContext.withAnonymousCredentials();
            } catch (CIFSException ex) {
                HibyMusicSdk.printStackTrace(ex);
                return null;
            }
        }

        if (mUserName == null || mPassword == null || !mUserName.equals(userName) || !mPassword.equals(password)) {
            mUserName = userName;
            mPassword = password;
        }

        // A new context is fetched on every credentialed call, even when the credentials match the
        // stored ones.
        mReadCIFSContext = JcifsNgTool.getReadFileCIFSContext(uri, userName, password);
        return mReadCIFSContext;
    }

    /**
     * Returns null until a credentialed call to getReadCIFSContext has happened. Anonymous calls
     * never change it.
     */
    public CIFSContext getReadCIFSContextInCache() {
        return mReadCIFSContext;
    }
}
