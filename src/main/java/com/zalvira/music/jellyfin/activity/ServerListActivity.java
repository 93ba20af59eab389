/*
 * Shows the saved Jellyfin server list and hands each user action to a ServerListPresenter, which
 * reports back through the ServerAddView.ServerListCallback methods implemented here. onCreate
 * builds the views and an empty adapter first, then creates and attaches the presenter. The
 * presenter pushes rows through showServers and asks for the add/edit form through showServerForm.
 * The same form also opens with a URL returned from ServerListDiscoveryActivity under request code
 * 223. Lifecycle callbacks are forwarded to the presenter, and onDestroy also stops
 * JellyfinDiscovery.
 */
package com.zalvira.music.jellyfin.activity;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.artists.ServerAddView;
import app.artists.ServerListPresenter;
import app.jellyfin.JellyfinDiscovery;
import app.recycler.ViewHolder2;
import app.dialog.ServerInfoDialog;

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
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseActivity
        implements ServerAddView.ServerListCallback,
                View.OnClickListener {
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter2<ServerListPresenter.ServerConfig2> adapter;
    public LinearLayoutManager layoutManager;
    public ServerAddView presenter;
    public ImageButton backButton;
    public TextView titleText;
    public ImageButton closeButton;
    /**
     * Holds the last form dialog, so a showServerForm call made while it is showing is ignored,
     * and so it can be dismissed on a configuration change or when a discovery result arrives.
     */
    public ServerInfoDialog dialog;

    private void initButtonListener() {
        // All three buttons share this activity as their listener; onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.addServerButton).setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new ServerListPresenter();
        // The presenter is kept behind the ServerAddView interface, and this activity is passed in
        // both arguments.
        presenter.attachView(this, this);
    }

    private void initUI() {
        this.backButton = (ImageButton) findViewById(R.id.topbar_back_btn);
        this.backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.backButton.setContentDescription(getString(R.string.back));
        this.closeButton = (ImageButton) findViewById(R.id.topbar_right_btn);
        // The right button takes the ic_back drawable through SkinManager, so it follows the
        // current skin.
        SkinManager.getInstance().setSrc(this.closeButton, R.drawable.ic_back);
        this.closeButton.setVisibility(View.VISIBLE);
        this.closeButton.setContentDescription(getString(R.string.close));
        this.closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.titleText = (TextView) findViewById(R.id.titleText);
        this.titleText.setText("Jellyfin");
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupRecyclerView();
        initButtonListener();

        View discoverButton = findViewById(R.id.discoverServerButton);
        // The discover button may be missing from the layout, so it is wired only when found. Its
        // result comes back in onActivityResult under 223, the value
        // ServerListDiscoveryActivity.REQUEST_CODE_ADD_SERVER also holds.
        if (discoverButton != null) {
            discoverButton.setVisibility(View.VISIBLE);
            discoverButton.setOnClickListener(v -> {
                startActivityForResult(new Intent(this, ServerListDiscoveryActivity.class), 223);
            });
        }
    }

    /**
     * Static accessor used by the anonymous adapter and listener classes to reach the enclosing
     * activity's presenter; it returns null until initPresenter has run.
     */
    public static ServerAddView getPresenter(ServerListActivity serverListActivity) {
        return serverListActivity.presenter;
    }

    private Runnable getHideLoadingRunnable() {
        // The runnable is built once and cached in hideLoadingRunnable, so repeated runOnUiThread
        // calls reuse the same instance.
        if (this.hideLoadingRunnable == null) {
            this.hideLoadingRunnable = () -> dismissLoading();
        }
        return this.hideLoadingRunnable;
    }

    private Runnable getShowLoadingRunnable() {
        if (this.showLoadingRunnable == null) {
            this.showLoadingRunnable = () -> showLoading();
        }
        return this.showLoadingRunnable;
    }

    private void setupRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        // The adapter starts with no rows; rows appear only once the presenter calls showServers.
        List<ServerListPresenter.ServerConfig2> dataList = new ArrayList<>();
        this.adapter = new BaseRecyclerAdapter2<ServerListPresenter.ServerConfig2>(this, R.layout.adapter_server_list2, dataList) {
            @Override
            public void bindItem(ViewHolder2 viewHolder2, ServerListPresenter.ServerConfig2 serverConfig2, int position) {
                viewHolder2.setText2(R.id.nameText, serverConfig2.label);
                viewHolder2.setText2(R.id.urlText, serverConfig2.host);
                // The row's menu button sends the position bound here to the presenter's
                // onItemOptionClick, separately from the whole-row click and long click set below.
                viewHolder2.findView(R.id.menuButton).setOnClickListener(view ->
                        handleOptionClick(position, view)
                );
            }

            private void handleOptionClick(int position, View view) {
                getPresenter(ServerListActivity.this).onItemOptionClick(view, position);
            }
        };
        this.layoutManager = new CommonLinearLayoutManager(this);
        this.adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                getPresenter(ServerListActivity.this).onItemLongClick(view, position);
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                getPresenter(ServerListActivity.this).onItemClick(view, position);
            }
        });
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void dismissLoading() {
        dismissLoaddingDialog();
    }

    private void showLoading() {
        showLoaddingDialog(getString(R.string.language_loading), true);
    }

    private void refreshAdapter() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void showServers(List<ServerListPresenter.ServerConfig2> serverList) {
        // Clearing before adding replaces the list, so repeated pushes do not duplicate rows. The
        // empty layout is then shown only when the resulting count is 0; for example, an empty
        // list leaves 0 items and makes it visible.
        this.adapter.clearData();
        this.adapter.addData(serverList);
        this.findViewById(R.id.emptyLayout).setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void showEmpty() {
        // Only hides the loading dialog on the UI thread; the empty layout itself is toggled in
        // showServers.
        runOnUiThread(getHideLoadingRunnable());
    }

    @Override
    public void hideLoading() {
        runOnUiThread(getHideLoadingRunnable());
    }

    public Runnable showLoadingRunnable;
    public Runnable hideLoadingRunnable;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the discovery screen is handled; a cancel, another request
        // code or a missing Intent changes nothing.
        if (requestCode == 223 && resultCode == RESULT_OK) {
            if (data == null) return;

            // An open form is dismissed first because showServerForm does nothing while a dialog
            // is showing, and the discovered URL would otherwise be dropped.
            if (dialog != null && dialog.getDialog().isShowing()) {
                dialog.getDialog().dismiss();
            }
            // Opens the form with the discovered name and URL, empty username, password and id,
            // and https off.
            showServerForm(data.getStringExtra("name"), data.getStringExtra("serverUrl"), "", "", "", false);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method never closes the activity itself; the
        // presenter gets the whole back action.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topbar_back_btn) {
            if (presenter != null) {
                presenter.onClickBackButton();
            }
        } else if (id == R.id.topbar_right_btn) {
            if (presenter != null) {
                presenter.onClickCloseButton();
            }
        } else if (id == R.id.addServerButton) {
            if (presenter != null) {
                presenter.onClickServerAddButton();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open form dialog is dismissed when a handled configuration change reaches the
        // activity.
        if (dialog != null && dialog.getDialog().isShowing()) {
            dialog.getDialog().dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subsoniclist_layout);
        // initUI runs before initPresenter, so the adapter and views already exist when the
        // presenter is attached and can call back.
        initUI();
        initPresenter();
        setStatusBarHeight(findViewById(R.id.topbar_layout));
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Stops a discovery scan that the discovery screen launched from here may have left
        // running.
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
        if (this.adapter != null) {
            // Rows are rebound on each resume before the presenter is told about it.
            runOnUiThread(() -> refreshAdapter());
        }
        if (this.presenter != null) {
            this.presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void updateUI() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void showServerForm(String name, String serverUrl, String username, String password, String id, boolean https) {
        // Only one form is open at a time: a new dialog is built only when none exists or the
        // previous one is no longer showing.
        if (dialog == null || !dialog.getDialog().isShowing()) {
            ServerInfoDialog dialog = new ServerInfoDialog(this, "Jellyfin");
            this.dialog = dialog;
            dialog.getDialog().setCanceledOnTouchOutside(false);
            dialog.show(name, serverUrl, username, password, https, new ServerInfoDialog.ServerInfoListener() {
                @Override
                public void onConfirm(String name, String serverUrl, String username, String password, boolean useHttps) {
                    // id comes from the outer call and is not edited in the dialog, so an edited
                    // server keeps its id while the other values come from the form.
                    getPresenter(ServerListActivity.this).onServerAdded(name, serverUrl, username, password, id, useHttps);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
