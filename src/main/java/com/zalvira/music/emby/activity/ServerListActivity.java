/*
 * Lists Emby server entries and hands each user action to EmbyServerListPresenter through
 * ServerListContract: row clicks, long clicks, the per-row menu, back, close and the add button.
 * The presenter pushes data back through showServers, updateUI and addServer. The extra add button
 * opens a discovery screen for a result, and the name and url it returns fill a ServerInfoDialog
 * whose confirm goes to presenter.onServerAdded. Loading-dialog dismissal runs on the UI thread
 * through cached runnables, and the start, resume, stop and destroy events are passed on to the
 * presenter.
 */
package com.zalvira.music.emby.activity;

import adapter.BaseRecyclerAdapter2;

import adapter.BaseRecyclerAdapter3;

import app.recycler.ViewHolder2;

import app.dialog.ServerInfoDialog;

import app.album.ServerListContract;

import app.album.EmbyServerListPresenter;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ServerListActivity extends BaseActivity implements ServerListContract.ServerListView , View.OnClickListener {
    /**
     * Request code for the discovery screen, matched in onActivityResult.
     */
    private static final int DISCOVERY_REQUEST_CODE = 223;

    private ServerListContract presenter;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter2<EmbyServerListPresenter.ServerConfig2> adapter;
    private LinearLayoutManager layoutManager;

    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleView;

    /**
     * Holds the last dialog created; addServer refuses to open another while it is showing.
     */
    private ServerInfoDialog serverDialog;
    /**
     * Both runnables are created lazily once and reused for every runOnUiThread call.
     */
    private Runnable showDialogTask;
    private Runnable dismissDialogTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_list_activity);
        
        // The UI and adapter are built before the presenter is attached, so the recycler view and
        // adapter already exist when it starts calling back.
        initUI();
        initPresenter();
        statusBarHeight();
    }
    
    private void statusBarHeight() {
        View statusBar = findViewById(R.id.layout_top);
        setStatusBarHeight(statusBar);
    }
    
    private void initUI() {
        backButton = findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.str_back));

        closeButton = findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton,R.drawable.ic_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.str_scale_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleView = findViewById(R.id.title_text);
        titleView.setText("Emby");
        
        recyclerView = findViewById(R.id.listserver_recyclerView);

        setupRecyclerView();

        initButtonListener();

        // Optional view: it is set up only when the layout has it, and it starts discovery
        // directly, unlike listserver_add_button, which goes through the presenter.
        View add_button = findViewById(R.id.add_button);
        if(add_button != null) {
            add_button.setVisibility(View.VISIBLE);
            add_button.setOnClickListener((view) -> {
                Intent intent = new Intent(this, ServerListDiscoveryActivity.class);
                startActivityForResult(intent, DISCOVERY_REQUEST_CODE);
            });
        }
    }
    
    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.listserver_add_button).setOnClickListener(this);
    }
    
    private void initPresenter() {
        presenter = new EmbyServerListPresenter();
        presenter.attach(this, this);
    }

    /**
     * Static access to the presenter, used by the server dialog's confirm callback.
     */
    public static ServerListContract getPresenter(ServerListActivity activity) {
        return activity.presenter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Built on first use; later calls return the same instance.
     */
    private Runnable getDismissDialogTask() {
        if (dismissDialogTask == null) {
            dismissDialogTask = () -> dismissLoadingDialog();
        }
        return dismissDialogTask;
    }

    private Runnable getShowDialogTask() {
        if (showDialogTask == null) {
            showDialogTask = () -> showLoadingDialog();
        }
        return showDialogTask;
    }

    /**
     * The adapter starts with an empty list that showServers fills.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        
        List<EmbyServerListPresenter.ServerConfig2> dataList = new ArrayList<>();
        adapter = new BaseRecyclerAdapter2<EmbyServerListPresenter.ServerConfig2>(this, R.layout.item_emby, dataList) {
            @Override
            public void convert(ViewHolder2 holder, EmbyServerListPresenter.ServerConfig2 data, int position) {
                holder.setText2(R.id.item_server_type, data.j);
                holder.setText2(R.id.item_server_address, data.a);
                // The menu listener is re-set on each bind and captures the position from that
                // bind.
                holder.findView(R.id.listserver_item_menu).setOnClickListener(v -> onOptionClick(position, v));
            }
            
            private void onOptionClick(int position, View v) {
                presenter.onItemOptionClick(v, position);
            }
        };
        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The long click is forwarded, then false is returned so the event is not
                // consumed.
                presenter.onItemLongClick(v, position);
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                presenter.onItemClick(v, position);
            }
        });
        
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void dismissLoadingDialog() {
        dismissLoaddingDialog();
    }

    private void showLoadingDialog() {
        // Shows the connecting_server message through BaseActivity's loading dialog.
        showLoaddingDialog(getString(R.string.connecting_server),true);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showServers(List<EmbyServerListPresenter.ServerConfig2> serverList) {
        // Replaces all rows; the empty view shows only when the result has zero items.
        adapter.clearData();
        adapter.addData(serverList);
        
        // Show/hide empty view
        View emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmpty() {
        // Only dismisses the loading dialog; the empty view is handled by showServers.
        runOnUiThread(getDismissDialogTask());
    }

    @Override
    public void hideLoading() {
        runOnUiThread(getDismissDialogTask());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful discovery result; a missing intent is ignored.
        if (requestCode == DISCOVERY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // An open dialog is dismissed first because addServer returns early while one is
            // showing.
            if (serverDialog != null) {
                if (serverDialog.getDialog().isShowing()){
                    serverDialog.getDialog().dismiss();
                }
            }
            // Discovery supplies only name and url; the credentials and type are empty and the
            // certificate option is off.
            addServer(data.getStringExtra("name"), data.getStringExtra("serverUrl"), "", "", "", false);
        }
    }
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen is up to the presenter.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                if (presenter != null) {
                    presenter.onClickBackButton();
                }
                break;
            case R.id.close_button:
                if (presenter != null) {
                    presenter.onClickCloseButton();
                }
                break;
            case R.id.listserver_add_button:
                if (presenter != null) {
                    presenter.onClickServerAddButton();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open server dialog is closed on a configuration change.
        if (serverDialog != null) {
            if (serverDialog.getDialog().isShowing()){
                serverDialog.getDialog().dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Every row is redrawn on resume; the call runs at once on the UI thread.
        if (adapter != null) {
            runOnUiThread(this::refreshAdapter);
        }
        if (presenter != null) {
            presenter.onResume();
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
    public void addServer(String serverName, String serverUrl, String username, String password, String serverType, boolean useCertificate) {
        if (serverDialog != null && serverDialog.getDialog().isShowing()) {
            return;
        }
        // Each add opens a fresh dialog that cannot be dismissed by tapping outside it.
        serverDialog = new ServerInfoDialog(this, "Emby");
        serverDialog.getDialog().setCanceledOnTouchOutside(false);
        serverDialog.show(serverName, serverUrl, username, password, useCertificate, new ServerInfoDialog.ServerInfoListener() {
            @Override
            public void onConfirm(String name, String serverUrl, String username, String password, boolean certificateEnable) {
                // serverType comes from the addServer argument, not the dialog; onCancel does
                // nothing.
                getPresenter(ServerListActivity.this).onServerAdded(name, serverUrl, username, password, serverType, certificateEnable);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
