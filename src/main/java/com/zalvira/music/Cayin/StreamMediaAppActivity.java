/*
 * Switches one screen between two stacked containers: one holds the installed-apps list fragment
 * and the other holds the online list fragment. The installed fragment gets this activity as its
 * refresh callback. When it calls refresh(), the installed container is hidden and the online one
 * is shown. Both the back arrow and the hardware Back key return from the online view to the
 * installed one, and they close the activity only when the installed view is already showing.
 * Activity results are passed on to both fragments.
 */
package com.zalvira.music.Cayin;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.refresh.RefreshListener;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.ui.fragment.AppInstalledListFragment;
import com.zalvira.music.ui.fragment.AppOlineListFragment;

public class StreamMediaAppActivity extends BaseActivity implements RefreshListener {
    public TextView titleText;

    public AppInstalledListFragment installedFragment;
    public AppOlineListFragment onlineFragment;

    public FrameLayout installedContainer;
    public FrameLayout onlineContainer;

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. The
     * click listener only reads the containers when it is clicked, so it works even though they
     * are assigned below it.
     */
    private void initUI(){
        titleText = (TextView) findViewById(R.id.tv_top_name);
        titleText.setText(R.string.cayin_stream);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity finishes only in the state "installed shown, online gone". Any
                // other mix of visibilities is reset to that state instead.
                if(installedContainer.getVisibility() == View.VISIBLE && onlineContainer.getVisibility() == View.GONE) {
                        finish();
                } else {
                    installedContainer.setVisibility(View.VISIBLE);
                    onlineContainer.setVisibility(View.GONE);
                }
            }
        });

        installedContainer = (FrameLayout) findViewById(R.id.container_appinstalled);
        onlineContainer = (FrameLayout) findViewById(R.id.container_apponline);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        installedFragment = (AppInstalledListFragment) mFragmentManager.findFragmentById(R.id.fragment_app_list);
        onlineFragment = (AppOlineListFragment)mFragmentManager.findFragmentById(R.id.fragment_app_online);

        // Only the installed fragment is wired to refresh(). This is the only path in this class
        // that switches to the online view.
        installedFragment.setCallback(this);
    }

    @Override
    public void refresh() {
        installedContainer.setVisibility(View.GONE);
        onlineContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both fragments, online first, whichever of them started the
        // request.
        onlineFragment.onActivityResult(requestCode, resultCode, data);
        installedFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cayinstream_app);
        initUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the online view is up. Returning true stops the default
        // handling, which would finish the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && installedContainer.getVisibility() == View.GONE && onlineContainer.getVisibility() == View.VISIBLE){
            installedContainer.setVisibility(View.VISIBLE);
            onlineContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
