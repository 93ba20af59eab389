/*
 * Shows three power modes for a device driven through DraroRenHelper as a list, puts a check on
 * the active one, and sends a tapped mode to the device. onCreate fills the adapter with names
 * from getModeNames, which turns each value from getModeValues into a label through getModeName.
 * It then reads the starting mode from the "mode" extra that start() puts in. A tapped row's
 * position goes to applyMode, and the shared mode field changes only when the device call
 * succeeds, so a failed call leaves the check where it was. Row position and mode value are the
 * same number because getModeValues lists 0, 1, 2 in order.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;
import app.draroren.HidCallback;
import app.draroren.DraroRenHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class DrarorenPowerModeActivity extends BaseActivity {
    /**
     * Index of the active mode, compared with each row position in bindItemView: with mode 1 only
     * the second row shows its check. It is written by onCreate from the intent and by a
     * successful applyMode.
     */
    public int mode = 0;
    public ListView listView;
    public ModeAdapter modeAdapter;

    /**
     * These values serve as list positions and as the index sent to setModeByIndex, so they must
     * stay 0, 1, 2 in the order getModeValues returns them.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_EXTENDED = 2;

    /**
     * Produces one label per entry of getModeValues in the same order, so row i shows the label
     * for value i.
     */
    private List<String> getModeNames() {
        int[] values = getModeValues();
        List<String> names = new ArrayList<>();
        for (int value : values) {
            names.add(getModeName(this, value));
        }
        return names;
    }

    public final int[] getModeValues() {
        return new int[]{MODE_NORMAL, MODE_ALTERNATE, MODE_EXTENDED};
    }

    /**
     * Returning null makes bindItemView hide the info icon on every row, so no row click listener
     * leads to showModeDialog.
     */
    private int[] getNameResIds() {
        return null;
    }

    /**
     * Maps a mode value to its localized label; any value other than 0, 1 or 2 falls through the
     * switch and yields an empty string.
     */
    public static String getModeName(Context context, int mode) {
        switch (mode) {
            case MODE_NORMAL:
                return context.getResources().getString(R.string.power_normal);
            case MODE_ALTERNATE:
                return context.getResources().getString(R.string.power_save);
            case MODE_EXTENDED:
                return context.getResources().getString(R.string.power_open);
        }
        return "";
    }

    /**
     * Passes the row position on unchanged as the mode index; parent, view and id are ignored.
     */
    public final void onModeSelected(AdapterView<?> parent, View view, int position, long id) {
        applyMode(position);
    }

    /**
     * The device call reports back through HidCallback. On success the screen shows a toast,
     * stores modeIndex and redraws the list through runOnUiThread so the adapter is touched on the
     * UI thread. On failure it shows a toast, ignores the code and keeps the old mode.
     */
    public final void applyMode(int modeIndex) {
        DraroRenHelper.getInstance().setModeByIndex(modeIndex, new HidCallback() {
            @Override
            public void onSuccess() {
                ToastTool.showToast(SydaVikApplication.getInstance(), R.string.err_success);
                mode = modeIndex;
                // The redraw makes bindItemView reread mode, which moves the check to the row just
                // applied.
                SydaVikApplication.runOnUiThread(() -> modeAdapter.notifyDataSetChanged());
            }

            @Override
            public void onFailed(String code) {
                ToastTool.showToast(SydaVikApplication.getInstance(), R.string.load_fail);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any of the findViewById calls below.
        setContentView(R.layout.activity_settinginfo_listview_layout);
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_frame_for_ltr);
        // Sliding the frame closes the screen, the same as the back button.
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(z -> finish());
        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(getResources().getString(R.string.power_mode));
        ImageButton backbutton = (ImageButton) findViewById(R.id.back_button);
        backbutton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backbutton.setContentDescription(getString(R.string.cd_back));
        backbutton.setOnClickListener(view -> finish());
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        // Names are handed to the adapter before it is attached, so the first layout already has
        // three rows.
        modeAdapter = new ModeAdapter(this);
        modeAdapter.setModeNames(getModeNames());
        listView.setAdapter(modeAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onModeSelected(parent, view, position, id));
        // On TV builds the title is made unfocusable and focus movement is configured starting
        // from the back button.
        if (Util.checkAppIsProductTV()) {
            titleText.setFocusable(false);
            setFoucsMove(backbutton, 0);
        }
        setStatusBarHeight(findViewById(R.id.viewId));
        // Read after the adapter is attached; rows are drawn only after onCreate returns, so the
        // first draw already uses this value. A missing extra gives 0.
        mode = getIntent().getIntExtra("mode", 0);
    }

    /**
     * Builds a dialog titled with the mode's label and a white, multi-line body text taken from
     * getNameResIds at the same position, padded by 10 dp converted to pixels; the first button
     * only dismisses it.
     */
    private void showModeDialog(Context context, int position) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText((CharSequence) getModeNames().get(position));
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, getNameResIds()[position]));
        int padding = GetSize.dip2px(context,10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.WHITE);
        dialog.addView(textView);
        dialog.firstText.setOnClickListener(view -> dismissDialog(dialog, view));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens this screen with the caller's current mode in the "mode" extra, which onCreate reads
     * to place the first check.
     */
    public static void start(Context context, int mode) {
        Intent intent = new Intent(context, DrarorenPowerModeActivity.class);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * An inner class, so bindItemView can read the outer mode field and the icon click can reach
     * showModeDialog.
     */
    public class ModeAdapter extends BaseAdapter {
        public List<String> modeNames = new ArrayList<>();
        public Context context;

        public ModeAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the list reference without copying it or notifying the view; onCreate calls it
         * before the adapter is attached.
         */
        public void setModeNames(List<String> modeNames) {
            this.modeNames = modeNames;
        }

        @Override
        public int getCount() {
            return modeNames.size();
        }

        @Override
        public Object getItem(int position) {
            return modeNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View internalView = convertView;
            if (internalView == null) {
                // Rows are inflated only when no recycled view is offered, so the TV focus setup
                // runs once per inflated row and recycled rows keep it.
                internalView = LayoutInflater.from(context).inflate(R.layout.item_dop_output_layout, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(internalView, 0);
                }
            }
            TextView textView = internalView.findViewById(R.id.item_title);
            ImageView checkImage = internalView.findViewById(R.id.check_image);
            ImageView dialogImage = internalView.findViewById(R.id.dialog_image);
            bindItemView(textView, checkImage, dialogImage, position);
            return internalView;
        }

        /**
         * Shows the label, then the check only where the position equals mode. INVISIBLE keeps the
         * check's space, so every row keeps the same layout.
         */
        public final void bindItemView(TextView textView, ImageView checkImage, ImageView dialogImage, int position) {
            int currentMode = mode;
            textView.setText(modeNames.get(position));
            if (position == currentMode) {
                checkImage.setVisibility(View.VISIBLE);
            } else {
                checkImage.setVisibility(View.INVISIBLE);
            }
            if (getNameResIds() != null) {
                dialogImage.setImageResource(R.drawable.userinfo_exclamation);
                dialogImage.setOnClickListener(view -> onItemActionClick(position, view));
            } else {
                dialogImage.setVisibility(View.GONE);
            }
        }

        public final void onItemActionClick(int position, View view) {
            showModeDialog(DrarorenPowerModeActivity.this, position);
        }
    }

    /**
     * Static so lambdas can call it with the dialog; the clicked view is not used.
     */
    public static void dismissDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }
}
