/*
 * Holds WebDAV server connection settings built through ServerConfigBuilder, and derives baseUrl,
 * the scheme and authority only, from the configured url. The builder collects username, password,
 * url and the anonymous flag, and build copies them through private static accessors into the
 * private constructor. host and rootPath are not set by the builder and stay null until their
 * setters run. Equality and hashing use only url, so two configs for the same url with different
 * credentials compare equal.
 */
package webdav.impl;

import java.util.Objects;

public class ServerConfig2 {
    private String username;
    private String password;
    private String url;
    private String baseUrl;
    private String host;
    private String rootPath;
    private boolean anonymous;

    private ServerConfig2(ServerConfigBuilder builder) {
        this.username = ServerConfigBuilder.getUsername(builder);
        this.password = ServerConfigBuilder.getPassword(builder);
        this.url = ServerConfigBuilder.getUrl(builder);
        // url must be non-null at build time, since toBaseUrl calls methods on it.
        this.baseUrl = toBaseUrl(this.url);
        this.anonymous = ServerConfigBuilder.isAnonymous(builder);
    }

    public String getUsername() {
        return username;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getHost() {
        return host;
    }

    public String getPassword() {
        return password;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ServerConfig2 config = (ServerConfig2) o;
        return Objects.equals(url, config.url);
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    private String toBaseUrl(String url) {
        // Remove trailing slash
        if (url.endsWith("/")) {
            String s = url.substring(0, url.length() - 1);
            url = s;
        }
        // The whole string is lowercased, so baseUrl can differ in case from url; prefix checks
        // against baseUrl, as in WebDavClient.isOwnUrl, are case-sensitive.
        url = url.toLowerCase();
        int index = -1;
        if (url.startsWith("http://")) {
            index = url.indexOf("/", 7);
        } else if (url.startsWith("https://")) {
            index = url.indexOf("/", 8);
        }

        if (-1 == index) {
            return url;
        } else {
            return url.substring(0, index);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(url);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUrl(String url) {
        this.url = url;
        // Recomputes baseUrl so it never lags behind a changed url.
        this.baseUrl = toBaseUrl(this.url);
    }

    public static class ServerConfigBuilder {
        private String username;
        private String password;
        private String url;
        private boolean anonymous;

        private static String getUsername(ServerConfigBuilder builder){
            return builder.username;
        }

        private static String getPassword(ServerConfigBuilder builder) {
            return builder.password;
        }

        private static String getUrl(ServerConfigBuilder builder) {
            return builder.url;
        }

        private static boolean isAnonymous(ServerConfigBuilder builder) {
            return builder.anonymous;
        }

        public ServerConfig2 build(){
            // Each call creates a new config from the builder's current fields, so one builder can
            // produce several configs.
            return new ServerConfig2(this);
        }

        public ServerConfigBuilder withUsername(String username){
            this.username = username;
            return this;
        }

        public ServerConfigBuilder withAnonymous(boolean anonymous) {
            this.anonymous = anonymous;
            return this;
        }

        public ServerConfigBuilder withPassword(String password){
            this.password = password;
            return this;
        }

        public ServerConfigBuilder withUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
