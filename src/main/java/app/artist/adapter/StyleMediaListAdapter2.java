/*
 * Binds a list of ArtistInfo2 entries as style rows in a ListView and picks a genre icon for each
 * row from its name. setDatas stores the list, replaces styleNames with a fresh list of names and
 * notifies the view. getCount and getItem read styleNames, while getView reads mediaList by
 * position. getView uses the same row layouts as the artist list, fills the checkbox, icon,
 * display name and track count, and records each count by position in countMap. Section indexing
 * defers to BaseLoadingFragment and does not map sections to positions.
 */
package app.artist.adapter;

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
import com.zalvira.music.ui.adapters.CommonBaseAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.ArtistInfo2;
import com.zalvira.music.R;

public class StyleMediaListAdapter2 extends CommonBaseAdapter implements SectionIndexer {
    public LayoutInflater inflater;
    public List<ArtistInfo2> mediaList;
    public View.OnClickListener optionClickListener;
    public List<String> styleNames = new ArrayList();
    public String defaultDbName;

    /**
     * Maps row position to track count and is filled as getView binds rows.
     */
    public HashMap<Integer, Integer> countMap = new HashMap();
    /**
     * Localized unknown label, shown in place of an empty name or the default style name.
     */
    public String unknownName;
    public Context context;

    public StyleMediaListAdapter2(Context context, ListView mListView) {
        super(context);
        this.context = context;
        this.mListView = mListView;
        this.defaultDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.StyleDBNAME);
        this.unknownName = this.context.getResources().getString(R.string.unknow);
        this.inflater = LayoutInflater.from(context);
    }

    private void markCurrentPlaying(TextView textView, ArtistInfo2 media) {
        PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        AnimationTool.setCurPlayNoImg(textView);
    }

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

    public List<String> getArtrist() {
        return this.styleNames;
    }

    @Override
    public int getCount() {
        return this.styleNames != null ? this.styleNames.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.styleNames != null) {
            return this.styleNames.get(position);
        }
        return "Unknown";
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 once a list is set and 0 before that, whatever the section.
        return this.mediaList != null ? -1 : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    /**
     * Null entries become empty strings so that positions still line up with mediaList.
     */
    public final List<String> getStyleNameList(List<ArtistInfo2> albunms) {
        List<String> strlist = new ArrayList();
        for (int i = 0; i < albunms.size(); i++) {
            String str;
            if (albunms.get(i) != null) {
                str = albunms.get(i).getName();
            } else {
                str = "";
            }
            strlist.add(str);
        }
        return strlist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (Util.checkIsUserLandScreenSmallLayout(this.context)) {
                view = this.inflater.inflate(R.layout.item_artist_listview_3_small,null);
            } else {
                view = this.inflater.inflate(R.layout.item_artist_listview_3,null);
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                this.setFocusMoveLisener(view);
            }
        }

        if (this.styleNames.size() == 0) {
            return view;
        }
        AnimationTool.setViewGone((BlockingImageView) ViewHolder.get(view, R.id.curplay_view));
        BlockingImageView cover = (BlockingImageView) ViewHolder.get(view, R.id.listview_item_image);
        TextView name = (TextView) ViewHolder.get(view, R.id.listview_item_line_one);
        TextView count = (TextView) ViewHolder.get(view, R.id.listview_item_line_two);
        CheckBox checkBox = (CheckBox) ViewHolder.get(view, R.id.listview_item_checkbox);
        changeCheckboxStateWhenSelectMode(position, checkBox);
        ImageView optionView = (ImageView) ViewHolder.get(view, R.id.quick_context_tip);
        optionView.setTag(Integer.valueOf(position));
        if (this.optionClickListener != null) {
            optionView.setOnClickListener(this.optionClickListener);
        }
        ArtistInfo2 media = null;
        // A missing entry is logged, and binding then goes on with a null media, the title
        // "Unknown" and a count of 0.
        if (this.mediaList.size() > position) {
            media = this.mediaList.get(position);
        } else {
            Log.e("###", "MediaList size is " + this.mediaList.size() + " - get view position is " + position + " , ignore.");
        }
        String sTitle = media != null && media.getName() != null ? media.getName() : "Unknown";
        // The icon is chosen from the raw title, before it is swapped for the unknown label below;
        // the default style name still gets the unknown icon through the defaultDbName check.
        initCover(cover, sTitle);
        markCurrentPlaying(name, media);
        if (sTitle.equals(this.defaultDbName) || sTitle.equals("")) {
            sTitle = this.unknownName;
        }
        int num = 0;
        // getAudioCount can return null, which is counted as 0.
        if (!(media == null || media.getAudioCount() == null)) {
            num = media.getAudioCount();
        }
        this.countMap.put(Integer.valueOf(position), Integer.valueOf(num));
        name.setText(sTitle);
        // The count is placed before the aspect string, for example 12 followed by that text; a
        // count of 0 hides the line.
        count.setText(num + this.context.getResources().getString(R.string.aspect));
        count.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    public List<ArtistInfo2> getmMediaList() {
        return this.mediaList;
    }

    public final void initCover(ImageView cover, String name) {
        // Each genre matches, ignoring case, either its localized equalizer label or an English
        // word, and the first match wins. Hip-hop and the localized jazz label are compared after
        // trimming, so " Hip-Hop " gets the hiphop icon while " rock " falls through to the other
        // icon.
        if (name.equalsIgnoreCase(this.context.getResources().getString(R.string.equalizer_rock)) || name.equalsIgnoreCase("rock")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_rock);
        } else if (name.equalsIgnoreCase(this.context.getResources().getString(R.string.equalizer_pop)) || name.equalsIgnoreCase("pop")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_pop);
        } else if (name.equalsIgnoreCase(this.context.getResources().getString(R.string.equalizer_blues)) || name.equalsIgnoreCase("blues")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_blues);
        } else if (name.equalsIgnoreCase(this.context.getResources().getString(R.string.equalizer_classic)) || name.equalsIgnoreCase("classical")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_classical);
        } else if (name.trim().equalsIgnoreCase("hiphop") || name.trim().equalsIgnoreCase("hip-hop")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_hiphop);
        } else if (name.trim().equalsIgnoreCase(this.context.getResources().getString(R.string.equalizer_jazz)) || name.equalsIgnoreCase("jazz")) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_jazz);
        } else if (name.equals(this.unknownName) || name.equalsIgnoreCase("unknow") || name.equals(this.defaultDbName)) {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_unknow);
        } else {
            SkinManager.getInstance().setSrc(cover, R.drawable.list_style_ic_other);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The old list is cleared and then replaced by a new one, so a list taken earlier from
     * getArtrist ends up empty; a null mediaList leaves styleNames empty and getCount at 0.
     */
    public void setDatas(List<ArtistInfo2> mediaList) {
        this.mediaList = mediaList;
        this.styleNames.clear();
        if (this.mediaList != null) {
            this.styleNames = getStyleNameList(mediaList);
        }
        notifyDataSetChanged();
    }

    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }
}
