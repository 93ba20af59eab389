/*
 * Hosts a WebDAV file browser screen whose logic lives in a FileListView presenter. onCreate
 * builds the views and the bottom play bar, then creates a WebdavActivityPresenter and hands it
 * this activity as its FileListViewHost. The presenter drives the screen through the host
 * callbacks, for example showLoading switching to the retry panel and hideEmpty showing the
 * fetching dialog. Clicks, scrolls and the sliding gesture are routed back into the presenter.
 * Callbacks that touch views wrap that work in runOnUiThread so they can be called from any
 * thread, and lifecycle calls are forwarded to the presenter.
 */
package com.zalvira.music.Activity.Activity3;

import app.contract.FileListView;
import app.dialog.ServerEditDialog;
import app.dialog.TrackListController;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.WebdavActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.MediaListAdapter4;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.media2.MediaSessionManager;

/**
 * Views are found once in initUI and kept in fields; the presenter reaches them only through the
 * host methods below.
 */
public class WebdavActivity extends BaseActivity implements FileListView.FileListViewHost,View.OnClickListener{

    public TextView titleText;
    public ProgressBar loadingBar;
    public View contentPanel;
    public View emptyPanel;
    public View listPanel;

    public ImageButton backButton;
    public ImageButton closeButton;
    public ImageView batchModeButton;
    public RecyclerView recyclerView;
    public ImageView playAllButton;
    public TextView randomButton;
    public TextView countText;
    public PlayPositioningView positioningView;

    public BottomPlayBar bottomPlayBar;

    public MediaListAdapter4 adapter;
    public FileListView presenter;

    public ServerEditDialog loginDialog;

    public LinearLayoutManager layoutManager;

    public SlidingFinishFrameForLToRLayout slidingLayout;
    public View retryPanel;
    public MediaList mediaList;

    /**
     * The options view and its visibility as first inflated; setCount applies a visibility to it
     * and getPosition hands back the saved one.
     */
    public View optionalView;
    public int savedVisibility;

    /**
     * At most one SongCounter thread is kept here; setCurrentList stops the previous one before
     * starting another.
     */
    public Thread countThread;
    private void stopCountThread(){
        if(countThread!=null){
            // interrupt only asks the thread to stop; the field is cleared at once so a new
            // counter can start without waiting.
            countThread.interrupt();
            countThread = null;
        }
    }
    /**
     * Static helpers let the anonymous listener and counter classes reach the instance passed in.
     */
    public static PlayPositioningView getPositioningView(WebdavActivity context){
        return context.positioningView;
    }

    public static void updateSongCount(WebdavActivity context, int size){
        context.postSongCount(size);
    }

