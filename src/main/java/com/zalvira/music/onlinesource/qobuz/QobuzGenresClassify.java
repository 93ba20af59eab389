/*
 * Lists genres fetched from QobuzManager and opens QobuzGenresActivity for the one tapped.
 * onCreate builds the views, attaches the adapter and starts the fetch, then adds the play bar and
 * listeners. The fetch callback parses the JSON text carried in the IdNamePair's name into
 * genreListBean, which the adapter reads for both its count and its rows. A tap posts the chosen
 * genre item as a sticky EventBus event before starting the next screen. The play bar container is
 * shown only in portrait.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.SingerClassifyInfo;
import com.zalvira.music.online.qobuz.QobuzGenreListBean;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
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

public class QobuzGenresClassify extends BaseActivity implements View.OnClickListener {

    public static final Logger LOG = Logger.getLogger(QobuzGenresClassify.class);
    public static final String TAG = "QobuzGenresClassify";
    public TextView titleView;
    public ImageButton backButton;
    public BottomPlayBar playBar;
    public ProgressBar progressBar;
    public GenreAdapter adapter;
    public ListView genreListView;
    public RelativeLayout playBarContainer;
    public QobuzGenreListBean genreListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because it calls setContentView and finds the list and back
        // button that initData and initListener use.
        initView();
        initData();
        initBottomBar();
        initListener();

        NetStatus.networkStatusOK(this);
    }

    private void initBottomBar() {
        playBarContainer = (RelativeLayout) findViewById(R.id.activity_album_pager_bottom_bar_container_rl);
        playBar = new BottomPlayBar(this);
        playBarContainer.addView(playBar.getView());
        // The bar's view is made visible, but its container is hidden, so nothing shows until a
        // portrait configuration change.
        if (Util.checkIsLanShow(this)){
            playBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        genreListView.setOnItemClickListener(new GenreItemClickListener());
    }

    private void initView() {
        setContentView(R.layout.activity_hiby_genres_classify);

        SlidingFinishFrameForLToRLayout slidingFinishLayout = (SlidingFinishFrameForLToRLayout)findViewById(R.id.activity_hiby_genres_classify_slf_setting);
        // A left-to-right slide gesture closes the screen, like the back button.
        slidingFinishLayout.setOnSlidingFinish(finished -> finish());
        genreListView = (ListView) findViewById(R.id.activity_hiby_genres_classify_lv_genre);
        backButton = (ImageButton) findViewById(R.id.activity_tidal_genres_imagebutton_back);
        titleView = (TextView) findViewById(R.id.activity_tidal_genres_title_tv);
        progressBar = (ProgressBar) findViewById(R.id.activity_hiby_genres_classify_pb_load);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        titleView.setText("Genres");
    }

    private void initData() {
        // Until the fetch succeeds, genreListBean is null, so the list shows no rows.
        adapter = new GenreAdapter();
        genreListView.setAdapter(adapter);

        getNetData();
    }

    public final void getNetData(){
        // The fetch goes through testGetArtistGroup, whose callback fills genreListBean.
        testGetArtistGroup();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.activity_tidal_genres_imagebutton_back) {
            finish();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Only portrait shows the play bar; landscape or an undefined orientation hides its
        // container.
        updatePlayBar(orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(boolean visible) {
        if (playBarContainer != null) {
            playBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        if (this.playBar != null) {
            this.playBar.onDestroy();
        }
        super.onDestroy();
    }


    public class GenreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 if the bean, its genres or its items are missing, so getView is never
            // asked for a row then.
            if (genreListBean != null && genreListBean.getGenres() != null && genreListBean.getGenres().getItems() != null) {
                return genreListBean.getGenres().getItems().size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder2();
                // Inflated without a parent; the holder stored as the tag lets recycled rows skip
                // the findViewById lookups.
                view = LayoutInflater.from(getApplication()).inflate(R.layout.item_activity_hiby_genres_classify, null);
                TextView textView = view.findViewById(R.id.item_activity_hiby_genres_classify_tv_genre_name);
                ImageView imageView = view.findViewById(R.id.item_activity_hiby_genres_classify_iv_genres_source);
                holder.titleView = textView;
                holder.iconView = imageView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
                view = convertView;
            }
            // Only the bean is checked, because getView is called only for positions below
            // getCount, which is nonzero only when genres and items are also present.
            if (genreListBean != null) {
                holder.titleView.setText(genreListBean.getGenres().getItems().get(position).getName());
            }
            return view;
        }

        public class ViewHolder2 {
            public TextView titleView;
            public ImageView iconView;
        }
    }

    public class GenreItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(QobuzGenresClassify.this,QobuzGenresActivity.class);
            // Sticky posting keeps the chosen genre item in EventBus, so QobuzGenresActivity can
            // still receive it after it is created.
            EventBus.getDefault().postSticky(genreListBean.getGenres().getItems().get(position));
            startActivity(intent);
        }
    }

    /**
     * Returns null for a null array and also for an empty one, because the list is only created
     * when there is at least one element. Each element needs both "name" and "id"; one that fails
     * is skipped after its stack trace is printed. For example, [{"name":"A","id":3},{"name":"B"}]
     * gives a list with just A.
     */
    public final List<SingerClassifyInfo> praseJson(JSONArray JsonArray) {
        List<SingerClassifyInfo> singerClassifyInfoList = null;
        if (JsonArray == null) {
            return null;
        }

        if (JsonArray.length() != 0) {
            singerClassifyInfoList = new ArrayList<SingerClassifyInfo>();
        }

        for (int i = 0; i < JsonArray.length(); i++) {
            SingerClassifyInfo singerClassifyInfo = new SingerClassifyInfo();

            try {
                JSONObject itemObject = (JSONObject) JsonArray.get(i);
                String name = itemObject.getString("name");
                int id = itemObject.getInt("id");
                singerClassifyInfo.setName(name);
                singerClassifyInfo.setId(id);

                singerClassifyInfoList.add(singerClassifyInfo);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return singerClassifyInfoList;
    }

    public void testGetArtistGroup(){
        // The name field of the IdNamePair holds the raw genre JSON, which fastjson maps onto
        // QobuzGenreListBean. The list is then refreshed and shown and the spinner hidden. On
        // error only the spinner is hidden, so the list stays empty.
        QobuzManager.getInstance().getGenres(new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair attachObj) {
                Log.e(TAG, "onSuccess: "+attachObj.getName() );
                QobuzGenreListBean  qobuzGenreListBean = JSON.parseObject(attachObj.getName(), QobuzGenreListBean.class);
                genreListBean = qobuzGenreListBean;
                adapter.notifyDataSetChanged();
                genreListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable throwable) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
