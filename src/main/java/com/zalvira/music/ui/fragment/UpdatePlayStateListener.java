/*
 * Refreshes a list adapter on the UI thread whenever the shared player reports a state change, so
 * rows that show play state stay current. Each constructor registers the instance with
 * PlayerManager at once, and it stays registered until removePlayStateListener is called. With
 * simple refresh on, preparing and metadata events are ignored; start, error, pause, resume and
 * stop always refresh, and start and error also notify the callback.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.BaseAdapter;

import com.zalvira.music.Model.SamplePlayerStateListener;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

public class UpdatePlayStateListener extends SamplePlayerStateListener {
	
	private RecyclerView.Adapter mAdapter;
	private BaseAdapter mbaseAdapter;
	private Context mContext;
	private UPCallback mCallback;
	
	private boolean    mSimpleRefresh=false;
	
	/**
	 * When set, it replaces all adapter refreshes in updateAdapter.
	 */
	private PlayEventAdapterRefreshListener mPlayStateAdapterRefreshListener;

	public UpdatePlayStateListener(Context context , RecyclerView.Adapter adapter, UPCallback callback){
		mContext = context;
		mAdapter = adapter;
		mCallback = callback;
		addPlayStateListener();
	}
	
	public UpdatePlayStateListener(Context context , RecyclerView.Adapter adapter, UPCallback callback,boolean simpleRefresh){
		mContext = context;
		mAdapter = adapter;
		mCallback = callback;
		mSimpleRefresh=simpleRefresh;
		addPlayStateListener();
	}

	public UpdatePlayStateListener(Context context, BaseAdapter adapter,
			UPCallback callback) {
		mContext = context;
		mbaseAdapter = adapter;
		mCallback = callback;
		addPlayStateListener();
	}
	
	public void addPlayStateListener(){
		PlayerManager.getInstance().registerStateListener(this);
	}
	
	public void removePlayStateListener(){
		PlayerManager.getInstance().unregisterStateListener(this);
	}
	
	@Override
	public void onPreparing(IPlayer info, AudioInfo mediaItemInfo) {
		if (mSimpleRefresh) {
			return;
		}else{
			updateAdapter();
		}
	}
	
	@Override
	public void onAudioStarted(IPlayer info, AudioInfo mediaItemInfo) {
		if(mCallback != null)
			mCallback.onUPAudioStart();
			// Refreshes whether or not a callback was given, and also in simple refresh mode.
			updateAdapter();
		}
	
	@Override
	public void onMetaAvailable(IPlayer info,
			AudioInfo mediaItemInfo) {
		if (mSimpleRefresh) {
			return;
		}else{
			updateAdapter();
		}
	}

	@Override
	public void onError(IPlayer info,
			int what) {
		if(mCallback != null)
			mCallback.onError();
		updateAdapter();
	}
	
	@Override
	public void onPause(IPlayer info) {
		updateAdapter();
	}

	@Override
	public void onResume(IPlayer info) {
		updateAdapter();
	}

	@Override
	public void onStop(IPlayer info) {
		updateAdapter();
	}

	/**
	 * The context must be an Activity, since it is cast to post the refresh onto the UI thread;
	 * with a null context nothing happens.
	 */
	private void updateAdapter(){
		if(mContext!=null){
			Activity activity = (Activity)mContext;
			if(null != activity){
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// An installed refresh listener takes over entirely and no adapter is
						// notified.
						if(mPlayStateAdapterRefreshListener!=null){
							mPlayStateAdapterRefreshListener.notifyDataSetChanged();
							return;
						}
						if(mbaseAdapter != null){
							mbaseAdapter.notifyDataSetChanged();
						}
						// A BaseRecyclerAdapter is refreshed through notifyDataSetChanged2; any
						// other recycler adapter through the standard call.
						if(isRecyclerAdapter()){
							BaseRecyclerAdapter recyclerAdapter = (BaseRecyclerAdapter)mAdapter;
							recyclerAdapter.notifyDataSetChanged2();
						}else{
							if(mAdapter != null)
								mAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
		
	}

	public interface UPCallback{
		public void onUPAudioStart();
		/**
		 * The default does nothing, so implementers need only handle audio start.
		 */
		public default void onError() {
		}
	}
	private boolean isRecyclerAdapter(){
		boolean resultFlag = false;
		if(mAdapter != null && mAdapter instanceof BaseRecyclerAdapter){
			resultFlag = true;
		}else{
			resultFlag = false;
		}
		return resultFlag;
	}
	/**
	 * Can be set after construction; events arriving before then refresh the adapters directly.
	 */
	public void setPlayStateAdapterRefreshListener(
			PlayEventAdapterRefreshListener listener) {
		this.mPlayStateAdapterRefreshListener=listener;
	}
	public interface PlayEventAdapterRefreshListener{
		void notifyDataSetChanged();
	}
}
