/*
 * Hosts three pages of downloaded audio, in album, artist and track order, inside a pager with
 * matching tab labels. onCreateView builds the pages, wires the tabs, then calls
 * loadDownloadedAudios. That asks SonyDownManager to refresh, and on success it posts the cached
 * list as a sticky TYPE_DOWNLOADED_AUDIOS event for the child pages. Tab clicks move the pager to
 * a page, and page changes restyle the tabs.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.ui.adapters3.ViewPagerAdapter;
import com.zalvira.music.ui.fragment3.BaseFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;

import app.tidal.ResultCallback;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import eventbus.PlayerEvent;
import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class SonyDownloadedFragment extends BaseFragment implements View.OnClickListener {
	public TextView albumTab;
	public TextView artistTab;
	public TextView trackTab;
	/**
	 * Built on the first page selection, in the order album, artist, track, matching pager
	 * positions 0 to 2.
	 */
	public List<TextView> tabViews;
	public ChildViewPager viewPager;
	public SonyDownloadedAlbumListFragment albumFragment;
	public SonyDownloadedArtistListFragment artistFragment;
	public SonyDownloadedTrackListFragment trackFragment;

	@SuppressLint("CheckResult")
	private void loadDownloadedAudios() {
		// When the refresh fails, onError posts nothing, so the pages keep whatever they last
		// received.
		SonyDownManager.getInstance().updateDownloadedAudios(new ResultCallback() {
			@Override
			public void onSuccess(Object result) {
				// Sticky, so a child page that registers later still gets the list.
				List<SonyAudioInfoBean> audios = SonyDownManager.getInstance().getCacheDownloadList();
				// The payload is the manager's cached list, read after the refresh, rather than
				// the callback result.
				EventBus.getDefault().postSticky(new PlayerEvent(audios, PlayerEvent.TYPE_DOWNLOADED_AUDIOS));
			}

			@Override
			public void onError(Throwable throwable) {
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.sony_downloaded_fragment, null);
		albumTab = (TextView) contentView.findViewById(R.id.downloaded_album_tv);
		artistTab = (TextView) contentView.findViewById(R.id.downloaded_artist_tv);
		trackTab = (TextView) contentView.findViewById(R.id.downloaded_track_tv);
		viewPager = (ChildViewPager) contentView.findViewById(R.id.vPager);

		List<Fragment> fragments = new ArrayList<>();

		albumFragment = new SonyDownloadedAlbumListFragment();
		fragments.add(albumFragment);

		artistFragment = new SonyDownloadedArtistListFragment();
		fragments.add(artistFragment);

		trackFragment = new SonyDownloadedTrackListFragment();
		fragments.add(trackFragment);

		// The order of this list sets the page positions that onClick and onPageSelected rely on.
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps both neighbours of the current page alive, so all three pages and
		// their bus registrations survive switching pages.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(new TabPageChangeListener());

		albumTab.setOnClickListener(this);
		artistTab.setOnClickListener(this);
		trackTab.setOnClickListener(this);

		// Highlights the album tab to match page 0 before any page-change callback has styled the
		// tabs.
		SkinManager.getInstance().applyCustomColor(albumTab, false);

		viewPager.setCurrentItem(0);

		// Runs after the pages are created. Because the event is sticky, a page that registers
		// after the post still gets the list.
		loadDownloadedAudios();
		return contentView;
	}

	/**
	 * Returns 0 for albums, 1 for artists and 2 for tracks.
	 */
	public int getCurrentPageIndex() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		// Any other view id leaves the page unchanged.
		switch (v.getId()) {
			case R.id.downloaded_album_tv: {
				viewPager.setCurrentItem(0);
				break;
			}

			case R.id.downloaded_artist_tv: {
				viewPager.setCurrentItem(1);
				break;
			}

			case R.id.downloaded_track_tv: {
				viewPager.setCurrentItem(2);
				break;
			}
		}
	}

	class TabPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if (tabViews == null) {
				tabViews = new ArrayList<>();
				tabViews.add(albumTab);
				tabViews.add(artistTab);
				tabViews.add(trackTab);
			}

			for (int i = 0; i < tabViews.size(); i++) {
				TextView textView = tabViews.get(i);
				// The selected tab uses the select colour at size 15, and the others use the
				// normal colour at size 13.
				if (i == position) {
					SkinManager.getInstance().setTextColorTinted(textView, R.color.skin_icon_select);
					textView.setTextSize(15);
				} else {
					SkinManager.getInstance().setTextColor3(textView, R.color.skin_icon_nor);
					textView.setTextSize(13);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
