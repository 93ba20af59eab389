/*
 * Shows a two-row list for turning mobile data off or on, and redraws the checkmark from a stored
 * preference. onCreate builds the labels with buildOptions, gives them to OptionAdapter and
 * attaches MobileDataClickListener. Each row bind asks getMobileDataIndex which position to check.
 * A click passes its position to SydaVik, then forces a redraw so the checkmark is read again from
 * the preference.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.content.Intent;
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
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 索尼-移动网络
 * */
public class SonyPlayDataActivity extends BaseActivity
{
    private ListView listView;
    private OptionAdapter optionAdapter;

    /**
     * Convenience launcher; the context must be able to start activities directly (an Activity, or
     * one whose intent carries the new-task flag).
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,SonyPlayDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sony_options);
        ((SlidingFinishFrameForLToRLayout)findViewById(R.id.frame_layout)).setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlidingFinish) {
                finish();
            }
        });

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.mobile_connection));

        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.cd_exit_back_button));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        // A null divider removes the lines between the two option rows.
        listView.setDivider(null);
        optionAdapter = new OptionAdapter(SonyPlayDataActivity.this);
        // Labels are set before the adapter is attached so the first layout already has both rows.
        optionAdapter.setData(buildOptions());
        listView.setAdapter(optionAdapter);
        listView.setOnItemClickListener(new MobileDataClickListener());
        // On TV builds the title stops taking focus, so directional focus starts at the back
        // button.
        if (Util.checkAppIsProductTV()) {
            tv_title.setFocusable(false);
            setFoucsMove(backButton,0);
        }
        View titleLayout = findViewById(R.id.actionBar);
        setStatusBarHeight(titleLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row order matters: the click listener and getMobileDataIndex both rely on index 0 being the
     * first label and index 1 the second.
     */
    private List<String> buildOptions()
    {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.cellular_off));
        options.add(getString(R.string.cellular_on));
        return options;
    }

    /**
     * Maps the stored flag to a row index: true gives 0 and false gives 1. When the preference is
     * unset the default false applies, so row 1 is checked.
     */
    private int getMobileDataIndex() {
        boolean isMobileDataEnable  = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.SONY_DATA,SonyPlayDataActivity.this,false);
        return !isMobileDataEnable ?1:0;
    }

    /**
     * Plain list adapter over the label strings. The checkmark state is not kept here; it is read
     * from the preference on every bind.
     */
    private class OptionAdapter extends BaseAdapter {
        private Context context;
        List<String> items = new ArrayList<>();

        public OptionAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list reference rather than a copy; callers must call
         * notifyDataSetChanged themselves after changing it.
         */
        public void setData(List<String> data)
        {
            items = data;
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
            // Focus handling for TV is attached only when a row is first inflated. Recycled views
            // already carry it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_clock_time, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(convertView,0);
                }
            }
            TextView itemText = convertView.findViewById(R.id.itemText);
            ImageView imageChoose = convertView.findViewById(R.id.imageChoose);
            ImageView img_status = convertView.findViewById(R.id.img_status);
            bindView(itemText, imageChoose,img_status, position);
            return convertView;
        }

        private void bindView(TextView itemText, ImageView imageChoose,ImageView img_status, int position) {
            // Reads the preference once per row bind, so after notifyDataSetChanged every row
            // reflects whatever value is stored at that moment.
            int focusIndex = getMobileDataIndex();
            itemText.setText(items.get(position));
            if(position == focusIndex){
                imageChoose.setVisibility(View.VISIBLE);
            }else{
                imageChoose.setVisibility(View.INVISIBLE);
            }
            // The status icon in the shared row layout is never used on this screen.
            img_status.setVisibility(View.GONE);
        }
    }

    private class MobileDataClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 requests enabling and position 1 disabling, matching the 0 and 1 returned
            // by getMobileDataIndex.
            SydaVik.getInstance().enableMoBileData(position == 0);
            optionAdapter.notifyDataSetChanged();
            // With TalkBack on, the chosen label is announced as a toast. buildOptions is rebuilt
            // here only to look up that label by position.
            if(Util.isTalkbackEnabled(SydaVikApplication.getInstance())){
                ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.selected)+
                        buildOptions().get(position));
            }
        }
    }
}
