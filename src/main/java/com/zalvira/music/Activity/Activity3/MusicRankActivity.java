/*
 * Shows a ranking of played songs and, on Android 8.0 and later, a header with total listening
 * time and the first-creation time. onCreate runs initView only on API 26+ because it uses
 * java.time. It then always runs initData, which loads the rank list from the play-record database
 * through loadRankList and hands it to a DetailInfoAdapter on the RecyclerView. Play time comes
 * from a PlaytimeDao in milliseconds, while the first-creation time is read from shared
 * preferences and rendered by formatTimestamp.
 */
package com.zalvira.music.Activity.Activity3;

import app.event.RankItem;

import app.musicdb.MusicRecordDbHelper;
import app.musicdb.PlaytimeDao;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters3.DetailInfoAdapter;

import androidx.annotation.RequiresApi;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Month;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MusicRankActivity extends BaseActivity {
    public final String tag = getClass().getSimpleName();

    public RecyclerView recyclerView;
    public DetailInfoAdapter adapter;
    /**
     * Holds the list returned by loadRankList, at most 100 entries, and is the same list object
     * given to the adapter.
     */
    public List<RankItem> rankList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_rank);

        // initView uses LocalDate and is marked for API 26, so older devices skip the header and
        // play-time text and get only the rank list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initView();
        }
        initData();
    }

    private void initData() {
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankList = loadRankList();
        adapter = new DetailInfoAdapter(rankList);
        recyclerView.setAdapter(adapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initView() {
        View topLinear = findViewById(R.id.id_header_fill);
        setStatusBarHeight(topLinear);

        ImageButton ib_back = findViewById(R.id.ib_back);
        ib_back.setContentDescription(getString(R.string.talk_back));
        ib_back.setOnClickListener(this::onBackClick);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("音乐排行榜");

        TextView tv_play_time = findViewById(R.id.tv_music_play_time);
        //获取播放时长
        SydaVikApplication.getMusicPlayTimeOpenHelper().getWritableDatabase();
        PlaytimeDao dao = new PlaytimeDao(SydaVikApplication.getAppContext());
        dao.open();
        LocalDate localDate = LocalDate.now();
        Month month = localDate.getMonth();
        // getValue gives 1 for January through 12 for December, so the DAO is queried by month
        // number alone, without the year.
        long playtimeForMonth = dao.readMonthPlaytime(month.getValue());

        // Defaults to 0 when the key was never written, which formatTimestamp renders as the epoch
        // start in the device time zone.
        long longSharedprefence = ShareprefenceTool.getInstance().
                getLongShareprefence("first_create_music_play_time", this, 0L);
        String convertTimestampToDate = formatTimestamp(longSharedprefence);
        long allPlayTimes = dao.getTotalPlaytime(); //milliseconds

        Log.d(tag, "initView: "
                + "longSharedprefence:" + longSharedprefence
                + " ;convertTimestampToDate:" + convertTimestampToDate
                + " ;playtimeForMonth:" + playtimeForMonth
                + " ;month:" + month.getValue()
                + " ;allPlayTimes:" + allPlayTimes
        );

        // Each line divides the same millisecond total as a double, e.g. 5400000 ms shows 1.5
        // hours, 90.0 minutes and 5400.0 seconds.
        tv_play_time.setText("播放总时长(小时): " + allPlayTimes / (1000 * 60 * 60.0)
                + "\n播放总时长(分钟): " + allPlayTimes / (1000 * 60.0)
                + "\n播放总时长(秒钟): " + allPlayTimes / 1000.0
                + "\n首次创建时间: " + convertTimestampToDate);

    }
    /**
     * Builds a new SimpleDateFormat on each call with the default locale and time zone, so the
     * same timestamp can print differently across devices; the pattern gives year-month-day with
     * 24-hour time.
     */
    public final String formatTimestamp(long date) {
        Date formatDate = new Date(date);
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String format = sdf.format(formatDate);

        return format;
    }

    // Reads the play records and keeps at most the first 100
    public final List loadRankList() {
        List<RankItem> rankItemList = new ArrayList();

        MusicRecordDbHelper musicRecordDbHelper = SydaVikApplication.getMusicRecordOpenHelper();
        //读取
        musicRecordDbHelper.getReadableDatabase();
        // Rows are added in the cursor's own order, so the ranking order is whatever order
        // queryAllByPlayCount returns.
        Cursor cursor = musicRecordDbHelper.queryAllByPlayCount();
        // A null cursor, or one with no rows, skips the loop and yields an empty list.
        if (null != cursor && cursor.moveToFirst()){
            String name;
            int playCount;
            do {
                name = cursor.getString(cursor.getColumnIndex("name"));
                playCount = cursor.getInt(cursor.getColumnIndex("play_count"));

                rankItemList.add(new RankItem(name, playCount));
            }while (cursor.moveToNext());
        }
        // Closed after reading whether or not any row was found; the values were already read into
        // RankItem objects.
        if (null != cursor) {
            cursor.close();
        }
        // subList returns a view of the first 100 elements backed by rankItemList, e.g. 150 rows
        // give items 0 to 99; 100 or fewer rows return the whole list.
        return rankItemList.size() > 100 ? rankItemList.subList(0, 100) : rankItemList;
    }


    public final void onBackClick(View view) {
        finish();
    }


}
