/*
 * Shows a list of network entries under the title "NAS" and acts as the view side of a
 * ListPageContract, while a LanActivityPresenter does the loading. onCreate reads the type extra,
 * then builds the views, then creates the presenter, so the presenter receives the type taken from
 * the intent. The presenter's search call is posted from initLoading with a 50 ms delay, so it
 * runs after onCreate has finished. Results come back through updateItems, showEmptyView and
 * setEditMode, and item clicks, long clicks and refresh taps go back to the presenter. A bottom
 * play bar is built in each onStart and torn down in onStop.
 */
package com.zalvira.music.Cayin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ListPageContract;
import app.event.CloudEntry;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.DlnaActivity;
import com.zalvira.music.Activity.Activity3.SmbActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.LanActivityPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.InfoListAdapter;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.zalvira.music.widget.SmbPluginDialog;

import java.util.ArrayList;
import java.util.List;

public class CayinLanActivity extends BaseActivity implements ListPageContract.ListPageView {

    /**
     * Extra key written by start and read by readIntentType; when the extra is absent the type
     * falls back to TYPE_THREE.
     */
    public static final String INTENT_TYPE_KEY = "INTENT_TYPE_KEY";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    public InfoListAdapter     adapter;
    public LinearLayoutManager layoutManager;
    public ProgressBar         progressBar;
    public TextView            titleView;
    public ImageView           backButton;

    public RecyclerView         recyclerView;
    public LinearLayout         loadingLayout;
    public ImageView            loadingIcon;
    public RelativeLayout       navLayout;
    public ImageView            menuButton;
    public ImageView            refreshButton;
    public TextView             countText;
    public LinearLayout         contentLayout;
    public AnimationDrawable    loadingAnimation;

    public ListPageContract     presenter;
    public SmbPluginDialog      menu;
    public BottomPlayBar        bottomPlayBar;

