/*
 * Shows a progress dialog while the shared sort manager sorts the whole audio list, and forwards
 * each sort event to an optional caller listener. startSortAllAudio registers a wrapper listener
 * with the manager before it starts the sort. The wrapper changes the dialog on the UI thread and
 * toggles the static sortedChanged flag.
 */
package com.zalvira.music.helpers;

import app.dialog.ProgressDialogHelper;

import android.app.Activity;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.sort.SortPolicyManager;

public class SortAllAudioHelper {

	private ProgressDialogHelper mSortDialog;
	/**
	 * This flag is false while a sort is running and true after one finishes, and it is shared
	 * across all instances.
	 */
	private static boolean sortedChanged;

	public static boolean isSortedChanged() {
		return sortedChanged;
	}

	public static void setSortedChanged(boolean sortedChanged) {
		SortAllAudioHelper.sortedChanged = sortedChanged;
	}

	public void startSortAllAudio(final Activity activity,final int size,final SortPolicyManager.SortStateListener mSortStateListener){
		this.mSortStateListener = mSortStateListener;

		// Replaces whatever listener the manager held before, so only the most recent caller gets
		// events.
		SortPolicyManager.getInstance().setSortStateListener(new SortPolicyManager.SortStateListener() {
			@Override
			public void onSortCompleted() {
				// Sort callbacks can arrive off the UI thread, so the dialog is dismissed through
				// runOnUiThread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mSortDialog != null) {
							mSortDialog.dismissDialog();
							mSortDialog = null;
						}
					}
				});
				if (null != SortAllAudioHelper.this.mSortStateListener) {
					SortAllAudioHelper.this.mSortStateListener.onSortCompleted();
				}
				SortAllAudioHelper.setSortedChanged(true);
			}

			@Override
			public void onSortStart() {
				SortAllAudioHelper.setSortedChanged(false);
				if (null != SortAllAudioHelper.this.mSortStateListener) {
					SortAllAudioHelper.this.mSortStateListener.onSortStart();
				}

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mSortDialog == null) {
							mSortDialog = new ProgressDialogHelper(activity);
						}
						mSortDialog.setTitle(R.string.audio_list_is_sorted);
						mSortDialog.hideCloseButton();
						// The dialog starts with the given size as its maximum, and onSorting
						// later replaces it with the manager's own maximum.
						mSortDialog.setMax(size);
						mSortDialog.show();
					}
				});
			}

			@Override
			public void onSorting(final int maxProgress, final int currentProgress) {
				if (null != SortAllAudioHelper.this.mSortStateListener) {
					SortAllAudioHelper.this.mSortStateListener.onSorting(maxProgress, currentProgress);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mSortDialog != null) {
							mSortDialog.setMax(maxProgress);
							mSortDialog.setProgress(currentProgress);
						}
					}
				});

			}
		});

		// The sort starts only after the listener is registered, so the start event cannot be
		// missed.
		SortPolicyManager.getInstance().startSortAllAudioItem();
	}

	private SortPolicyManager.SortStateListener mSortStateListener;
}
