/*
 * Turns a list of genres into ListView rows that show each genre's name, a cover icon picked by
 * matching that name against known styles, and its song count. setDatas stores the Genre list and
 * builds a matching list of names in mItems. getCount and getItem read the names, while getView
 * reads the Genre at the same position for the name and count. Each bound row also shows
 * batch-selection state in its checkbox and stores its position as the tag of the option button,
 * so one shared click listener can tell which row was tapped.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.subsonicapi.entity.Genre;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.zalvira.music.R;

public class StreamGenreMediaListAdapter extends CommonBaseAdapter implements SectionIndexer {

    /**
     * One name per genre, in the same order as mMediaList. setDatas clears this list and then
     * replaces it, so a list already handed out by getArtrist is emptied at that point.
     */
    private List<String> mItems = new ArrayList();
    private LayoutInflater mInflater;
    private View.OnClickListener mOptionClickListener;
    private Context mContext;
    private List<Genre> mMediaList;
    /**
     * Maps a row position to its song count and is filled only as getView binds rows. Nothing here
     * clears it, so entries from an earlier data set stay for positions past the new size.
     */
    private HashMap<Integer, Integer> numMap = new HashMap();
    public String StyleDbName;
    public String unknowName;

    public StreamGenreMediaListAdapter(Context context, ListView listView) {
        super(context);
        this.mContext = context;
        this.mListView = listView;
        // Rows whose genre name equals this database default name show the localized unknown label
        // and get the unknown icon.
        this.StyleDbName = AudioItem.GetDeafultDbName(this.mContext, DefaultDbName.StyleDBNAME);
        this.unknowName = this.mContext.getResources().getString(R.string.unknow);
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The checked state is set on every bind, even when the box is hidden, because a recycled row
     * keeps the checked state of the row it last showed.
     */
    private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_circle_3);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * Every title goes through setCurPlayNoImg whatever genre is passed, and the result of the
     * player query is not used.
     */
    private void checkIsCurrentPlayItem(TextView textView, Genre music) {
        PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        AnimationTool.setCurPlayNoImg(textView);
    }

    /**
     * A null entry becomes an empty string, so indices stay aligned with the Genre list.
     */
    private List<String> getStyleNameList(List<Genre> list) {
        List<String> arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(list.get(i) != null ? ((Genre) list.get(i)).name : "");
        }
        return arrayList;
    }

    /**
     * The first match wins, and each test accepts either the localized equalizer label or an
     * English keyword, ignoring case. Only the hip-hop and localized jazz tests trim first, so "
     * hip-hop " gets the hiphop icon while " rock " falls through, and "Metal" gets the other
     * icon.
     */
    private void initCover(ImageView coverView, String style) {
        if (style.equalsIgnoreCase(this.mContext.getResources().getString(R.string.equalizer_rock)) || style.equalsIgnoreCase("rock")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_rock);
        } else if (style.equalsIgnoreCase(this.mContext.getResources().getString(R.string.equalizer_pop)) || style.equalsIgnoreCase("pop")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_pop);
        } else if (style.equalsIgnoreCase(this.mContext.getResources().getString(R.string.equalizer_blues)) || style.equalsIgnoreCase("blues")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_blues);
        } else if (style.equalsIgnoreCase(this.mContext.getResources().getString(R.string.equalizer_classic)) || style.equalsIgnoreCase("classical")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_classical);
        } else if (style.trim().equalsIgnoreCase("hiphop") || style.trim().equalsIgnoreCase("hip-hop")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_hiphop);
        } else if (style.trim().equalsIgnoreCase(this.mContext.getResources().getString(R.string.equalizer_jazz)) || style.equalsIgnoreCase("jazz")) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_jazz);
        } else if (style.equals(this.unknowName) || style.equalsIgnoreCase("unknow") || style.equals(this.StyleDbName)) {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_unknow);
        } else {
            SkinManager.getInstance().setSrc(coverView, R.drawable.list_style_ic_other);
        }
    }

    @Override
    public int getCount() {
        return this.mItems != null ? this.mItems.size() : 0;
    }

    /**
     * Returns the adapter's own name list, not a copy.
     */
    public List<String> getArtrist() {
        return this.mItems;
    }

    @Override
    public Object getItem(int position) {
        // "Unknown" is returned only while mItems is null. A position out of range still throws
        // from List.get.
        return this.mItems != null ? this.mItems.get(position) : "Unknown";
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getPositionForSection(int section) {
        // The section argument is not used. The result is 0 before any list is set and -1 once
        // setDatas has stored a non-null list.
        return this.mMediaList != null ? -1 : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position is reported as being in section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        BlockingImageView blockingImageView;
        TextView title;
        TextView artist;
        Genre mediaItem = null;
        // Inflation happens only for a new row, so the layout choice and the TV focus listener
        // apply once per view, not on every rebind.
        if (convertView == null) {
            if (Util.checkIsUserLandScreenSmallLayout(this.mContext)) {
                convertView = this.mInflater.inflate(R.layout.item_artist_listview_3_small, null);
            } else {
                convertView = this.mInflater.inflate(R.layout.item_artist_listview_3, null);
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                setFocusMoveLisener(convertView);
            }
        }
        // With no names the row is returned unbound. This also keeps a null mMediaList from being
        // read below, since setDatas(null) leaves mItems empty.
        if (this.mItems.size() == 0) {
            return convertView;
        }
        // The current-play indicator is hidden on every bind, and the same variable is then reused
        // for the cover image.
        blockingImageView = (BlockingImageView) ViewHolder.get(convertView, R.id.curplay_view);
        AnimationTool.setViewGone(blockingImageView);
        blockingImageView = (BlockingImageView) ViewHolder.get(convertView, R.id.listview_item_image);
        title = (TextView) ViewHolder.get(convertView, R.id.listview_item_line_one);
        artist = (TextView) ViewHolder.get(convertView, R.id.listview_item_line_two);
        changeCheckboxStateWhenSelectMode(pos, (CheckBox) ViewHolder.get(convertView, R.id.listview_item_checkbox));
        ImageView optionImageView = (ImageView) ViewHolder.get(convertView, R.id.quick_context_tip);
        // The position tag is what lets one shared listener tell which row's option button was
        // tapped.
        optionImageView.setTag(Integer.valueOf(pos));
        if (this.mOptionClickListener != null) {
            optionImageView.setOnClickListener(this.mOptionClickListener);
        }
        String itemName = "Unknown";
        // This guards against the name list and the Genre list being out of step. A missing genre
        // shows as "Unknown" with a count of 0.
        if (this.mMediaList.size() > pos) {
            mediaItem = (Genre) this.mMediaList.get(pos);
        } else {
            Log.e("###", "MediaList size is " + this.mMediaList.size() + " - get view position is " + pos + " , ignore.");
        }
        if (mediaItem != null) {
            itemName = mediaItem.name;
        }
        initCover(blockingImageView, itemName);
        checkIsCurrentPlayItem(title, mediaItem);
        String afterTitle;
        // A genre with an empty name or the database default name is shown with the localized
        // unknown label. For example, "" becomes unknowName.
        if (itemName.equals(this.StyleDbName) || itemName.equals("")) {
            afterTitle = this.unknowName;
        } else {
            afterTitle = itemName;
        }
        title.setText(afterTitle);
        int childItemSize = 0;
        if (mediaItem != null) {
            childItemSize = mediaItem.songCount;
        }
        // The count is text followed by a resource suffix. For example, songCount 12 shows as "12"
        // plus R.string.aspect.
        this.numMap.put(Integer.valueOf(pos), Integer.valueOf(childItemSize));
        artist.setText(childItemSize + this.mContext.getResources().getString(R.string.aspect));
        return convertView;
    }

    public List<Genre> getmMediaList() {
        return this.mMediaList;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The old names are cleared before the new list is assigned.
     */
    public void setDatas(List<Genre> list) {
        this.mMediaList = list;
        this.mItems.clear();
        if (this.mMediaList != null) {
            this.mItems = getStyleNameList(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call get the listener. Rows already on screen keep the one they
     * had until they are bound again.
     */
    public void setOptionClickListener(View.OnClickListener listener) {
        this.mOptionClickListener = listener;
    }
}
