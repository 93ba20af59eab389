package com.zalvira.music.dlna;

import android.app.Activity;

import com.zalvira.music.tools.DlnaUtils;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import java.util.ArrayList;

/**
 * Browses one folder of a media server. On the activity's thread the answer replaces DlnaUtils' lists, the
 * sub-folders first and then the songs, and the callback is told.
 */
public class ContentBrowseActionCallback extends Browse {

	public interface OnCallback {
		void onResponse();
	}

	private final Activity activity;
	private final Service service;
	private final OnCallback callback;
	/** True when the browse goes into a folder, false when it goes back up to one. */
	private final boolean enter;

	public ContentBrowseActionCallback(Activity activity, Service service, Container container, OnCallback callback, boolean enter) {
		this(activity, service, container.getId(), callback, enter);
	}

	public ContentBrowseActionCallback(Activity activity, Service service, String containerId, OnCallback callback, boolean enter) {
		super(service, containerId, BrowseFlag.DIRECT_CHILDREN, "*", 0, null, new SortCriterion(true, "dc:title"));
		this.activity = activity;
		this.service = service;
		this.callback = callback;
		this.enter = enter;
	}

	@Override
	public void received(ActionInvocation actionInvocation, DIDLContent didl) {
		final ArrayList<ContentItem> dirs = new ArrayList<ContentItem>();
		final ArrayList<ContentItem> all = new ArrayList<ContentItem>();
		for (Container container : didl.getContainers()) {
			dirs.add(new ContentItem(container, service));
		}
		all.addAll(dirs);
		for (Item item : didl.getItems()) {
			all.add(new ContentItem(item, service));
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DlnaUtils.getInstance().dirList = dirs;
				DlnaUtils.getInstance().allfileList = all;
				if (callback != null) {
					callback.onResponse();
				}
			}
		});
	}

	@Override
	public void updateStatus(Status status) {
	}

	@Override
	public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
		System.out.println("ContentBrowseActionCallback failure: " + defaultMsg);
	}
}
