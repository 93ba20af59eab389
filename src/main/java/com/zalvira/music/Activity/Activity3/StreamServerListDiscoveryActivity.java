/*
 * Lists streaming servers found on the local network by a port scan and returns the one the user
 * taps to the caller. The launch title decides the scan: a title of exactly "Navidrome" scans
 * ports 4533 to 4633 in "navidrome" mode, and any other title scans 4040 to 4100 in "subsonic"
 * mode. The list adapter is built over ServerScanner.getFoundServers(), and updateCountText
 * refreshes it and the count label whenever results change. A scan starts on its own when no
 * servers are known yet, the scanning flag blocks overlapping scans, and onDestroy stops the
 * scanner. Tapping a row sets RESULT_OK with the URL under EXTRA_SERVER_URL and finishes.
 */
package com.zalvira.music.Activity.Activity3;

import H6.ServerScanner;
import adapter.BaseRecyclerAdapter2;
import app.media.NetworkUtil;
import app.recycler.ViewHolder2;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.CommonLinearLayoutManager;

public class StreamServerListDiscoveryActivity extends BaseActivity {
    /**
     * EXTRA_NAME and EXTRA_SERVER_URL are keys in the result Intent; EXTRA_KEY_TITLE is the launch
     * extra read both for the title text and by isNavidrome.
     */
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_KEY_TITLE = "key_title";
    public static final String EXTRA_SERVER_URL = "serverUrl";
    public static final int REQUEST_CODE = 223;

    public BaseRecyclerAdapter2<ServerScanner.ServerAddress> adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ObjectAnimator rotateAnimator;
    public View btRefresh;
    /**
     * Set in startDiscovery and cleared in onScanFinished; while it is true, another
     * startDiscovery call only shows a toast and returns.
     */
    public boolean scanning;

    /**
     * The name is both the screen title and the scan selector, so passing "Navidrome" changes the
     * port range used.
     */
    public static void start(Activity activity, String name, int requestCode) {
        Intent intent = new Intent(activity, StreamServerListDiscoveryActivity.class);
        intent.putExtra(StreamServerListDiscoveryActivity.EXTRA_KEY_TITLE, name);
        activity.startActivityForResult(intent, requestCode);
    }
    private void initUI() {
        ImageButton btBack = findViewById(R.id.back);
        btBack.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        btBack.setContentDescription(getString(R.string.back));
        btBack.setOnClickListener(v -> {
            finish();
        });
        ImageButton btRight = findViewById(R.id.right);
        SkinManager.getInstance().setSrc(btRight, R.drawable.add);
        btRight.setVisibility(View.VISIBLE);
        btRight.setContentDescription(getString(R.string.add));
        btRight.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        // Like back, this finishes without calling setResult, so the caller gets RESULT_CANCELED
        // and no URL.
        btRight.setOnClickListener(v -> {
            finish();
        });
        TextView title = findViewById(R.id.title);


        Intent intent = getIntent();
        if (intent != null) {
            String titleText = intent.getStringExtra(EXTRA_KEY_TITLE);
            if (titleText != null) {

                title.setText(titleText);
            }
        }
        recyclerView = findViewById(R.id.recy);
        setupList();
        View refreshView = findViewById(R.id.right2);

        // Without the refresh view there is no listener, no automatic scan and no count update
        // here.
        if (refreshView != null) {
            refreshView.setOnClickListener(this::onRefreshClick);

            // start a scan right away when nothing has been found yet
            if (ServerScanner.getFoundServers().isEmpty()) {
                // Going through performClick runs onRefreshClick, so the automatic scan uses the
                // same ports and mode as a manual refresh.
                refreshView.performClick();
            }
            updateCountText();
        }
    }

