// Stand-in for sardine-android (only JitPack serves it): WebDAV over OkHttp: PROPFIND (Depth 1)
// for list, GET, PUT, DELETE, MKCOL and HEAD, with Basic credentials when they are set.
package com.thegrizzlylabs.sardineandroid.impl;

import com.thegrizzlylabs.sardineandroid.DavResource;
import com.thegrizzlylabs.sardineandroid.Sardine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpSardine implements Sardine {
    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<d:propfind xmlns:d=\"DAV:\"><d:allprop/></d:propfind>";

    private final OkHttpClient mClient;
    private String mAuthorization;

    public OkHttpSardine() {
        mClient = new OkHttpClient();
    }

    @Override
    public void setCredentials(String username, String password) {
        mAuthorization = (username == null || username.isEmpty()) && (password == null || password.isEmpty())
                ? null : Credentials.basic(username, password, StandardCharsets.UTF_8);
    }

    private Request.Builder request(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (mAuthorization != null) {
            builder.header("Authorization", mAuthorization);
        }
        return builder;
    }

    private Response execute(Request request) throws IOException {
        Response response = mClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new SardineException(request.method() + " " + request.url() + " failed: " + response.message(), response.code());
        }
        return response;
    }

    @Override
    public List<DavResource> list(String url) throws IOException {
        Request request = request(url).header("Depth", "1")
                .method("PROPFIND", RequestBody.create(PROPFIND_BODY, MediaType.get("text/xml; charset=utf-8"))).build();
        try (Response response = execute(request)) {
            Document doc;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                doc = factory.newDocumentBuilder().parse(response.body().byteStream());
            } catch (Exception e) {
                throw new IOException("bad PROPFIND answer from " + url, e);
            }
            List<DavResource> resources = new ArrayList<>();
            NodeList responses = doc.getElementsByTagNameNS(DAV, "response");
            for (int i = 0; i < responses.getLength(); i++) {
                Element entry = (Element) responses.item(i);
                String href = text(entry, "href");
                if (href == null) {
                    continue;
                }
                String length = text(entry, "getcontentlength");
                resources.add(new DavResource(URI.create(url).resolve(href.trim().replace(" ", "%20")),
                        entry.getElementsByTagNameNS(DAV, "collection").getLength() > 0,
                        length == null || length.trim().isEmpty() ? null : Long.valueOf(length.trim()),
                        text(entry, "getcontenttype"),
                        parseDate(text(entry, "getlastmodified")),
                        text(entry, "displayname")));
            }
            return resources;
        }
    }

    private static String text(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagNameNS(DAV, name);
        Node node = nodes.getLength() > 0 ? nodes.item(0) : null;
        return node == null ? null : node.getTextContent();
    }

    private static Date parseDate(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public InputStream get(String url, Map<String, String> headers) throws IOException {
        Request.Builder builder = request(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return execute(builder.get().build()).body().byteStream();
    }

    @Override
    public void put(String url, File localFile, String contentType) throws IOException {
        MediaType type = contentType == null ? null : MediaType.parse(contentType);
        execute(request(url).put(RequestBody.create(localFile, type)).build()).close();
    }

    @Override
    public void delete(String url) throws IOException {
        execute(request(url).delete().build()).close();
    }

    @Override
    public void createDirectory(String url) throws IOException {
        execute(request(url).method("MKCOL", null).build()).close();
    }

    /** True on 2xx, false on 404; any other status throws. */
    @Override
    public boolean exists(String url) throws IOException {
        try (Response response = mClient.newCall(request(url).head().build()).execute()) {
            if (response.isSuccessful()) {
                return true;
            }
            if (response.code() == 404) {
                return false;
            }
            throw new SardineException("HEAD " + url + " failed: " + response.message(), response.code());
        }
    }

    @Override
    public boolean existsWithoutValidateResponse(String url) throws IOException {
        try (Response response = mClient.newCall(request(url).head().build()).execute()) {
            return response.isSuccessful();
        }
    }
}
