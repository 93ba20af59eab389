/*
 * Shows a searchable song list. initViews attaches a SearchTextWatcher to the edit box and a
 * SearchResultClickListener to the list, and SongAdapter renders whatever the public songs list
 * holds. The adapter reads songs on every call, so code that changes its contents must then notify
 * the adapter. stripPunctuation is a standalone helper for cleaning query text.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.sydavik.cache.ImageInfo;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.zalvira.music.tools.SystemBarTintManager;
import com.sydavik.tools.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchSongActivity extends Activity {
	EditText searchEdit;
	ListView listView;
	public List<AudioItem> songs = new ArrayList<AudioItem>();
	private final String tag = "SearchSong";
	SongAdapter adapter;


	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Removes every character in the bracket class, which covers ASCII and full-width Chinese
	 * punctuation; letters, digits and spaces are kept. For example, "Hi, there!" becomes "Hi
	 * there". The pattern is compiled again on each call.
	 */
	public static String stripPunctuation(String inputString)
			throws PatternSyntaxException {
		// 要去除的标点符号
		String punctuationChinese = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern chinese = Pattern.compile(punctuationChinese);
		return chinese.matcher(inputString).replaceAll(""); // 将匹配到的非法字符以空代替
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AppUtils.setupWindow(this);
		setContentView(R.layout.searchsong);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		TextView textView = (TextView) findViewById(R.id.title_revise);
		// Same status-bar adjustment of the title bar as the folder scan screen: padding plus a
		// 50dp base height.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager helper = new SystemBarTintManager(this);
			int statusBarHeight = helper.getConfig().getStatusBarHeight();
			layout.setPadding(0, statusBarHeight, 0, 0);
			textView.setPadding(0, statusBarHeight, 0, 0);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			params.height = statusBarHeight + DensityUtils.dipToPx(this, 50.0F);
			layout.setLayoutParams(params);
		}

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Plays the right-slide animation pair as this screen goes away.
		finish();
		overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	}

	void initViews() {
		searchEdit = (EditText) findViewById(R.id.s_edittext);
		listView = (ListView) findViewById(R.id.s_listview);
		
		adapter = new SongAdapter();
		listView.setAdapter(adapter);

		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		listView
				.setOnItemClickListener(new SearchResultClickListener(this));

	}

	class SongAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return songs.size();
		}

		@Override
		public Object getItem(int position) {
			return songs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever songs is reordered or replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a recycled row keeps its
			// children, and every shown field is overwritten below.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchSongActivity.this)
						.inflate(R.layout.listview_items, null);
			}

			ImageView imageView = (ImageView) ViewHolderUtil.get(convertView,
					R.id.listview_item_image);
			TextView textView1 = (TextView) ViewHolderUtil.get(convertView,
					R.id.listview_item_line_one);
			TextView textView2 = (TextView) ViewHolderUtil.get(convertView,
					R.id.listview_item_line_two);
			View eyeButton = ViewHolderUtil.get(
					convertView, R.id.listview_item_checkbox);
			// Search rows hide the checkbox and the context tip that the shared row layout
			// contains.
			eyeButton.setVisibility(View.INVISIBLE);
			View settingViews = ViewHolderUtil.get(convertView,
					R.id.quick_context_tip);
			settingViews.setVisibility(View.INVISIBLE);
			textView1.setText(songs.get(position).name);

			textView2.setText(songs.get(position).artist);
			ImageInfo imageInfo = new ImageInfo();
			imageInfo.type = "cover";
			imageInfo.size = "thumb";
			imageInfo.source = "first_avail";
			imageInfo.putAlbum(songs.get(position).album)
					.putArtist(songs.get(position).artist)
					.putAudioPath(songs.get(position).path);
			// The cover is loaded by passing the song's file path to ImageLoader as the image URI.
			ImageLoader.getInstance().displayImage(songs.get(position).path,
					imageView);
			return convertView;
		}
	}

}
