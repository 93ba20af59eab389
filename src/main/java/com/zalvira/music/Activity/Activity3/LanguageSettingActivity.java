/*
 * Lets the user pick the app language from the codes LanguageTool supports. Each language is shown
 * by its locale's own display name, with a check mark on the current one. The screen is rebuilt in
 * every onResume. getDisplayNames fetches the codes once and caches both codes and names in lists
 * that share positions, so a tapped row index maps straight to a code. Choosing a row stores that
 * code through LanguageTool, redraws the list and calls SydaVikApplication.restartApp.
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
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 国际化设置的主页面
 */
public class LanguageSettingActivity extends BaseActivity {

    /**
     * Parallel lists: index i of displayNames is the label for the code at index i of
     * supportedLanguages.
     */
    public List<String> supportedLanguages = new ArrayList<>();
    public List<String> displayNames = new ArrayList<>();
    public LanguageAdapter languageAdapter;
    public ListView listView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_language_settings);

        setStatusBarHeight(findViewById(R.id.top_base_id));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list and adapter are rebuilt on every resume, while the cached names are reused.
        updateUI();
    }

    private void updateUI() {
        SlidingFinishFrameForLToRLayout slideLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.setting_page_slideing_finish_layout);
        slideLayout.setOnSlidingFinish(this::onSlidingFinish);
        TextView titleText = (TextView) findViewById(R.id.text_title);
        titleText.setText(getString(R.string.language_settings));
        ImageButton backButton = (ImageButton) findViewById(R.id.imagebtn_button_left);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.au_back));
        backButton.setOnClickListener(this::onBackClicked);

        listView = (ListView) findViewById(R.id.lv_pick_list);
        listView.setDivider(null);
        languageAdapter = new LanguageAdapter(this);
        List<String> dn = getDisplayNames();
        languageAdapter.setItems(dn);
        listView.setAdapter(languageAdapter);

        listView.setOnItemClickListener(new LanguageItemClickListener());

        //焦点应该方处理
        if (Util.checkAppIsProductTV()) {
            titleText.setFocusable(false);
            setFoucsMove(backButton,0);
        }
    }

    public class LanguageItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row position indexes supportedLanguages directly, because the display names were
            // built from that list in the same order.
            String s = supportedLanguages.get(position);
            LanguageTool.getInstance().setAppLanguage(s);
            languageAdapter.notifyDataSetChanged();
            SydaVikApplication.restartApp();
        }
    }

    /**
     * Scans the whole list without stopping early, so with duplicates the last match wins. When
     * nothing matches it returns 0 and the first row is marked. Example: codes [Default, en, fr]
     * with current "fr" give 2.
     */
    public final int findCurrentLanguageIndex() {
        String currentLanguage = LanguageTool.getInstance().getAppLanguage();
        int position = 0;
        for (int i = 0; i < supportedLanguages.size(); i++) {
            String s = supportedLanguages.get(i);
            if (currentLanguage.equals(s)) {
                position = i;
            }
        }
        return position;
    }

    public final List<String> getDisplayNames() {
        // Emptiness is the cache test, so an empty supported list is fetched again on every call.
        if (displayNames.size() == 0) {
            supportedLanguages = LanguageTool.getInstance().getSupportLanguageList();
            displayNames = buildDisplayNames(supportedLanguages);
        }
        return displayNames;
    }

    /**
     * Clears and refills the displayNames field itself and returns that same list, so the
     * assignment in getDisplayNames keeps the same object.
     */
    public final List<String> buildDisplayNames(List<String> data) {
        displayNames.clear();
        for (int i = 0; i < data.size(); ++i) {
            String localeString = data.get(i);
            String displayName = getDisplayName(localeString);
            displayNames.add(displayName);
        }
        return displayNames;
    }

    public final String getDisplayName(String localeString) {

        String displayName;
        // The "Default" entry uses the system_default string. Other codes become a Locale named in
        // its own language, so each language appears in its own script.
        if (localeString.equals("Default")) {
            displayName = getString(R.string.system_default);
        } else {
            Locale locale = LanguageTool.getInstance().string2Locale(localeString);
            displayName = locale.getDisplayName(locale);
        }
        return displayName;
    }

    public class LanguageAdapter extends BaseAdapter {
        public List<String> items;
        public Context context;

        public LanguageAdapter(Context context) {
            items = new ArrayList<>();
            this.context = context;
        }

        /**
         * Copies the given names into the adapter's own list, so later changes to the source list
         * are not seen until setItems is called again.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            this.items.addAll(items);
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
            View view = convertView;
            // Recycled rows are reused as they are. setFoucsMove is applied on TV only when a row
            // is first inflated.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_language_pick_list_item, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(view, 0);
                }
            }
            TextView titleText = (TextView) view.findViewById(R.id.tv_primaty);
            ImageView isSelectedImageView = (ImageView) view.findViewById(R.id.imgbtn_toggle_state);

            // With TalkBack on, the toggle container is removed from accessibility, so the reader
            // does not announce it as a separate control.
            if(Util.isTalkbackEnabled(context)) {
                //开启了tb
                //不需要点击state了
                View toggleStateContainer=view.findViewById(R.id.stateBtnContainer);
                toggleStateContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                toggleStateContainer.setContentDescription("");
            }

            bindItem(titleText, isSelectedImageView, position);
            return view;
        }

        public final void bindItem(TextView titleText, ImageView isSelectedImageView, int position) {

            // The current-language index is recomputed for each bound row.
            int rightIndex = findCurrentLanguageIndex();
            String languageString = items.get(position);

            System.out.println("tag-n debug 9-20 languageString : " + languageString);

            // Only the shown text changes to the traditional or simplified label. Selection still
            // compares positions, so the check mark is unaffected.
            if(languageString.equals("中文 (台灣)") || languageString.equals("中文 (台湾)")) {
                languageString = "中文 (繁体)";
            } else if(languageString.equals("中文 (中国)")) {
                languageString = "中文 (简体)";
            }

            titleText.setText(languageString);
            // INVISIBLE keeps the icon's space so the labels stay aligned. The content description
            // tells screen readers whether the row is selected.
            if (position == rightIndex) {
                isSelectedImageView.setVisibility(View.VISIBLE);
                isSelectedImageView.setContentDescription(getString(R.string.au_sel));
            } else {
                isSelectedImageView.setVisibility(View.INVISIBLE);
                isSelectedImageView.setContentDescription(getString(R.string.unselected));
            }
        }


    }


    /**
     * A finished swipe closes the screen whatever the flag says, the same as the back button.
     */
    public final void onSlidingFinish(boolean switched) {
        finish();
    }

    public final void onBackClicked(View view) {
        finish();
    }
}