    /**
     * Stays TYPE_THREE when the activity has no intent, and is handed to the presenter through
     * setType in initPresenter.
     */
    public int type = TYPE_THREE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan);

        // Must run before initPresenter, which passes the type read here to the presenter.
        readIntentType();
        initUI();
        initPresenter();

        // Focus setup happens only on TV builds; showEmptyView and updateItems later switch
        // focusability between navLayout and refreshButton under the same check.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(navLayout, 0);
            setFoucsMove(refreshButton, 0);
        }

        setStatusBarHeight(findViewById(R.id.statusbar));

    }

    @Override
    public void onDestroy() {
        // The presenter is told about destroy before the base activity tears down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with removeBottomPlayBar in onStop, so a new bar is built each time the activity
        // becomes visible.
        initBottomPlayBar();
    }

    @Override
    public void onStop() {

        removeBottomPlayBar();
        super.onStop();
    }


    @Override
    public void selectPosition(int parent) {
        String count;
        count = getResources().getString(R.string.song_count_message, parent);
        countText.setText(count);
    }

    @Override
    public void setEditMode(boolean isEditMode) {
        // True starts the loading animation and shows its icon; false stops it and removes the
        // icon from layout with GONE.
        if (isEditMode) {
            loadingAnimation.start();
            loadingIcon.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.stop();
            loadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        // Opens SmbActivity; hideLoading opens DlnaActivity.
        startActivity(new Intent(this, SmbActivity.class));
    }

    @Override
    public void hideLoading() {
        startActivity(new Intent(this, DlnaActivity.class));
    }

    @Override
    public List<CloudEntry> getItems() {
        // Returns null if called before initRecycler has created the adapter.
        return adapter != null ? adapter.getItems() : null;
    }

    @Override
    public void showEmptyView() {
        // Empty state keeps the loading layout visible but with its icon hidden and animation
        // stopped, and hides the list content.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingAnimation.stop();
        contentLayout.setVisibility(View.GONE);

        // On TV, focus goes to the nav layout and the refresh button is taken out of focus order;
        // updateItems reverses this.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            navLayout.setFocusable(true);
            refreshButton.setFocusable(false);
        }
    }

    @Override
    public void updateItems(List<CloudEntry> items, boolean finished) {
        // Null items show a count of 0 and give the adapter an empty list instead of null.
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        contentLayout.setVisibility(View.VISIBLE);

        // Example: a list of 3 entries sets the count text to the message formatted with 3.
        selectPosition(items != null?items.size():0);

        adapter.setData(items != null? items : new ArrayList<>());

        // While more results may come (finished false) the progress bar stays visible; INVISIBLE
        // keeps its space in the layout when done.
        if(finished) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // On TV, focus moves from the nav layout to the refresh button once entries are shown.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            navLayout.setFocusable(false);
            refreshButton.setFocusable(true);
            setFoucsMove(refreshButton, 0);
        }
    }

    private void initUI() {

        // initLoading posts the presenter's search call, but it runs only after initPresenter
        // because of the posted delay.
        initTopBar();
        initLoading();
        initRecycler();

    }

    private void onBackClick(View view) {

        finish();
    }

    public final void onItemClick6(View view, int position) {
        presenter.onItemClick(view, position);
    }

    public final void onRefreshClick2(View view) {
        presenter.onRefreshClick();
    }

    private void initBottomPlayBar() {
        // The bar's view is added to the controller frame; Util.checkIsLanShow returning true
        // hides that frame.
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.lan_play_controller_layout);
        bottomLayout.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(this)) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void removeBottomPlayBar() {
        // Null check makes a second call a no-op until initBottomPlayBar runs again.
        if(bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }


    private void initTopBar() {

        titleView = (TextView) findViewById(R.id.base_text_title);
        backButton = (ImageView) findViewById(R.id.base_back_img);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.explore_back));
        menuButton = (ImageView) findViewById(R.id.base_menu_img);

        // The title is the fixed text "NAS" whatever type was passed in.
        titleView.setText("NAS");

        backButton.setOnClickListener(this::onBackClick);
        // Each menu tap builds a new SmbPluginDialog and stores it in menu.
        menuButton.setOnClickListener(this::initMenu);
    }

    private void readIntentType() {
        Intent intent = getIntent();
        // With no intent, type keeps its TYPE_THREE default.
        if (intent == null) {
            return;
        }
        type = intent.getIntExtra(INTENT_TYPE_KEY, TYPE_THREE);
    }

    private void initRecycler() {
        contentLayout = (LinearLayout) findViewById(R.id.lan_common);
        countText = (TextView) findViewById(R.id.lan_count);
        refreshButton = (ImageView) findViewById(R.id.local_lan_refresh);
        layoutManager = new CommonLinearLayoutManager(this);

        adapter = new InfoListAdapter(this);
        // Item clicks and long clicks are forwarded to the presenter with the view and position.
        adapter.setOnItemClickListener(this::onItemClick6);

        SkinManager.getInstance().applyCustomColor(refreshButton, false);

        adapter.setOnItemLongClickListener((view, position) -> handleItemLongClick(view, position));
        recyclerView = (RecyclerView) findViewById(R.id.lan_recycler);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) findViewById(R.id.local_lan_progress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        // Shows a count of 0 until the presenter delivers entries.
        selectPosition(0); // default 0
        refreshButton.setOnClickListener(this::onRefreshClick2);
    }

    private void handleItemLongClick(View view, int position) {

        presenter.onItemLongClick(view, position);

    }

    private void initPresenter() {
        presenter = new LanActivityPresenter();
        // The activity is passed for both arguments, and setType follows with the value
        // readIntentType stored.
        presenter.setView(this, this);
        presenter.setType(type);
    }

    private void initLoading() {
        loadingLayout = (LinearLayout) findViewById(R.id.stream_loading);
        navLayout = (RelativeLayout) findViewById(R.id.lan_nav_layout);

        loadingIcon = (ImageView) findViewById(R.id.stream_loading_icon);
        // The icon's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.stop();
        loadingIcon.setVisibility(View.GONE);

        // initLoading runs inside initUI, before initPresenter, so presenter is still null here;
        // the Handler is bound to the main looper and the post runs after onCreate returns, by
        // which time the presenter exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { presenter.onSearchClick(); }
        }, 50);
    }

    private void initMenu(View view) {
        menu = new SmbPluginDialog(this);
    }

    /**
     * Launch helper that puts the type under INTENT_TYPE_KEY, where readIntentType picks it up.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CayinLanActivity.class);
        intent.putExtra(INTENT_TYPE_KEY, type);
        context.startActivity(intent);
    }


}
