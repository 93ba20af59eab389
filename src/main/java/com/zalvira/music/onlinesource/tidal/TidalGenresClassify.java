/*
 * Shows a list of genres from the Tidal editorial source and opens a detail screen for the chosen
 * one. onCreate builds the views, attaches the adapter, requests the "genres" editorial path from
 * TidalManager, and then sets up the play bar and listeners. The success callback fills
 * editorialClassifies, which is the single list both the adapter and the click listener read, and
 * then swaps the progress bar for the list. A row tap posts the matching entry as a sticky
 * EventBus event and starts TidalGenresActivity, which can pick it up after it registers.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.SingerClassifyInfo;
import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TidalGenresClassify extends BaseActivity implements View.OnClickListener {

	public static final Logger logger = Logger.getLogger(TidalGenresClassify.class);

	public ImageButton backButton;

	public ListView listView;

	public GenresAdapter adapter;

	public RelativeLayout playBarLayout;

	public BottomPlayBar bottomPlayBar;

	public TextView titleView;

	/**
	 * Stays null until the genre request succeeds. Until then the adapter reports zero rows, so no
	 * click can index into it.
	 */
	public List<EditorialClassify> editorialClassifies;
	public ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back_button) finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView has to run first, because initData and initListener dereference listView and
		// backButton, which initView looks up.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initBottomBar();
		initListener();
		NetStatus.networkStatusOK(this);

		setStatusBarHeight(findViewById(R.id.view_state_bar));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait shows the play bar container and every other orientation hides it.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public void onDestroy() {
		if (bottomPlayBar != null) {
			bottomPlayBar.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void getNetData() {
		testGetArtistGroup();
	}

	private void initBottomBar() {
		playBarLayout = (RelativeLayout) this.findViewById(R.id.rl_is_land_show_play_bar_classify);
		bottomPlayBar = new BottomPlayBar(this);
		playBarLayout.addView(bottomPlayBar.getView());
		// In landscape show mode the bar's own view is made visible but its container is hidden,
		// so the bar only appears after a rotation to portrait.
		if(Util.checkIsLanShow(this)){
			bottomPlayBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	private void initData() {
		adapter = new GenresAdapter();
		listView.setAdapter(adapter);
		getNetData();
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new GenreItemClickListener());
	}

	private void initView() {
		setContentView(R.layout.activity_genre_classify_tidal);
		((SlidingFinishFrameForLToRLayout) findViewById(R.id.sldingFinishLayout)).setOnSlidingFinish(z -> finish());
		listView = (ListView) this.findViewById(R.id.activity_album_lsv);
		backButton = (ImageButton) this.findViewById(R.id.back_button);
		titleView = (TextView) this.findViewById(R.id.title_text);
		progressBar = (ProgressBar) this.findViewById(R.id.activity_progress_bar);
		SkinManager.getInstance().tintIndeterminateProgress(progressBar);
		titleView.setText("Genres");
	}

	/**
	 * Returns null for a null array and also for an empty one, because the list is only allocated
	 * when the length is non-zero. Entries missing "name" or an integer "id" throw JSONException,
	 * are logged and are skipped. For example, [{"name":"Pop","id":3},{"name":"X"}] yields a
	 * single entry.
	 */
	private List<SingerClassifyInfo> praseJson(JSONArray json) {
		if(json == null) {
			return null;
		}
		List<SingerClassifyInfo> singerClassifyInfos = null;
		if(json.length() != 0) {
			singerClassifyInfos = new ArrayList<>();
		}
		for (int i = 0; i < json.length(); i++) {
			SingerClassifyInfo singerClassifyInfo = new SingerClassifyInfo();
			try {
				JSONObject object = (JSONObject) json.get(i);
				singerClassifyInfo.setName(object.getString("name"));
				singerClassifyInfo.setId(object.getInt("id"));
				singerClassifyInfos.add(singerClassifyInfo);
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return singerClassifyInfos;
	}

	private void updatePlayBar(boolean show) {
		if(null != playBarLayout){
			playBarLayout.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}


	public void testGetArtistGroup() {
		TidalManager.getInstance().getEditorialListPath("genres", new ResultCallback<IdNamePair>() {
			@Override
			public void onSuccess(IdNamePair idNamePair) {
				// Reads the returned pair's name as JSON array text and turns it into
				// EditorialClassify objects, which replace any previous list.
				editorialClassifies = AliJsonUtil.getArrayList(idNamePair.getName(),EditorialClassify.class);
				adapter.notifyDataSetChanged();

				// The list becomes visible only on success. On error only the spinner is hidden,
				// so the list keeps its earlier visibility and no message is shown.
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable e) {
				progressBar.setVisibility(View.GONE);
			}
		});
	}

	public class GenreItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(TidalGenresClassify.this, TidalGenresActivity.class);
			// The row position indexes editorialClassifies directly because getCount sizes the
			// list from it. The event is posted sticky before startActivity so the new screen can
			// still receive it after it starts.
			EventBus.getDefault().postSticky(editorialClassifies.get(position));
			startActivity(intent);
		}
	}

	public class GenresAdapter extends BaseAdapter {
		
		
		@Override
		public int getCount() {
			// Zero rows while data has not arrived yet.
			if(editorialClassifies == null) {
				return 0;
			}
			return editorialClassifies.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			// Recycles rows: a row is inflated and its views cached in the tag only when there is
			// no view to reuse. Otherwise the cached holder is read back.
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplication()).inflate(R.layout.item_single_list_only_text,
						null);
				holder = new ViewHolder2();
				TextView text = convertView.findViewById(R.id.item_single_only_text_TV);
				ImageView image = convertView.findViewById(R.id.item_single_only_text_IV);
				holder.textView = text;
				holder.iconView = image;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}

			// Only the text is bound; the cached icon view is left as the layout defines it.
			if(editorialClassifies != null) {
				holder.textView.setText(editorialClassifies.get(position).getName());
			}
			return convertView;
		}

		public class ViewHolder2{
			public TextView textView;
			public ImageView iconView;
		}
	}
}
