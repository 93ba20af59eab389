// Stand-in for sardine-android (only JitPack serves it): the WebDAV client calls that the app makes.
package com.thegrizzlylabs.sardineandroid;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface Sardine {
    void setCredentials(String username, String password);

    List<DavResource> list(String url) throws IOException;

    InputStream get(String url, Map<String, String> headers) throws IOException;

    void put(String url, File localFile, String contentType) throws IOException;

    void delete(String url) throws IOException;

    void createDirectory(String url) throws IOException;

    boolean exists(String url) throws IOException;

    boolean existsWithoutValidateResponse(String url) throws IOException;
}
