/*
 * Lets the user pick how playback moves between tracks: gapless, fade in/out, or stop. getModes
 * fixes the order of the three mode constants, and that same order drives the list labels, the
 * marked row and the click mapping, so a row index is always a mode index. A click saves the mode
 * string under KEY_TRANSITION_BETWEEN_SONGS and applies it to the SydaVik engine at once. The
 * static getSavedMode, applySavedMode and getSettingInfo let other code read or reapply the stored
 * mode without opening this screen. A stored value matching none of the three constants marks the
 * first row and yields an empty label.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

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
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲间隔设置（无缝切歌/过渡/不过渡）
 */
public class TransitionBetweenSongsSettingActivity extends BaseActivity {

    /**
     * These strings are the values persisted under KEY_TRANSITION_BETWEEN_SONGS and matched by the
     * switches in getModeLabel and applyMode. Changing one leaves previously saved values
     * unmatched.
     */
    public final static String SEAMLESS_MODE = "Seamless";
    public final static String FADE_IN_MODE = "FadeIN";
    public final static String STOP_MODE = "Stop";
    public static final String KEY_TRANSITION_BETWEEN_SONGS = "SP_KEY_TRANSITION_BETWEEN_SONGS";

    public ListView listView;
    public ModeAdapter adapter;
    /**
     * Filled lazily by getModes and null until its first call, so read it through getModes rather
     * than directly.
     */
    public String[] modes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_three);

        SlidingFinishFrameForLToRLayout mySlidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_main_content_view);
        mySlidingFinishFrameForLToRLayout.setOnSlidingFinish(z -> finish());

        TextView tv = (TextView) findViewById(R.id.head_title);
        tv.setText(getResources().getString(R.string.transition_between_tracks));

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
        adapter = new ModeAdapter(this);
        adapter.setLabels(buildModeLabels());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ModeClickListener());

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

    private List<String> buildModeLabels() {
        // Labels follow getModes order: Seamless, FadeIN and Stop give the gapless, fade-in and
        // stop strings at rows 0, 1 and 2.
        String[] modes = getModes();
        List<String> labels = new ArrayList<String>();
        for (String mode : modes) {
            labels.add(getModeLabel(this, mode));
        }
        return labels;
    }

    private String[] getModes() {
        if (modes == null) {
            modes = new String[]{SEAMLESS_MODE, FADE_IN_MODE, STOP_MODE};
        }
        return modes;
    }

    /**
     * Adapter over the label list that keeps no selection of its own. The marked row is read from
     * the saved preference on each bind, so notifyDataSetChanged is enough to move the mark after
     * a click.
     */
    public class ModeAdapter extends BaseAdapter {
        public List<String> labels = new ArrayList<String>();
        public Context context;

        public ModeAdapter(Context context) {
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
            // Only a freshly inflated row gets the TV focus setup; a recycled row keeps its setup
            // and is only rebound below.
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
            // Read from preferences for every row. Only the row at the saved mode's index shows
            // the right-hand mark, and the other rows use INVISIBLE so they keep the mark's layout
            // space.
            int currentModeIndex = getCurrentModeIndex();
            tv.setText(labels.get(position));

            if (position == currentModeIndex) {
                rbtnChoose.setVisibility(View.VISIBLE);
            } else {
                rbtnChoose.setVisibility(View.INVISIBLE);
            }

            int[] resIds = getItemIcons();
            // getItemIcons returns null here, so every row takes the GONE branch and hides its
            // question icon.
            if (resIds != null) {
                questionImage.setImageResource(R.drawable.album);
                questionImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showModeDetailDialog(TransitionBetweenSongsSettingActivity.this, position);
                    }
                });
            } else {
                questionImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans every mode and keeps the last match. An unmatched saved string leaves num at 0, so a
     * stored "Foo" marks row 0, Seamless.
     */
    private int getCurrentModeIndex() {
        String mode = getSavedMode(this);
        int num = 0;
        String[] modes = getModes();
        for (int i = 0; i < modes.length; i++) {
            if (modes[i].equals(mode)) {
                num = i;
            }
        }
        return num;
    }

    public static String getSettingInfo(Context context) {
        return getModeLabel(context, getSavedMode(context));
    }

    private static String getModeLabel(Context context, String modeName) {
        // Starts empty, so a mode name outside the three constants returns an empty label.
        String label = "";
        switch (modeName) {
            case SEAMLESS_MODE:
                label = context.getResources().getString(R.string.gapless);
                break;
            case FADE_IN_MODE:
                label = context.getResources().getString(R.string.fade_in);
                break;
            case STOP_MODE:
                label = context.getResources().getString(R.string.transition_between_stop);
                break;
        }
        return label;
    }

    private int[] getItemIcons() {
        return null;
    }

    /**
     * Shows a dialog titled with the row's label, with a body taken from the string resource at
     * getItemIcons()[position]. It needs that array to be non-null and to hold an entry for
     * position. Touching outside the dialog closes it.
     */
    private void showModeDetailDialog(Context context, final int position) {
        final CommonDialog dialog = new CommonDialog(context, R.style.FullHeightDialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(buildModeLabels().get(position));

        TextView tv = new TextView(context);
        tv.setText(NameString.getResoucesString(context, getItemIcons()[position]));
        int padding = GetSize.dip2px(context, 10);
        tv.setPadding(padding, padding, padding, padding);
        tv.setSingleLine(false);
        tv.setTextSize(15);
        tv.setTextColor(0xffffffff);

        dialog.addView(tv);

        // The first button only closes the dialog; nothing is saved from here.
        dialog.firstText.setOnClickListener((v)
                -> dismissModeDetail(dialog, v));

        dialog.show();
    }

    private static void dismissModeDetail(CommonDialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * 模式点击处理
     */
    public class ModeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row index picks the mode directly because labels were built in getModes order.
            // Saving before the refresh lets bindView read the new mode when the rows redraw.
            String mode = getModes()[i];
            saveMode(mode);
            applyMode(mode);
            adapter.notifyDataSetChanged();
        }
    }

    public final void saveMode(String mode) {
        ShareprefenceTool.getInstance().setStringSharedPreference(KEY_TRANSITION_BETWEEN_SONGS, mode, this);
    }

    public static String getSavedMode(Context context) {
        // Falls back to SEAMLESS_MODE when nothing has been saved.
        return ShareprefenceTool.getInstance().getStringShareprefence(KEY_TRANSITION_BETWEEN_SONGS, context, SEAMLESS_MODE);
    }

    /**
     * Reads the stored mode and pushes it to the engine from any Context, without needing this
     * screen.
     */
    public static void applySavedMode(Context context) {
        String mode = getSavedMode(context);
        applyMode(mode);
    }

    public static void applyMode(String mode) {
        // Each case switches on one behaviour in the engine, and a string matching no case does
        // nothing. A null mode throws NullPointerException, as any Java switch on a String does.
        switch (mode) {
            case SEAMLESS_MODE:
                SydaVik.getInstance().seamless(true);
                break;
            case FADE_IN_MODE:
                SydaVik.getInstance().enableFadeInFadeOut(true);
                break;
            case STOP_MODE:
                SydaVik.getInstance().stopTransitionBetweenSongs();
                break;
        }
    }

}
