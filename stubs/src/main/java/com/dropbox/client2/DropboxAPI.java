// Stand-in for the Dropbox v1 SDK (no registry serves it; the v1 API is closed): the calls of the
// app, handed on to the served Dropbox v2 SDK with the session's access token.
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;

import java.util.ArrayList;
import java.util.List;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {
    private final SESS_T mSession;

    public DropboxAPI(SESS_T session) {
        mSession = session;
    }

    public SESS_T getSession() {
        return mSession;
    }

    private DbxClientV2 client() throws DropboxException {
        if (!mSession.isLinked()) {
            throw new DropboxException("the Dropbox session is not linked");
        }
        return new DbxClientV2(DbxRequestConfig.newBuilder("music-player").build(), mSession.getOAuth2AccessToken());
    }

    /** The display name of the linked account. */
    public String accountInfo() throws DropboxException {
        try {
            FullAccount account = client().users().getCurrentAccount();
            return account.getName().getDisplayName();
        } catch (DbxException e) {
            throw new DropboxException(e);
        }
    }

    /** A file or folder; a folder's entries are in contents. */
    public static class Entry {
        public String path;
        public boolean isDir;
        public boolean isDeleted;
        public String size;
        public List<Entry> contents = new ArrayList<>();

        public String fileName() {
            String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
            return p.substring(p.lastIndexOf('/') + 1);
        }

        public String parentPath() {
            String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
            int slash = p.lastIndexOf('/');
            return slash <= 0 ? "/" : p.substring(0, slash + 1);
        }
    }
}
