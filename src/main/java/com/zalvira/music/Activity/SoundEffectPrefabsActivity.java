package com.zalvira.music.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvira.music.Presenter.SoundEffectPrefabsPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The preset list of one sound effect (data type 0 EQ, 1 MSEB, 2 PEQ). The lists come from the
 * caller's data source; a tap returns the preset under "selectedSoundEffectConfig", a long press
 * offers the presenter's actions for it.
 */
public class SoundEffectPrefabsActivity extends BaseActivity {

    public static final String KEY_DATA_TYPE = "dataType";
    public static final String KEY_INITIAL_CONFIG = "initialConfig";
    public static final String KEY_SELECTED_CONFIG = "selectedSoundEffectConfig";

    /**
     * The lists of one sound effect. fetchSystemPrefabs may ask the server and is read off the
     * main thread.
     */
    public interface SoundEffectDataSource {
        List<SoundEffectConfig> fetchSystemPrefabs() throws Exception;

        List<SoundEffectConfig> getDefaultConfigs();

        List<SoundEffectConfig> getSavedConfigs();

        List<SoundEffectConfig> getServerConfigs();

        List<SoundEffectConfig> getPluginConfigs();
    }

    public interface OnAction {
        void onAction(String content, SoundEffectConfig targetSoundEffect);
    }

    public static class ActionItem {
        public final String title;
        public final OnAction action;

        public ActionItem(String title, OnAction action) {
            this.title = title;
            this.action = action;
        }
    }

    /** Set by launchForResult; an Intent can't carry it. */
    private static SoundEffectDataSource pendingSource;

    public SoundEffectPrefabsPresenter presenter;
    private SoundEffectDataSource source;
    private int dataType;
    private SoundEffectConfig initialConfig;
    private final List<SoundEffectConfig> configs = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static void launchForResult(Activity activity, int dataType, SoundEffectDataSource source,
                                       SoundEffectConfig initialConfig, int requestCode) {
        pendingSource = source;
        Intent intent = new Intent(activity, SoundEffectPrefabsActivity.class);
        intent.putExtra(KEY_DATA_TYPE, dataType);
        intent.putExtra(KEY_INITIAL_CONFIG, initialConfig);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_effect_prefabs);
        source = pendingSource;
        dataType = getIntent().getIntExtra(KEY_DATA_TYPE, 0);
        initialConfig = (SoundEffectConfig) getIntent().getSerializableExtra(KEY_INITIAL_CONFIG);
        presenter = new SoundEffectPrefabsPresenter(this);

        listView = (ListView) findViewById(R.id.prefabs_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> returnResult(configs.get(position)));
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            showActions(configs.get(position));
            return true;
        });
        reload();
    }

    public int getDataType() {
        return dataType;
    }

    public void setInitialConfig(SoundEffectConfig config) {
        initialConfig = config;
    }

    public void returnResult(SoundEffectConfig config) {
        Intent data = new Intent();
        data.putExtra(KEY_SELECTED_CONFIG, config);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads every list again on a worker thread: defaults, saved, system, then the server's (the
     * live list, or the cached one when the live one is empty).
     */
    public void reload() {
        if (source == null) {
            return;
        }
        new Thread(() -> {
            List<SoundEffectConfig> list = new ArrayList<>();
            addAll(list, source.getDefaultConfigs());
            addAll(list, source.getSavedConfigs());
            try {
                addAll(list, source.fetchSystemPrefabs());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            List<SoundEffectConfig> server = source.getPluginConfigs();
            addAll(list, server == null || server.isEmpty() ? source.getServerConfigs() : server);
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                configs.clear();
                configs.addAll(list);
                List<String> names = new ArrayList<>();
                for (SoundEffectConfig config : list) {
                    names.add(config.getName());
                }
                adapter.clear();
                adapter.addAll(names);
                listView.clearChoices();
                int selected = initialConfig == null ? -1 : configs.indexOf(initialConfig);
                if (selected >= 0) {
                    listView.setItemChecked(selected, true);
                }
            });
        }).start();
    }

    private static void addAll(List<SoundEffectConfig> list, List<SoundEffectConfig> more) {
        if (more == null) {
            return;
        }
        for (SoundEffectConfig config : more) {
            if (config != null && !list.contains(config)) {
                list.add(config);
            }
        }
    }

    private void showActions(SoundEffectConfig config) {
        List<ActionItem> actions = presenter.getActions(config);
        if (actions.isEmpty()) {
            return;
        }
        String[] titles = new String[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = actions.get(i).title;
        }
        new AlertDialog.Builder(this)
                .setTitle(config.getName())
                .setItems(titles, (dialog, which) -> actions.get(which).action.onAction(titles[which], config))
                .show();
    }
}
