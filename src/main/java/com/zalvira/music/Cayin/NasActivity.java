/*
 * Shows a single-row NAS screen. Tapping the row opens CayinLanActivity with the value 3. Like the
 * other hub screens, the row's children are disabled when idle and enabled only while the row is
 * pressed. On every resume the children are disabled again and the skin tint is reapplied.
 */
package com.zalvira.music.Cayin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

public class NasActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public RelativeLayout lanLayout;

    @SuppressLint({"ClickableViewAccessibility"})
    private void initUI() {
        TextView textView = (TextView) findViewById(R.id.header_text);
        textView.setText("NAS");

        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NasActivity.this.finish();
            }
        });

        RelativeLayout lan_conn_layout = (RelativeLayout) findViewById(R.id.lan_conn_layout);
        lanLayout = lan_conn_layout;
        // The same row receives both the click and the press-state touch handling.
        lan_conn_layout.setOnClickListener(this);
        lanLayout.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        openCayinLan();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cayin_activity_nas_layout);
        initUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Here the children are disabled before the tint is applied, the reverse of the order in
        // the other hub screens.
        for (int i = 0; i < lanLayout.getChildCount(); i++) {
            View childAt = lanLayout.getChildAt(i);
            childAt.setEnabled(false);
            SkinManager.getInstance().applyTintStates(childAt);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // One counter serves both branches, because only one of them runs per event.
        int l = 0;

        if (action == MotionEvent.ACTION_DOWN) {
            ViewGroup l2 = (RelativeLayout) view;
            while (l < l2.getChildCount()) {
                View childAt = l2.getChildAt(l);
                if (!childAt.isEnabled()) {
                    childAt.setEnabled(true);
                }
                l++;
            }
        } else {
            // Every action other than DOWN and 1 (ACTION_UP) returns early without changing the
            // children.
            if (1 != action) {
                return false;
            }
            ViewGroup l3 = (RelativeLayout) view;
            while (l < l3.getChildCount()) {
                View childAt2 = l3.getChildAt(l);
                if (childAt2.isEnabled()) {
                    childAt2.setEnabled(false);
                }
                l++;
            }
        }
        // false keeps the click delivery to onClick working.
        return false;
    }

    public void openCayinLan() {
        CayinLanActivity.start(this, 3);
    }
}
