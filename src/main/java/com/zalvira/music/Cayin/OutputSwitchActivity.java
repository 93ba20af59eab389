/*
 * Lets the user pick one of three audio outputs: spdif, iis or analog. The current choice is read
 * from Settings.Global and shown by enabling only that row's children. A tap highlights the row,
 * writes the choice through AudioManager.setParameters and broadcasts it. A receiver registered in
 * onCreate re-reads the settings whenever the system change action arrives, and it is unregistered
 * in onDestroy.
 */
package com.zalvira.music.Cayin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;

public class OutputSwitchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Settings key that holds the concrete digital type when the main key holds the combined
     * value.
     */
    public static final String IIS_SPDIF_KEY = "vendor.audio.hiby.hw.iisspdif";
    /**
     * Settings key read first when working out the current output type.
     */
    public static final String DIGITAL_OUTPUT_KEY = "vendor.audio.hiby.hw.digital_output_type";
    public static final String TAG = "OutputSwitchActivity";
    public TextView titleView;
    public ArrayList<RelativeLayout> layouts = new ArrayList<>();
    public AudioManager audioManager;

    public RelativeLayout spdifLayout;
    public RelativeLayout iisLayout;
    public RelativeLayout analogLayout;
    /**
     * Created once in onCreate and used for both register and unregister.
     */
    public OutputChangeReceiver outputChangeReceiver;

    private void initData() {
        if (this.audioManager == null) {
            // "audio" is the standard audio system service name, and it yields the AudioManager
            // that setOutputType writes through.
            this.audioManager = (AudioManager) getSystemService("audio");
        }
        // A value that matches none of the three, null included, highlights nothing and leaves
        // every row disabled from initViews.
        String outputType = readOutputType();
        if ("spdif".equals(outputType)) {
            highlightLayout(this.spdifLayout);
        } else if ("iis".equals(outputType)) {
            highlightLayout(this.iisLayout);
        } else if ("analog".equals(outputType)) {
            highlightLayout(this.analogLayout);
        }
    }

    /**
     * Static entry point through which the inner receiver reaches the private initData.
     */
    public static void refreshFromBroadcast(OutputSwitchActivity activity) {
        activity.initData();
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.header_text);
        this.titleView.setText(R.string.music_output_type);

        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OutputSwitchActivity.this.finish();
            }
        });
        this.spdifLayout = (RelativeLayout) findViewById(R.id.spdif_layout);
        this.iisLayout = (RelativeLayout) findViewById(R.id.iis_layout);
        this.analogLayout = (RelativeLayout) findViewById(R.id.analog_layout);
        this.layouts.add(this.spdifLayout);
        this.layouts.add(this.iisLayout);
        this.layouts.add(this.analogLayout);

        Iterator<RelativeLayout> it = this.layouts.iterator();

        while (it.hasNext()) {
            ViewGroup l = it.next();
            for (int i = 0; i < l.getChildCount(); i++) {
                View childAt = l.getChildAt(i);
                // All rows start unselected; initData then enables the row of the current output.
                childAt.setEnabled(false);
            }
        }
        for (RelativeLayout layout : this.layouts) {
            layout.setOnClickListener(this);
        }
    }

    /**
     * Unlike the other hub screens, this pass only tints and never disables the children, so the
     * highlighted row survives a resume.
     */
    private void applySkin() {
        ViewGroup l = null;
        Iterator<RelativeLayout> it = this.layouts.iterator();
        while (it.hasNext()) {
            l = it.next();
            for (int i = 0; i < l.getChildCount(); i++) {
                View childAt = l.getChildAt(i);
                SkinManager.getInstance().applyTintStates(childAt);
            }
        }
        updateStatusBar(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.analog_layout) {
            if (id != R.id.iis_layout) {
                if (id == R.id.spdif_layout) {
                    // The row is highlighted before the parameters are written, so the screen
                    // changes without waiting for any confirmation.
                    highlightLayout((RelativeLayout) view);
                    setOutputType("spdif");
                    return;
                }
                return;
            }
            highlightLayout((RelativeLayout) view);
            setOutputType("iis");
            return;
        }
        highlightLayout((RelativeLayout) view);
        setOutputType("analog");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_out_type_diy);
        initViews();
        initData();
        // The receiver is registered after initData, so the first highlight comes from a direct
        // settings read.
        IntentFilter intentFilter = new IntentFilter("com.android.systemui.spdif_iis_value_change");
        if (this.outputChangeReceiver == null) {
            this.outputChangeReceiver = new OutputChangeReceiver();
        }
        registerReceiver(this.outputChangeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OutputChangeReceiver outputChangeReceiver = this.outputChangeReceiver;
        if (outputChangeReceiver != null) {
            unregisterReceiver(outputChangeReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applySkin();
    }

    public final String readDigitalOutputType() {
        return Settings.Global.getString(getContentResolver(), DIGITAL_OUTPUT_KEY);
    }

    public final String readOutputType() {
        String outputType = readDigitalOutputType();
        // the shared digital output stores the concrete type under a second key
        if ("spidf/iis".equals(outputType)) {
            outputType = Settings.Global.getString(getContentResolver(), IIS_SPDIF_KEY);
            if (outputType == null) {
                outputType = "spdif";
            }
        }
        return outputType;
    }

    public final void broadcastOutputType(String outputType, String outputType2) {
        // This action differs from the one OutputChangeReceiver filters on, so the screen's own
        // broadcast does not trigger its refresh. outputType_second carries the value written to
        // the main key.
        Intent intent = new Intent("com.zalvira.myusic.spdif_iis_value_change");
        intent.putExtra("outputType", outputType);
        intent.putExtra("outputType_second", outputType2);
        sendBroadcast(intent);
    }

    /**
     * Needs audioManager set, which initData does in onCreate. Example: "iis" writes
     * digital_output_type=spidf/iis and then iisspdif=iis, and broadcasts ("iis", "spidf/iis").
     * "analog" writes only digital_output_type=analog and broadcasts ("analog", "analog").
     */
    public final void setOutputType(String outputType) {
        String outputType3;
        if ("iis".equals(outputType) || "spdif".equals(outputType)) {
            outputType3 = "spidf/iis";
            this.audioManager.setParameters("vendor.audio.hiby.hw.digital_output_type=spidf/iis");
            this.audioManager.setParameters("vendor.audio.hiby.hw.iisspdif=" + outputType);
        } else {
            this.audioManager.setParameters("vendor.audio.hiby.hw.digital_output_type=" + outputType);
            outputType3 = outputType;
        }
        broadcastOutputType(outputType, outputType3);
    }

    /**
     * Rows are compared by reference. The passed row gets its children enabled and every other row
     * disabled; a null argument disables all of them.
     */
    public final void highlightLayout(RelativeLayout relativeLayout) {
        Iterator<RelativeLayout> it = this.layouts.iterator();
        while (it.hasNext()) {
            ViewGroup l = it.next();
            boolean selected = relativeLayout == l;
            for (int i = 0; i < l.getChildCount(); i++) {
                l.getChildAt(i).setEnabled(selected);
            }
        }
    }

    /**
     * An inner, non-static class so it can hand the enclosing activity to refreshFromBroadcast.
     */
    public class OutputChangeReceiver extends BroadcastReceiver {
        public OutputChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again on top of the filter, so only the system change action
            // causes a re-read.
            if ("com.android.systemui.spdif_iis_value_change".equals(intent.getAction())) {
                OutputSwitchActivity.refreshFromBroadcast(OutputSwitchActivity.this);
            }
        }
    }
}
