/*
 * Shows the Subsonic artist list in a letter-indexed, swipe-to-refresh list and passes user
 * actions on to an ArtistListPresenter, which reports back through the ArtistListView callbacks
 * this class implements. onCreateView inflates the layout and wires the adapter, listeners and
 * image-load limiter in initViews before it creates the presenter and binds it to this fragment,
 * so the presenter only exists once the views do. Loads start from lazyFetchData, a pull to
 * refresh or the placeholder action, and each calls presenter.updateDatas. Results arrive through
 * showArtists and loading state through setLoading, and the presenter is released in
 * onDestroyView.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.contract.ArtistListPresenter;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamArtistsFragmentPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.adapters.StreamArtistMediaListAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;
import com.zalvira.subsonicapi.entity.Artist;

import H6.SubsonicClientManager;

import java.util.List;

public class StreamArtistsFragment extends StubLoadingFragment implements ArtistListPresenter.ArtistListView {

    private ArtistListPresenter presenter;
    private StreamArtistMediaListAdapter adapter;
    private IndexableListView listView;
    private View rootView ;
    private View emptyView;
    /**
     * Last orientation recorded by onConfigurationChanged; -1 means none yet, since Configuration
     * orientation values are never negative.
     */
    private int orientation = -1;     // 上一次的方向

    // 滑动列表 加载
    private PlayPositioningView positioningView;

    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when initViews builds the
     * adapter.
     */
    private Activity activity;

    SideBar sideBar;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public void hideLoading() {
        // Gives the adapter null in place of a list of artists.
        adapter.setDatas(null);
    }

    /**
     * Chooses the icon and message of the no-items prompt by comparing one title string against
     * several resource titles, in order.
     */
    private void updateEmptyView() {
        ImageView emptyImage = (ImageView) rootView.findViewById(R.id.no_item_icon);
        TextView emptyText = (TextView)rootView.findViewById(R.id.no_item_text);

        // name is read from a fixed resource, so the branch depends only on which titles it equals
        // in the current locale: if the internal title differs from the USB title, the second test
        // matches because name is the USB title itself.
        String name = getResources().getString(R.string.UsbMediaFragment_usb_tile);

        if(name.equals(getResources().getString(R.string.InternalMediaFragment_internal_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.ic_no_item_internal);
            emptyText.setText(getResources().getString(R.string.InternalNoAudioExsit));
        }
        else if(name.equals(getResources().getString(R.string.UsbMediaFragment_usb_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_usb);
            emptyText.setText(getResources().getString(R.string.UsbNoAudioExsit));
        }
        else if (name.equals(getResources().getString(R.string.FoldersFragment_folders_file_tile))) {
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_default);
            emptyText.setText(getResources().getString(R.string.FoldersNoAudioExsit));
        }else if(name.equals(getResources().getString(R.string.UsbMediaFragment_usb_tile))){
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_usb);
            emptyText.setText(getResources().getString(R.string.UsbNoAudioExsit));
        }else{
            SkinManager.getInstance().setSrc(emptyImage,R.drawable.no_item_default);
            emptyText.setText(getResources().getString(R.string.dlna_no_item));
        }
    }

    /**
     * Returns at once for a null root, which leaves every view field unset.
     */
    private void initViews(View rootView){
        if(rootView == null){
            return;
        }
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (IndexableListView) rootView.findViewById(R.id.listView);

        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView)rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        positioningView = (PlayPositioningView)rootView.findViewById(R.id.iv_play_state);
        positioningView.setVisibility(View.GONE);
        // Needs activity from onAttach and the list just found, so it cannot move above those
        // lookups.
        adapter = new StreamArtistMediaListAdapter(activity,listView);

        // The adapter calls this for each artist whose cover it needs, and getCoverUrl turns the
        // artist's coverArt id into a URL.
        adapter.setCoverFetchImpl(artist -> {
            return getCoverUrl(artist);
        });

        listView.setAdapter(adapter);
        // Must run after the adapter is assigned, because setupListView registers the option
        // listener and the image-load listener on it.
        setupListView(listView);
        //刷新
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // A pull on the refresh layout reloads through the presenter, the same path as
        // lazyFetchData.
        refreshLayout.setOnRefreshListener(()->{
            refreshData();
        });

        positioningView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is allowed only while row 0 is the first visible row; with
                // firstVisibleItem at 3 it is disabled, so a downward drag mid-list scrolls
                // instead of refreshing.
                refreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });
        updateEmptyView();
        // The prompt starts visible and stays so until showArtists finds the adapter holding at
        // least one artist.
        rootView.findViewById(R.id.no_item_prompt).setVisibility(View.VISIBLE);

        View mPlaceholderLayout = rootView.findViewById(R.id.placeholder_view);
        if(mPlaceholderLayout!=null){
            mPlaceholderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static so the adapter lambda and other callers can build a cover URL without a fragment;
     * artist must not be null, since its coverArt field is read directly.
     */
    public static String getCoverUrl(Artist artist) {
        return SubsonicClientManager.getInstance().getCoverArtUrl(artist.coverArt);
    }

    private void refreshData() {
        presenter.updateDatas();
    }

    @Override
    public int findPlaylistPosition(int i, Playlist currentPlaylist, boolean b) {
        return 0;
    }

    /**
     * Attaches click, long-click and option handlers, then a LimitListViewLoadImageTool that gets
     * the list, the adapter as its image-load listener and positioningView as its scroll listener.
     */
    public final void setupListView(ListView listView) {
        if(listView == null){
            return;
        }
        listView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(parent, view, position, id));


        listView.setOnItemLongClickListener((parent, view, position, id) -> handleItemLongClick(parent, view, position, id));


        adapter.setOptionClickListener(view -> handleOptionClick(view));


        final LimitListViewLoadImageTool limitListViewLoadImageTool = new LimitListViewLoadImageTool();

        limitListViewLoadImageTool.limit(listView, getContext());

        limitListViewLoadImageTool.setLimitLoaderImageListener(adapter);
        limitListViewLoadImageTool.setOnScrollListener(positioningView);

    }

    @Override
    public boolean isBatchModeActive() {
        // Reports true whenever the fragment is attached to its activity.
        return isAdded();
    }

    public final void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks can only reach here after onCreateView, but the guard still skips them while no
        // presenter exists.
        if(null != presenter){
            presenter.onItemClick(parent, view, position, id);
        }
    }

    public final boolean handleItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // On TV builds the long click returns false, so the list treats it as unhandled; elsewhere
        // true consumes it, so no ordinary item click follows.
        if (null != presenter && !Util.checkAppIsProductTV()) {
            presenter.onItemLongClick(parent, view, position, id);
            return true;
        }

        return false;
    }

    public final void handleOptionClick(View view) {
        // The adapter's option view must carry an Integer position as its tag: a null tag throws
        // NullPointerException on unboxing and any other type throws ClassCastException.
        int position = (int) view.getTag();
        presenter.onClickOptionButton(view, position);
    }


    @Override
    public void setSelectionCount(int selectionCount) {
        // The count is not stored; redrawing the rows lets the adapter show the current selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        // Guarded because the call may come while no refresh layout has been found.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(loading);
        }
    }

    @Override
    public void showArtists(List<Artist> artists) {
        adapter.setDatas(artists);
        View emptyView=rootView.findViewById(R.id.no_item_prompt);
        // Tests the adapter's own list rather than the argument, so the prompt matches what is
        // actually displayed.
        emptyView.setVisibility(adapter.getArtrist().isEmpty() ? View.VISIBLE:View.GONE);

    }

    @Override
    public View getListView() {
        return emptyView;
    }

    @Override
    public void setPlaylistPosition(int position) {
        LogPlus.d("position:"+position);
        // Jumps straight to the row without animation.
        listView.setSelection(position);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null while no presenter exists, that is, before onCreateView has finished.
        return presenter==null?null:presenter.getBatchModeControl();
    }

    @Override
    public int indexOfLetter(int letterPosition, List<String> letterIndexes, boolean showSpace) {
        // Delegates to the inherited getPositionForSection with the same arguments.
        return getPositionForSection(letterPosition,letterIndexes,showSpace);
    }

    @Override
    public void lazyFetchData() {
        // The superclass hook runs first, then the presenter starts loading if it exists.
        super.lazyFetchData();
        if (null != presenter) {
            presenter.updateDatas();
        }
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int nowOrientation = newConfig.orientation;

        // Only records the new orientation; nothing else reacts to the change here.
        if (orientation != nowOrientation) {
            orientation = nowOrientation;
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.adapter_streamartist_media_listview, container, false);
        initViews(rootView);
        // A new presenter is made on every view creation, matching its release in onDestroyView.
        presenter=new StreamArtistsFragmentPresenter();
        presenter.getView(this,getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view it drives.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != presenter) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Tells the presenter the fragment is visible before the superclass resume runs.
        onHiddenChanged(false);

        super.onResume();
    }

    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaceholderAction() {
        // The placeholder action reloads through the presenter after the superclass handling.
        super.onPlaceholderAction();
        if (null != presenter) {
            presenter.updateDatas();
        }
    }
}
