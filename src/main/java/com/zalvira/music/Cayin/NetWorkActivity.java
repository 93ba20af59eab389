/*
 * Shows the network hub with four rows. They open NasActivity, TelroTraActivity and
 * WifiTransferActivity, or launch another installed app by its package name. The rows use the same
 * pressed look as the other hub screens: children are disabled when idle and enabled only between
 * DOWN and UP. The tint is reapplied and the children disabled on each resume.
 */
package com.zalvira.music.Cayin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.WifiTransferActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;

public class NetWorkActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    public TextView titleView;
    /**
     * Holds the rows in screen order; every row shares the touch and click listeners below.
     */
    public ArrayList<RelativeLayout> layouts = new ArrayList<>();

    private void initUI() {
        TextView textView = (TextView) findViewById(R.id.header_text);
        this.titleView = textView;
        textView.setText(R.string.cayin_home_network);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetWorkActivity.this.finish();
            }
        });

        RelativeLayout lan_network_layout = (RelativeLayout) findViewById(R.id.lan_network_layout);
        RelativeLayout lan_network_layout2 = (RelativeLayout) findViewById(R.id.lan_network_layout2);
        RelativeLayout lan_network_layout3 = (RelativeLayout) findViewById(R.id.lan_network_layout3);
        RelativeLayout lan_network_layout4 = (RelativeLayout) findViewById(R.id.lan_network_layout4);

        layouts.add(lan_network_layout);
        layouts.add(lan_network_layout2);
        layouts.add(lan_network_layout3);
        layouts.add(lan_network_layout4);

        // Touch and click listeners are both attached; onTouch returns false, so the click still
        // fires after the press feedback.
        for (RelativeLayout layout : layouts) {
            layout.setOnTouchListener(this);
        }
        for (RelativeLayout layout2 : layouts) {
            layout2.setOnClickListener(this);
        }
    }

    private void applySkinAndDisable() {
        Iterator<RelativeLayout> it = this.layouts.iterator();

        while (it.hasNext()) {
            ViewGroup l = it.next();
            for (int i = 0; i < l.getChildCount(); i++) {
                View childAt = l.getChildAt(i);
                SkinManager.getInstance().applyTintStates(childAt);
                childAt.setEnabled(false);
            }
        }
        // Called after the row pass so the status bar matches the newly applied skin.
        updateStatusBar(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The first row skips the whole chain and reaches the NasActivity start at the end. The
        // other three rows return after starting their target, and unknown ids return without
        // doing anything.
        if (id != R.id.lan_network_layout) {
            if (id == R.id.lan_network_layout2) {
                startActivity(new Intent(this, TelroTraActivity.class));
                return;
            } else if (id == R.id.lan_network_layout3) {
                startActivity(new Intent(this, WifiTransferActivity.class));
                return;
            } else if (id == R.id.lan_network_layout4) {
                launchApp(this, "com.ecloud.eshare.server");
                return;
            } else {
                return;
            }
        }
        startActivity(new Intent(this, NasActivity.class));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cayin_activity_network_layout);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        applySkinAndDisable();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // Children turn enabled on DOWN and back to disabled on action 1 (ACTION_UP), so a row
        // looks pressed only while it is touched.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewGroup l = (RelativeLayout) view;
            for (int j = 0; j < l.getChildCount(); j++) {
                View childAt = l.getChildAt(j);
                if (!childAt.isEnabled()) {
                    childAt.setEnabled(true);
                }
            }
        } else {
            if (1 != action) {
                return false;
            }
            ViewGroup l = (RelativeLayout) view;
            for (int j = 0; j < l.getChildCount(); j++) {
                View childAt = l.getChildAt(j);
                if (childAt.isEnabled()) {
                    childAt.setEnabled(false);
                }
            }
        }
        return false;
    }

    /**
     * Starts another app's launcher activity by package name, using the given context.
     */
    public void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // the target app may not be installed
        if (intent == null) {
            return;
        }
        // NEW_TASK runs the launched app in its own task rather than on top of this one, and
        // RESET_TASK_IF_NEEDED lets that task be reset if it is brought forward.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
