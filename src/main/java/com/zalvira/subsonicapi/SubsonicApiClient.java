package com.zalvira.subsonicapi;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Talks to one server with the settings of a SubsonicClientConfiguration: each request carries
 * the user, password, protocol version and client name, and asks for JSON, whose
 * "subsonic-response" object is read into the response class.
 */
public class SubsonicApiClient {

    public final SubsonicClientConfiguration config;
    public final OkHttpClient okhttpClient;
    public final SubsonicApi api;

    public SubsonicApiClient(SubsonicClientConfiguration config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (String name : url.queryParameterNames()) {
                String value = url.queryParameter(name);
                if ("".equals(value) && !"query".equals(name)
                        || "0".equals(value) && ("fromYear".equals(name) || "toYear".equals(name))) {
                    urlBuilder.removeAllQueryParameters(name);
                }
            }
            urlBuilder.addQueryParameter("u", config.username)
                    .addQueryParameter("p", config.password)
                    .addQueryParameter("v", config.minimalProtocolVersion.restApiVersion)
                    .addQueryParameter("c", config.clientID)
                    .addQueryParameter("f", "json");
            return chain.proceed(chain.request().newBuilder().url(urlBuilder.build()).build());
        });
        if (config.allowSelfSignedCertificate) {
            trustAllCertificates(builder);
        }
        this.okhttpClient = builder.build();

        final ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        String baseUrl = config.baseUrl.endsWith("/") ? config.baseUrl : config.baseUrl + "/";
        this.api = new Retrofit.Builder()
                .baseUrl(baseUrl + "rest/")
                .client(okhttpClient)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return body -> {
                            try {
                                JsonNode root = mapper.readTree(body.charStream());
                                JsonNode response = root.has("subsonic-response") ? root.get("subsonic-response") : root;
                                return mapper.readerFor(mapper.constructType(type)).readValue(response);
                            } finally {
                                body.close();
                            }
                        };
                    }
                })
                .build()
                .create(SubsonicApi.class);
    }

    public OkHttpClient getOkhttpClient() {
        return okhttpClient;
    }

    public SubsonicApi getApi() {
        return api;
    }

    private static void trustAllCertificates(OkHttpClient.Builder builder) {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
