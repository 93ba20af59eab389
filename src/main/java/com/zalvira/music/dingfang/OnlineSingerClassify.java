package com.zalvira.music.dingfang;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSingerClassify extends BaseActivity implements View.OnClickListener {
    private ListView singerclassify_lv;
    private MyListViewAdapter myListViewAdapter;
    /**
     * Null until the query returns, and still null when the reply is an empty array; the adapter
     * counts null as zero rows.
     */
    private List<SingerClassifyInfo> SingerClassifyInfosList;
    private ImageButton navbar_back;
    private TextView navber_title;
    private BottomPlayBar bottomPlayBar;
    private ProgressBar singerclassify_mBar;
    /**
     * Container of the bottom play bar; updatePlayBar toggles its visibility.
     */
    RelativeLayout play_bar_layout;
    private static final Logger logger = Logger.getLogger(OnlineSingerClassify.class);
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because it calls setContentView, and every later step looks up
        // views from that layout.
        initView();
        initData();
        initBottomBar();
        initListener();
        NetStatus.networkStatusOK(this);
        setStatusBarHeight(findViewById(R.id.myMusic_root_view));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initListener() {
        navbar_back.setOnClickListener(this);
        singerclassify_lv.setOnItemClickListener(new myOnItemClickListener());
    }

    private void initData() {
        getNetData();
        // Rows appear once the query callback fills SingerClassifyInfosList and notifies this
        // adapter.
        myListViewAdapter = new MyListViewAdapter();
        singerclassify_lv.setAdapter(myListViewAdapter);
    }


    private void initBottomBar() {
        play_bar_layout = (RelativeLayout) this.findViewById(R.id.dingfang_play_bar);
        bottomPlayBar = new BottomPlayBar(this);
        View playBar = bottomPlayBar.getView();
        play_bar_layout.addView(playBar);
        // When Util.checkIsLanShow is true, the bar's own view is made visible while
        // updatePlayBar(false) hides its container.
        if (Util.checkIsLanShow(this)) {
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void getNetData() {
        testGetArtistGroup();
    }

    private void initView() {
        setContentView(R.layout.singer_clssify_dialog);
        SlidingFinishFrameForLToRLayout slidingFinishLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.activity_singerclssify);
        // Swiping the frame away finishes the activity whatever value isFinished carries.
        slidingFinishLayout.setOnSlidingFinish(isFinished -> finish());
        singerclassify_lv = (ListView) findViewById(R.id.singerclassify_lv);
        navbar_back = (ImageButton) findViewById(R.id.navbar_back);
        navber_title = (TextView) findViewById(R.id.toolbar_title);
        singerclassify_mBar = (ProgressBar) findViewById(R.id.singerclassify_mBar);
        SkinManager.getInstance().tintIndeterminateProgress(singerclassify_mBar);
        navber_title.setText(getApplication().getResources().getString(R.string.singer_classify));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navbar_back:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * Binds one row per category and shows its name. Rows are read straight from
     * SingerClassifyInfosList by position, so getItem and getItemId return fixed placeholders.
     */
    public class MyListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (SingerClassifyInfosList == null) {
                return 0;
            } else {
                return SingerClassifyInfosList.size();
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
            ViewHolder holder;
            // The first use of a row inflates it and caches its child views in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplication())
                        .inflate(R.layout.singerclssify_lv, null);
                TextView singerclassify_tv = (TextView) convertView.findViewById(R.id.singerclassify_tv);
                ImageView singerclassify_iv = (ImageView) convertView.findViewById(R.id.singerclassify_iv);
                holder.singerclassify_tv = singerclassify_tv;
                holder.singerclassify_iv = singerclassify_iv;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (SingerClassifyInfosList != null) {
                holder.singerclassify_tv
                        .setText(SingerClassifyInfosList.get(position).getName());
            }
            return convertView;
        }

        public class ViewHolder {
            TextView singerclassify_tv;
            ImageView singerclassify_iv;
        }
    }


    /**
     * 解析json数据
     */
    private List<SingerClassifyInfo> praseJson(JSONArray jsonArray) {
        // Returns null for a null array and also for an empty one, because the list is created
        // only when there is at least one entry. Each entry needs a string name and an int id, and
        // an entry lacking either is skipped. Example: three entries where the second lacks id
        // give a list of two.
        if (jsonArray == null) {
            return null;
        } else {
            List<SingerClassifyInfo> list = null;
            if (jsonArray.length() != 0) {
                list = new ArrayList<SingerClassifyInfo>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                SingerClassifyInfo singerClassifyInfo = new SingerClassifyInfo();
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.getString("name");
                    singerClassifyInfo.setName(name);
                    int id = jsonObject.getInt("id");
                    singerClassifyInfo.setId(id);
                    list.add(singerClassifyInfo);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return list;
        }

    }

    /**
     * Sends the tapped category's id as ClassifyID and its name as name. The list position maps
     * directly onto SingerClassifyInfosList because the adapter shows that list unfiltered.
     */
    public class myOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(OnlineSingerClassify.this, OnlineArtistGroupActivity.class);
            intent.putExtra("ClassifyID", SingerClassifyInfosList.get(position).getId());
            intent.putExtra("name", SingerClassifyInfosList.get(position).getName());
            startActivity(intent);

        }
    }

    /***
     * 获取歌手分类
     *
     */
    public void testGetArtistGroup() {

        String contentUri = "hiby://hibymusic/content/artist/group";
        Uri uri = Uri.parse(contentUri);
        OnlineProvider op = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (op != null) {
            op.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                    //sdk查询结束，客户程序所做的处理
                    logger.debug("code = " + code + ", data=" + obj.toString());
                    // Code 0 means success and obj is cast to a JSONArray of categories; any other
                    // code only hides the progress bar, without showing the list.
                    if (code == 0) {
                        SingerClassifyInfosList   = praseJson((JSONArray) obj);
                        myListViewAdapter.notifyDataSetChanged();
                        singerclassify_lv.setVisibility(View.VISIBLE);
                        singerclassify_mBar.setVisibility(View.GONE);
                        logger.info("!!!!!!!!!!!!!!!!!!!! testGetArtistGroup Success !!!!!!!!!!!!!!!");
                    } else {
                        singerclassify_mBar.setVisibility(View.GONE);
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetArtistGroup error !!!!!!!!!!!!!!!");
                    }

                }
            });
        }

    }

    /**
     * Shows the play bar container for true and hides it for false; before initBottomBar has run
     * it does nothing.
     */
    private void updatePlayBar(boolean visibility) {
        if (null != play_bar_layout) {
            play_bar_layout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT, so the bar shows in portrait and
        // hides otherwise.
        boolean isPortrait = 1 == newConfig.orientation;
        updatePlayBar(isPortrait);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        // Calls the play bar's onDestroy before the activity's own teardown; the null check covers
        // a destroy before initBottomBar ran.
        if (null != bottomPlayBar) {
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }

}
