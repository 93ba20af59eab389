/*
 * Builds a bottom menu for one song. It inflates the song menu layout, fills in the title and an
 * adapter-backed list, and hands the view to PopupWindowMenu with the bottom-to-top animation
 * style. showMenu opens it at the bottom of the screen, and a tap on any list item just closes it.
 */
package com.zalvira.music.buttom.menu;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.buttom.playview.MemoryTool;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.ui.adapters.SongMenuAdapter;

public class SongMenu {
    private Context mContext;
    private AudioItem audioItem;
    private View songmenu;
    private TextView songmenu_song;
    private ListView songmenu_list;
    private TextView songmenu_songname;
    private SongMenuAdapter adapter;
    private PopupWindowMenu popupWindowMenu;

    public SongMenu(Context context, AudioItem audioItem) {
        mContext = context;
        this.audioItem = audioItem;
        songmenu = View.inflate(context, R.layout.songmenu, null);
        // The context is cast to Activity, so the menu can only be built from an Activity context;
        // any other Context throws ClassCastException.
        popupWindowMenu = new PopupWindowMenu((Activity) context, songmenu, R.style.bottomTotop);
        MemoryTool.getExternalStorageList(mContext);
        init(songmenu);

    }

    public void showMenu() {
        //显示popupWindow
        popupWindowMenu.showMenu(Gravity.BOTTOM);
    }

    private void init(View view) {
        songmenu_song = (TextView) view.findViewById(R.id.songmenu_song);
        songmenu_list = (ListView) view.findViewById(R.id.songmenu_list);
        songmenu_songname = (TextView) view.findViewById(R.id.songmenu_songname);
        songmenu_song.setText(mContext.getString(R.string.song) + ":");
        // With a null audioItem, the name view keeps whatever text the layout gives it.
        if (audioItem != null) {
            songmenu_songname.setText(audioItem.name);
        }

        adapter = new SongMenuAdapter(mContext);
        //listview加载适配器
        songmenu_list.setAdapter(adapter);

        // Every item click closes the popup whatever its position; nothing else is done with the
        // selection here.
        songmenu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //销毁popupWindow

                popupWindowMenu.dismissPop();
            }
        });
    }

}