    /**
     * Both Runnables are created lazily and then reused, so repeated showEmpty or hideEmpty calls
     * post the same object.
     */
    public Runnable showLoadingRunnable;
    public Runnable dismissLoadingRunnable;
    private Runnable getDismissLoadingRunnable(){
        if(dismissLoadingRunnable==null){
            dismissLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    dismissLoaddingDialog();
                }
            };
        }
        return dismissLoadingRunnable;
    }

    private Runnable getShowLoadingRunnable(){
        if(showLoadingRunnable==null){
            showLoadingRunnable = new Runnable() {
                @Override
                public void run() {
                    showLoaddingDialog(getString(R.string.fetching_data),true);
                }
            };
        }
        return showLoadingRunnable;
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // The adapter starts with a null list until the presenter supplies one through setPlayList
        // or setCurrentList.
        adapter = new MediaListAdapter4(this, null);
        layoutManager = new CommonLinearLayoutManager(this);
        adapter.setOnItemClickListener((v, position) -> handleItemClick(v, position));
        adapter.setOnItemLongClickListener((v, position) -> handleItemLongClick(v, position));
        adapter.setOnOptionClickListener(v->handleOptionClick(v));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Each scroll state change goes first to the positioning button, then to the presenter if
        // it exists.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                WebdavActivity.getPositioningView(WebdavActivity.this).onScrollStateChanged(null,newState);
                if(presenter!=null){
                    presenter.onScrollStateChanged(recyclerView,newState);
                }
            }
        });
    }

    private void handleItemClick(View view, int position) {
        presenter.onItemClick(view,position);
    }

    public final void handleItemLongClick(View view, int position) {
        presenter.onItemLongClick(view,position);
    }

    public final void handleOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }

    /**
     * Both slide directions act like the back button; isLToR is not consulted.
     */
    private void handleSlidingFinish(boolean isLToR) {
        presenter.onClickBackButton();
    }

    private void handleTipClick(View view){
        // Selects track list style 0 before the presenter backs out and opens the tracks dialog.
        TrackListController.setTracksUIStyle(0);
        if(presenter!=null){
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void scrollToPlayingItem() {
        // The presenter gets the visible range and answers with the position of the playing item,
        // or -1 when there is nothing to scroll to.
        int position = presenter.moveToPlaySelection(layoutManager.findFirstVisibleItemPosition(),layoutManager.findLastVisibleItemPosition(), RecorderL.Move_To_Position_Type.RecyclerView);
        if(position == -1) {
            return;
        }
        // Clamps to the last row: with 20 items a position of 25 becomes 19.
        if(position >= adapter.getItemCount()) {
            position = adapter.getItemCount() -1;
        }
        // The mode defaults to 2 when unset; modes 1 and 2 jump straight to the row, and any other
        // value animates there.
        int play_mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode",getApplicationContext(),2);
        if(1==play_mode) {
            recyclerView.scrollToPosition(position);
        } else if(2==play_mode) {
            recyclerView.scrollToPosition(position);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout bottomBar = findViewById(R.id.bottom_bar);
        View view = bottomPlayBar.getView();
        bottomBar.addView(view);

        // The bar is added either way but hidden when checkIsLanShow returns true.
        if(Util.checkIsLanShow(this)){
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private void removeBottomPlayBar() {
        if(bottomPlayBar!=null){
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        batchModeButton.setOnClickListener(this);
        playAllButton.setOnClickListener(this);
        randomButton.setOnClickListener(this);

        positioningView.setOnClickListener(v->{
            scrollToPlayingItem();
        });

        retryPanel.setOnClickListener(v->{
            reconnectLastServer(v);
        });
    }



    /**
     * Built after initUI, so the listeners set there read the presenter field only when they fire;
     * handleItemClick and the other handlers without a null check rely on it being set by then.
     */
    private void initPresenter() {
        presenter = new WebdavActivityPresenter();
        presenter.setView(this, this);
    }

    private void initUI() {
        listPanel = findViewById(R.id.list_panel);
        retryPanel = findViewById(R.id.retry_panel);
        slidingLayout = findViewById(R.id.sliding_layout);
        slidingLayout.setOnSlidingFinish(isLToR -> {
            handleSlidingFinish(isLToR);
        });
        contentPanel = findViewById(R.id.content_panel);
        emptyPanel = findViewById(R.id.empty_panel);

        batchModeButton = findViewById(R.id.option_button);

        backButton = findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.button_back));

        closeButton = findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.navi_close_btn);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.accessibility_button_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        titleText = findViewById(R.id.title_text);
        titleText.setText("WebDAV");

        loadingBar = findViewById(R.id.loading_bar);
        SkinManager.getInstance().tintIndeterminateProgress(loadingBar);

        recyclerView = findViewById(R.id.recycler_view);

        playAllButton = findViewById(R.id.play_all_button);
        randomButton = findViewById(R.id.play_random_button);
        randomButton.setText(MediaSessionManager.getCurrentPlayModeTitle());
        countText = findViewById(R.id.count_text);

        positioningView = findViewById(R.id.playing_pos);

        ImageView imageView = (ImageView) playAllButton;
        SkinManager.getInstance().applyCustomColor(imageView, false);

        View options = findViewById(R.id.options);
        optionalView = options;
        // If the layout has no options view, savedVisibility keeps its default 0, which equals
        // View.VISIBLE.
        if(null!=options){
            savedVisibility = options.getVisibility();
        }
        initRecyclerView();
        initButtonListener();
        findViewById(R.id.to_random_list).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.tip_text);
        if(textView !=null){
            // Underlines the tip text so it reads as a link; tapping it goes to handleTipClick.
            TextPaint paint = textView.getPaint();
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            paint.setAntiAlias(true);
            textView.setOnClickListener(v->{
                handleTipClick(v);
            });
        }
    }

    @Override
    public void showLoading() {
        // Despite the name, this switches to the retry panel; hideLoading switches back to the
        // list.
        runOnUiThread(()->{
            showRetryView();
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(()->{
            showContentView();
        });
    }

    public final void reconnectLastServer(View view) {
        // Reopens the login dialog prefilled with the settings of the last server the manager
        // recorded.
        WebdavManager.TokenCache.ServerTokenConfig tokenConfig = WebdavManager.getInstance().getLastServerTokenConfig();
        addServer(tokenConfig.getServerUrl(),tokenConfig.getAccount(),tokenConfig.getPassword(),tokenConfig.getId(),tokenConfig.getAlias(),tokenConfig.isAnonymous());
    }

    public final void showContentView() {
        listPanel.setVisibility(View.VISIBLE);
        retryPanel.setVisibility(View.GONE);
    }

    public final void showRetryView() {
        listPanel.setVisibility(View.GONE);
        retryPanel.setVisibility(View.VISIBLE);
    }

    private void postSongCount(int size) {
        runOnUiThread(()->{
            setSongCountText(size);
        });
    }

    public final void setSongCountText(int size) {
        // Fills the count into the format string resource, e.g. a size of 12 becomes its %d
        // argument.
        countText.setText(String.format(getString(R.string.username_serious), size));
    }

    public final void setTitleText(String string) {
        if (string != null) {
            titleText.setText(string);
        } else {
            // A null title falls back to the artists string.
            titleText.setText(getString(R.string.artists));
        }
    }

    public final void updateMediaList(MediaList mediaList) {
        // The tip becomes visible once a playlist is shown; setCurrentList hides it again.
        adapter.setAudioInfoList(mediaList);
        View view = findViewById(R.id.tip_text);
        if(view!=null){
            view.setVisibility(View.VISIBLE);
        }
    }

    //--------FileListViewHost----------------------------------------------------------------

    @Override
    public void setItemMode(int count) {
        // The int goes to TextView's resource overload, so it has to be a string resource id, not
        // a number to display.
        randomButton.setText(count);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View getTopView() {
        return contentPanel;
    }

    @Override
    public View getBottomView() {
        return emptyPanel;
    }

    @Override
    public void addServer(String url, String account, String password, String id, String alias, boolean isAnonymous) {
        // Only one login dialog at a time: a request while one is showing is ignored.
        if (loginDialog!=null&&loginDialog.getDialog().isShowing()){
            return;
        }
        loginDialog = new ServerEditDialog(this, getString(R.string.hiby_link));

        Dialog dialog = loginDialog.getDialog();
        // Touching outside cannot dismiss it, so the user must save or cancel.
        dialog.setCanceledOnTouchOutside(false);

        loginDialog.showWithCallback(url, account, password, alias, isAnonymous, new ServerEditDialog.OnServerSaveListener() {
            @Override
            public void onSave(String url, String username, String password,boolean isAnonymous,String alias) {
                // The id given to addServer, not one from the dialog, goes to onLogin along with
                // the edited fields.
                presenter.onLogin(url, username, password,isAnonymous,id,alias);
            }

            @Override
            public void onCancel() {
                // Cancelling login closes the whole screen.
                finish();
            }
        });
    }

    @Override
    public void setTitle(String title) {
        runOnUiThread(()->{
            setTitleText(title);
        });
    }

    @Override
    public void setCount(int count) {
        if(optionalView!=null){
            // The int is applied as a View visibility constant such as View.GONE.
            optionalView.setVisibility(count);
        }
    }

    @Override
    public int getPosition() {
        return savedVisibility;
    }

    @Override
    public void showEmpty() {
        // Dismisses the fetching dialog; hideEmpty below is the one that shows it.
        runOnUiThread(getDismissLoadingRunnable());
    }

    @Override
    public void hideEmpty() {
        runOnUiThread(getShowLoadingRunnable());
    }

    @Override
    public void setPlayList(MediaList mediaList) {
        this.mediaList = mediaList;
        // The count is posted before the list itself, and a null list counts as 0.
        postSongCount(mediaList == null ? 0 :mediaList.size());
        runOnUiThread(()->{
            updateMediaList(mediaList);
        });
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The subtitle is shown as the adapter's loading row.
        adapter.setLoadingItem(subtitle);
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the presenter; super.onBackPressed is never called, so the
        // activity closes only if the presenter finishes it.
        if (null!=presenter){
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Each known button goes to the presenter if it exists; any other id does nothing.
        switch (v.getId()){
            case R.id.back_button:
                if (presenter != null) {
                    presenter.onClickBackButton();
                }
                return;
            case R.id.close_button:
                if (presenter != null) {
                    presenter.onClickCloseButton();
                }
                return;
            case R.id.option_button:
                if (presenter != null) {
                    presenter.onClickBatchModeButton();
                }
                return;
            case R.id.play_all_button:
                if (presenter != null) {
                    presenter.onClickPlayAllMusicButton();
                }
                return;
            case R.id.play_random_button:
                if (presenter != null) {
                    presenter.onClickPlayRandomButton();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webdav);

        initUI();
        initBottomPlayBar();
        initPresenter();

        // On TV products focus movement is set on both top buttons and the bottom bar's onDestroy
        // is called right after it was built.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFoucsMove(backButton, 0);
            setFoucsMove(closeButton, 0);
            bottomPlayBar.onDestroy();
        }
        View topbanner = findViewById(R.id.top_banner);
        // Pads the top banner by the status bar height.
        setStatusBarHeight(topbanner);
    }

    @Override
    public void onDestroy() {
        // Teardown runs before super: presenter, play bar, counting thread, then the shared
        // playlist task cache.
        if(presenter!=null){
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        stopCountThread();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter!=null){
            // Removed on pause and re-added in onResume, so the adapter listens for play state
            // only while the screen is in the foreground.
            adapter.removePlayStateListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null){
            adapter.addPlayStateListener();
            // Already on the main thread here, so runOnUiThread runs refreshAdapter right away.
            runOnUiThread(()->{
                refreshAdapter();
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter!=null){
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter!=null){
            presenter.onStop();
        }
    }

    @Override
    public void setCurrentList(MediaList mediaList) {
        this.mediaList = mediaList;

        stopCountThread();

        this.countThread = new SongCounter(new SongCounter.ICount(){

            @Override
            public int count() {
                // Reads the mediaList field when counting rather than the argument, and returns 0
                // while there is no presenter.
                return null!=presenter?presenter.getSongCount(WebdavActivity.this.mediaList):0;
            }

            @Override
            public void update(int size) {
                // Skips updates once the activity is finishing or destroyed, since the thread can
                // outlive it.
                if(!isFinishing()&&!isDestroyed()){
                    WebdavActivity.updateSongCount(WebdavActivity.this,size);
                }
            }

        });

        countThread.start();
        // The file list goes to the adapter while the count runs in the background.
        adapter.setMediaFileList(mediaList);
        View view = findViewById(R.id.tip_text);
        if(view!=null){
            // INVISIBLE hides the tip but keeps its space, so the layout does not shift.
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateUI() {
        // Redraws every row, since the change is not narrowed to specific items.
        adapter.notifyDataSetChanged();
    }
}