    private void setupList() {
        recyclerView.setHasFixedSize(true);
        adapter = new BaseRecyclerAdapter2<ServerScanner.ServerAddress>(this, R.layout.item_fount_server, ServerScanner.getFoundServers()) {
            @Override
            public void convert(ViewHolder2 holder, ServerScanner.ServerAddress server, int position) {
                String fullUrl = "http://" + server.ip + ":" + server.port;
                holder.setText2(R.id.tvName, "");
                holder.setText2(R.id.tvUrl, fullUrl);
                holder.setVisibility2(R.id.rb_checkedRemote,View.INVISIBLE);
                holder.setVisibility2(R.id.ic_redo,View.GONE);
                holder.getItemView().setOnClickListener(v -> openServer(fullUrl,v));
            }
            public final void openServer(String url,View view) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_NAME, "");
                intent.putExtra(EXTRA_SERVER_URL, url);
                // setResult must come before finish so the caller's onActivityResult sees
                // RESULT_OK with this URL; EXTRA_NAME is always an empty string.
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        layoutManager = new CommonLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Fills the count label at once, showing 0 or whatever an earlier scan left in the
        // scanner.
        updateCountText();
    }

    private void onRefreshClick(View v) {
        int startPort, endPort;
        // The bounds are only passed on to ServerScanner.startScan together with the mode string.
        if (isNavidrome()) {
            startPort = 4533;
            endPort = 4633;
        } else {
            startPort = 4040;
            endPort = 4100;
        }

        startDiscovery(startPort, endPort, isNavidrome() ? "navidrome" : "subsonic");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reruns the view setup on the existing layout, which builds a new adapter and listeners;
        // an automatic scan starts only if the list is still empty, and during a scan it only
        // shows the "scanning" toast.
        initUI();
        updateCountText();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_server);
        initUI();
        setStatusBarHeight(findViewById(R.id.statusBar));
    }

    @Override
    public void onDestroy() {
        // Stops the shared scanner before teardown; the listener created in startDiscovery refers
        // to this activity and its animator.
        ServerScanner.stopScan();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCountText();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void startDiscovery(int startPort, int endPort, String scanMode) {

        // 检查网络连接
        if (!NetworkUtil.isNetworkConnected(SydaVikApplication.getInstance())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.toast_network_disconnected));
            return;
        }

        if (scanning) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.toast_scanning));
            return;
        }

        scanning = true;

        // The refresh view and the animator are created once and reused for later scans.
        if (btRefresh == null) {
            btRefresh = findViewById(R.id.right2);
        }
        if (rotateAnimator == null) {
            // One full turn every 2000 ms, repeated without end until onScanFinished cancels it.
            rotateAnimator = ObjectAnimator.ofFloat(btRefresh, "rotation", 0f, 360f)
                    .setDuration(2000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        // Cancelling first restarts the spin from 0 degrees if it was still running.
        rotateAnimator.cancel();
        rotateAnimator.start();

        // Old results are cleared before the new scan, so the list and the count show 0 until
        // servers arrive.
        ServerScanner.clearResults();
        updateCountText();

        ServerScanner.startScan(startPort, endPort, scanMode,
                new ServerScanner.ScanListener() {
                    @Override
                    public void onServerFound(String serverName, int port) {
                        // notifyDataSetChanged and setText are posted with runOnUiThread; the row
                        // data is read again from the scanner's list, not from these arguments.
                        runOnUiThread(() -> updateCount());
                    }

                    @Override
                    public void onScanFinished() {
                        runOnUiThread(rotateAnimator::cancel);
                        // Resetting the flag lets the next refresh start a new scan.
                        scanning = false;
                    }

                    public final void updateCount() {
                        updateCountText();
                    }
                });
    }

    public final boolean isNavidrome() {
        Intent intent = getIntent();
        if (intent != null) {
            String titleText = intent.getStringExtra(EXTRA_KEY_TITLE);
            // The match is exact and case-sensitive; a missing title or a null intent gives false.
            return  "Navidrome".equals(titleText);
        }
        return false;
    }

    public final void updateCountText() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // 显示找到的服务器数量
        int count = adapter == null ? 0 : adapter.getItemCount();
        String text = getResources().getString(R.string.found_servers_count, count);
        // The label is looked up on each call, and a layout without it is skipped.
        TextView tvTitle = findViewById(R.id.tvCount);
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
    }
}
