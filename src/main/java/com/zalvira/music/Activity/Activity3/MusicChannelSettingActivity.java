/*
 * Settings screen that lists the online music sources for the current region and stores the user's
 * choice. buildChannelList gives two localized names (international or domestic), and toSourceId
 * maps a name back to a Util source id. findSelectedIndex matches these ids against the stored
 * Util.getOnlineMusicSource value. ChannelAdapter checks the row at selectedIndex, and
 * ChannelItemClickListener saves a new source, moves selectedIndex and refreshes the list.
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
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class MusicChannelSettingActivity extends BaseActivity {
    public ListView channelList;
    public ChannelAdapter channelAdapter;
    /**
     * Shared between the click listener, which writes it, and ChannelAdapter.bindItem, which reads
     * it to place the check mark.
     */
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_channel_setting);

        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = findViewById(R.id.sliding_finish_frame_layout);
        slidingFinishFrameLayout.setOnSlidingFinish(z -> finish());

        TextView titleView = (TextView)findViewById(R.id.head_setting_title_tv);
        titleView.setText(getResources().getString(R.string.music_channel_title));
        ImageButton backBtn = (ImageButton)findViewById(R.id.head_back_btn);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.back));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        channelList = (ListView) findViewById(R.id.channel_list_view);
        // Removing the divider leaves the item layout to draw any separation.
        channelList.setDivider(null);

        channelAdapter = new ChannelAdapter(this);
        // Computed before the adapter is attached, so the first draw already marks the stored
        // source.
        selectedIndex = findSelectedIndex();
        channelAdapter.setItems(buildChannelList());
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(new ChannelItemClickListener());

        if (Util.checkAppIsProductTV()) {
            titleView.setFocusable(false);
            setFoucsMove(backBtn, 0);
        }

        setStatusBarHeight(findViewById(R.id.head_setting_title_rl));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the position whose mapped source id equals the stored one. If nothing matches, it
     * falls back to 0; for example, a stored id from the other region's list shows the first row
     * checked while storage stays unchanged.
     */
    public final int findSelectedIndex()
    {
        List<String> lampList = buildChannelList();
        for (int i = 0; i < lampList.size(); i++) {
            String selectedStringId = Util.getOnlineMusicSource(this);
            String index = toSourceId(lampList.get(i));
            if (selectedStringId.equals(index)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the same list to map the clicked position to a source id, which relies on
     * buildChannelList always returning the same order the adapter shows. Tapping the current
     * source returns early without saving or redrawing.
     */
    public class ChannelItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            List<String> channelList = buildChannelList();
            String lampString = toSourceId(channelList.get(i));

            if (lampString.equals(Util.getOnlineMusicSource(MusicChannelSettingActivity.this))) {
                return;
            }
            Util.setOnlineMusicSource(MusicChannelSettingActivity.this,lampString);
            selectedIndex = i;

            channelAdapter.notifyDataSetChanged();
        }
    }

    public class ChannelAdapter extends BaseAdapter {
        public Context context;
        public List<String> items = new ArrayList<>();

        public ChannelAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Reuses the recycled row when one is given and inflates a new one only when it is null,
         * then rebinds every field because a recycled row still holds the last item's values.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_lamp_setting_item, null);
            }
            TextView noticeTitle = (TextView) view.findViewById(R.id.musicNameTv);
            ImageView selectIcon = (ImageView) view.findViewById(R.id.iv);
            ImageView rightToLeftView = (ImageView) view.findViewById(R.id.right_to_left);
            bindItem(noticeTitle,selectIcon,rightToLeftView,position);
            return view;
        }

        /**
         * INVISIBLE keeps the check icon's space on unselected rows so titles stay aligned, while
         * the arrow icon is always GONE.
         */
        public final void bindItem(TextView titleView, ImageView selectView, ImageView rightToLeftIcon, int position) {

            titleView.setText(items.get(position));

            if (position == selectedIndex) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.INVISIBLE);
            }

            rightToLeftIcon.setVisibility(View.GONE);

        }

        /**
         * Replaces the list without notifying; onCreate calls it before setAdapter, so no refresh
         * is needed there.
         */
        public void setItems(List<String> items) {
            this.items = items;
        }
    }

    public final List<String> buildChannelList()
    {
        List<String> list = new ArrayList<>();
        if (HiByFunctionTool.isInternational()) {
            list.add(getString(R.string.music_tidal));
            list.add(getString(R.string.music_qobuz));
        } else {
            list.add(getString(R.string.music_hifi));
            list.add(getString(R.string.music_sony));
        }
        return list;
    }

    /**
     * Compares against the localized display strings, so the name must come from buildChannelList.
     * A name that matches none of the four strings returns sourceId unchanged.
     */
    public final String toSourceId(String name)
    {
        String sourceId = "";
        if (name.equals(getString(R.string.music_tidal)))
            return Util.TIDAL_SOURCE;
        else if (name.equals(getString(R.string.music_qobuz)))
            return Util.QOBUZ_SOURCE;
        else if (name.equals(getString(R.string.music_hifi)))
            return Util.HIFI_SOURCE;
        else if (name.equals(getString(R.string.music_sony)))
            return Util.SONY_SOURCE;
        else
            return sourceId;
    }
}
