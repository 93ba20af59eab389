package com.zalvira.music.Presenter;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.tools.BatchModeTool;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the list and detail presenters: the EventBus registration of the presenter itself and
 * the one batch-selection tool of the lists.
 */
public abstract class BasePresenter {

	public void registerEventbus() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	public void unregisterEventbus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	public BatchModeTool getBatchModeControl() {
		return BatchModeTool.getInstance();
	}

	public void onHiddenChanged(boolean hidden) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
