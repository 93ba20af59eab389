package com.zalvira.music.tools;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvira.music.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.contract.TrackActionListener;
import app.dsp.ui.LinkSettingMenuView;
import dsp.DspSetting;
import dsp.ListSetting;

/**
 * Builds the settings pages of a linked player (TelroTraSettingsFragment) from the layout the
 * player sends: each menu of the page becomes a LinkSettingMenuView whose rows report to the
 * page's listener. The page's view carries its last menu under R.id.cons_result_view, so the
 * fragment can write values back into it.
 */
public class TelroTraSettingViewCtrl {
    private static TelroTraSettingViewCtrl instance;

    public static synchronized TelroTraSettingViewCtrl getInstance() {
        if (instance == null) {
            instance = new TelroTraSettingViewCtrl();
        }
        return instance;
    }

    public View createView(Context context, List<DspSetting> settings, TrackActionListener listener) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        if (settings == null) {
            return page;
        }
        for (DspSetting setting : settings) {
            if (setting instanceof ListSetting) {
                LinkSettingMenuView menu = new LinkSettingMenuView(context, setting);
                menu.setListener(listener);
                page.addView(menu.getView());
                page.setTag(R.id.cons_result_view, menu);
            }
        }
        return page;
    }

    /** A page's language table, {"key": "text", ...}, as a map; empty when json is no such object. */
    public HashMap<String, String> getMapTableString(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // no table: the page keeps its own texts
        }
        return map;
    }
}
