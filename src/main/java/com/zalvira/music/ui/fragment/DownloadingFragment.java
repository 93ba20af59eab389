/*
 * Shows the active downloads in a list backed by a DownloadingAdapter, with one control that
 * pauses or resumes all of them and another that clears them. onCreateView finds the views, then
 * creates the adapter, binds the clicks and registers a local receiver for download-creation
 * broadcasts, which it takes no action on. On TV builds it also sets up focus movement for the two
 * controls. onDestroy unregisters the receiver and stops the adapter's refresh.
 */
package com.zalvira.music.ui.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.cover2.LazyFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.DownloadingAdapter;

import app.download.FileDownloader;

public class DownloadingFragment extends LazyFragment implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	private DownloadingAdapter adapter;
	private LinearLayout pauseLayout;
	private ImageView pauseIcon;
	private TextView pauseText;
	private TextView clearButton;
	/**
	 * Tracks whether downloads are running, and the pause control flips it, its icon and its text
	 * together.
	 */
	public boolean isRunning = true;
	public TextView emptyView;
	private DownloadBroadCast broadcastReceiver;

	private void initList() {
		adapter = new DownloadingAdapter(this);
		listView.setAdapter(adapter);
		// Registered here and unregistered in onDestroy, not in onDestroyView.
		registerDownloadReceiver(getActivity());
		pauseLayout.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	private void initFocusMove(){
		setFoucsMove(pauseText, 0);
		setFoucsMove(clearButton, 0);
	}

	private void initViews() {
		listView = (ListView) rootView.findViewById(R.id.downloading_list_view);
		emptyView = (TextView) rootView.findViewById(R.id.empty_layout);
		pauseIcon = (ImageView) rootView.findViewById(R.id.iv_pause);
		pauseText = (TextView) rootView.findViewById(R.id.tv_pause);
		clearButton = (TextView) rootView.findViewById(R.id.tv_clear);
		pauseLayout = (LinearLayout) rootView.findViewById(R.id.pauseLayout);
	}

	/**
	 * 获取Adapter中的数据数量;无数据或Adapter未初始化,返回0
	 */
	public int getDownloadingCount() {
		if (adapter != null) {
			return adapter.getCount();
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pauseLayout:
				// With nothing downloading the tap is ignored, so isRunning and the icon stay as
				// they were.
				if (getDownloadingCount() > 0) {

					if (isRunning) {
						isRunning = false;
						pauseIcon.setImageResource(R.drawable.download_continue_selector);
						pauseText.setText(getResources().getString(R.string.download_act_tip1));
						// Pausing shows the continue icon and text, and resuming shows the pause
						// icon and text again.
						adapter.suspendAllDownloading();
					} else {
						isRunning = true;
						pauseIcon.setImageResource(R.drawable.download_pause_selector);
						pauseText.setText(getResources().getString(R.string.download_act_tip6));
						adapter.continueDownloading();
					}
				}
				break;
			case R.id.tv_clear:
				adapter.clearAllItem();
				break;

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_downloading, null);
		initViews();
		initList();
		if (Util.checkAppIsProductTV()){
			initFocusMove();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
		}
		if (adapter != null) {
			adapter.stopRefresh();
		}
		super.onDestroy();
	}

	private class DownloadBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(FileDownloader.CREATE_DOWNLOAD_SONG)) {
				// Nothing to refresh on download creation
			}
		}
	}

	private void registerDownloadReceiver(Context context) {
		// An existing receiver instance is reused on later calls.
		if (broadcastReceiver == null) {
			broadcastReceiver = new DownloadBroadCast();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FileDownloader.CREATE_DOWNLOAD_SONG);
		LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);
	}
}
