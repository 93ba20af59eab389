/*
 * A settings screen that lets the user choose how DSD audio is output, offering three rows
 * labelled PCM, DoP and Native. initViews builds the layout and list; the adapter reads the
 * player's current DSD mode from SydaVik each time a row is bound and checks the matching row.
 * Tapping a row saves the chosen mode code to shared preferences, applies it to SydaVik and
 * refreshes the list so the check mark moves. Each row's info icon opens a dialog with the tip
 * text at that row's index, so getOutputModes, getOptionTitleIds and both position/mode mappings
 * must keep the same order.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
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
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DopOutputSettingActivity extends BaseActivity {
    public static final String TAG = "DopOutputSettingActivit";
    public ListView listView;
    public OutputModeAdapter adapter;

    private void initViews() {
        setContentView(R.layout.dop_output_setting_activity);
        DopOutputSettingActivity activity = this;
        // Swiping the frame away closes the screen just like the back button.
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout=(SlidingFinishFrameForLToRLayout)findViewById(R.id.activity_main);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(activity::onSlidingFinish);

        final TextView textView = (TextView) findViewById(R.id.title);
        textView.setText(getResources().getString(R.string.dop_output));

        ImageButton back = (ImageButton) findViewById(R.id.back_btn);
        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.cd_Back));

            back.setOnClickListener(activity::onBackClick);
            listView = (ListView) findViewById(R.id.listview);
            listView.setDivider(null);

            adapter = new OutputModeAdapter(this);
            // The order of this list fixes row positions 0, 1 and 2, which the mode mappings and
            // the tip array rely on.
            adapter.setItems(getOutputModes());
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new OutputModeClickListener());

        // On TV builds the title cannot take focus, and focus movement starts from the back
        // button.
        if (Util.checkAppIsProductTV()) {
            textView.setFocusable(false);
            setFoucsMove(back, 0);
        }

        setStatusBarHeight(findViewById(R.id.main_content));
    }

    public final List<String> getOutputModes() {
        return Arrays.asList("PCM", "DoP", "Native");
    }

    /**
     * Read from the player on every call rather than cached, so the list always reflects the live
     * setting.
     */
    public final int getDsdMode() {
        return SydaVik.getInstance().dsdMode();
    }

    // Maps the player's DSD mode to its row in the list
    public final int getDsdModeIndex() {
        int option = getDsdMode();
       // Mode codes 1, 2 and 8 map to rows 0, 1 and 2; any other code falls back to row 0, so a
       // mode of 4 shows PCM as checked.
       return switch (option){
            case 1 -> 0;
            case 2 -> 1;
            case 8 -> 2;
           default -> 0;
        };
    }

    public class OutputModeAdapter extends BaseAdapter {
        /**
         * Replaced wholesale by setItems; the list from getOutputModes is fixed-size, so rows
         * cannot be added to it in place.
         */
        public List<String> items = new ArrayList<>();

        public Context context;

        public OutputModeAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<String> items) {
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

            // Recycled rows are reused as they are; only a new row is inflated, using the
            // landscape variant when checkIsLanShow is true.
            if (convertView == null) {
                int layouId = R.layout.equalizer_list_item;
                if (com.zalvira.music.tools.Util.checkIsLanShow(DopOutputSettingActivity.this)){
                    layouId = R.layout.equalizer_list_item_lan;
                }
                convertView = LayoutInflater.from(context).inflate(layouId, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(convertView, 0);
                }
            }
            TextView textView = (TextView) convertView.findViewById(R.id.content);
            ImageView icon = (ImageView) convertView.findViewById(R.id.set_icon);
            ImageView option = (ImageView) convertView.findViewById(R.id.options);
            bindView(textView, icon, option, position);
            return convertView;
        }

        public final void bindView(TextView textView, ImageView icon, ImageView option, final int position) {
            // Queried for every row, so after notifyDataSetChanged the check mark follows the
            // newly set mode.
            int currentModeIndex = getDsdModeIndex();
            textView.setText(items.get(position));

            // Exactly one row shows the icon; the others use INVISIBLE, which keeps their layout
            // space, and are hidden from accessibility services.
            if (position == currentModeIndex) {
                icon.setVisibility(View.VISIBLE);
                icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                icon.setContentDescription(getString(R.string.I_selected));
            } else {
                icon.setVisibility(View.INVISIBLE);
                icon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            option.setImageResource(R.drawable.info);

            // The final position is captured, so each row's info button opens the tip for its own
            // mode.
            View.OnClickListener click = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showOptionDialog(DopOutputSettingActivity.this, position);
                }
            };

            option.setOnClickListener(click);
        }

    }

    public class OutputModeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 stores mode 1, 1 stores 2 and 2 stores 8, mirroring getDsdModeIndex; a
            // position outside 0..2 would leave the mode at 0.
            int mode = 0;
            switch (position){
                case 0:
                    mode = 1;
                    break;
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 8;
                    break;
            }
            // The same code is saved under DOP_OUTPUT and then applied to the player.
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.DOP_OUTPUT, mode, DopOutputSettingActivity.this);
            SydaVik.getInstance().setDsdMode(mode);
            // Rebinding every row re-reads the mode, which moves the check mark to the tapped row.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Indexed by row position, so the order must match getOutputModes.
     */
    private int[] getOptionTitleIds() {
        return new int[]{
                R.string.dop_pcm_tip,
                R.string.dop_dop_tip,
                R.string.dop_uac_tip};
    }

    private void showOptionDialog(Context context, int index) {

        final CommonDialog dialog = new CommonDialog(context, R.style.style_about_dialog, 93);
        // Touching outside the dialog closes it.
        dialog.setCanceledOnTouchOutside(true);

        // The dialog title is the mode label at the same index as its tip text.
        dialog.titleView.setText(getOutputModes().get(index));
        dialog.inflateContent(R.layout.dop_output_setting_dialog);
        ((TextView) dialog.getCustomView().findViewById(R.id.dialog_text)).setText(NameString.getResoucesString(context, getOptionTitleIds()[index]));

        // The first button only closes the dialog.
        dialog.firstText.setOnClickListener((view) ->{
            dismissDialog(dialog,view);
        });

        dialog.show();

    }


    public final void onBackClick(View v) {
        finish();
    }
    public final void onSlidingFinish(boolean isSlidingFinish){
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole screen, including a new adapter, so the row layout variant matches
        // the new configuration.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Strips "DSD" from the key and multiplies the remaining number by 44100; for example "DSD64"
     * gives 64 × 44100 = 2822400 Hz, which is passed with degree to the native DSD-to-PCM setter.
     * A key whose remainder is not an integer throws NumberFormatException.
     */
    public final void setD2PValue(String modeKey, int degree) {
        modeKey = modeKey.replace("DSD", "");
        int value = Integer.parseInt(modeKey);
        SmartAv smartAv = SmartAv.getInstance();
        int sampleRate = 44100 * value;

        smartAv.native_setDsd2pcmSampleRate(sampleRate, degree);
        Log.e(TAG, "setD2PValue: " + sampleRate + "---" + degree);
    }

    public static  void dismissDialog(CommonDialog dialog,View view){
        dialog.dismiss();
    }
}
