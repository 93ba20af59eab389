/*
 * Lists media servers found by a network scan and returns the one the user taps to the activity
 * that opened this screen. onCreate builds the screen through initUI, which binds the list adapter
 * to ServerDiscovery's discovered-server list and starts a scan on its own when that list is
 * empty. startDiscovery refuses to run without a network or while a scan is running, spins the
 * refresh button, clears old results and starts ServerDiscovery with a listener that refreshes the
 * list and count on the UI thread. Tapping a row sets RESULT_OK with the address and finishes, and
 * onDestroy stops discovery.
 */
package com.zalvira.music.emby.activity;

import adapter.BaseRecyclerAdapter2;
import app.discovery.ServerDiscovery;
import app.jellyfin.JellyfinDiscovery;
import app.media.NetworkUtil;
import app.recycler.ViewHolder2;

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

public class ServerListDiscoveryActivity extends BaseActivity {
    
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public BaseRecyclerAdapter2<ServerDiscovery.IpAndPort> adapter;
    public View refreshView;
    public ObjectAnimator rotationAnimator;
    /**
     * Set true when startDiscovery starts a scan and cleared only by the listener's
     * onDiscoveryFinished; a start request while it is true only shows a toast.
     */
    public boolean scanning = false;
    
    /**
     * Keys of the result Intent: EXTRA_NAME is always put as an empty string and EXTRA_SERVER_URL
     * holds the tapped item's address.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_SERVER_URL = "serverUrl";
    public static final int REQUEST_CODE = 223;

    private void initUI() {
        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        btn_back.setContentDescription(getString(R.string.btn_back));
        btn_back.setOnClickListener(view -> finish());

        ImageButton btn_right = (ImageButton) findViewById(R.id.btn_right);
        SkinManager.getInstance().setSrc(btn_right, R.drawable.search);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setContentDescription(getString(R.string.categroy));
        btn_right.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        btn_right.setOnClickListener(view -> finish());

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("Emby");

        // 初始化列表
        recyclerView = (RecyclerView) findViewById(R.id.songlist);
        setupList();

        View refreshBtn = findViewById(R.id.btn_refresh);
        // The layout may lack btn_refresh, and then no click handler is set, no automatic scan
        // runs and no count update happens here.
        if (refreshBtn != null) {
            refreshBtn.setOnClickListener(this::onDiscoverClick);
            // performClick goes through onDiscoverClick to startDiscovery, so opening with no
            // results scans without user action, while results kept from an earlier scan are shown
            // as they are.
            if (ServerDiscovery.getDiscoveredServers().isEmpty()) {
                refreshBtn.performClick();
            }
            updateCountText();
        }
    }

    private void setupList() {
        recyclerView.setHasFixedSize(true);
        adapter = new BaseRecyclerAdapter2<ServerDiscovery.IpAndPort>(
                this, R.layout.item_song_list, ServerDiscovery.getDiscoveredServers()) {
            
            @Override
            public void bindItem(ViewHolder2 holder, ServerDiscovery.IpAndPort item, int position) {
                String ipAndPort = item.address;
                // Only the address is shown: the name line is blanked and the play bar and menu
                // are hidden because the song-list item layout is reused for servers.
                holder.setText2(R.id.tv_name, "");
                holder.setText2(R.id.tv_artist, ipAndPort);
                holder.setVisibility2(R.id.item_play_bar, View.INVISIBLE);
                holder.setVisibility2(R.id.btn_menu, View.GONE);
                holder.getItemView().setOnClickListener(v -> selectServer(ipAndPort, v));
            }

            private void selectServer(String ipAndPort, View view) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NAME, "");
                intent.putExtra(EXTRA_SERVER_URL, ipAndPort);
                // setResult has to come before finish so that the caller receives RESULT_OK with
                // the address.
                ServerListDiscoveryActivity.this.setResult(RESULT_OK, intent);
                ServerListDiscoveryActivity.this.finish();
            }
        };
        layoutManager = new CommonLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        
        if (!JellyfinDiscovery.getServers().isEmpty()) {
            updateCountText();
        }
    }

    private void onDiscoverClick(View view) {
        startDiscovery();
    }

    /**
     * Refreshes the rows, then the count label; before the adapter exists the count reads 0, and a
     * layout without tv_count is left untouched.
     */
    private void updateCountText() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        String countText = getResources().getString(R.string.scan_server_count, 
                adapter == null ? 0 : adapter.getItemCount());
        TextView tvAddCount = (TextView) findViewById(R.id.tv_count);
        if (tvAddCount != null) tvAddCount.setText(countText);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // initUI runs again on a configuration change, so views are looked up again, a new adapter
        // is built and a scan starts if the list is empty.
        initUI();
        updateCountText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        initUI();
        setStatusBarHeight(findViewById(R.id.header_layout));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCountText();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the scan when the screen is destroyed so discovery does not outlive it.
        ServerDiscovery.stop();
        super.onDestroy();
    }

    public final void startDiscovery() {
        if (!NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.needConnect));
            return;
        }
        
        if (scanning) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.scanning));
            return;
        }
        
        scanning = true;
        
        // The view and animator are made on the first scan and reused; the animator turns the
        // button 0 to 360 degrees every 2000 ms and repeats until cancelled.
        if (refreshView == null) {
            refreshView = findViewById(R.id.btn_refresh);
        }
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(refreshView, "rotation", 0f, 360f);
            rotationAnimator.setDuration(2000);
            rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
        // Cancelling before start restarts the spin from 0 degrees even if an earlier run was
        // still going.
        rotationAnimator.cancel();
        rotationAnimator.start();
        
        // Old results are dropped before the new scan, and the following updateCountText shows an
        // empty list with a count of 0.
        ServerDiscovery.clear();
        updateCountText();
        
        ServerDiscovery.start4(new ServerDiscovery.DiscoveryListener() {
            @Override
            public void onServerFound(String ip, int port) {
                // Posting to the UI thread is needed because adapter notifications and TextView
                // updates must run there; each found server triggers a full list and count
                // refresh.
                runOnUiThread(() -> refreshUi());
            }

            @Override
            public void onDiscoveryFinished() {
                runOnUiThread(rotationAnimator::cancel);
                // The flag is cleared directly in the callback rather than on the UI thread, which
                // lets the next startDiscovery begin a new scan.
                scanning = false;
            }

            public final void refreshUi() {
                updateCountText();
            }
        });
    }
}
