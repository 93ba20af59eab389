/*
 * Shows downloads in progress. onCreateView inflates the list, attaches a DownloadingAdapter and
 * registers DownloadBroadCast for progress broadcasts. Each progress broadcast makes the adapter
 * reload its data and redraw. onDestroy unregisters the receiver and releases the adapter.
 */
package com.lormelor.sydavik.ui.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.common.DownloadProgressActions;
import com.lormelor.sydavik.ui.adapter.DownloadingAdapter;

public class DownloadingFragment extends Fragment {
	
	private View rootView;
	
	private ListView listView;
	public TextView emptyView;
	
	private DownloadingAdapter adapter;
	
	public DownloadBroadCast broadcastReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.downloadingfragment, null);
		listView=(ListView) rootView.findViewById(R.id.list_ing);
		emptyView=(TextView) rootView.findViewById(R.id.list_null_tv);
		
		adapter=new DownloadingAdapter(this);
		listView.setAdapter(adapter);
				
		registerDownloadReceiver(getActivity());
		
		return rootView;
		
	}
	
	private void registerDownloadReceiver(Context context) {
		// The receiver object is created once and reused, so a later onCreateView registers the
		// same instance again instead of making a new one.
		if(broadcastReceiver == null) {
			broadcastReceiver = new DownloadBroadCast();
		}
		
		IntentFilter filter = new IntentFilter();
		//注册下载进度的广播接收
		filter.addAction(DownloadProgressActions.ACTION_DOWNLOAD_PROGRESS);
		
		// The receiver is registered on the Activity rather than the Fragment, so it must be
		// unregistered through getActivity while the fragment is still attached.
		context.registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(broadcastReceiver != null) {
			getActivity().unregisterReceiver(broadcastReceiver);
		}
		if(adapter != null) {
			// Lets the adapter free whatever it holds once the fragment is destroyed, after
			// broadcasts have already been cut off.
			adapter.release();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	/**
	 * 下载进度广播事件接收
	 */
	public class DownloadBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The null check on adapter lets a broadcast arriving before onCreateView has run be
			// ignored safely.
			if(intent.getAction().equals(DownloadProgressActions.ACTION_DOWNLOAD_PROGRESS) && adapter != null) {
				// refreshData must run before notifyDataSetChanged so the list redraws from the
				// new progress values and not the old ones.
				adapter.refreshData();
				adapter.notifyDataSetChanged();
			}
			
		}
		
	}
}
