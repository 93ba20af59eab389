/*
 * Holds one shared Subsonic API client and its configuration, building the client lazily and
 * dropping it whenever the configuration is replaced. It also builds cover-art and stream URLs
 * that carry the credentials as query parameters.
 */
package H6;

import com.zalvira.subsonicapi.SubsonicApiClient;
import com.zalvira.subsonicapi.SubsonicClientConfiguration;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SubsonicClientManager {

    public SubsonicApiClient client;

    public SubsonicClientConfiguration configuration;

    public SubsonicClientManager() {
    }

    public static SubsonicClientManager getInstance() {
        return SubsonicClientManager.SingletonHolder.getInstance();
    }

    public void cancelPendingRequests() {
        // Cancels every queued and running call on the client's OkHttp dispatcher; does nothing
        // before a client exists.
        if (null != client)
            client.getOkhttpClient().dispatcher().cancelAll();
    }

    public SubsonicApiClient getClient() {
        if (null != client)
            return client;
        if (null == configuration)
            return null;

        // A new configuration object with the same field values is passed, not the stored one.
        SubsonicClientConfiguration config = new SubsonicClientConfiguration(
                configuration.baseUrl,
                configuration.username,
                configuration.password,
                configuration.minimalProtocolVersion,
                configuration.clientID,
                configuration.name,
                configuration.allowSelfSignedCertificate
        );
        client = new SubsonicApiClient(config);
        return client;
    }

    public SubsonicClientConfiguration getConfiguration() {
        return this.configuration;
    }

    /**
     * Needs a configuration set beforehand; the id is appended unencoded while username and
     * password go through encodeQueryValue.
     */
    public String getCoverArtUrl(String id) {
        return this.configuration.baseUrl + "/rest/getCoverArt.view?id=" + id
                + "&u=" + encodeQueryValue(this.configuration.username)
                + "&c=musicapp&f=json&v=" + this.configuration.minimalProtocolVersion.restApiVersion
                + "&p=" + encodeQueryValue(this.configuration.password);
    }

    public String getStreamUrl(MusicDirectoryChild mdc) {
        return this.configuration.baseUrl + "/rest/stream.view?id=" + mdc.id
                + "&u=" + encodeQueryValue(this.configuration.username)
                + "&c=musicapp&f=json&v=" + this.configuration.minimalProtocolVersion.restApiVersion
                + "&p=" + encodeQueryValue(this.configuration.password);
    }

    private static String encodeQueryValue(String value) {
        // A null value yields null, which the URL builders concatenate as the text "null".
        if (value == null)
            return null;
        try {
            // Java guarantees UTF-8 support, so the fallback of returning the raw value is not
            // expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public void setClient(SubsonicApiClient client) {
        this.client = client;
    }

    public void setConfiguration(SubsonicClientConfiguration scc) {
        configuration = scc;
        // Clearing the client makes the next getClient build one from the new configuration.
        client = null;
    }

    /**
     * Holder-class idiom: the instance is created when this nested class is first loaded.
     */
    public static class SingletonHolder {

        public static final SubsonicClientManager instance = new SubsonicClientManager();

        public static SubsonicClientManager getInstance() {
            return SingletonHolder.instance;
        }
    }
}
