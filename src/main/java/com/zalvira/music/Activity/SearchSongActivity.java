/*
 * Searches stored audio items by name as the user types, lists the matches and starts playback of
 * the tapped one. Each text change strips punctuation, then starts a SearchSongThread that queries
 * the database off the UI thread and posts a RefreshRunnable back through mHandler. Only the
 * thread held in latestSearch may apply its results. After a refresh, isRequestFocus makes the
 * adapter post RequestEditText once rows are drawn or the list is empty, which hands focus and the
 * keyboard back to the edit box.
 */
package com.zalvira.music.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchSongActivity extends BaseActivity {

	EditText editText;
	ListView listView;

	Context mContext;

	public List<AudioItem> listAudioItems = new ArrayList<AudioItem>();
	SearchAdapter searchAdapter;
	private final String DE_PLAYLIST_NAME = "SearchSong";
	private Handler mHandler = new Handler();
	// Most recently started search; only its results are shown. Read and written on the UI thread.
	SearchSongThread latestSearch;
	InputMethodManager mInputMethodManager;

	/**
	 * Removes every ASCII and full-width punctuation character in the class, so "a.b!" becomes
	 * "ab"; spaces, letters and digits are kept, and the pattern is compiled again on each call.
	 */
	public static String stringFilter(String text) throws PatternSyntaxException {      
		String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);  
		Matcher m = p.matcher(text);
		return m.replaceAll("");
	}	

	/**
	 * Set true by each RefreshRunnable and cleared by RequestEditText; while true, the adapter
	 * schedules returning focus to the edit box.
	 */
	private boolean isRequestFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.translucentStatusbar(this);
		setContentView(R.layout.searchsong);

		mContext = this;

		{
			TextView textView = (TextView)findViewById(R.id.title_revise);
			RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.title);

			// From API 19 the status bar is translucent, so the title bar is padded down by its
			// height and grown to 50dp plus that height; if 50dp is 150px and the bar is 72px, the
			// height becomes 222px.
			if (Build.VERSION.SDK_INT >= 19) { 

				SystemBarTintManager tintManager = new SystemBarTintManager(this); 

				int top = tintManager.getConfig().getStatusBarHeight(); 
				relativeLayout.setPadding(0, top, 0, 0);
				textView.setPadding(0, top, 0, 0);

				ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
				layoutParams.height = GetSize.dip2px(this, 50) + top;
				relativeLayout.setLayoutParams(layoutParams);
			}
		}

		initUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
		this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
	}

	void initUI() {
		editText = (EditText)findViewById(R.id.s_edittext);
		listView = (ListView)findViewById(R.id.s_listview);
		searchAdapter = new SearchAdapter();
		listView.setAdapter(searchAdapter);	

		mInputMethodManager	
		=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
		editText.setFocusable(true);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);

		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				{
					// When filtering changes the text, setText fires onTextChanged again with
					// already-filtered text, so the nesting stops after one level and both levels
					// start a search for the same string.
					String text = editText.getText().toString();
					String filteredText = stringFilter(text);

					if (!text.equals(filteredText)) {
						editText.setText(filteredText);
					}

					// Keeps the cursor at the end, since setText would otherwise move it to the
					// start.
					editText.setSelection(editText.getText().length());
					// Recording the thread before it starts means results from any earlier, slower
					// thread are dropped when they arrive.
					SearchSongThread searchSongThread = new SearchSongThread(filteredText);
					latestSearch = searchSongThread;
					searchSongThread.start();
				}			
			}	

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}	

			public void afterTextChanged(Editable s) {
			}
		});

		editText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				editText.requestFocus();
				editText.setSelection(editText.getText().length());
				// 显示软键盘
				mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (mInputMethodManager.isActive()) {
					mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);	
				}

				Playlist playlist = null;
				// The name joins the fixed prefix, Playlist.sign and the first result's path; a
				// row can only be tapped while the list has items, and position indexes this same
				// list.
				playlist =Playlist.createSearchPlaylist(DE_PLAYLIST_NAME + Playlist.sign + listAudioItems.get(0).path, listAudioItems);

				if (playlist != null) 
				{
					SydaVik.getInstance().playIndex(playlist, position);
					Util.moveToPlayView(mContext);
				}

				// The screen closes after any tap, even when no playlist was created.
				finish();
			}	
		});
	}


	class SearchSongThread extends Thread {
		private String str = null;

		public SearchSongThread(String _str) {
			str = _str;
		}	

		@Override
		public void run() {
			// LIKE with %str% matches names containing the text, so an empty string matches every
			// item; an underscore typed by the user survives stringFilter and acts as a
			// one-character wildcard.
			List<AudioItem> lists = new Select()
					.distinct()
					.from(AudioItem.class)
					.where("Name like ?", "%" + str + "%")
					.orderBy("Ascii_Name ASC")
					.execute();
			final RefreshRunnable refreshRunnable = new RefreshRunnable(lists);
			// The list and adapter are only changed on the thread that created mHandler; the
			// identity check discards results superseded by a newer search.
			mHandler.post(new Runnable() {
				public void run() {
					if (latestSearch == SearchSongThread.this) {
						refreshRunnable.run();
					}
				}
			});
		}
	}

	class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// An empty result draws no rows, so getView never reaches the last visible position;
			// focus is restored from here instead.
			if (isRequestFocus) {
				if (listAudioItems.size() == 0) {
					mHandler.postDelayed(new RequestEditText(), 0);
				}
			}
			return listAudioItems.size();
		}

		@Override
		public Object getItem(int position) {
			return listAudioItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_items, null);
			}

			ImageView imageView = ViewHolder.get(convertView, R.id.listview_item_image);
			TextView textView_line_one = ViewHolder.get(convertView, R.id.listview_item_line_one);
			TextView textView_line_two = ViewHolder.get(convertView, R.id.listview_item_line_two);
			ViewHolder.get(convertView, R.id.listview_item_checkbox).setVisibility(View.INVISIBLE);
			ViewHolder.get(convertView, R.id.quick_context_tip).setVisibility(View.INVISIBLE);

			textView_line_one.setText(listAudioItems.get(position).name);
			String artist = listAudioItems.get(position).artist;
			// A missing artist, or one equal to the stored default artist name, is shown as the
			// localized unknown label.
			if (artist == null || AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName).equals(artist)) {
				artist = mContext.getString(R.string.unknow);
			}
			textView_line_two.setText(artist);
			ImageLoader.getInstance().displayImage("audio-meta-file://" + listAudioItems.get(position).path, imageView);		

			// Drawing rows takes focus off the edit box; once the last visible row is drawn,
			// RequestEditText is queued to run after the current layout pass.
			editText.clearFocus();

			if (isRequestFocus && (position == listView.getLastVisiblePosition())) {
				mHandler.postDelayed(new RequestEditText(), 0);
			}

			return convertView;
		}
	}

	class RefreshRunnable implements Runnable {

		private List<AudioItem> lists;

		public RefreshRunnable (List<AudioItem> lists) {
			this.lists = lists;
		}

		public void run() {
			// The list is made unfocusable while new rows are drawn so it cannot hold focus;
			// RequestEditText makes it focusable again.
			listView.setFocusable(false);
			listView.setItemsCanFocus(false);
			listAudioItems = lists;
			searchAdapter.notifyDataSetChanged();
			// Scrolls back to the first match for each new search.
			listView.setSelection(0);
			isRequestFocus = true;
			editText.clearFocus();
		}	
	}

	class RequestEditText implements Runnable {
		public void run() {
			isRequestFocus = false;
			editText.requestFocus();
			editText.setSelection(editText.getText().length());
			listView.setFocusable(true);
			listView.setItemsCanFocus(true);

			// The keyboard is only forced open when the input method is not already active.
			if (!mInputMethodManager.isActive()) {
				mInputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the keyboard active only clears the edit box's focus; the default handling
		// still runs afterwards.
		if (mInputMethodManager.isActive() && keyCode == KeyEvent.KEYCODE_BACK) {
			editText.clearFocus();
		} 
		return super.onKeyDown(keyCode, event);	
	}
}
