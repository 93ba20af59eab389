package app.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One shared OkHttp client for the cover and lyric look-ups: each method builds a GET call for a
 * URL, which the caller executes on its own worker thread.
 */
public class HttpClient2 {
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /** A plain GET without extra headers. */
    public static Call newSimpleCall(String url) {
        return CLIENT.newCall(new Request.Builder().url(url).build());
    }

    /** A GET that presents itself as a browser, as the search and lyric sites expect. */
    public static Call newCall(String url) {
        return newCall(url, null);
    }

    public static Call newCall(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url).header("User-Agent", USER_AGENT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return CLIENT.newCall(builder.build());
    }

    public static Call newHeaderCall(String url, Map<String, String> headers) {
        return newCall(url, headers);
    }

    public static Call newSearchCall(String url) {
        return newCall(url);
    }

    public static Call newImageSearchCall(String url) {
        return newCall(url);
    }

    public static Call get(String url) {
        return newCall(url);
    }
}
