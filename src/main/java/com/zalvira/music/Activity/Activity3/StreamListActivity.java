/*
 * Shows the saved streaming servers for one source in a RecyclerView and lets the user add, pick
 * or discover servers, acting as the view half of a presenter-view pair. Clicks, lifecycle steps
 * and back presses go to StreamListActivityPresenter, which calls back through StreamServerView
 * methods such as showServers, addServer, hideLoading and updateUI. Adding a server opens an
 * AccountDialog whose submit is routed back to presenter.onServerAdded. The discovery screen is
 * started with request code 223, and its result reopens the add dialog prefilled with the found
 * name and URL.
 */
package com.zalvira.music.Activity.Activity3;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.recycler.ViewHolder2;

import app.dialog.AccountDialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.StreamListActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.contract.StreamServerPresenter;

public class StreamListActivity extends BaseActivity implements StreamServerPresenter.StreamServerView, View.OnClickListener {

    /**
     * Intent extra key for the source name that replaces the default streamSource.
     */
    public static final String STREAM_FROM_KEY = "streamFrom";
    public ImageButton backButton;
    public ImageButton closeButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public BaseRecyclerAdapter2<StreamListActivityPresenter.SubsonicClientConfig> adapter;
    public LinearLayoutManager layoutManager;
    public StreamListActivityPresenter presenter;
    /**
     * Created lazily by their getters and then reused, so repeated show or hide calls post the
     * same runnable instance.
     */
    public Runnable showLoadingRunnable;
    public Runnable dismissLoadingRunnable;
    /**
     * Defaults to "Subsonic" when the launching intent gives no source. It is used as the title
     * and passed to AccountDialog and to the discovery screen.
     */
    public String streamSource = "Subsonic";
    /**
     * The add-server dialog currently or last shown; addServer checks it so a second editor is not
     * stacked on an open one.
     */
    public AccountDialog serverDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_list);
        // initUI runs first, so the RecyclerView and adapter already exist when the presenter
        // receives this view.
        initUI();
        initPresenter();

        View statusBar = findViewById(R.id.streamListStatusBarView);
        setStatusBarHeight(statusBar);
    }
    @Override
    public void onStart() {
        super.onStart();
        if ( presenter != null ) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // onResume runs on the main thread, so runOnUiThread executes the refresh immediately.
            runOnUiThread(() -> {
                refreshAdapter();
            });
        }
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // All three buttons share this activity as their listener; onClick tells them apart by
        // view id.
        findViewById(R.id.streamServerAddButton).setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new StreamListActivityPresenter();
        presenter.setView(this, this);
    }

    private void initUI() {
        backButton = findViewById(R.id.main_activity_menu_ib);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        closeButton = findViewById(R.id.main_activity_menu_iv);

        {   //缺省换肤
            SkinManager.getInstance().setSrc(closeButton, R.drawable.file_selector_back_item_icon_selector);
        }

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves streamSource at its default.
            String streamFrom = intent.getStringExtra(STREAM_FROM_KEY);
            if (streamFrom != null) {
                streamSource = streamFrom;
            }
        }
        titleView = findViewById(R.id.main_activity_title_tv);
        titleView.setText(streamSource);

        recyclerView = findViewById(R.id.streamServer_recyclerView);
        setupRecyclerView();

        initButtonListener();
        View addServer = findViewById(R.id.streamServerAddButton);
        {   //缺省换肤
            int iSkinType = SkinManager.getInstance().getThemeId();
            // Theme id 1 gets a black color filter on the add icon; any other theme loads the
            // tinted dark add icon through SkinManager.
            if ( iSkinType == 1 ) {
                ((ImageView)addServer).setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
            else {
                SkinManager.getInstance().setImageSrcTinted(addServer, R.drawable.setting_add_icon_dark);
            }
        }

        View discoverServer = findViewById(R.id.streamDiscoverServerButton);
        if (discoverServer != null) {
            discoverServer.setVisibility(View.VISIBLE);
            // Request code 223 ties this launch to the branch in onActivityResult that prefills a
            // new server.
            discoverServer.setOnClickListener(view -> StreamServerListDiscoveryActivity.start(StreamListActivity.this, streamSource, 223));
        }
    }

    /**
     * Builds the dismiss runnable on first use and returns the cached instance afterwards.
     */
    private Runnable getDismissLoadingRunnable() {
        if (dismissLoadingRunnable == null) {
            dismissLoadingRunnable = () -> {
                {
                    dismissLoadingDialog();
                }
            };
        }

        return dismissLoadingRunnable;
    }

    private Runnable getShowLoadingRunnable() {
        if (showLoadingRunnable == null) {
            showLoadingRunnable = () -> {
                {
                    showLoadingDialog();
                }
            };
        }

        return showLoadingRunnable;
    }

    private void setupRecyclerView() {

        // Tells RecyclerView that adapter changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        List<StreamListActivityPresenter.SubsonicClientConfig> list = new ArrayList<>();
        adapter = new BaseRecyclerAdapter2<StreamListActivityPresenter.SubsonicClientConfig>(
                StreamListActivity.this
                , R.layout.item_stream_server_info
                , list) {
            @Override
            public void convert(ViewHolder2 holder
                    , StreamListActivityPresenter.SubsonicClientConfig model
                    , final int pos) {
                holder.setText2(R.id.stream_server_name_tv, model.name);
                holder.setText2(R.id.stream_server_addr_tv, model.baseUrl);

                // The option listener captures the position at bind time and hands it to the
                // presenter together with the button view.
                holder.findView(R.id.rightOptionButton).setOnClickListener(view -> onOptionClick(pos, view));
            }

            private void onOptionClick(int pos, View view) {
                StreamListActivity.this.presenter.onItemOptionClick(view, pos);
            }
        };

        layoutManager = new CommonLinearLayoutManager(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder viewHolder, int pos) {
                StreamListActivity.this.presenter.onItemClick(v, pos);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder viewHolder, int pos) {
                StreamListActivity.this.presenter.onItemLongClick(v, pos);
                // Returns false, so the long press is reported to the presenter but is not marked
                // as consumed.
                return false;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    //region interface implements
    // StreamServerPresenter.StreamServerView
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showServers(List<StreamListActivityPresenter.SubsonicClientConfig> list) {
        // The list is replaced rather than merged. An empty list shows the empty layout, and it
        // hides again once servers exist.
        adapter.clearData();
        adapter.addData(list);
        View emptyLayout = findViewById(R.id.streamListEmptyLayout);
        emptyLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showEmptyView() {
        // Posts the cached show-loading runnable, so the presenter can call this from a background
        // thread.
        runOnUiThread(getShowLoadingRunnable());
    }


    public final void dismissLoadingDialog() {
        {
            dismissLoaddingDialog();
        }
    }

    public final void showLoadingDialog() {
        {
            showLoaddingDialog(getString(R.string.loading), true);
        }
    }

    @Override
    public void hideLoading() {
        // Like showEmptyView, this goes through runOnUiThread, so the dialog is touched only on
        // the main thread.
        runOnUiThread(getDismissLoadingRunnable());
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }
    //endregion

    // StreamServerPresenter.StreamServerView

    @Override
    public void addServer(String name
            , String serverUrl
            , String username
            , String password
            , String clientID
            , boolean allowSelfSignedCertificate) {

        // An editor that is still showing blocks a second one; a dismissed or never-created dialog
        // lets a fresh one be built.
        if (serverDialog != null && serverDialog.getDialog().isShowing()) {
            return;
        }

        serverDialog = new AccountDialog(this, streamSource);
        serverDialog.getDialog().setCanceledOnTouchOutside(false);
        serverDialog.showEditor(name
                , serverUrl
                , username
                , password
                , allowSelfSignedCertificate
                , new AccountDialog.AccountListener() {
                    @Override
                    public void onSubmit(String name, String serverUrl, String username, String password, boolean allowSelfSignedCertificate) {
                        // clientID is not edited in the dialog, so the value passed into addServer
                        // is forwarded unchanged along with the submitted fields.
                        StreamListActivity.this.presenter.onServerAdded(name, serverUrl, username, password, clientID, allowSelfSignedCertificate);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        if (vId == R.id.main_activity_menu_ib) {
            if (presenter != null) {
                presenter.onClickBackButton();
            }
        } else if (vId == R.id.main_activity_menu_iv) {
            if (presenter != null) {
                presenter.onClickCloseButton();
            }
        } else if (vId == R.id.streamServerAddButton) {
            if (presenter != null) {
                presenter.onClickServerAddButton();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default finish does not run here and the
        // presenter decides what back does.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (serverDialog != null) {
            // An open editor is dismissed on a configuration change. The field is kept, but
            // addServer only checks whether it is showing, so a new editor can open later.
            serverDialog.getDialog().dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the discovery result, request 223 with RESULT_OK, is handled; other results and a
        // null intent are ignored.
        if (requestCode != 223 || resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // Closing an open editor first keeps addServer's showing check from rejecting the
        // discovered server.
        if (serverDialog != null && serverDialog.getDialog().isShowing()) {
            serverDialog.getDialog().dismiss();
        }

        String name = data.getStringExtra("name");
        String serverUrl = data.getStringExtra("serverUrl");

        // Opens the editor with the discovered name and URL, a blank username and password, an
        // empty client id, and self-signed certificates not allowed.
        addServer(name, serverUrl, "", "", "", false);
    }
}
