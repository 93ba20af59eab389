/*
 * Runs a configurable two-step search described by a SearchSource and turns the responses into a
 * list of strings. fetchResults fills the first request's templates with the song's title, artist
 * and album from musicInfo, sends it through request, and splits the reply into field maps with
 * parseResults. Without a next step, each map becomes one string; with one, each map fills the
 * next step's URL and body, which is either requested and parsed again or kept as the URL itself.
 * All work runs on the thread that calls get or await or subscribes, and cancel only takes effect
 * at the next isCancelled check, never during a request in flight.
 */
package music.search.fetch;

import android.text.TextUtils;
import android.util.Base64;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.http.HttpClient2;

import app.cover.CoverFetchJob;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongSearchFetcher implements CoverFetchJob<List<String>>, Future<List<String>> {
    /**
     * Config and song data are read on every fetch, so changing them between calls changes the
     * next fetch.
     */
    public SearchSource source;
    public MusicInfo musicInfo;
    /**
     * Set only by cancel; fetchResults and request poll it between steps.
     */
    public boolean cancelled;
    /**
     * Set by cancel or when get finishes; the observable path never sets it.
     */
    public boolean done;
    /**
     * Null means not yet computed, and since a null fetch result leaves it null, get reruns the
     * whole fetch on every such call.
     */
    public List<String> result;

    public SongSearchFetcher(SearchSource source, MusicInfo musicInfo) {
        this.source = source;
        this.musicInfo = musicInfo;
    }

    @Override
    public Observable<List<String>> toObservable() {
        // Each subscription starts a fresh fetch and ignores the cached result.
        return Observable.create(emitter -> emitResults(emitter));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is always set and true returned, whatever the state; mayInterruptIfRunning is
        // ignored.
        cancelled = true;
        done = true;
        return true;
    }

    @Override
    public List<String> await() {
        // Any exception is printed and turned into null, so null covers cancelled, failed and
        // empty searches alike.
        try {
            return get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mode is matched case-insensitively; a null raw, an empty mode or an unknown mode returns raw
     * unchanged.
     */
    public String decodeValue(String raw, String mode) {
        if (raw == null || TextUtils.isEmpty(mode)) return raw;
        if ("base64".equalsIgnoreCase(mode)) {
            try {
                // If the text is not valid Base64 the catch below returns the input untouched.
                byte[] data = Base64.decode(raw, Base64.DEFAULT);
                return new String(data, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                return raw;
            }
        } else if ("unescape".equalsIgnoreCase(mode)) {
            try {
                // \\uXXXX 解码常见方式：用 Json 解析字符串
                JSONObject o = new JSONObject("{\"v\":\"" + raw + "\"}");
                return o.getString("v");
            } catch (Exception e) {
                // Reached when raw breaks the literal, such as an unescaped quote; only escaped
                // slashes are undone then.
                return raw.replace("\\/", "/");
            }
        }
        return raw;
    }

    /**
     * Returns the body text of a successful response, or null for a failed status, cancellation, a
     * missing body or a caught exception.
     */
    public String request(String url, String method, Map<String, String> headers, String body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        // 默认 UA
        if (headers == null || !headers.containsKey("User-Agent")) {
            builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36");
        }

        Response response = null;
        try {
            if ("POST".equalsIgnoreCase(method)) {
                // 表单编码（Content-Type 包含 application/x-www-form-urlencoded）时，body 模板中填入的值做 URL 编码
                boolean isForm = false;
                if (headers != null) {
                    for (String k : headers.keySet()) {
                        if ("Content-Type".equalsIgnoreCase(k) && headers.get(k).contains("application/x-www-form-urlencoded")) {
                            isForm = true;
                            break;
                        }
                    }
                }
                if (body != null) {
                    String filledBody = fillTemplate(body, isForm);
                    // With no Content-Type entry the body is sent as UTF-8 JSON.
                    String ct = headers != null && headers.containsKey("Content-Type") ? headers.get("Content-Type") : "application/json; charset=utf-8";
                    RequestBody rb = RequestBody.create(MediaType.parse(ct), filledBody);
                    builder.post(rb);
                } else {
                    // OkHttp rejects a POST with no body, so an empty one is sent instead.
                    builder.post(RequestBody.create(null, new byte[0]));
                }
                response = HttpClient2.getClient().newCall(builder.build()).execute();
            } else {
                // Any method other than POST goes out as the builder's default GET, and no body is
                // sent.
                response = HttpClient2.getClient().newCall(builder.build()).execute();
            }
            // Checked after the call returns, so a cancelled job discards the reply instead of
            // parsing it.
            if (isCancelled()) return null;
            if (response != null && response.isSuccessful()) {
                ResponseBody rb = response.body();
                if (rb != null)
                    return rb.string() ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for an empty path, a missing value or a value whose text is empty; numbers and
     * other values come back in their toString form.
     */
    public String getJsonString(JSONObject obj, String path) {
        if (TextUtils.isEmpty(path)) return null;
        Object o = JsonUtils.getByPath(obj, path);
        if (o == null) return null;
        String s = o.toString();
        return s.isEmpty() ? null : s;
    }

    public List<String> fetchResults() {
        if (isCancelled()) return null;
        SearchSource searchSource = source;
        if (searchSource == null || searchSource.first == null) return null;

        // first request
        String firstUrl = fillTemplate(source.first.url, true);
        if (TextUtils.isEmpty(firstUrl))
            return null;
        String firstResp = request(firstUrl, source.first.method, source.first.headers, source.first.body);
        if (firstResp == null) return null;
        List<Map<String, String>> firstItems = parseResults(firstResp, source.first.parseRule);
        // A failed or empty first step ends the search with null, not an empty list.
        if (firstItems == null || firstItems.isEmpty()) return null;

        // 如果没有第二步，直接返回首请求的结果
        if (source.next == null) {
            List<String> ret = new ArrayList<>();
            for(Map<String, String> item : firstItems){
                // With template song:{id} and item {id=42} the result is song:42; placeholders
                // with no matching key stay literal. Without a template the id entry is used, else
                // an arbitrary value, since HashMap order is unspecified.
                String template = source.first.parseRule != null ? source.first.parseRule.template : null;
                if (!TextUtils.isEmpty(template)) {
                    for (Map.Entry<String, String> e : item.entrySet()) {
                        template = template.replace("{" + e.getKey() + "}", e.getValue());
                    }
                    ret.add(template);
                } else if (item.containsKey("id")) {
                    ret.add(item.get("id"));
                } else {
                    if(!item.isEmpty()){
                        ret.add(item.values().iterator().next());
                    }
                }
            }
            // parseResults only yields non-empty rows with non-null values, so this list has one
            // entry per first-step item.
            return ret;
        }

        // 对首步解析出的每个项触发第二阶段请求
        List<String> allSecondIds = new ArrayList<>();
        for (Map<String, String> fi : firstItems) {
            // Cancelling here returns the ids gathered so far rather than null.
            if (isCancelled()) break;
            if (fi == null || fi.isEmpty()) continue;
            // 构建二次请求：用首步结果替换模板中的 {字段名} 占位符
            String url = source.next.url;
            String body = source.next.body;
            // Each item works on fresh copies of the next-step templates, and its values are
            // inserted as they are, with no URL encoding; the song placeholders are not filled
            // into this URL.
            for (Map.Entry<String, String> e : fi.entrySet()) {
                String key = "{" + e.getKey() + "}";
                String val = e.getValue() != null ? e.getValue() : "";
                if (url != null) {
                    url = url.replace(key, val);
                }
                if (body != null) {
                    body  = body.replace(key, val);
                }
            }

            // do second request
            String secondResp;
            if (source.next.parseRule != null) {
                secondResp = request(url, source.next.method, source.next.headers, body);
                // A failed second request skips just this item.
                if (secondResp == null) continue;
                List<Map<String, String>> secondItems = parseResults(secondResp, source.next.parseRule);
                // Unlike the first step, rows with neither a template nor an id add nothing.
                for (Map<String, String> si : secondItems) {
                    String template = source.next.parseRule.template;
                    if (!TextUtils.isEmpty(template)) {
                        for (Map.Entry<String, String> e : si.entrySet()) {
                            template = template.replace("{" + e.getKey() + "}", e.getValue());
                        }
                        allSecondIds.add(template);
                    } else if (si.containsKey("id")) {
                        allSecondIds.add(si.get("id"));
                    }
                }
            }else {
                // Without a parse rule nothing is sent; the filled URL itself is the result.
                if(!TextUtils.isEmpty(url)){
                    allSecondIds.add(url);
                }
            }
        }

        // May be empty if every item was skipped, unlike the null returned for an empty first
        // step.
        return allSecondIds;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if(result != null){
            return result;
        }
        result = fetchResults();
        // Marked done even when the fetch returned null.
        done = true;
        return result;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return get();
    }


    /**
     * A null or empty result completes the stream with no item; exceptions go to onError unless
     * the subscriber has already disposed.
     */
    public final void emitResults(ObservableEmitter<List<String>> emitter) throws Exception {
        try {
            List<String> res = fetchResults();
            if (res != null && !res.isEmpty()) {
                emitter.onNext(res);
            }
            emitter.onComplete();
        } catch (Exception e) {
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
    }

    /**
     * Never returns null: a null rule, an unknown type or a parse failure gives an empty list, and
     * rows added before a failure are kept.
     */
    public List<Map<String, String>> parseResults(String body, SearchSource.ParseRule parseRule) {
        List<Map<String, String>> result = new ArrayList<>();
        if (parseRule == null) return result;
        if ("json".equalsIgnoreCase(parseRule.type)) {
            try {
                JSONObject full = new JSONObject(body);
                // An array path yields one row per object element, an object path a single row,
                // anything else no rows.
                Object res = JsonUtils.getByPath(full, parseRule.path);
                if (res instanceof JSONArray) {
                    JSONArray arr = (JSONArray) res;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.optJSONObject(i);
                        // Elements that are not objects, such as plain strings or numbers, are
                        // skipped.
                        if (o == null) continue;
                        Map<String, String> row = new HashMap<>();
                        if (!TextUtils.isEmpty(parseRule.idPath)) {
                            // The id passes through buildId for replace, decode and affixes, while
                            // fields below are only decoded.
                            String idRaw = getJsonString(o, parseRule.idPath);
                            String idBuilt = buildId(idRaw, parseRule);
                            if (idBuilt != null) {
                                row.put("id", idBuilt);
                            }
                        }
                        // fields
                        if (parseRule.fields != null) {
                            for (Map.Entry<String, String> e : parseRule.fields.entrySet()) {
                                String raw = getJsonString(o, e.getValue());
                                raw = decodeValue(raw, parseRule.decodeMode);
                                if (raw != null) row.put(e.getKey(), raw);
                            }
                        }
                        // A row with neither an id nor any field is dropped.
                        if (!row.isEmpty()) result.add(row);
                    }
                } else if (res instanceof JSONObject) {
                    // 单对象处理
                    JSONObject o = (JSONObject) res;
                    Map<String, String> row = new HashMap<>();
                    if (!TextUtils.isEmpty(parseRule.idPath)) {
                        String idRaw = getJsonString(o, parseRule.idPath);
                        String idBuilt = buildId(idRaw, parseRule);
                        if (idBuilt != null) {
                            row.put("id", idBuilt);
                        }
                    }
                    if (parseRule.fields != null) {
                        for (Map.Entry<String, String> e : parseRule.fields.entrySet()) {
                            String raw = getJsonString(o, e.getValue());
                            raw = decodeValue(raw, parseRule.decodeMode);
                            if (raw != null) row.put(e.getKey(), raw);
                        }
                    }
                    if (!row.isEmpty()) result.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("regex".equalsIgnoreCase(parseRule.type)) {
            try {
                // An invalid pattern throws here and is caught, leaving the list empty.
                Pattern p = Pattern.compile(parseRule.regex);
                Matcher m = p.matcher(body);
                while (m.find()) {
                    Map<String, String> row = new HashMap<>();
                    // group index to id
                    if (m.groupCount() >= parseRule.groupIndex) {
                        String idRaw = m.group(parseRule.groupIndex);
                        String idBuilt = buildId(idRaw, parseRule);
                        if (idBuilt != null) row.put("id", idBuilt);
                    }
                    // groupFields
                    if (parseRule.groupFields != null) {
                        for (Map.Entry<String, Integer> e : parseRule.groupFields.entrySet()) {
                            int gi = e.getValue();
                            // Fields whose group is out of range or did not match are left out.
                            if (m.groupCount() >= gi) {
                                String val = m.group(gi);
                                val = decodeValue(val, parseRule.decodeMode);
                                if (val != null) row.put(e.getKey(), val);
                            }
                        }
                    }
                    if (!row.isEmpty()) result.add(row);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Steps run in a fixed order: replace, decode, prefix, suffix. With raw a_b, replaceFrom _,
     * replaceTo - and prefix id:, the result is id:a-b; the replace acts on the still-encoded
     * text.
     */
    public String buildId(String raw, SearchSource.ParseRule parseRule) {
        if (raw == null) return null;
        // replaceFrom/replaceTo
        if (!TextUtils.isEmpty(parseRule.replaceFrom) && parseRule.replaceTo != null) {
            raw = raw.replace(parseRule.replaceFrom, parseRule.replaceTo);
        }
        // decode mode
        String decoded = decodeValue(raw, parseRule.decodeMode);
        if (!TextUtils.isEmpty(parseRule.prefix)) {
            decoded = parseRule.prefix + decoded;
        }
        if (!TextUtils.isEmpty(parseRule.suffix)) {
            decoded = decoded + parseRule.suffix;
        }
        return decoded;

    }

    /**
     * Missing song values become empty strings. With title A B and artist C, {keyword} becomes A+B
     * C when encoding, as each part is encoded separately and joined by a plain space.
     */
    public String fillTemplate(String template, boolean urlEncode) {
        if (template == null) return null;
        try {
            String title = musicInfo.getMusicNameSearch() != null ? musicInfo.getMusicNameSearch() : "";
            String artist = musicInfo.getSingerNameSearch() != null ? musicInfo.getSingerNameSearch() : "";
            String album = musicInfo.getAlbumNameSearch() != null ? musicInfo.getAlbumNameSearch() : "";
            if (urlEncode) {
                title = URLEncoder.encode(title, "UTF-8");
                artist = URLEncoder.encode(artist, "UTF-8");
                album = URLEncoder.encode(album, "UTF-8");
            }
            String out = template.replace("{title}", title).replace("{artist}", artist).replace("{album}", album)
                    .replace("{keyword}", title + " " + artist);
            return out;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 encoding is unavailable; the template is then returned unfilled.
        return template;
    }

    @NonNull
    @Override
    public String toString() {
        // Falls back to the class name when no source is set.
        return source != null ? source.toString() : getClass().getSimpleName();
    }
}
