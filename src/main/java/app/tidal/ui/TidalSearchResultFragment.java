/*
 * Runs a Tidal search for one content type and shows the results in a three-column grid with
 * paging. A sticky keyword event stores the new keyword and either schedules a refresh for the
 * next idle moment or, while the fragment is hidden, sets needUpdate so the refresh runs when it
 * is shown again. Each refresh clears the list and asks the Tidal provider for the first 9
 * results. Later "more" rows request 27 results from the current list size. One cached callback
 * pulls the type's section out of the reply JSON, parses it into a TrackCollection, appends the
 * rows and updates the adapter.
 */
package app.tidal.ui;

import app.event.IndexedItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.TidalManager2;
import app.ui.adapters.SearchResultAdapter;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TidalSearchResultFragment extends BaseLoadingFragment {

    public Context context;

    public String  keyword = "";
    public RecyclerView recyclerView;//列表控件
    public TextView tipView;
    public ProgressBar progressBar;
    // 7 albums, 8 tracks, 9 playlists, 10 artists
    public int searchType = 7;

    /**
     * Starts true, so keyword events that arrive before onHiddenChanged(false) only set
     * needUpdate.
     */
    public boolean hidden = true;//控件显示隐藏
    /**
     * Set by keyword or local-delete events while hidden, and cleared at the start of updateDatas.
     */
    public boolean needUpdate = false;//更新标志

    public SearchResultAdapter adapter;
    /**
     * The same list instance is handed to the adapter on every setItems call, and finishLoading
     * appends pages to it.
     */
    public List<ItemModel> items = new ArrayList<ItemModel>();
    /**
     * Total reported by the server, not the number loaded; loadMore compares it with items.size()
     * to decide whether another page exists.
     */
    public int totalCount = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_online_search_result,null);

        context = getActivity();
        initUI(rootView);
        initRecyclerView();
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();

        if(adapter != null){
            adapter.removePlayStateListener();
        }

        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem model) {
        // 13: the search keyword changed
        if( model.getCount() != 13  ){
            return;
        }

        keyword = (String)model.getPayload();
        if(!hidden) {
            scheduleUpdateOnIdle();
        }else{
            needUpdate = true;
        }
    }

    public void updateUIForCall(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!hidden && needUpdate){
            // Shown again with a pending change (new keyword or a local delete), so the deferred
            // refresh runs now.
            scheduleUpdateOnIdle();
        }
        // Any batch selection left over from before the visibility change is cancelled.
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }

    }

    private void updateDatas(){
        needUpdate = false;
        // An empty keyword leaves the current results on screen untouched.
        if(TextUtils.isEmpty(keyword) ){
            return;
        }

        items.clear();
        totalCount = 0;
        // Pushes the empty list first so old results disappear while the new request is in flight.
        adapter.setItems(totalCount,items);
        searchPlaylists();

        InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum", keyword);
    }

    private void registerEventBus(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initUI(View rootView) {
        progressBar = (ProgressBar) $(rootView,R.id.pb_search_result_fragment);
        tipView = (TextView) $(rootView,R.id.tv_search_fragment_playlist_tip);
        recyclerView = (RecyclerView) $(rootView,R.id.recycleview_search_fragment_playlist_result);

        adapter =  new  SearchResultAdapter(getActivity(),searchType);
    }

    private void initRecyclerView() {
        // Three columns; getSpanSize decides how many of them each row uses.
        GridLayoutManager  layoutManager = new GridLayoutManager(getActivity(),3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // these row types take the full width of the grid
                if(viewType == 4
                        || viewType == 5
                        || viewType == 8
                        ){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        adapter.setOnItemClickListener((View v, int position)->{ handleItemClick(v,position);});
        adapter.setOnItemLongClickListener((View viewHolder, int position)->{ handleItemLongClick(viewHolder, position); });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        adapter.setItems(totalCount,items);
    }


    private void handleItemClick(View view, int position) {
        onItemClick(position);
    }

    private void handleItemLongClick(View viewHolder, int position) {
        onItemLongClick(position);
    }

    private void onItemClick(int position) {
        // A type 5 row loads the next page. Type 4 rows do nothing, and any other row opens its
        // item.
        if (adapter.getItemViewType(position) == 5) {
            loadMore();
            return;
        } else if (adapter.getItemViewType(position) != 4) {
            // The adapter position is one ahead of the list index, so position 1 maps to
            // items.get(0).
            position--;
            ItemModel item = items.get(position);
            switch (searchType) {
                case 10:
                    openArtist(item);
                    break;
                case 9:
                // Albums (7) fall through to the playlist screen together with playlists (9);
                // tracks (8) open nothing.
                case 7:
                    openPlaylist(item);
                    break;
                default:
                    break;
            }
        }
    }

    private void openPlaylist(ItemModel item) {

        startActivity(new Intent(context,TidalPlaylistInfoActivity.class));
        // Posted sticky after startActivity so the new screen still receives the playlist when it
        // registers, even though it starts after the post.
        EventBus.getDefault().postSticky(new IndexedItem( 40, 39, new PlaylistBean( "", (int)item.mId, item.mUuid, item.mName, item.mImageUrl, item.mDescription, item.mArtist, (int)item.mArtistId )));
    }

    private void openArtist(ItemModel item) {
        Intent intent = new Intent(context, TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName",item.mName);
        intent.putExtra("Name",item.mName);
        intent.putExtra("CoverUrl",item.mImageUrl);
        intent.putExtra("ArtistId", ""+item.mContentId);
        context.startActivity(intent);
    }

    private void onItemLongClick(int position) {

    }

    private void showLoading(){
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading(){
        progressBar.setVisibility(View.GONE);
    }

    private void loadMore() {
        // Example: total 40 with 36 loaded requests more, while 40 of 40 loaded returns here.
        if( totalCount <= items.size() ){
            return;
        }

        searchMore();
    }

    private void startLoading(){
        showLoading();
    }

    private void finishLoading( int total, List<ItemModel> datas  ){
        totalCount = total;
        items.addAll( datas );
        adapter.setOnlineResultTotalCount(total);
        adapter.setItems(totalCount,items);
        hideLoading();
    }

    private void finishLoadingEmpty(){
        hideLoading();
    }

    private  void searchPlaylists(){

        startLoading();
        // items.size() is 0 right after updateDatas clears the list, so this fetches the first 9
        // results.
        search( "9", ""+items.size(), getSearchCallback() );
    }

    private void searchMore(){
        startLoading();
        // Offset is the count already loaded. Example: after the first 9, this asks for 27 from
        // offset 9 (36 loaded), then from offset 36, which can return the last 4 of 40.
        search( "27", ""+items.size(), getSearchCallback() );
    }

    public void search(String limit, String offset, ResultCallback<IdNamePair> callback ){
        // The keyword is read once here; a change afterwards only affects the next request.
        String requestKeyword = keyword;
        TidalManager2 manager = (TidalManager2) OnlineManager.getInstance().getProvider("www.tidal.com");
        // Maps searchType to the provider's type tag, with TRACKS for 8 and any unknown value.
        String typeTag = getTypeTag(searchType);
        manager.search(""+limit, offset, requestKeyword, typeTag, callback);
    }


    /**
     * Created lazily and reused for every request, so it reads searchType when a reply arrives,
     * not when the request was sent.
     */
    public ResultCallback<IdNamePair>  searchCallback = null;
    public ResultCallback<IdNamePair> getSearchCallback(){
        if( searchCallback == null ){
            searchCallback = new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair data) {
                    // A non-zero id is treated as a failed request; the name field carries the
                    // reply JSON only when the id is 0.
                    if( data.getId() != 0) {
                        finishLoadingEmpty();
                        return;
                    }

                    String trackPart = extractResultJson( searchType, data );
                    if( TextUtils.isEmpty(trackPart) ){
                        finishLoadingEmpty();
                        return;
                    }

                    // parseResult returns null for a type it does not know, which is handled below
                    // like an empty reply.
                    TrackCollection collection = parseResult( searchType, trackPart );
                    List<ItemModel> datas  = new ArrayList<ItemModel>();

                    if( collection == null ){
                        finishLoadingEmpty();
                        return;
                    }

                    for( int i = 0; i < collection.getSize(); ++i ){
                        datas.add( ItemModel.create(collection.getItem(i)));
                    }

                    if( datas.size() == 0 ){
                        finishLoadingEmpty();
                        return;
                    }

                    // Passes the server's total, not the page size, so loadMore knows whether
                    // further pages exist.
                    finishLoading(collection.getTotalNumberOfItems(), datas);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors only hide the spinner; the list keeps whatever was loaded before.
                    finishLoadingEmpty();
                }
            };
        }
        return searchCallback;
    }

    private  String getTypeTag(int mSearchType){
        // TRACKS is the fallback for 8 and for any value not listed below.
        String type = "TRACKS";

        switch (mSearchType){
            case 7:
                type = "ALBUMS";
                break;
            case 9:
                type = "PLAYLISTS";
                break;
            case 10:
                type = "ARTISTS";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Picks the bean class by search type; the caller passes the section string from
     * extractResultJson for the same type.
     */
    public TrackCollection  parseResult( int type, String datas ){
        TrackCollection collection = null;
        switch (type){
            case 10:
                collection = JSON.parseObject(datas, TidalArtistListBean.class);
                break;
            case 9:
                collection = JSON.parseObject(datas, TidalPlaylistListBean.class);
                break;
            case 7:
                collection = JSON.parseObject(datas, TidalAlbumListBean.class);
                break;
            case 8:
                collection = JSON.parseObject(datas, TidalTrackListBean.class);
                break;
            default:
                break;
        }
        return  collection;
    }


    /**
     * Returns the type's section ("albums", "playlists" and so on) of the reply JSON as a string,
     * or null for an unknown type, malformed JSON or a missing key.
     */
    public  String extractResultJson( int type, IdNamePair model )  {
        String potion = null;
        switch (type){
            case 10:
                potion  = "artists";
                break;
            case 9:
                potion  = "playlists";
                break;
            case 7:
                potion  = "albums";
                break;
            case 8:
                potion  = "tracks";
                break;
            default:
                break;
        }

        if( TextUtils.isEmpty(potion) ){
            return  null;
        }
        String partDatas = null;
        try {
            // getJSONObject throws when the key is absent, which ends up in the catch and leaves
            // null.
            partDatas = new JSONObject( model.getName() ).getJSONObject(potion).toString();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return partDatas;
    }

    public void setSearchType( int type ){
        this.searchType = type;
    }

    /**
     * Looper.prepare throws a RuntimeException on a thread that already has a looper, such as the
     * main thread where keyword events arrive, so the exception is swallowed and the current
     * looper's queue is used.
     */
    public void scheduleUpdateOnIdle(){
        try{
            Looper.prepare();
        }catch ( RuntimeException e  ){
        }
        Looper.myQueue().addIdleHandler(()->{
            return updateDatasOnIdle();
        });
    }

    private boolean updateDatasOnIdle() {
        updateDatas();
        // Returning false removes the idle handler after one run, so each schedule refreshes
        // exactly once.
        return false;
    }


    /**
     * Runs on a background thread and only marks the results stale; the refresh happens on the
     * next onHiddenChanged(false).
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent model) {
        if (model.mComeFrom == ComeFrom.LocalAudio) {
            needUpdate = true;
        }
    }
}
