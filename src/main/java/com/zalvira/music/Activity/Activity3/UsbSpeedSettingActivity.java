/*
 * A settings screen for choosing the USB bus speed: Auto, full speed or high speed.
 * SpeedClickListener turns the tapped row into a stored speed value and writes it to SydaVik.
 * computeSpeedIndex turns the stored value back into a row, which bindView uses to place the check
 * mark. No player listener is registered here, so the list is redrawn only after this screen's own
 * taps.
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
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class UsbSpeedSettingActivity extends BaseActivity {
    public ListView listView;
    public SpeedAdapter adapter;

    //==============================================================================================
    //  内部类
    //==============================================================================================
    public class SpeedClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Rows 0, 1 and 2 store 0, 2 and 3. Any other position keeps the initial 0, which is
            // Auto, and the value 1 is never written from here.
            int speed = 0;
            switch (position) {
                case 0: speed = 0; break;
                case 1: speed = 2; break;
                case 2: speed = 3; break;
            }
            // The value is written on every tap, even when the tapped row is already checked.
            SydaVik.getInstance().setUacBusSpeed(speed);
            adapter.notifyDataSetChanged();
        }
    }

    public class SpeedAdapter extends BaseAdapter {

        public List<String> items = new ArrayList<>();
        public Context context;

        public SpeedAdapter(Context context) {
            this.context = context;
        }

        public final void bindView(TextView title, ImageView checkIcon, ImageView infoIcon, final int position) {
            // The stored speed is read again for each row, so the redraw after a tap moves the
            // check mark with no local state.
            int currentIndex = computeSpeedIndex();
            // items must hold at least as many entries as the list has rows; onCreate fills it
            // before the adapter is attached.
            title.setText((String) items.get(position));

            if (position == currentIndex) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
            // The info icon is always hidden, because this screen has no option descriptions.
            infoIcon.setVisibility(View.GONE);
        }

        public void setItems(List<String> items) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (null == convertView) {
                // On TV builds, newly inflated rows get focus movement set up; recycled rows
                // already have it.
                view = LayoutInflater.from(context).inflate(R.layout.common_dialog_item, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(view, 0);
                }
            } else {
                view = convertView;
            }

            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView check = (ImageView) view.findViewById(R.id.check);
            ImageView info = (ImageView) view.findViewById(R.id.info);
            bindView(title, check, info, position);
            return view;
        }
    }

    /**
     * The order must match the mapping in SpeedClickListener and computeSpeedIndex.
     */
    private List<String> getSpeedLabels() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.auto));
        list.add(getString(R.string.full_speed));
        list.add(getString(R.string.high_speed));
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_usb_base_menu_layout);
        SlidingFinishFrameForLToRLayout slidingFrame = findViewById(R.id.sliding_frame);
        slidingFrame.setOnSlidingFinish(i -> finish());

        TextView titleBar = findViewById(R.id.titlebar);
        titleBar.setText(getResources().getString(R.string.usb_audio_speed_setting));
        ImageButton backBtn = findViewById(R.id.back_bt);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.back));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv);
        listView.setDivider(null);
        adapter = new SpeedAdapter(this);
        adapter.setItems(getSpeedLabels());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SpeedClickListener());

        if (Util.checkAppIsProductTV()) {
            titleBar.setFocusable(false);
            setFoucsMove(backBtn, 0);
        }
        setStatusBarHeight(findViewById(R.id.head));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //==============================================================================================
    //  内部数据处理
    //==============================================================================================
    private int computeSpeedIndex() {
        // A stored 2 gives row 1 and a stored 3 gives row 2. Every other value, 0 and 1 included,
        // falls back to row 0, Auto.
        int index = 0;
        switch (SydaVik.getInstance().getUacBusSpeed()) {
            case 2: index = 1; break;
            case 3: index = 2; break;
        }
        return index;
    }
}
