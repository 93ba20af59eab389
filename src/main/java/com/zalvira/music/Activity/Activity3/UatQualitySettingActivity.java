/*
 * Shows a two-row list for choosing the UAT conversion quality and stores the choice through
 * SmartUAT. The value from SmartUAT.getUatQualityValue is used directly as a row index, so the
 * label order in buildQualityLabels (high at 0, normal at 1) has to match SmartUAT's quality
 * values. A click writes a new value only when it differs from the current one. The list is then
 * redrawn so the mark follows the stored value, and when TalkBack is on the choice is announced in
 * a toast.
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

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.uat.SmartUAT;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class UatQualitySettingActivity extends BaseActivity {

    public ListView listView;
    public QualityAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_three);

        SlidingFinishFrameForLToRLayout mySlidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_main_content_view);
        // The slide flag is ignored, so any finished slide closes the screen.
        mySlidingFinishFrameForLToRLayout.setOnSlidingFinish(z -> finish());

        TextView tv = (TextView) findViewById(R.id.head_title);
        tv.setText(getResources().getString(R.string.uat_conversion_quality));

        ImageButton back = (ImageButton) findViewById(R.id.head_back);
        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.app_back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list_common);
        listView.setDivider(null);
        adapter = new QualityAdapter(this);
        adapter.setLabels(buildQualityLabels());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new QualityClickListener());

        // On TV builds the title is taken out of focus and focus handling starts from the back
        // button.
        if (Util.checkAppIsProductTV()) {
            tv.setFocusable(false);
            setFoucsMove(back, 0);
        }
        setStatusBarHeight(findViewById(R.id.head_root_layout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row order defines the quality value passed to SmartUAT.setQuality: index 0 is high and index
     * 1 is normal.
     */
    private List<String> buildQualityLabels(){
        List<String> labels = new ArrayList();
        labels.add(getString(R.string.uat_conversion_quality_high));
        labels.add(getString(R.string.uat_conversion_quality_normal));

        return labels;
    }

    /**
     * Binds each label and marks the row whose index equals the stored quality. It keeps no
     * selection state, so notifyDataSetChanged makes it read SmartUAT again.
     */
    public class QualityAdapter extends BaseAdapter {
        public List<String> labels = new ArrayList<String>();
        public Context context;

        public QualityAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setLabels(List<String> labels) {
            this.labels = labels;
        }

        @Override
        public int getCount() {
            return this.labels.size();
        }

        @Override
        public Object getItem(int i) {
            return this.labels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Only a freshly inflated row gets the TV focus setup; recycled rows are just rebound.
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.view_list_item2, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(view, 0);
                }
            }
            TextView textView = (TextView) view.findViewById(R.id.title);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_right_image);
            ImageView quesetionImageView = (ImageView) view.findViewById(R.id.question_image);
            bindView(textView, imageView, quesetionImageView, position);
            return view;
        }

        public final void bindView(TextView tv, ImageView rbtnChoose, ImageView questionImage, final int position) {
            // Read for every row. A stored value other than 0 or 1 matches no position, so no row
            // shows the mark.
            int currentModeIndex = readQuality();
            tv.setText(labels.get(position));

            if (position == currentModeIndex) {
                rbtnChoose.setVisibility(View.VISIBLE);
            } else {
                rbtnChoose.setVisibility(View.INVISIBLE);
            }
            // Quality rows have no help icon, so it is always hidden.
            questionImage.setVisibility(View.GONE);
        }
    }

    private int readQuality() {
        return (SmartUAT.getUatQualityValue(this));
    }

    /**
     * 模式点击处理
     */
    public class QualityClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Skips the write when the tapped row is already selected, for example tapping row 0
            // while the value is 0. The refresh below runs either way.
            if (i != readQuality()){
                SmartUAT.setQuality(UatQualitySettingActivity.this, i);
            }
            adapter.notifyDataSetChanged();

            // 辅助功能
            if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                // The spoken text is the select prefix followed by the row's label, for example
                // the high-quality label for row 0. The label list is rebuilt here with
                // buildQualityLabels rather than read from the adapter.
                String toastStr = getString(R.string.setting_select) + buildQualityLabels().get(i);
                ToastTool.showUiToast(SydaVikApplication.getInstance(), toastStr);
            }
        }
    }
}
