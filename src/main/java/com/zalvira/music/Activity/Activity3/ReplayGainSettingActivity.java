/*
 * Lets the user choose one of three replay gain modes from a list and, unless the mode is
 * "Disabled", set a default gain on a seek bar with a pointer view drawn above it. The order of
 * getSettingKeys ties each list position to a stored key. A row click saves that key through
 * ReplayGainUtil and refreshes the screen via updateUI, which also runs on every resume. updateUI
 * shows or hides the gain bar, restores the saved default gain to the bar and its text, and places
 * the pointer, retrying on a Handler until the bar has been measured. Every seek bar change saves
 * the new gain and calls openGainSettings.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ReplayGainUtil;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class ReplayGainSettingActivity extends BaseActivity {
    /**
     * Left and right pointer modes; progressMode holds the one last applied, and -1 means no
     * anchor icon has been set yet.
     */
    public int progressModeLeft = 1;
    public int progressModeRight = 2;
    public String[] settingKeys;
    public SettingAdapter adapter;
    public ListView settingList;
    public TextView gainText;
    public SeekBar gainSeekBar;
    public View gainPointer;
    public View gainContainer;
    public ImageView gainIcon;
    /**
     * Zero means the seek bar has not been measured yet; initLayoutMetrics reads the sizes only
     * while this is still zero.
     */
    public int seekBarWidth = 0;
    public int indicatorWidth = 0;
    public double pixelsPerStep;
    public int progressMode = -1;
    /**
     * Created lazily by postApplyGain and cleared in onDestroy so that pending layout retries do
     * not run after the activity is gone.
     */
    public Handler handler;

    public ReplayGainSettingActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_replay_gain_setting);
        SlidingFinishFrameForLToRLayout baseLayout = (SlidingFinishFrameForLToRLayout)this.findViewById(R.id.slidingFinishFrameLayout);
        baseLayout.setOnSlidingFinish((finished) -> {
            this.finish();
        });
        TextView titleView = (TextView)this.findViewById(R.id.titleView);
        titleView.setText(this.getResources().getString(R.string.Replay_Gain_Setting_Title));
        ImageButton back = (ImageButton)this.findViewById(R.id.btn_backIcon);
        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(this.getString(R.string.tv_back));
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ReplayGainSettingActivity.this.finish();
            }
        });
        this.settingList = (ListView)this.findViewById(R.id.settingListView);
        this.settingList.setDivider(null);
        this.adapter = new SettingAdapter(this);
        this.adapter.setLabels(this.buildLabels());
        this.settingList.setAdapter(this.adapter);
        this.settingList.setOnItemClickListener(new ReplayGainSettingActivity.SettingItemClickListener());
        this.bindViews();
        // On TV builds the title is made unfocusable and focus handling is set on the back button
        // and the seek bar.
        if(Util.checkAppIsProductTV()) {
            titleView.setFocusable(false);
            this.setFoucsMove(back, 0);
            this.setFoucsMove(this.gainSeekBar, 0);
        }

        // bindViews must run before onResume, because updateUI uses gainContainer, gainSeekBar and
        // gainText.
        this.setStatusBarHeight(this.findViewById(R.id.linearlayout));
    }

    /**
     * Builds one label per key in getSettingKeys order, so label index i and key index i always
     * describe the same row.
     */
    private List<String> buildLabels() {
        String[] settings = this.getSettingKeys();
        List<String> labels = new ArrayList();
        String[] keys = settings;
        int count = settings.length;

        for(int index = 0; index < count; ++index) {
            String item = keys[index];
            labels.add(getSettingLabel(this, item));
        }

        return labels;
    }

    /**
     * Returns the position of the stored key; if nothing matches it stays 0, so the first row
     * shows as selected, and if keys repeated the last match would win.
     */
    private int getSelectedIndex() {
        String selectedKey = ReplayGainUtil.getSettings(this);
        int position = 0;

        for(int index = 0; index < this.getSettingKeys().length; ++index) {
            if(this.getSettingKeys()[index].equals(selectedKey)) {
                position = index;
            }
        }

        return position;
    }

    /**
     * Created once and cached; the array order fixes list positions, the labels and the key saved
     * on a row click.
     */
    public final String[] getSettingKeys() {
        if(this.settingKeys == null) {
            this.settingKeys = new String[]{"SA_IMETA_TRACK_GAIN", "SA_IMETA_ALBUM_GAIN", "Disabled"};
        }

        return this.settingKeys;
    }

    public static String getSettingInfo(Context context) {
        return getSettingLabel(context, ReplayGainUtil.getSettings(context));
    }

    /**
     * A null key would throw NullPointerException, as switch on a String does; any unrecognised
     * key gives an empty label instead.
     */
    public static String getSettingLabel(Context context, String key) {
        String label;
        switch(key) {
            case "Disabled":
                label = context.getResources().getString(R.string.Replay_Gain_Setting_None);
                break;
            case "SA_IMETA_ALBUM_GAIN":
                label = context.getResources().getString(R.string.Replay_Gain_Setting_Album_Gain);
                break;
            case "SA_IMETA_TRACK_GAIN":
                label = context.getResources().getString(R.string.Replay_Gain_Setting_Track_Gain);
                break;
            default:
                label = "";
        }

        return label;
    }

    private static void dismissDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds a dialog titled with the label of the row at position, with padded white multi-line
     * text, and dismisses it when its first button is tapped.
     */
    private void showGainDialog(Context context, int position) {
        CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_style, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText((CharSequence)this.buildLabels().get(position));
        TextView content = new TextView(context);
        String defaultText = NameString.getResoucesString(context, this.getGainValues()[position]);
        content.setText(defaultText);
        int dp = GetSize.dip2px(context, 10.0F);
        content.setPadding(dp, dp, dp, dp);
        content.setSingleLine(false);
        content.setTextSize(15.0F);
        content.setTextColor(-1);
        dialog.addView(content);
        dialog.firstText.setOnClickListener((v) -> {
            dismissDialog(dialog, v);
        });
        dialog.show();
    }

    private int[] getGainValues() {
        return null;
    }

    @Override
    public void onDestroy() {
        if(this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateUI();
    }

    /**
     * Order matters: the adapter redraws the checkmarks first, then visibility is set before
     * applyDefaultGain, because applyGainPosition retries only while the gain container is
     * visible.
     */
    private void updateUI() {
        this.adapter.notifyDataSetChanged();
        this.updateSettingVisibility();
        this.applyDefaultGain();
        this.updateDefaultGainText();
    }

    public final void bindViews() {
        this.gainContainer = this.findViewById(R.id.replay_gain_layout);
        this.gainSeekBar = (SeekBar)this.findViewById(R.id.gain_seek_bar);
        this.gainPointer = this.findViewById(R.id.seek_bar_indicator);
        this.gainText = (TextView)this.findViewById(R.id.gain_text);
        this.gainIcon = (ImageView)this.findViewById(R.id.gain_icon);
        // The bar runs from 0 to the progress sum, and progressToGain shifts that range down by
        // the same sum.
        this.gainSeekBar.setMax(ReplayGainUtil.getReplayGainFixValueProgressSum());
        this.gainSeekBar.setOnSeekBarChangeListener(new ReplayGainSettingActivity.GainSeekBarListener());
        SkinManager.getInstance().tintSeekBar(this.gainSeekBar, true);
    }

    public final void applyGain(int progress) {
        this.applyGainPosition(progress);
    }

    /**
     * Before layout the widths are still 0, so the call reposts itself every 20 ms until a width
     * is read. If the container is hidden (GONE) it has no width, so the retrying stops there.
     */
    public final void applyGainPosition(int progress) {
        this.initLayoutMetrics();
        // Views not measured yet: retry after a short delay, unless the gain bar is hidden
        if(this.seekBarWidth == 0) {
            if(this.gainContainer.getVisibility() == View.VISIBLE) {
                this.postApplyGain(progress);
            }
        } else {
            this.moveGainPointer(progress);
        }

    }

    public final void postApplyGain(int progress) {
        if(this.handler == null) {
            this.handler = new Handler();
        }

        this.handler.postDelayed(() -> {
            this.applyGain(progress);
        }, 20L);
    }

    /**
     * Reads the sizes only once, after the first non-zero layout. Example: a 1000 px bar, 30 dp at
     * 90 px and a sum of 20 give (1000 - 90) / 20 = 45 px per step; integer division drops any
     * remainder before the cast to double.
     */
    public final void initLayoutMetrics() {
        if(this.seekBarWidth == 0) {
            this.seekBarWidth = this.gainSeekBar.getWidth();
            this.indicatorWidth = this.gainPointer.getWidth();
            this.pixelsPerStep = (double)((this.seekBarWidth - GetSize.dip2px(this, 30.0F)) / ReplayGainUtil.getReplayGainFixValueProgressSum());
        }

    }

    /**
     * Below half of max, the pointer's left edge sits at progress * pixelsPerStep. From half
     * upward it is shifted left by its own width so its right edge sits there. With max 20,
     * progress 9 is on the left and 10 on the right. The icon is reloaded only when the side
     * changes.
     */
    public final void moveGainPointer(int progress) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        if(progress < this.gainSeekBar.getMax() / 2) {
            layoutParams.leftMargin = (int)((double)progress * this.pixelsPerStep);
            if(this.progressMode != this.progressModeLeft) {
                SkinManager.getInstance().setSrc(this.gainIcon, R.drawable.replay_gain_anchor);
                this.progressMode = this.progressModeLeft;
            }
        } else {
            layoutParams.leftMargin = (int)((double)progress * this.pixelsPerStep) - this.indicatorWidth;
            if(this.progressMode != this.progressModeRight) {
                SkinManager.getInstance().setSrc(this.gainIcon, R.drawable.replay_gain_anchor_right);
                this.progressMode = this.progressModeRight;
            }
        }

        this.gainPointer.setLayoutParams(layoutParams);
    }

    public final void updateGainText(int progress) {
        String gainValue = "" + this.progressToGain(progress);
        this.gainText.setText(gainValue);
        this.gainText.announceForAccessibility(gainValue);
    }

    /**
     * Example with a sum of 20: progress 15 gives a gain of -5, and gainToProgress(-5) gives 15
     * back, so the two methods are inverses.
     */
    public final int progressToGain(int progress) {
        return progress - ReplayGainUtil.getReplayGainFixValueProgressSum();
    }

    public final int gainToProgress(int gain) {
        return gain + ReplayGainUtil.getReplayGainFixValueProgressSum();
    }

    /**
     * Passes the path of the item now playing, or the literal string "null" when nothing is
     * playing.
     */
    public final void openGainSettings() {
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        ReplayGainUtil.startSettings(this, audioItem != null?audioItem.path:"null");
    }

    /**
     * setProgress triggers GainSeekBarListener when the value changes, so restoring the saved gain
     * also saves it again and calls openGainSettings.
     */
    public final void applyDefaultGain() {
        int gain = ReplayGainUtil.getDefaultGainValue(this);
        int gainProgress = this.gainToProgress(gain);
        this.applyGainPosition(gainProgress);
        this.gainSeekBar.setProgress(gainProgress);
    }

    /**
     * Shows the stored gain directly instead of converting it from progress, so the text does not
     * depend on the bar having been set.
     */
    public final void updateDefaultGainText() {
        String gainValue = "" + ReplayGainUtil.getDefaultGainValue(this);
        this.gainText.setText(gainValue);
        this.gainText.announceForAccessibility(gainValue);
    }

    /**
     * A mode outside the three known keys leaves the container's current visibility unchanged.
     */
    public final void updateSettingVisibility() {
        String mode = ReplayGainUtil.getSettings(this);
        switch(mode) {
            case "SA_IMETA_TRACK_GAIN":
                this.gainContainer.setVisibility(View.VISIBLE);
                break;
            case "Disabled":
                this.gainContainer.setVisibility(View.GONE);
                break;
            case "SA_IMETA_ALBUM_GAIN":
                this.gainContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Adapter over the label list built by buildLabels; each row's position indexes both labels
     * and getSettingKeys.
     */
    public class SettingAdapter extends BaseAdapter {
        public Context context;
        public List<String> labels;

        public SettingAdapter(Context context) {
            this.labels = new ArrayList();
            this.context = context;
        }

        /**
         * Replaces the list reference rather than copying it, then redraws the rows.
         */
        public void setLabels(List<String> labels) {
            this.labels = labels;
            this.notifyDataSetChanged();
        }

        public int getCount() {
            return this.labels.size();
        }

        public Object getItem(int i) {
            return this.labels.get(i);
        }

        public long getItemId(int i) {
            return (long)i;
        }

        /**
         * Recycles the row view when one is passed in; inflation and TV focus setup happen only
         * for new rows, while every call rebinds the text and icons.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            if(view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_activity_replay_gain_setting, (ViewGroup)null);
                if(Util.checkAppIsProductTV()) {
                    ReplayGainSettingActivity.this.setFoucsMove(view, 0);
                }
            }

            this.bindView((TextView)view.findViewById(R.id.text), (ImageView)view.findViewById(R.id.image), (ImageView)view.findViewById(R.id.imageView_gain), i);
            return view;
        }

        /**
         * Reads the stored key again for each row, so after saveSettings and notifyDataSetChanged
         * only the saved row shows its check image.
         */
        public final void bindView(TextView nameText, ImageView selectedView, ImageView gainPointerView, int position) {
            int selectedIndex = ReplayGainSettingActivity.this.getSelectedIndex();
            nameText.setText((CharSequence)this.labels.get(position));
            if(position == selectedIndex) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }

            int[] gainValues = ReplayGainSettingActivity.this.getGainValues();
            // The arrow and its dialog click are set only when gain values exist; otherwise the
            // arrow is removed from the row layout.
            if(gainValues != null) {
                gainPointerView.setImageResource(R.drawable.choice_selection_arrow);
                gainPointerView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ReplayGainSettingActivity.this.showGainDialog(ReplayGainSettingActivity.this, position);
                    }
                });
            } else {
                gainPointerView.setVisibility(View.GONE);
            }

        }
    }

    public class GainSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * fromUser is not checked, so programmatic changes also update the text, move the pointer,
         * persist the gain and call openGainSettings.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            ReplayGainSettingActivity.this.updateGainText(progress);
            ReplayGainSettingActivity.this.moveGainPointer(progress);
            ReplayGainUtil.saveDefaultGainValue(ReplayGainSettingActivity.this, ReplayGainSettingActivity.this.progressToGain(progress));
            ReplayGainSettingActivity.this.openGainSettings();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class SettingItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Saves the key for the tapped row, calls openGainSettings, then runs updateUI so the
         * checkmark, bar visibility and gain all match the new mode.
         */
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            String selectedKey = ReplayGainSettingActivity.this.getSettingKeys()[position];
            ReplayGainUtil.saveSettings(ReplayGainSettingActivity.this, selectedKey);
            ReplayGainSettingActivity.this.openGainSettings();
            ReplayGainSettingActivity.this.updateUI();
        }
    }
}
