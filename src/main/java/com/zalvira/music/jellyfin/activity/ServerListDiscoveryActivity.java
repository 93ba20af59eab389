/*
 * Scans the local network for Jellyfin servers with JellyfinDiscovery and lets the user pick one,
 * returning its URL to the caller under RESULT_OK with an empty EXTRA_NAME. The adapter is given
 * the list from JellyfinDiscovery.getServers(), and updateServerCount redraws it and the count
 * text each time a server is found. startScan rejects scans when there is no network or a scan is
 * already running, spins the refresh button and clears old results before discovery begins. A scan
 * starts by itself when the screen opens with no known servers, and discovery is stopped in
 * onDestroy.
 */
package com.zalvira.music.jellyfin.activity;

import adapter.BaseRecyclerAdapter2;

import app.jellyfin.JellyfinDiscovery;
import app.recycler.ViewHolder2;
import app.media.NetworkUtil;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.CommonLinearLayoutManager;

/**
 * 服务器发现页面
 */
public class ServerListDiscoveryActivity extends BaseActivity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SERVER_URL = "serverUrl";
    /**
     * Holds 223, the same value ServerListActivity passes literally to startActivityForResult and
     * checks in onActivityResult.
     */
    public static final int REQUEST_CODE_ADD_SERVER = 223;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter2<JellyfinDiscovery.Server> adapter;
    public LinearLayoutManager layoutManager;
    public ObjectAnimator refreshAnimator;
    public View refreshButton;
    /**
     * Set in startScan and cleared in onDiscoveryFinished; while it is true, refresh presses only
     * show a toast.
     */
    public boolean scanning;

    private void initUI() {
        ImageButton backButton = (ImageButton) findViewById(R.id.topbar_back_btn);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(v -> finish());

        ImageButton closeButton = (ImageButton) findViewById(R.id.topbar_right_btn);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.ic_back);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setOnClickListener(v -> finish());

        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("Jellyfin");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupRecyclerView();

        // This local variable shadows the refreshButton field; startScan fills the field itself on
        // first use.
        View refreshButton = findViewById(R.id.refresh);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(this::onRefreshClick);
            // performClick goes through onRefreshClick, so a scan starts on opening only when no
            // servers are known. Because onConfigurationChanged calls initUI again, the check also
            // runs after a handled configuration change.
            if (JellyfinDiscovery.getServers().isEmpty()) {
                refreshButton.performClick();
            }
            updateServerCount();
        }
    }

    private void startScan() {
        if (!NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.network_error));
            return;
        }
        if (scanning) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.device_finded));
            return;
        }
        scanning = true;

        if (refreshButton == null) {
            refreshButton = findViewById(R.id.refresh);
        }
        if (refreshAnimator == null) {
            // Rotates the refresh button one full turn every 2000 ms, restarting endlessly until
            // onDiscoveryFinished cancels it.
            refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0f, 360f);
            refreshAnimator.setDuration(2000L);
            refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            refreshAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        // Cancelling before starting resets the rotation if the animator is still running from an
        // earlier scan.
        refreshAnimator.cancel();
        refreshAnimator.start();

        // Old results are cleared and the count redrawn before discovery starts, so the screen
        // shows 0 until servers arrive.
        JellyfinDiscovery.clear();
        updateServerCount();

        JellyfinDiscovery.startDiscovery(new JellyfinDiscovery.DiscoveryCallback() {
            @Override
            public void onServerFound(String serverUrl, int serverId) {
                // Each found server only triggers a redraw on the UI thread; serverUrl and
                // serverId are not used here.
                runOnUiThread(() -> updateServerCount());
            }

            @Override
            public void onDiscoveryFinished() {
                runOnUiThread(refreshAnimator::cancel);
                scanning = false;
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        adapter = new BaseRecyclerAdapter2<JellyfinDiscovery.Server>(this,
                R.layout.adapter_server_list2,
                JellyfinDiscovery.getServers()) {

            private void selectServer(String url, View v) {
                // Returns the chosen URL with an empty name and closes the screen.
                // ServerListActivity reads the same keys, "name" and "serverUrl", in
                // onActivityResult.
                Intent data = new Intent();
                data.putExtra(EXTRA_NAME, "");
                data.putExtra(EXTRA_SERVER_URL, url);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void bindItem(ViewHolder2 holder, JellyfinDiscovery.Server server, int position) {
                String url = server.getAddress();
                holder.setText2(R.id.nameText, "");
                holder.setText2(R.id.urlText, url);
                // Reuses the saved-server row layout: the menu button is hidden but keeps its
                // space, and the divider is removed.
                holder.setVisibility2(R.id.menuButton, View.INVISIBLE);
                holder.setVisibility2(R.id.adapterLine, View.GONE);

                holder.getItemView().setOnClickListener((v) ->
                        selectServer(url, v)
                );
            }
        };

        layoutManager = new CommonLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (!JellyfinDiscovery.getServers().isEmpty()) {
            updateServerCount();
        }
    }

    private void onRefreshClick(View v) {
        startScan();
    }

    private void updateServerCount() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Uses the adapter's item count, or 0 before the adapter exists, as the format argument of
        // discovery_servers_count; with 3 servers found, 3 fills the placeholder.
        String text = getResources().getString(R.string.discovery_servers_count,
                adapter == null ? 0 : adapter.getItemCount());
        TextView countText = findViewById(R.id.serverCountText);
        countText.setText(text);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rewires the buttons and builds a fresh adapter on the current views after a handled
        // configuration change, then redraws the count.
        initUI();
        updateServerCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydummy3);
        initUI();
        setStatusBarHeight(findViewById(R.id.topbar_layout));
    }

    @Override
    public void onDestroy() {
        JellyfinDiscovery.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateServerCount();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
