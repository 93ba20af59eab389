/*
 * Process-wide registry of online music providers plus a shared Volley request queue. init builds
 * the single instance once, constructing a fixed list of five providers from the context and root
 * path; getInstance returns null until init has run with a non-null context. Callers then look
 * providers up by the id each one reports.
 */
package com.zalvira.music.online;

import android.content.Context;

import com.zalvira.music.online.df.DingFangProvider;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.online.sony.SonyHiresProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import b6.HiFiMusicProvider;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import app.tidal.TidalManager2;

public class OnlineManager {
    public static final Logger LOG = Logger.getLogger(OnlineManager.class);
    public static OnlineManager instance = null;
    public Context context = null;
    public List<OnlineProvider> providers = new ArrayList<>();
    /**
     * Holds the Volley RequestQueue created in the constructor and returned by getSettings.
     */
    public RequestQueue settings = null;

    public OnlineManager(Context context, String rootPath) {
        this.context = context;
        this.settings = Volley.newRequestQueue(context);
        this.providers.add(new DingFangProvider(rootPath));
        this.providers.add(new TidalManager2(this.context));
        this.providers.add(new QobuzProvider(this.context));
        this.providers.add(new SonyHiresProvider(this.context, rootPath));
        this.providers.add(new HiFiMusicProvider(this.context, rootPath));
        LOG.debug("HibyOnlineManager create success!");
        for (OnlineProvider provider : this.providers) {
            Logger logger = LOG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("    provider:");
            stringBuilder.append(provider.getProviderId());
            logger.info(stringBuilder.toString());
        }
    }

    public static synchronized void init(Context context, String rootPath) {
        // Later calls are ignored once an instance exists, even with a different root path; a null
        // context leaves instance null.
        if (instance == null && context != null) {
            instance = new OnlineManager(context, rootPath);
        }
    }

    public static OnlineManager getInstance() {
        return instance;
    }

    public OnlineProvider getProvider(String id) {
        if (id == null) {
            return null;
        }
        // Linear scan in registration order; the first provider whose id equals the argument wins,
        // and providers reporting a null id are skipped.
        for (OnlineProvider provider : this.providers) {
            String providerId = provider.getProviderId();
            if (providerId != null && id.equals(providerId)) {
                return provider;
            }
        }
        return null;
    }

    public RequestQueue getSettings() {
        return this.settings;
    }
}
