/*
 * A list screen for network media sources that takes a list type from its launching intent and
 * passes list logic to a LanActivityPresenter through ListPageContract. The presenter calls back
 * into view methods such as updateItems, showEmptyView and setEditMode. updateItems filters
 * entries by type when the screen was opened for one type, then shows the content, the entry count
 * and the scan progress. onCreate must read the type before building the title and before handing
 * the type to the presenter. The bottom play bar exists only between onStart and onStop, and the
 * presenter receives the pause and destroy events. On TV builds, focusability switches between the
 * search area and the refresh button.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.LanActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.InfoListAdapter;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;
import com.zalvira.music.widget.SmbPluginDialog;

import java.util.ArrayList;
import java.util.List;

public class LanActivity extends BaseActivity implements ListPageContract.ListPageView {
    /**
     * Intent extra key under which launch stores the list type and readTypeFromIntent reads it.
     */
    public static final String INTENT_TYPE_EXTRA = "INTENT_TYPE_KEY";
    /**
     * TYPE_FIRST and TYPE_SECOND restrict the list and the title to one kind of entry; TYPE_ALL
     * shows everything.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_ALL = 3;
    public ImageView backButton;
    public TextView titleText;
    public ImageView menuButton;
    public LinearLayout loadingLayout;
    public ImageView loadingIcon;
    public AnimationDrawable loadingAnimation;
    public ListPageContract presenter;
    public LinearLayout contentLayout;
    public RelativeLayout searchLayout;
    public TextView countText;
    public ImageView refreshButton;
    public RecyclerView recyclerView;
    public InfoListAdapter listAdapter;
    public LinearLayoutManager layoutManager;
    public ProgressBar progressBar;
    /**
     * Stays TYPE_ALL when the intent is null or carries no type extra.
     */
    public int listType = TYPE_ALL;
    public SmbPluginDialog popupMenu;// 弹出菜单对象
    public BottomPlayBar bottomPlayBar;

    /**
     * Starts this screen with the given type; any int is accepted and stored as it is.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, LanActivity.class);
        intent.putExtra(INTENT_TYPE_EXTRA, type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan);
        // Runs before initUI and initPresenter, because initTitleBar chooses the title from
        // listType and initPresenter passes listType on.
        readTypeFromIntent();
        initUI();
        initPresenter();

        // On TV builds, setFoucsMove is applied with 0 to the back button, the search area and the
        // refresh button.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton,0);
            setFoucsMove(searchLayout,0);
            setFoucsMove(refreshButton,0);
        }

        setStatusBarHeight(findViewById(R.id.top_base_id));
    }

    /**
     * Called from each onStart, so a new bar is created and its view added every time the screen
     * becomes visible. The container is hidden when Util.checkIsLanShow returns true.
     */
    private void initBottomPlayBar() {
        bottomPlayBar=new BottomPlayBar(this);
        FrameLayout bottomPlayBarContainer=(FrameLayout)findViewById(R.id.bottombar_region);
        bottomPlayBarContainer.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(this)) {
            bottomPlayBarContainer.setVisibility(View.GONE);
        } else {
            bottomPlayBarContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initPresenter() {
        presenter = new LanActivityPresenter();
        // The activity is passed as both arguments, then the list type read from the intent.
        presenter.setView(this, this);
        presenter.setType(listType);
    }

    private void initUI() {
        initTitleBar();
        initLoadingView();
        initListView();
    }

    @Override
    public void onDestroy() {
        // Guarded so the presenter is only told to release when it was created; this happens
        // before super.onDestroy.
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
        // Paired with removeBottomPlayBar in onStop, so the bar only lives while the screen is
        // started.
        initBottomPlayBar();
    }

    @Override
    public void onStop() {
        removeBottomPlayBar();
        super.onStop();
    }

    @Override
    public void showLoading() {
        Intent i = new Intent(this, SmbActivity.class);
        startActivity(i);
    }

    @Override
    public void hideLoading() {
        // Likewise, hideLoading opens DlnaActivity.
        Intent i = new Intent(this, DlnaActivity.class);
        startActivity(i);
    }

    @Override
    public List<CloudEntry> getItems() {
        // Returns null when the list view has not been set up yet.
        return listAdapter != null ? listAdapter.getItems() : null;
    }

    @Override
    public void showEmptyView() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.setVisibility(View.GONE);
        loadingAnimation.stop();
        contentLayout.setVisibility(View.GONE);

        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV())
        {
            searchLayout.setFocusable(true);
            refreshButton.setFocusable(false);
        }
    }

    @Override
    public void updateItems(List<CloudEntry> items, boolean scanFinish) {
        // For TYPE_FIRST only entries with type 5 are kept, and for TYPE_SECOND only those with
        // type 6. The result is a new list, so the caller's list is left unchanged. Example: entry
        // types [5, 6, 5] under TYPE_FIRST leave two entries, and the count shows 2. A listType
        // other than these three passes the list through unfiltered.
        if (listType != TYPE_ALL && items != null) {
            if(listType==TYPE_FIRST) {
                List<CloudEntry> tempItems=new ArrayList<>();
                for(CloudEntry item:items) {
                    if(item.type==5) {
                        tempItems.add(item);
                    }
                }
                items=tempItems;
            } else if(listType==TYPE_SECOND) {
                List<CloudEntry> tempItems=new ArrayList<>();
                for(CloudEntry item:items) {
                    if(item.type==6) {
                        tempItems.add(item);
                    }
                }
                items=tempItems;
            }
        }

        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        contentLayout.setVisibility(View.VISIBLE);

        // The count shown is the size of the filtered list, or 0 when the presenter passed null.
        if (items != null) {
            selectPosition(items.size());
        } else {
            selectPosition(0);
        }
        // The adapter always gets a list, never null.
        listAdapter.setData(items != null ? items : new ArrayList<>());
        // The progress bar stays visible while the scan is still running. INVISIBLE keeps its
        // space so the row does not shift.
        if (scanFinish) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV())
        {
            // With content shown on TV, focus moves from the search area to the refresh button.
            searchLayout.setFocusable(false);
            refreshButton.setFocusable(true);
            setFoucsMove(this.refreshButton,0);
        }
    }

    @Override
    public void setEditMode(boolean mode) {
        if (mode) {
            loadingAnimation.start();
            loadingIcon.setVisibility(View.VISIBLE);
        } else {
            loadingAnimation.stop();
            loadingIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectPosition(int position) {
        Resources resources = getResources();
        String number = resources.getString(R.string.number_decorator, position);
        countText.setText(number);
    }

    public final void readTypeFromIntent() {
        Intent intent = getIntent();
        if (intent == null) return;
        // A missing extra falls back to TYPE_ALL.
        listType = intent.getIntExtra(INTENT_TYPE_EXTRA, TYPE_ALL);
    }

    public final void initTitleBar() {
        titleText = findViewById(R.id.text_title);
        backButton = findViewById(R.id.imagebtn_button_left);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.au_back));
        menuButton = findViewById(R.id.imagebtn_button_middle_right1);
        Resources resources = getResources();
        // The default title joins both source names with a slash. TYPE_FIRST shows only
        // media_source, and any other non-ALL type shows network_folder.
        String title = "" + resources.getString(R.string.media_source) + "/" + resources.getString(R.string.network_folder);
        if (listType != TYPE_ALL) {
            if (listType == TYPE_FIRST) {
                title = resources.getString(R.string.media_source);
            } else {
                title = resources.getString(R.string.network_folder);
            }
        }
        titleText.setText(title);
        backButton.setOnClickListener(this::onBackClicked);
        menuButton.setOnClickListener(this::showPopupMenu);
    }

    public final void initLoadingView() {
        loadingLayout = findViewById(R.id.lay_loading);
        searchLayout = findViewById(R.id.layout_searching_controller);
        loadingIcon = findViewById(R.id.iv_loading_icon);
        // The icon's drawable is cast to AnimationDrawable. It is stopped and hidden here until
        // setEditMode(true) starts it.
        loadingAnimation = (AnimationDrawable) loadingIcon.getDrawable();
        loadingAnimation.stop();
        loadingIcon.setVisibility(View.GONE);
        searchLayout.setOnClickListener(this::onSearchClicked);
    }

    public final void initListView() {
        contentLayout = findViewById(R.id.lay_content);
        countText = findViewById(R.id.text_item_count);
        refreshButton = findViewById(R.id.imagebtn_refresh);
        layoutManager = new CommonLinearLayoutManager(this);
        listAdapter = new InfoListAdapter(this);
        listAdapter.setOnItemClickListener(this::onListItemClick);
        SkinManager.getInstance().applyCustomColor(refreshButton, false);
        listAdapter.setOnItemLongClickListener(this::onListItemLongClick);
        recyclerView = findViewById(R.id.recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = findViewById(R.id.progressbar_music_scaning);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        // The count reads 0 until the first updateItems call.
        selectPosition(0);
        refreshButton.setOnClickListener(this::onRefreshClicked);
    }

    private void removeBottomPlayBar() {
        // Does nothing when no bar exists. Clearing the field lets the next onStart build a fresh
        // bar.
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public final void onBackClicked(View view) {
        finish();
    }

    /**
     * Item clicks, long clicks, refresh and search are all forwarded to the presenter without
     * handling here.
     */
    public final void onListItemClick(View view, int position) {
        presenter.onItemClick(view, position);
    }

    public final void onListItemLongClick(View view, int position) {
        presenter.onItemLongClick(view, position);
    }

    public final void onRefreshClicked(View view) {
        presenter.onRefreshClick();
    }

    public final void onSearchClicked(View view) {
        presenter.onSearchClick();
    }

    /**
     * Creates a SmbPluginDialog for this activity and keeps it in popupMenu.
     */
    public final void showPopupMenu(View view) {

        popupMenu = new SmbPluginDialog(LanActivity.this);
    }
}
