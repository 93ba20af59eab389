/*
 * Lets the user choose between two font-size options, stored as a list position in shared
 * preferences. FontSizeAdapter draws one row per option and marks the row whose position matches
 * the stored preference. It reads that preference again for every row. Tapping a row saves its
 * position, refreshes the list and restarts the application so the new size takes effect. Sliding
 * the frame or pressing back closes the screen.
 */
package com.zalvira.music.Activity.Activity3;

import android.app.Dialog;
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
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontSettingsActivity extends BaseActivity {
    public FontSizeAdapter adapter;

    public Dialog dialog;

    public io.reactivex.disposables.Disposable disposable;
    public ListView listView;

    public class FontSizeItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The stored value is the row position itself: 0 for the smaller option and 1 for the
            // bigger one, following the order in getFontSizeOptions.
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.FONT_SIZE_SETTINGS,position,FontSettingsActivity.this);
            FontSettingsActivity.getAdapter(FontSettingsActivity.this).notifyDataSetChanged();
            // The app is restarted right after saving, so the change applies without the user
            // reopening it.
            SydaVikApplication.restartApp();

        }
    }

    private void closeOnSlide(boolean canSlide){
        finish();
    }

    private void closeOnBackClick(View view){
        finish();
    }

    public static FontSizeAdapter getAdapter(FontSettingsActivity activity){
        return activity.adapter;
    }

    private int readFontSize(){
        // When nothing is stored, the default is 1 or 0 depending on the Util product check.
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.FONT_SIZE_SETTINGS, this, Util.checkAppIsProductCAYIN()?1:0);
    }

    private List<String> getFontSizeOptions(){
        // The order here defines the stored values, so reordering these options changes what
        // existing saved values mean.
        List<String> strings = Arrays.asList(getString(R.string.Screen_smaller),getString(R.string.Screen_bigger));
        return strings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_font_settings);
        ((SlidingFinishFrameForLToRLayout)findViewById(R.id.ll_parent)).setOnSlidingFinish(this::closeOnSlide);

        TextView textView = (TextView) findViewById(R.id.toolbar_title);
        textView.setText(this.getResources().getString(R.string.font_settings));

        ImageButton backButton = (ImageButton) this.findViewById(R.id.back_btn);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(this.getString(R.string.tb_button_back_description));
        backButton.setOnClickListener(this::closeOnBackClick);

        this.listView = (ListView) this.findViewById(R.id.font_size_settings_list);
        this.listView.setDivider(null);
        this.adapter = new FontSizeAdapter(this);
        List<String> fontSizeOptions = getFontSizeOptions();
        this.adapter.setItems(fontSizeOptions);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new FontSizeItemClickListener());

        // On the TV product, the title is made non-focusable and focus movement is set up from the
        // back button for remote navigation.
        if(Util.checkAppIsProductTV()){
            textView.setFocusable(false);
            setFoucsMove(backButton,0);
        }

        this.setStatusBarHeight(this.findViewById(R.id.status_bar_view));
    }

    @Override
    public void onDestroy() {
        // Disposes any pending subscription at most once, and clears the reference afterwards.
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
            disposable = null;
        }

        super.onDestroy();

    }

    public class FontSizeAdapter extends BaseAdapter {
        public Context context;

        public List<String> items = new ArrayList<>();

        public FontSizeAdapter(Context context){
            this.context = context;
        }

        public void setItems(List<String> items){
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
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
            ImageView selectedSign = null;
            if(convertView == null){
                // Inflated without a parent; the left line is hidden only when a row is first
                // created, because recycled rows keep that state.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.font_settings_list_item, null);
                if(Util.checkAppIsProductTV()){
                    setFoucsMove(convertView,0);
                }
                View lineView = convertView.findViewById(R.id.left_line);
                lineView.setVisibility(View.GONE);
            }
            selectedSign = (ImageView) convertView.findViewById(R.id.check_mark);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(this.items.get(position));
            // The preference is read once per row bind, so after notifyDataSetChanged the check
            // mark follows the newly stored position.
            int currentFontSize = FontSettingsActivity.getCurrentFontSize(FontSettingsActivity.this);
            if(position == currentFontSize){
                selectedSign.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the row layout the same width whether or not
                // the mark shows.
                selectedSign.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    public static int getCurrentFontSize(FontSettingsActivity activity){
        return activity.readFontSize();
    }
}
