/*
 * Shows a Dropbox-backed media list screen, and a presenter drives all of its content through the
 * MediaListViewHost callbacks. onCreate builds the views and the RecyclerView adapter first, then
 * the bottom play bar, and only then creates the presenter and hands it this activity. The
 * presenter later pushes lists through setPlayList or setCurrentList. For setCurrentList, a
 * background SongCounter thread computes the song total and posts it back to the UI thread.
 * Toolbar buttons, row clicks and lifecycle events are forwarded to the presenter. onPause and
 * onResume attach and detach the adapter's play-state listener in pairs.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.MediaListView;
import app.media2.MediaSessionManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.DropBoxActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.tools.SongCounter;
import com.zalvira.music.ui.adapters3.SimpleMediaListAdapter;
import com.zalvira.music.widget.BottomPlayBar;
import com.zalvira.music.widget.CommonLinearLayoutManager;

public class DropBoxActivity extends BaseActivity implements MediaListView.MediaListViewHost,View.OnClickListener{

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public SimpleMediaListAdapter adapter;
    public MediaListView presenter;
    public ImageButton backButton;
    public ImageButton closeButton;
    public TextView titleView;
    public ProgressBar loadingBar;

    public View emptyView;

    public View errorView;

    public ImageView batchModeButton;

    public ImageView playRandomButton;

    public TextView countView;

    public BottomPlayBar bottomPlayBar;

    /**
     * The list most recently delivered by the presenter; the counter thread reads this field when
     * it counts, not the list it was started with.
     */
    public MediaList mediaList;

    /**
     * At most one counter runs at a time: stopCountThread interrupts and clears the previous
     * thread before a new one is assigned.
     */
    public Thread countThread;

    public TextView summaryView;

    /**
     * Puts the play bar's view inside the bottom container from the layout, so setContentView must
     * already have run.
     */
    private void initBottomPlayBar(){
        this.bottomPlayBar = new BottomPlayBar(this);
        FrameLayout playBarContainer = (FrameLayout) this.findViewById(R.id.bottom_play_bar_container);
        playBarContainer.addView(this.bottomPlayBar.getView());
    }

    /**
     * The count view is registered here, but onClick has no case for its id, so its clicks fall
     * through to the default branch and do nothing.
     */
    private void initButtonListener(){
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.batchModeButton.setOnClickListener(this);
        this.playRandomButton.setOnClickListener(this);
        this.countView.setOnClickListener(this);
    }

    /**
     * Runs after initUI in onCreate, so every view and the adapter already exist when the
     * presenter receives this activity as its view host.
     */
    private void initPresenter(){
        this.presenter = new DropBoxActivityPresenter();
        this.presenter.setView(this,this);
    }

    private void initUI(){
        this.emptyView = this.findViewById(R.id.empty);
        this.errorView = this.findViewById(R.id.error);

        this.batchModeButton = (ImageView) this.findViewById(R.id.batch_mode);
        this.backButton = this.findViewById(R.id.back_btn);
        this.backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.backButton.setContentDescription(this.getString(R.string.tb_button_back_description));
        this.closeButton = this.findViewById(R.id.close_btn);
        SkinManager.getInstance().setSrc(this.closeButton,R.drawable.newmenu_closebutton_normal);
        this.closeButton.setVisibility(View.VISIBLE);
        this.titleView = this.findViewById(R.id.toolbar_title);

        this.titleView.setText(this.getResources().getString(R.string.dropbox));

        this.loadingBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        SkinManager.getInstance().tintIndeterminateProgress(this.loadingBar);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.playRandomButton = (ImageView)this.findViewById(R.id.play_random);
        this.countView = (TextView)this.findViewById(R.id.count);
        this.countView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        this.summaryView = (TextView)this.findViewById(R.id.summary);
        // The adapter is created inside setupRecyclerView, so setPlayList, setCurrentList,
        // updateUI and setSubtitle all depend on initUI having run.
        this.setupRecyclerView();
        this.initButtonListener();
    }

    /**
     * Destroys the play bar and drops the reference; the null check makes a second call harmless.
     */
    private void removeBottomPlayBar(){
        if(this.bottomPlayBar != null) {
            this.bottomPlayBar.onDestroy();
            this.bottomPlayBar = null;
        }
    }

    @Override
    public void setItemMode(int itemCount) {
        this.countView.setText(itemCount);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Interrupting only requests a stop; the old thread may still reach update, which is why
     * update checks isFinishing and isDestroyed.
     */
    private void stopCountThread(){
        if(countThread != null){
            countThread.interrupt();
            countThread = null;
        }
    }

    /**
     * The host's top view is the empty-state view, and its bottom view is the error view.
     */
    @Override
    public View getTopView() {
        return this.emptyView;
    }

    @Override
    public View getBottomView() {
        return this.errorView;
    }

    @Override
    public void setTitle(String text) {
        // A null title falls back to the list-error string, so the toolbar is never left blank by
        // a null.
        if(text != null){
            this.titleView.setText(text);
        }else{
            this.titleView.setText(this.getString(R.string.list_error));
        }
    }

    @Override
    public void hideEmpty() {
        // Makes the progress bar visible; setPlayList and setCurrentList hide it again once data
        // arrives.
        this.loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Static bridge used by the counter callback to reach the private showSongCount of the outer
     * activity.
     */
    public static void refreshSongCount(DropBoxActivity activity, int count){
        activity.showSongCount(count);
    }

    @Override
    public void setPlayList(MediaList mediaList) {
        this.loadingBar.setVisibility(View.GONE);
        this.mediaList = mediaList;
        // The count comes straight from the list size, with null counted as 0; for example, a list
        // of 12 items shows the summary with 12.
        this.showSongCount(mediaList != null?mediaList.size():0);
        this.adapter.setAudioInfoList(mediaList);
    }

    @Override
    public void setCurrentList(MediaList mediaList) {
        this.loadingBar.setVisibility(View.GONE);
        this.mediaList = mediaList;
        // Stops any earlier counter before starting a new one, so a stale thread cannot overwrite
        // the summary for this list.
        this.stopCountThread();
        this.countThread = new SongCounter(new SongCounter.ICount() {
            @Override
            public int count() {
                if(presenter != null){
                    // Asks the presenter for the song total of the list currently held in the
                    // field, not the list captured at construction.
                    return presenter.getSongCount(DropBoxActivity.this.mediaList);
                }
                return 0;
            }

            @Override
            public void update(int count) {
                // Skips the update once the activity is finishing or destroyed, so a late result
                // from the counter thread does not touch dead views.
                if(isFinishing() || isDestroyed()){
                    return;
                }
                refreshSongCount(DropBoxActivity.this,count);
            }
        });
        this.countThread.start();
        // The adapter gets the list right away, while the song total arrives later from the
        // counter thread.
        this.adapter.setFileList(mediaList);
    }

    @Override
    public void updateUI() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.adapter.setLoadingItem(subtitle);
    }

    @Override
    public void onBackPressed() {
        // Back handling belongs entirely to the presenter; super.onBackPressed is never called
        // here, so the presenter decides whether to finish.
        if(this.presenter != null){
            this.presenter.onBackPressed();
        }
    }

    private void setupRecyclerView() {
        this.recyclerView.setHasFixedSize(true);
        // The adapter starts with no list; data arrives later through setPlayList or
        // setCurrentList.
        this.adapter = new SimpleMediaListAdapter(this,null);
        this.layoutManager = new CommonLinearLayoutManager(this);
        // Row clicks, long clicks and option clicks are routed through method references to
        // handlers that forward them to the presenter.
        this.adapter.setOnItemClickListener(this::handleItemClick);
        this.adapter.setOnItemLongClickListener(this::handleItemLongClick);
        this.adapter.setOnOptionClickListener(this::handleOptionClick);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:{
                if(this.presenter != null){
                    this.presenter.onClickBackButton();
                }
            }
            break;
            case R.id.close_btn:{
                if(this.presenter != null){
                    this.presenter.onClickCloseButton();
                }
            }
            break;
            case R.id.play_random:{
                if(this.presenter != null){
                    this.presenter.onClickPlayRandomButton();
                }
                break;
            }
            case R.id.batch_mode:{
                if(this.presenter != null){
                    this.presenter.onClickBatchModeButton();
                }
            }
                break;
            default:{

            }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.media_list_activity);
        this.initUI();
        this.initBottomPlayBar();
        this.initPresenter();
        this.setStatusBarHeight(this.findViewById(R.id.status_bar_view));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter first, then the play bar and the counter thread, before the base
        // class tears the activity down.
        if(this.presenter != null){
            this.presenter.onDestroy();
        }
        this.removeBottomPlayBar();
        this.stopCountThread();
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addPlayStateListener in onResume, so the adapter only listens for play-state
        // changes while the screen is in the foreground.
        if(this.adapter != null) {
            this.adapter.removePlayStateListener();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if(this.adapter != null) {
            this.adapter.addPlayStateListener();
            // onResume already runs on the main thread, so this runnable runs at once; the full
            // refresh redraws rows that may have missed play-state changes while paused.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if(this.presenter != null) {
            this.presenter.onStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if(this.presenter != null) {
            this.presenter.onStop();
        }

    }
    public final void handleItemClick(View view, int position){
        this.presenter.onItemClick(view,position);
    }

    private void handleItemLongClick(View view, int position){
        this.presenter.onItemLongClick(view,position);
    }

    public final void handleOptionClick(View view){
        this.presenter.onClickOptionButton(view);
    }

    private void showSongCount(int count){
        // Posted to the UI thread because the SongCounter update callback can call it from the
        // counter thread.
        this.runOnUiThread(()->{
            this.showSongCountText(count);
        });
    }

    public final void showSongCountText(int count){
        // Fills the count into the file_has_song format string, for example 12 becomes that string
        // with 12 substituted.
        this.summaryView.setText(String.format(this.getString(R.string.file_has_song),count));
    }
}
