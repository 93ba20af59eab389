/*
 * Shows the local music hub with five rows: scan, all songs, style, album and artist. Each row
 * except scan opens CayinLocaSongInfoActivity with a show_type extra; the scan row opens
 * ScanActivity. Each row's child views stay disabled as their idle look. onTouch enables them
 * while a finger is down, giving a pressed look. The skin tint is applied again on every resume
 * and on each SkinChangedEvent. The event comes through EventBus, registered in onCreate and
 * unregistered in onDestroy.
 */
package com.zalvira.music.Cayin;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.ScanActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skinsupport.SkinChangedEvent;

public class LocalMusicActivity extends BaseActivity implements View.OnTouchListener, View.OnClickListener {
    public TextView titleView;
    /**
     * Filled once in initUI and walked by both the skin pass and the touch handling.
     */
    public List<RelativeLayout> layouts = new ArrayList<>();

    private void initUI() {
        TextView textView = (TextView) findViewById(R.id.header_text);
        this.titleView = textView;
        textView.setText(R.string.music_local);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalMusicActivity.this.finish();
            }
        });

        RelativeLayout layout_scan = (RelativeLayout) findViewById(R.id.layout_scan);
        RelativeLayout layout_all_songs = (RelativeLayout) findViewById(R.id.layout_all_songs);
        RelativeLayout layout_style = (RelativeLayout) findViewById(R.id.layout_style);
        RelativeLayout layout_album = (RelativeLayout) findViewById(R.id.layout_abulm);
        RelativeLayout layout_manager_songer = (RelativeLayout) findViewById(R.id.layout_manager_songer);

        layouts.add(layout_scan);
        layouts.add(layout_all_songs);
        layouts.add(layout_style);
        layouts.add(layout_album);
        layouts.add(layout_manager_songer);

        Iterator<RelativeLayout> it = layouts.iterator();
        while (it.hasNext()) {
            ViewGroup l1 = it.next();
            // Children start disabled, which is the unpressed look until a touch enables them.
            for (int j = 0; j < l1.getChildCount(); j++) {
                l1.getChildAt(j).setEnabled(false);
            }
        }
        for (RelativeLayout l : layouts) {
            // The touch listener returns false, so the same rows still receive the click set up
            // below.
            l.setOnTouchListener(this);
        }
        for (RelativeLayout l : layouts) {
            l.setOnClickListener(this);
        }
    }

    private void registerEventBus3() {
        // The isRegistered guard keeps EventBus from being asked to register this activity twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus3() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The tint is applied first and the children are then disabled again, so a skin change leaves
     * every row in its idle look.
     */
    private void applySkinAndDisable() {
        Iterator<RelativeLayout> it = this.layouts.iterator();

        while (it.hasNext()) {
            ViewGroup l1 = it.next();
            for (int j = 0; j < l1.getChildCount(); j++) {
                View childAt = l1.getChildAt(j);
                SkinManager.getInstance().applyTintStates(childAt);
                childAt.setEnabled(false);
            }
        }
        updateStatusBar(false);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layout_abulm:
                intent = new Intent(this, CayinLocaSongInfoActivity.class);
                // Album, style and artist pass is_show_playview=false; the all-songs case leaves
                // that extra out, so the receiving screen uses its own default.
                intent.putExtra("show_type", "album");
                intent.putExtra("is_show_playview", false);
                break;
            case R.id.layout_style:
                intent = new Intent(this, CayinLocaSongInfoActivity.class);
                intent.putExtra("show_type", "style");
                intent.putExtra("is_show_playview", false);
                break;
            case R.id.layout_manager_songer:
                intent = new Intent(this, CayinLocaSongInfoActivity.class);
                intent.putExtra("show_type", "songer");
                intent.putExtra("is_show_playview", false);
                break;
            case R.id.layout_all_songs:
                intent = new Intent(this, CayinLocaSongInfoActivity.class);
                intent.putExtra("show_type", "song");
                break;
            case R.id.layout_scan:
                intent = new Intent(this, ScanActivity.class);
                break;
        }
        // Ids not matched by the switch leave intent null, and nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cayin_activity_local_layout);
        initUI();
        registerEventBus3();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus3();
    }

    /**
     * Runs on the main thread, so the view changes in applySkinAndDisable happen on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        applySkinAndDisable();
    }

    @Override
    public void onResume() {
        super.onResume();
        applySkinAndDisable();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        // A touch enables the row's children for the pressed look, and the release disables them
        // again. Only DOWN and action 1 (ACTION_UP) change state; other actions such as MOVE leave
        // the children as they are.
        if (action == MotionEvent.ACTION_DOWN) {
            ViewGroup l = (RelativeLayout) view;
            for (int j = 0; j < l.getChildCount(); j++) {
                View childAt = l.getChildAt(j);
                if (!childAt.isEnabled()) {
                    childAt.setEnabled(true);
                }
            }
        } else if (1 == action) {
            ViewGroup l = (RelativeLayout) view;
            for (int j = 0; j < l.getChildCount(); j++) {
                View childAt = l.getChildAt(j);
                if (childAt.isEnabled()) {
                    childAt.setEnabled(false);
                }
            }
        }
        // Returning false lets the row go on to handle the click.
        return false;
    }
}
