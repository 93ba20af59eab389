/*
 * Shows downloaded media in a RecyclerView under a header with a count, a play-all button and a
 * play-mode label, and forwards list clicks and header buttons to a DownloadedPresenter. The
 * presenter is created in onCreateView after the views exist. It sends data back through
 * setPlayList or setMediaFileList, which store the list and post a UI-thread call that fills the
 * adapter and pushes the count to the count text and the hosting DownloadActivity. Batch selection
 * goes through the shared BatchModeTool instance. The optional DownloadedViewListener is notified
 * from showMenu, updateUI and selectAll. Lifecycle callbacks are relayed to the presenter, and
 * onDestroy also clears shared image and playlist-task caches.
 */
package app.cover2;

import app.event.BroadcastActions;

import app.contract.MediaActionView;

import app.dialog.TrackListController;

import app.media2.MediaSessionManager;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.DownloadActivity;
import com.zalvira.music.Presenter.DownloadedPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.ui.adapters3.MediaListAdapter2;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public  class DownloadedFragment2 extends LazyFragment implements MediaActionView.MediaActionViewHost,View.OnClickListener
{
    public MediaActionView     presenter;
    public MediaListAdapter2 adapter;

    public TextView            countText;
    public TextView            randomText;
    public ImageView coverImage;
    public ImageView playAllImage;
    public RecyclerView        recyclerView;

    public View footerView;
    public View headerView;

    public View                optionView;
    /**
     * Visibility of the option view as captured once in initUI, not a live value; getPosition
     * returns it so the option view can be restored when batch mode ends.
     */
    public int                 optionVisibility;
    public MediaList           mediaList=null;

    public TextView            titleText;
    /**
     * Starts at -1, which matches no Configuration orientation value, so the first
     * onConfigurationChanged always counts as a change.
     */
    public int                 orientation = -1;

    /**
     * May be null; every call site checks it before use.
     */
    public DownloadedViewListener listener;

    /**
     * Downloadedfragment视图变化监听
     */
    public interface DownloadedViewListener{
        void onBatchOpened();
        void onSelectionCleared();
        void onDataLoaded();
    }
    /**
     * Clears FileIoManager's shared cache; called only from onDestroy.
     */
    private void clearImageCache() {
        FileIoManager.getInstance().clearCache();
    }

    /**
     * Must run after initUI because click handlers already point at presenter; setView hands it
     * this fragment as its view together with the host activity.
     */
    private void initPresenter() {
        presenter = new DownloadedPresenter();
        presenter.setView(this,getActivity());
    }

    private void onItemClick2(View view,int position)
    {
        presenter.onItemClick(view,position);
    }

    private void onItemLongClick2(View view,int position)
    {
        presenter.onItemLongClick(view,position);
    }

    private void onOptionClick(View view) {
        presenter.onClickOptionButton(view);
    }



    /**
     * Resets the track-list UI style to 0 before the presenter handles back and opens the tracks
     * dialog.
     */
    private void onTitleClick(View view)
    {
        TrackListController.setTracksUIStyle(0);
        if (presenter != null) {
            presenter.onBackPressed();
            presenter.showTracksDialog();
        }
    }

    /**
     * Needs recyclerView to be found first; item, long-press and option clicks are routed through
     * the small wrappers below to the presenter.
     */
    private void initRecyclerView()
    {
        recyclerView.setHasFixedSize(true);

        adapter = new MediaListAdapter2(getActivity());
        adapter.setHasStableIds(true);

        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity());

        adapter.setOnItemClickListener(this::onItemClick2);
        adapter.setOnItemLongClickListener(this::onItemLongClick2);
        adapter.setOnOptionClickListener(this::onOptionClick);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // getItemAnimator can return null, hence the check; turning off change animations stops a
        // row flickering when batch selection refreshes it with notifyItemChanged.
        SimpleItemAnimator animator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        if (animator != null)
        {
            animator.setSupportsChangeAnimations(false);  // 改变单个item时取消闪烁
        }
    }

    /**
     * The download-queue icon is hidden on this screen, and the play-mode label starts from the
     * current session mode. optionView and titleText may be absent from the layout, so only they
     * are null-checked.
     */
    private void initUI(View view) {
        headerView = view.findViewById(R.id.header);
        footerView = view.findViewById(R.id.bottom);
        coverImage = (ImageView)view.findViewById(R.id.cover);
        countText  = (TextView)view.findViewById(R.id.count);
        ImageView downloadQueueImage = (ImageView) view.findViewById(R.id.downloading);
        downloadQueueImage.setVisibility(View.GONE);
        playAllImage = (ImageView)view.findViewById(R.id.play_all);
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerView);
        randomText   = (TextView)view.findViewById(R.id.random);
        randomText.setText(MediaSessionManager.getCurrentPlayModeTitle());

        initRecyclerView();
        coverImage.setOnClickListener(this);
        playAllImage.setOnClickListener(this);
        randomText.setOnClickListener(this);

        optionView = view.findViewById(R.id.option);
        if(optionView != null) {
            optionVisibility = optionView.getVisibility();
        }

        SkinManager.getInstance().applyCustomColor(playAllImage, false);

        titleText = view.findViewById(R.id.title);
        if (titleText != null) {
            // setFlags replaces all paint flags with underline alone, which is why anti-aliasing
            // is switched back on right after.
            titleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            titleText.getPaint().setAntiAlias(true);
            titleText.setOnClickListener(this::onTitleClick);
        }
    }

    /**
     * count is a one-element array so the posting lambda can capture it; count[0] holds the list
     * size, or 0 for a null list. This variant shows the file list and hides the title.
     */
    public final void showMediaList(MediaList mediaList, int[] count)
    {
        adapter.showFileList(mediaList);
        if (titleText != null) {
            titleText.setVisibility(View.INVISIBLE);
        }
        setProgress(count[0]);
    }

    /**
     * Same as showMediaList but fills the adapter with audio info and shows the title.
     */
    public final void showMediaListWithCount(MediaList mediaList, int[] count)
    {
        adapter.showAudioInfoList(mediaList);
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
        setProgress(count[0]);
    }

    /**
     * No items are selected here; the call only tells the listener onDataLoaded.
     */
    @Override
    public void selectAll() {
        if (null != listener){
            listener.onDataLoaded();
        }
    }

    @Override
    public void clearSelection() {
        getBatchModeControl().cancelSelect();
        adapter.refresh();
    }

    public final void notifyBatchCleared() {
        if ((null != listener)){
            listener.onSelectionCleared();
        }
    }

    public void setListener(DownloadedViewListener listener) {
        this.listener = listener;
    }

    @Override
    public View getTopView() {
        return headerView;
    }

    @Override
    public View getBottomView() {
        return footerView;
    }

    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public void setTitle(String title) {

    }

    /**
     * The value goes straight to setVisibility, so callers pass visibility constants: View.GONE
     * while batch mode is on, or getPosition() to restore the saved state.
     */
    @Override
    public void setCount(int count) {
        if(optionView != null) {
            optionView.setVisibility(count);
        }
    }

    @Override
    public int getPosition() {
        return optionVisibility;
    }

    /**
     * mode is used as a string resource id for the play-mode label.
     */
    @Override
    public void setItemMode(int mode) {
        randomText.setText(mode);
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Returns early when detached. Otherwise it formats count into the count string resource (for
     * example 12 items gives that text with 12), then reports it to the host, which must be a
     * DownloadActivity or the cast throws ClassCastException.
     */
    @Override
    public void setProgress(int count) {

        if (getActivity() == null)
        {
            return;
        }

        countText.setText(String.format(getActivity().getString(R.string.r1819), count));
        ((DownloadActivity)getActivity()).updateDownloadedCount(count);
    }

    /**
     * Stores the list at once but defers view work to the UI thread; when detached the list is
     * kept and nothing is shown.
     */
    @Override
    public void setPlayList(MediaList t) {

        mediaList = t;

        int[] count = {0};
        if(t!= null) {
            count[0] = t.size();
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showMediaListWithCount(t,count));
        }
    }

    @Override
    public void setMediaFileList(MediaList<MediaFile> mediaFileList) {
        mediaList = mediaFileList;

        int[] count = {0};
        if(mediaFileList!= null) {
            count[0] = mediaFileList.size();
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showMediaList(mediaFileList,count));
        }
    }

    /**
     * Treated exactly like a file list.
     */
    @Override
    public void setCurrentList(MediaList t) {
        setMediaFileList(t);
    }

    @Override
    public void showMenu() {
        if(listener != null) listener.onBatchOpened();
    }

    /**
     * The cover image posts a batch-mode broadcast on EventBus before the presenter enters batch
     * mode; ids other than the three listed are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover:
                EventBus.getDefault().post(new BroadcastActions(BroadcastActions.ACTION_BATCH_MODE, Recorder.REMOVE_BOTTOM));
                presenter.onClickBatchModeButton();
                break;
            case R.id.play_all:
                presenter.onClickPlayAllButton();
                break;
            case R.id.random:
                presenter.onClickPlayRandomButton();
                break;
        }
    }

    /**
     * Opens batch mode on the current mediaList with the header and footer views. In the callback
     * a selection change refreshes just that row, and modes 0 and 2 refresh the whole list. After
     * any mode update, the option view is hidden while batch mode is on and restored to its saved
     * visibility otherwise.
     */
    @Override
    public void showEmpty() {

        getBatchModeControl().openBatchMode(getActivity(),
                mediaList,getTopView(),getBottomView(),new BatchModeTool.CallbackUpdateUI(){
                    @Override
                    public void callbackUpdateSelect(int index) {
                        adapter.notifyItemChanged(index);
                    }

                    @Override
                    public void callbackUpdateUI(int mode) {
                        switch (mode){
                            case 0:
                            case 2:
                                updateUI();
                                break;
                        }
                        if(getBatchModeControl().getBatchModeState()) {
                            setCount(View.GONE);
                        } else {
                            setCount(getPosition());
                        }
                    }
                }, ComeFrom.Downloaded);
        updateUI();
        setCount(View.GONE);
    }


    /**
     * Refreshes the list and then tells the listener onSelectionCleared.
     */
    @Override
    public void updateUI() {
        adapter.refresh();
        notifyBatchCleared();
    }

    /**
     * Setting the same adapter again makes the RecyclerView drop and rebind its item views; this
     * happens only when the orientation really changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation)
        {
            orientation  = newConfig.orientation;
            if (recyclerView != null && adapter != null)
            {
                recyclerView.setAdapter(adapter);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
    {
        // initUI must come before initPresenter so the views and adapter exist when the presenter
        // gets this view.
        View view = inflater.inflate(R.layout.r325,null);
        initUI(view);
        initPresenter();
        return view;
    }

    /**
     * The presenter is torn down first, then the adapter's play-state listener is removed, and
     * only then are the shared image and playlist-task caches cleared.
     */
    @Override
    public void onDestroy() {

        if (presenter!= null){
            presenter.onDestroy();
        }
        if(adapter!=null){
            adapter.removePlayStateListener();
        }
        clearImageCache();
        PlaylistAsyncCreator.getInstance().clearPlaylistTaskCache();

        super.onDestroy();
    }

    /**
     * Each lifecycle relay calls super first and then the presenter, if one has been created.
     */
    @Override
    public void onResume() {
        super.onResume();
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
}
