/*
 * Lists the eight fixed sort-policy keys, marks the one saved in preferences, and on a tap saves
 * the new key and re-sorts the whole audio library. getPolicyKeysInit fills policyKeys once, and
 * that same list object is handed to the adapter, so row positions and click positions index the
 * same keys. getView reads the saved key through getSavedPolicy each time a row is bound, so
 * notifyDataSetChanged after saving is what moves the check mark. isSorting is set and cleared by
 * the sort listener and blocks new selections while a sort runs.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.SortAllAudioHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.local.IoManager;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class SortPolicySettingsActivity extends BaseActivity {
    public ListView listView;
    public SortPolicyAdapter adapter;
    /**
     * True from the sort listener's onSortStart until onSortCompleted; onItemClick ignores taps
     * while it is set.
     */
    public boolean isSorting = false;
    /**
     * Filled lazily by getPolicyKeysInit and shared by reference with the adapter, so both see the
     * keys in the same order.
     */
    public List<String> policyKeys = new ArrayList<>();

    /**
     * Row adapter over policy keys; it asks for the saved policy on every bind instead of storing
     * a selected position.
     */
    public class SortPolicyAdapter extends BaseAdapter {
        public Context context;
        public List<String> items = new ArrayList<>();

        public SortPolicyAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<String> items) {
            // Keeps the caller's list by reference, so later changes to that list show up after
            // notifyDataSetChanged.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is given, so the TV focus setup runs just for
            // freshly inflated views.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_policy_settings, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(convertView, 0);
                }
            }
            ImageView imgSelect = (ImageView) convertView.findViewById(R.id.sortPolicyTextItemRightIV);

            TextView textView = (TextView) convertView.findViewById(R.id.sortPolicyTextItemTV);

            textView.setText(getSortPolicyName(SortPolicySettingsActivity.this, items.get(position)));

            //判断显示哪一个item选中
            String currentKey = getSavedPolicy();
            // INVISIBLE rather than GONE keeps the icon's space in the row layout whether or not
            // the row is checked.
            if (items.get(position).equals(currentKey))
                imgSelect.setVisibility(View.VISIBLE);
            else
                imgSelect.setVisibility(View.INVISIBLE);

            // The divider is kept out of the accessibility tree, so screen readers announce only
            // the policy text.
            convertView.findViewById(R.id.sortPolicyTextItemDividerV).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            return convertView;
        }
    }

    /**
     * Maps a policy key to its localized label through a chain of exact, case-sensitive matches.
     * For example "sort_setting_file_size_ASC" yields R.string.order_file_size, while a key that
     * matches none returns the literal string "sort_setting_first_letter" rather than a resource
     * string.
     */
    public static String getSortPolicyName(Context context, String key ) {
        String result = "sort_setting_first_letter";
        if (key.equals("sort_setting_first_letter")) {
            result = context.getString(R.string.first_letter);
        } else if (key.equals("sort_setting_last_modify_DESC")) {
            result = context.getString(R.string.desc_date_add);
        } else if (key.equals("sort_setting_last_modify_ASC")) {
            result = context.getString(R.string.asc_date_add);
        } else if (key.equals("sort_setting_file_size_DESC")) {
            result = context.getString(R.string.order_file_size_DESC);
        } else if (key.equals("sort_setting_file_size_ASC")) {
            result = context.getString(R.string.order_file_size);
        } else if (key.equals("sort_setting_audio_length_DESC")) {
            result = context.getString(R.string.order_audio_length_DESC);
        } else if (key.equals("sort_setting_audio_length_ASC")) {
            result = context.getString(R.string.order_audio_length);
        } else if (key.equals("sort_setting_audio_format")) {
            result = context.getString(R.string.order_audio_format);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_policy_settings);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.SlidingFinishFrameForLToRLayout);
        // Sliding the frame closes the activity the same way the back button does.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> finish());

        TextView albumers_title_tv = (TextView) findViewById(R.id.main_activity_title_tv);
        albumers_title_tv.setText(getResources().getString(R.string.SortMode));
        ImageButton backButton = (ImageButton) findViewById(R.id.main_activity_menu_ib);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener( v -> finish() );
        listView = (ListView)findViewById(R.id.sort_policy_settings_listview);
        listView.setDivider(null);

        adapter = new SortPolicyAdapter(this);
        adapter.setItems(getPolicyKeysInit());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {
                //取当前选中项的key
                String currentKey = getPolicyKeysInit().get(position);
                // Re-selecting the policy that is already saved does nothing, which avoids a full
                // library re-sort.
                if (currentKey.equals(getSavedPolicy())) {
                    return;
                }

                //如果正在排序则无法改变
                if (isSorting) {
                    return;
                }

                // The preference is written before sorting starts, so getView and getSavedPolicy
                // see the new key from here on. policyKeys is the list getPolicyKeysInit returns,
                // so position picks the same key as currentKey.
                ShareprefenceTool.getInstance().setStringSharedPreference(
                        "sp_key_sort_policy_setting", policyKeys.get(position), SortPolicySettingsActivity.this);
                adapter.notifyDataSetChanged();

                //清除之前的排序规则
                SortPolicyManager.getInstance().clearSortPolicy();
                SydaVik.getInstance().setStopAndPlaylistNull();
                // The count is captured before MediaListManager.resetData and is passed to the
                // sort helper.
                int audioCount = IoManager.getInstance().getCountOfAudioItems();
                MediaListManager.getInstance().resetData();

                //按照当前选择的规则排序
                new SortAllAudioHelper().startSortAllAudio(SortPolicySettingsActivity.this, audioCount, new SortPolicyManager.SortStateListener() {
                    @Override
                    public void onSortStart() {
                        isSorting = true;
                    }

                    @Override
                    public void onSorting(int cout, int total) {
                    }

                    @Override
                    public void onSortCompleted() {
                        isSorting = false;
                    }
                });

                // With TalkBack on, a toast announces the selected policy label. A failure while
                // showing it is caught and logged, and the saved selection stays in place.
                if ( Util.isTalkbackEnabled(SydaVikApplication.getInstance()) ){
                    try {
                        ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.SelectedItem)+
                                SortPolicySettingsActivity.getSortPolicyName(SortPolicySettingsActivity.this, getPolicyKeysInit().get(position)));
                    } catch (Throwable e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
        });

        // On TV builds the title is taken out of the focus order and the back button gets the
        // activity's focus handling.
        if ( Util.checkAppIsProductTV() ) {
            albumers_title_tv.setFocusable(false);
            setFoucsMove(backButton, 0);
        }

        View decorView_statusBar = findViewById(R.id.decorView_statusBar);
        setStatusBarHeight(decorView_statusBar);
    }

    public final List<String> getPolicyKeysInit() {
        // Fills the list only when it is empty, so repeated calls return the same eight keys in
        // the same order; this order sets the row order and the mapping from click position to
        // key.
        if (policyKeys.size() == 0) {
            policyKeys.add("sort_setting_first_letter");
            policyKeys.add("sort_setting_last_modify_DESC");
            policyKeys.add("sort_setting_last_modify_ASC");
            policyKeys.add("sort_setting_file_size_DESC");
            policyKeys.add("sort_setting_file_size_ASC");
            policyKeys.add("sort_setting_audio_length_DESC");
            policyKeys.add("sort_setting_audio_length_ASC");
            policyKeys.add("sort_setting_audio_format");
        }
        return policyKeys;
    }

    public final String getSavedPolicy() {
        // Each adapter row compares its key against this stored value.
        String result = SortPolicyManager.getSortPolicySettingSave(this);
        return result;
    }
}
