/*
 * Loads and saves the user's ordered lists of cover and lyric search sources, stored as Gson JSON
 * in the default shared preferences under separate keys. Each load first parses the stored list
 * and drops plugin entries that DataSourceManager can no longer find. If nothing parsed, it falls
 * back to a fixed default order. It then appends any SDK source not already listed and writes the
 * merged result back before returning it. The cover and lyric paths are parallel copies that
 * differ only in bean type, key, lookup method and defaults.
 */
package com.zalvira.music.tools.coverlrc;

import music.search.fetch.DataSourceManager;
import music.search.fetch.DataSourceItem;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;
import com.zalvira.music.ui.adapters.LrcDataSourceManageListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoverAndLrcDatasourceManagePreference {
    /**
     * These are short source ids. The cover and lyric sets share some values such as BD and KG,
     * but they are saved under separate preference keys, so the two lists never collide.
     */
    public static final String COVER_AM = "AM";
    public static final String COVER_BD = "BD";
    public static final String COVER_GCM = "GCM";
    public static final String COVER_KG = "KG";
    public static final String COVER_MiGu = "MG";
    public static final String COVER_WY = "WY";

    /**
     * Changing either key makes load find nothing under the new key, so the saved order is lost
     * and the defaults are used.
     */
    private static final String SP_COVER_DS_KEY = "coverDataSourcesV2";
    private static final String SP_LRC_DS_KEY = "lrcDataSourcesV2";

    public static final String LRC_BD = "BD";
    public static final String LRC_HiBy = "HiBy";
    public static final String LRC_KG = "KG";
    public static final String LRC_KW = "KW";
    public static final String LRC_MiGu = "MG";
    public static final String LRC_WY = "WY";

    /**
     * 添加新源时只需要添加到默认的默认顺序列表中id要对应
     */

    public static List<CoverDataSourceManageListAdapter.CoverDataSourceBean> loadCoverDataSources(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(SP_COVER_DS_KEY, "");
        List<CoverDataSourceManageListAdapter.CoverDataSourceBean> dataSources = null;

        // A missing or empty value skips parsing. Malformed JSON is logged and leaves dataSources
        // null, so the defaults are used instead of an exception reaching the caller.
        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<List<CoverDataSourceManageListAdapter.CoverDataSourceBean>>() {
                }.getType();
                dataSources = new Gson().fromJson(json, type);
            } catch (Throwable tr) {
                HibyMusicSdk.printStackTrace(tr);
            }
        }
        if (dataSources != null) {
            // Entries are removed through the iterator because removing inside a for-each loop
            // would throw ConcurrentModificationException. Only entries flagged isFromPlugin can
            // be removed here.
            Iterator<CoverDataSourceManageListAdapter.CoverDataSourceBean> iterator = dataSources.iterator();
            while (iterator.hasNext()) {
                CoverDataSourceManageListAdapter.CoverDataSourceBean source = iterator.next();
                if (source.isFromPlugin) {
                    // 检查插件是否还存在，不存在就删除
                    if (DataSourceManager.getInstance().findCoverSource(source.name) == null) {
                        iterator.remove();
                    }
                }
            }
        }
        // Reached only when nothing was stored or parsing failed. A stored empty array parses to
        // an empty list, so it stays empty and is not replaced by the defaults.
        if (dataSources == null) {
            dataSources = new ArrayList<CoverDataSourceManageListAdapter.CoverDataSourceBean>() {
                {
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_AM, false));
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_BD, false));
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_GCM, false));
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_KG, false));
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_WY, false));
                    add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(COVER_MiGu, false));
                }
            };
        }

        // sdk 的寻源列表
        List<DataSourceItem> taskSchedulers = DataSourceManager.getInstance().getCoverSources();
        // Sources are merged by name. An SDK source already present keeps its saved position and
        // flags, and a new one is appended at the end with the three-argument constructor.
        // Example: saved [AM, BD] with SDK sources [BD, X] becomes [AM, BD, X].
        if (taskSchedulers != null) {
            for (DataSourceItem ts : taskSchedulers) {
                // Nameless SDK items are skipped because the comparison below calls
                // ts.name.equals.
                if (ts.name == null) {
                    continue;
                }
                boolean found = false;
                for (CoverDataSourceManageListAdapter.CoverDataSourceBean b : dataSources) {
                    if (ts.name.equals(b.name)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    dataSources.add(new CoverDataSourceManageListAdapter.CoverDataSourceBean(ts.name, false, true));
                }
            }
        }

        // 将数据更新到sp里
        saveCoverDataSources(context, dataSources);

        return dataSources;
    }

    public static List<LrcDataSourceManageListAdapter.LrcDataSourceBean> loadLrcDataSources(Context context) {
        // Same pipeline as loadCoverDataSources, using the lyric key, findLrcSource, getLrcSources
        // and a lyric-specific default order.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sp.getString(SP_LRC_DS_KEY, "");
        List<LrcDataSourceManageListAdapter.LrcDataSourceBean> dataSources = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                Type type = new TypeToken<List<LrcDataSourceManageListAdapter.LrcDataSourceBean>>() {
                }.getType();
                dataSources = new Gson().fromJson(json, type);
            } catch (Throwable tr) {
                HibyMusicSdk.printStackTrace(tr);
            }
        }

        if (dataSources != null) {
            Iterator<LrcDataSourceManageListAdapter.LrcDataSourceBean> iterator = dataSources.iterator();
            while (iterator.hasNext()) {
                LrcDataSourceManageListAdapter.LrcDataSourceBean source = iterator.next();
                if (source.isFromPlugin) {
                    // 检查插件是否还存在，不存在就删除
                    if (DataSourceManager.getInstance().findLrcSource(source.name) == null) {
                        iterator.remove();
                    }
                }
            }
        }

        // The default lyric order differs from the cover order and includes HiBy, which has no
        // cover counterpart.
        if (dataSources == null) {
            dataSources = new ArrayList<LrcDataSourceManageListAdapter.LrcDataSourceBean>() {
                {
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_BD, false));
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_KG, false));
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_HiBy, false));
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_WY, false));
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_KW, false));
                    add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(LRC_MiGu, false));
                }
            };
        }

        // sdk 的寻源列表
        List<DataSourceItem> taskSchedulers = DataSourceManager.getInstance().getLrcSources();
        if (taskSchedulers != null) {
            for (DataSourceItem ts : taskSchedulers) {
                if (ts.name == null) {
                    continue;
                }
                boolean found = false;
                for (LrcDataSourceManageListAdapter.LrcDataSourceBean b : dataSources) {
                    if (ts.name.equals(b.name)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    dataSources.add(new LrcDataSourceManageListAdapter.LrcDataSourceBean(ts.name, false, true));
                }
            }
        }

        // 将数据更新到sp里
        saveLrcDataSources(context, dataSources);

        return dataSources;
    }

    public static void saveCoverDataSources(Context context, List<CoverDataSourceManageListAdapter.CoverDataSourceBean> dataSources) {
        // Overwrites the whole stored list. apply writes in the background, so the load methods
        // return without waiting for the disk.
        String json = new Gson().toJson(dataSources);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(SP_COVER_DS_KEY, json).apply();
    }


    public static void saveLrcDataSources(Context context, List<LrcDataSourceManageListAdapter.LrcDataSourceBean> dataSources) {
        // Lyric counterpart of saveCoverDataSources, writing under its own key.
        String json = new Gson().toJson(dataSources);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString(SP_LRC_DS_KEY, json).apply();
    }


}
