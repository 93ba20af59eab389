/*
 * Shows Tidal search results of one kind (albums, tracks, playlists or artists, picked by mType)
 * in a three-column grid. A sticky EventBus message supplies the query. The query runs at once if
 * the fragment is visible; otherwise it is flagged and run once the fragment is shown. updateDatas
 * clears the list and asks for a first page of 9. Tapping the footer asks for 27 more, starting at
 * the current list size. Each reply is parsed into a TrackCollection bean, turned into ItemModels
 * and appended to the shared list that the adapter shows.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Model.DatasTransferMessage;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.online.HibyOnlineManager;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.tidal.Callback;
import com.zalvira.music.online.tidal.Response;
import com.zalvira.music.online.tidal.TidalProvider;
import com.zalvira.music.onlinesource.tidal.adapter.OnlineSearchRecyclerAdapter;
import com.zalvira.music.onlinesource.tidal.uibean.PlaylistInfoActivityUIBean;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TidalSearchFragment extends BaseFragment {

	/**
	 * Query text, set only by the target-13 message; while it is empty, updateDatas does nothing.
	 */
	String mSearchName = "";

	private Context mContext;

	// 7 = albums, 8 = tracks, 9 = playlists, 10 = artists
	protected int mType = 7;

	/**
	 * Starts true, so a query that arrives before the first onHiddenChanged(false) is deferred
	 * rather than run.
	 */
	boolean mIsFragmentHidden = true;
	/**
	 * Set when a query or a LocalAudio delete arrives while hidden; cleared at the start of
	 * updateDatas.
	 */
	boolean mIsNeedToUpdate = false;
	/**
	 * Loaded results in display order; its size doubles as the offset of the next request, and
	 * adapter position p maps to index p - 1 because of the header.
	 */
	private List<ItemModel> mList_ItemModel = new ArrayList<>();
	/**
	 * Total hit count as reported by the last successful reply, not the number loaded so far.
	 */
	private int mOnlineResultTotalCount = 0;
	private ProgressBar mProgressBar;
	RecyclerView mRecyclerView;
	OnlineSearchRecyclerAdapter mAdapter;

	TextView mTv_SearchResultCount;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_result, null);
		mContext = getActivity();
		initUI(view);
	    initRecyclerView();
	    registerEventBus();

		return view;
	}

	public void setType(int type){
		this.mType = type;
	}

	/**
	 * Looper.prepare throws if the thread already has a Looper, so the catch just lets an existing
	 * Looper be reused. The idle handler returns false, so it is removed after one call and
	 * updateDatas runs once, when this thread's queue next goes idle.
	 */
	protected void updateDatashWhenIdle(){
		try {

			Looper.prepare();
		} catch (RuntimeException e) {
			// this thread already has a Looper
		}
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			@Override
			public boolean queueIdle() {
				updateDatas();
				return false;
			}
		});
	}

	private void updateDatas() {
		
		// The flag is cleared before the empty-query check, so a pending update is dropped even
		// when there is nothing to search.
		mIsNeedToUpdate = false;
		
		if (TextUtils.isEmpty(mSearchName)) {
			return;
		}

		// Clearing the list before the request resets the offset in search to "0", so a new query
		// starts from the first result.
		mList_ItemModel.clear();
		mOnlineResultTotalCount = 0;
		mAdapter.setTotalCount(mOnlineResultTotalCount);
		mAdapter.setItems(mOnlineResultTotalCount,mList_ItemModel);

		updateDatasImpl();
		InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum",mSearchName);//记录Search的点击位置的标识
	}

	private void loadMore() {
		if (mOnlineResultTotalCount < mList_ItemModel.size()) {
			return ;
		}
		loadMoreImpl();
	}

	protected void updateDatasImpl() {
		search(9,mSearchName);
	}

	protected void loadMoreImpl(){
		search(27,mSearchName);
	}

	protected void search(int limit,String searchName){
		onRequestStart();

		// Offset is the count already loaded; for example, after a first page of 9 items a
		// load-more sends limit "27" and offset "9".
		String offset = mList_ItemModel.size() + "";

		request("" + limit, offset, new Callback<Response>() {
			@Override
			public void onSuccess(Response response) {

				if (response.getResultCode() == 0) {

					// A null or empty section, a failed parse or zero items all end in
					// requestFailed, which only hides the progress bar and leaves the list as it
					// was.
					String itemString = getTypeStringInResponse(mType,response);

					if (TextUtils.isEmpty(itemString)){
						requestFailed();
						return;
					}

					//解析生成各自的bean
					TrackCollection onlineSourcePlaylistBean = getTidalPlaylistBean(mType,itemString);
					List<ItemModel> itemModels = new ArrayList<>();

					if (onlineSourcePlaylistBean == null){
						requestFailed();
						return;
					}

					// Each raw bean item is wrapped with ItemModel.create, so the adapter deals
					// with one model type whatever the search type.
					for (int i = 0; i < onlineSourcePlaylistBean.getSize(); i++) {
						itemModels.add(ItemModel.create(onlineSourcePlaylistBean.getItem(i)));
					}

					if (itemModels.size() == 0) {
						requestFailed();
					} else {
						onRequestSuccess(onlineSourcePlaylistBean.getTotalNumberOfItems(),itemModels);
					}
				} else {
					requestFailed();
				}
			}

			@Override
			public void onError(Throwable error) {
				requestFailed();
			}
		});
	}

	protected void request(String limit, String offset, Callback<Response> callback) {
		TidalProvider tidalProvider = (TidalProvider) HibyOnlineManager.getInstance().getProvider("www.tidal.com");
		// The search type string comes from mType through getSearchType, so the request and the
		// parsing in the callback agree on the category.
		tidalProvider.search(mSearchName, limit, offset, getSearchType(mType), callback);
	}

	/**
	 * Picks the fastjson bean class that matches the result section. An unknown type returns null,
	 * which search treats as a failure.
	 */
	protected TrackCollection getTidalPlaylistBean(int type,String itemString){

		TrackCollection onlineSourcePlaylistBean = null;

		switch (type){
			case 7:
				onlineSourcePlaylistBean = JSON.parseObject(itemString, TidalAlbumListBean.class);
				break;

			case 9:
				onlineSourcePlaylistBean = JSON.parseObject(itemString, TidalPlaylistBean.class);
				break;

			case 10:
				onlineSourcePlaylistBean = JSON.parseObject(itemString, TidalArtistListBean.class);
				break;

			case 8:
				onlineSourcePlaylistBean = JSON.parseObject(itemString, TidalTrackListBean.class);
				break;

			default:
				break;
		}

		return  onlineSourcePlaylistBean;
	}

	/**
	 * Reads the JSON object stored under the section key, for example "albums" for type 7. A
	 * missing key or unparseable result throws inside the try, and the method returns null.
	 */
	protected String getTypeStringInResponse(int type,Response response){
		String typeName = null;

		switch (type){
			case 7:
				typeName = "albums";
				break;

			case 9:
				typeName = "playlists";
				break;

			case 10:
				typeName = "artists";
				break;

			case 8:
				typeName = "tracks";
				break;

			default:
				break;
		}

		if (TextUtils.isEmpty(typeName)){
			return null;
		}

		String itemString = null;

		try {
			JSONObject json = new JSONObject(response.getResult());

			itemString = json.getJSONObject(typeName).toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return itemString;
	}

	@Override
	public void onDestroy() {
		// Unregistering here stops sticky messages from reaching a destroyed fragment whose views
		// are gone.
		unregisterEventBus();
		if (mAdapter != null ){
			mAdapter.removePlayStateListener();
		}

		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mIsFragmentHidden = hidden;

		// A query deferred while hidden is run only when the fragment becomes visible.
		if (!hidden) {
			if (mIsNeedToUpdate) {
				updateDatashWhenIdle();
			}
		}

		// Batch selection is cancelled on every visibility change, shown or hidden.
		if(BatchModeTool.getInstance().getBatchModeState()){
			BatchModeTool.getInstance().cancelSelect();
		}
	}

	private void initUI(View view) {
		mProgressBar = (ProgressBar) $(view, R.id.progress_bar);
		mTv_SearchResultCount = (TextView) $(view, R.id.tv_result);
		mRecyclerView = (RecyclerView) $(view, R.id.recyclerview);
		// The adapter keeps the mType value it is given here, so setType must be called before the
		// view is created for the adapter to match the requests.
		mAdapter = new OnlineSearchRecyclerAdapter(getActivity(),mType);
	}

	private void initRecyclerView() {
		final int GLOBLE_SPAN_COUNT = 3;
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), GLOBLE_SPAN_COUNT);
		// With 3 spans, an ordinary cell takes 1 span (three albums per row). Header, footer and
		// track rows take all 3 and fill the row.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// header (4), footer (5) and search track (8) items take the full row
				switch (mAdapter.getItemViewType(position)){
					case 4:
					case 5:

					case 8:
						return GLOBLE_SPAN_COUNT;
					default:
						return 1;
				}
			}
		});
		gridLayoutManager.setSmoothScrollbarEnabled(true);
		gridLayoutManager.setAutoMeasureEnabled(true);

		mAdapter.setOnItemClickListener((view, position) -> {
			TidalSearchFragment.this.onItemClick(position);
		});

		mAdapter.setOnItemLongClickListener((view, position) -> {
			TidalSearchFragment.this.onItemLongClick(position);
        });

		mRecyclerView.setLayoutManager(gridLayoutManager);

		// 设置固定大小
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setNestedScrollingEnabled(false);
		mRecyclerView.setAdapter(mAdapter);
		
		// Hands the adapter the shared list at once, so later changes to mList_ItemModel show up
		// through setItems calls.
		mAdapter.setItems(mOnlineResultTotalCount,mList_ItemModel);
	}

	private void onItemClick(int position) {

		// footer: load more
		if (mAdapter.getItemViewType(position) == 5) {
			// The footer is the load-more trigger; loadMore asks for the next page unless its
			// guard stops it.
			loadMore();
			return;
		}

		// header
		if (mAdapter.getItemViewType(position) == 4) {
			return;
		}

		//防止因为headerview占了一个位置而出现的IndexOutOfBound
		ItemModel itemModel = mList_ItemModel.get(position - 1);

		// Type 8 (tracks) has no case, so tapping a track row only looks up its model.
		switch (mType){
			case 7:
			case 9:
				startPlaylistInfoActivity(itemModel);
				break;
			case 10:
				startArtistInfoActivity(itemModel);
				break;
		}
	}

	private void onRequestStart() {
		showProgressBar();
	}

	private void onRequestSuccess(int totalCount,List<ItemModel> itemModels){
		// The total is replaced by the value from the server while items are appended, so the
		// footer logic sees both the new total and the grown list.
		mOnlineResultTotalCount = totalCount;
		mList_ItemModel.addAll(itemModels);

		mAdapter.setTotalCount(mOnlineResultTotalCount);
		mAdapter.setItems(mOnlineResultTotalCount,mList_ItemModel);
		hideProgressBar();
	}

	private void requestFailed(){
		hideProgressBar();
	}

	private void onItemLongClick(int position) {

	}

	private void startPlaylistInfoActivity(ItemModel itemModel) {

		// Only albums and playlists reach here; any other type falls back to "ALBUMS".
		String category = "";
		 switch (mType){
			 case 7:
				 category = "ALBUMS";
				 break;
			 case 9:
				 category = "PLAYLISTS";
				 break;
			 default:
				 category = "ALBUMS";
				 break;

		 }
		Intent intent = new Intent(mContext,TidalPlaylistInfoActivity.class);
		startActivity(intent);
        PlaylistInfoActivityUIBean playlistUIBean = new PlaylistInfoActivityUIBean(category,(int)itemModel.mId,itemModel.mUuid,itemModel.mName,itemModel.mImageUrl,itemModel.mDescription,itemModel.mArtist,(int)itemModel.mArtistId);

        // The details go over a sticky event rather than intent extras; because it is sticky, a
        // subscriber that registers after startActivity still receives it.
        EventBus.getDefault().postSticky(new DatasTransferMessage(40, 39, playlistUIBean));
	}

	private void startArtistInfoActivity(ItemModel itemModel) {

		Intent intent = new Intent(mContext,TidalArtistInfoActivity.class);

		intent.putExtra("ClassifyName",itemModel.mName);
		intent.putExtra("Name", itemModel.mName);
		intent.putExtra("CoverUrl", itemModel.mImageUrl);
		// The artist id is passed as a string built from mContentId, not from mId.
		intent.putExtra("ArtistId", ""+itemModel.mContentId);
		mContext.startActivity(intent);
	}

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so a query posted before this fragment registered is delivered on registration.
     * Messages whose target is not 13 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(DatasTransferMessage message) {

		if (message.getTarget() != 13) {
			return;
		}

		mSearchName = (String) message.getObject();
		if (!mIsFragmentHidden) {
			updateDatashWhenIdle();
		} else {
			mIsNeedToUpdate = true;
		}

	}

	/**
	 * Runs on a background thread and only marks the results stale; they are reloaded the next
	 * time the fragment is shown.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
	public void onEvent(DeleteEvent event) {
		if(event.mComeFrom == ComeFrom.LocalAudio){
			mIsNeedToUpdate = true;
		}
	}

	public void updateUIForCall() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void showProgressBar(){
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgressBar(){
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Maps mType to the category string sent in the search request; an unknown type falls back to
	 * "TRACKS".
	 */
	private String getSearchType(int type){
		String result = "TRACKS";
		switch (type){
			case 7:
				result = "ALBUMS";
				break;
			case 8:
				result = "TRACKS";
				break;
			case 9:
				result = "PLAYLISTS";
				break;
			case 10:
				result = "ARTISTS";
				break;
		}
		return result;
	}
}
