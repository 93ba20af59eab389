// Stand-in for sardine-android (only JitPack serves it): one entry of a PROPFIND answer.
package com.thegrizzlylabs.sardineandroid;

import java.net.URI;
import java.util.Date;

public class DavResource {
    private final URI mHref;
    private final boolean mDirectory;
    private final Long mContentLength;
    private final String mContentType;
    private final Date mModified;
    private final String mDisplayName;

    public DavResource(URI href, boolean directory, Long contentLength, String contentType, Date modified, String displayName) {
        mHref = href;
        mDirectory = directory;
        mContentLength = contentLength;
        mContentType = contentType;
        mModified = modified;
        mDisplayName = displayName;
    }

    public URI getHref() {
        return mHref;
    }

    /** The decoded path of the href. */
    public String getPath() {
        return mHref.getPath();
    }

    /** The last segment of the path, or the display name when the server gives one. */
    public String getName() {
        if (mDisplayName != null && !mDisplayName.isEmpty()) {
            return mDisplayName;
        }
        String path = getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean isDirectory() {
        return mDirectory;
    }

    public Long getContentLength() {
        return mContentLength;
    }

    public String getContentType() {
        return mContentType;
    }

    public Date getModified() {
        return mModified;
    }
}
