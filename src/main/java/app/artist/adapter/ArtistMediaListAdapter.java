/*
 * Binds a list of ArtistInfo2 entries to artist rows in a ListView and lets the list jump to
 * alphabetic sections. setDatas stores the list, copies each entry's name into artistNames and
 * notifies the view. getCount rebuilds that copy when the sizes drift apart. getView inflates a
 * small or normal row layout, then fills the checkbox, cover, name and song count, recording each
 * row's count in countMap for setCurNum to read by position. getSections lazily builds a shared
 * '#', 'A'..'Z' index, and getPositionForSection maps an index to a row by a binary search over
 * pinyin initials.
 */
package app.artist.adapter;

import com.bumptech.glide.Glide;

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

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.ArtistInfo2;
import com.zalvira.music.R;

public class ArtistMediaListAdapter extends CommonBaseAdapter implements SectionIndexer, LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {
    /**
     * Names of the mediaList entries in the same order; getCount and getItem read this list rather
     * than mediaList.
     */
    public List<String> artistNames = new ArrayList();
    public String artistDbName;
    /**
     * Maps row position to song count and is written each time getView binds a row, so it holds
     * only positions that have been bound.
     */
    public HashMap<Integer, Integer> countMap = new HashMap();
    /**
     * Song count of the row last passed to setCurNum; it keeps its old value when that row has not
     * been bound yet.
     */
    public int curNum;
    public LayoutInflater inflater;
    public boolean isLoadImg = true;
    public List<ArtistInfo2> mediaList;
    public Context context;
    public View.OnClickListener optionClickListener;
    /**
     * Static, so the array built by the first getSections call is shared by every instance.
     */
    public static String[] sections;
    public ArtistNameProvider nameProvider;
    /**
     * Supplies the key that loadCover passes to Glide. Without a provider, getArtistName
     * returns null.
     */
    public static interface ArtistNameProvider {
        public String getArtistName(ArtistInfo2 info);
    }

    public ArtistMediaListAdapter(Context context, ListView mListView) {
        super(context);
        this.context = context;
        this.mListView = mListView;
        this.artistDbName = AudioItem.GetDeafultDbName(context, DefaultDbName.ArtristName);
        this.inflater = LayoutInflater.from(context);
    }

    public final void markCurrentPlaying(TextView textView, ArtistInfo2 media) {
        PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        AnimationTool.setCurPlayNoImg(textView);
    }

    /**
     * Returns whatever the installed provider gives, so a provider returning null also yields a
     * null load key.
     */
    public final String getArtistName(ArtistInfo2 artistInfo) {

        if (nameProvider == null) {
            return null;
        }

        return nameProvider.getArtistName(artistInfo);
    }

    public void setNameProvider(ArtistNameProvider nameProvider) {
        this.nameProvider = nameProvider;
    }

    /**
     * Visibility follows the global batch mode, but the checked state is set in both modes so a
     * recycled row never keeps the previous row's tick.
     */
    public final void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox) {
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
     * In TelroTra mode, or with no media, the row gets the default cover. Otherwise the provider's
     * name is the load key, and the same drawable is the placeholder.
     */
    public final void loadCover(ImageView cover, ArtistInfo2 media) {
        if (PlayerManager.getInstance().isTelroTra() || media == null) {
            cover.setImageResource(R.drawable.skin_default_artist_small);
        } else {
            Glide.with(context).load(getArtistName(media)).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_artist_small)).into(cover);
        }
    }

    /**
     * Calls getName on every entry, so the list must not hold null elements.
     */
    public final List<String> getArtistNameList(List<ArtistInfo2> artistList) {
        List<String> strlist = new ArrayList();
        for (ArtistInfo2 info : artistList) {
            strlist.add(info.getName());
        }
        return strlist;
    }

    public List<String> getArtrist() {
        return this.artistNames;
    }

    @Override
    public int getCount() {
        if (this.mediaList == null) {
            return 0;
        }
        // Rebuilds the name copy when mediaList changed without a setDatas call; for example, if
        // the caller appends to the list it passed in, 10 entries against 9 names triggers a
        // rebuild to 10 names.
        if (this.mediaList.size() != this.artistNames.size()) {
            this.artistNames.clear();
            if (this.mediaList != null) {
                this.artistNames.addAll(getArtistNameList(this.mediaList));
            }
        }
        return this.artistNames.size();
    }

    public int getCurNum() {
        return this.curNum;
    }

    @Override
    public Object getItem(int position) {
        if (this.artistNames != null) {
            return this.artistNames.get(position);
        }
        return "Unknown";
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getPositionForSection(int section) {
        if (this.mediaList != null) {
            return getPositionForSectionInNormal(section, this.mediaList);
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public String[] getSections() {
        if (sections == null) {
            int i = 0;
            sections = new String[27];
            sections[0] = "#";
            for (char c = 'A'; c <= 'Z'; c = (char) (c + 1)) {
                // 'A' is code 65, so c - 64 puts 'A' at index 1 and 'Z' at index 26, leaving index
                // 0 for '#'.
                i = c - 64;
                sections[i] = String.valueOf(c);
            }
        }
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when there is no recycled view; on a TV build the new row also gets the
        // focus-move listener.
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
        // With no names, the recycled view is returned as it was, without rebinding.
        if (this.artistNames.size() == 0) {
            return view;
        }
        AnimationTool.setViewGone((BlockingImageView) ViewHolder.get(view, R.id.curplay_view));
        BlockingImageView cover = (BlockingImageView) ViewHolder.get(view, R.id.listview_item_image);
        TextView name = (TextView) ViewHolder.get(view, R.id.listview_item_line_one);
        TextView count = (TextView) ViewHolder.get(view, R.id.listview_item_line_two);
        CheckBox checkBox = (CheckBox) ViewHolder.get(view, R.id.listview_item_checkbox);
        ImageView optionView = (ImageView) ViewHolder.get(view, R.id.quick_context_tip);
        // The position is stored as the tag so the shared optionClickListener can tell which row
        // was tapped.
        optionView.setTag(Integer.valueOf(position));
        if (this.optionClickListener != null) {
            optionView.setOnClickListener(this.optionClickListener);
        }
        ArtistInfo2 media = null;
        // A position past the end of mediaList is logged and the row is left unbound instead of
        // throwing.
        if (this.mediaList.size() > position) {
            media = this.mediaList.get(position);
        } else {
            Log.e("ArtistMediaListAdapter", "MediaList size is " + this.mediaList.size() + " - get view position is " + position + " , ignore.");
        }
        if (media == null) {
            return view;
        }
        changeCheckboxStateWhenSelectMode(position, checkBox);
        markCurrentPlaying(name, media);
        loadCover(cover, media);
        name.setText(media.getName());
        // Records the count so that setCurNum can find it later for this position.
        this.countMap.put(Integer.valueOf(position), Integer.valueOf(media.getSongCount()) );
        // The song count is passed as the format argument of the total_ string.
        count.setText(this.context.getResources().getString(R.string.total_,media.getSongCount()));
        return view;
    }

    @Override
    public void pauseRequests() {
        this.isLoadImg = false;
    }

    @Override
    public void resumeRequests() {
        this.isLoadImg = true;
    }

    /**
     * Ignores positions that have no entry in countMap, keeping the previous curNum.
     */
    public void setCurNum(int position) {
        if (this.countMap != null && this.countMap.containsKey(Integer.valueOf(position))) {
            this.curNum = this.countMap.get(Integer.valueOf(position)).intValue();
        }
    }

    /**
     * Clears and refills artistNames in place, so the list returned by getArtrist stays the same
     * object; a null list leaves it empty and getCount returns 0.
     */
    public void setDatas(List<ArtistInfo2> mediaList) {
        this.mediaList = mediaList;
        this.artistNames.clear();
        if (this.mediaList != null) {
            this.artistNames.addAll(getArtistNameList(mediaList));
        }
        notifyDataSetChanged();
    }

    public void setOptionClickListener(View.OnClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void updateItemCover(int position, View convertView) {
    }

    public static String getName(List<ArtistInfo2> mediaList, int position) {
        return mediaList.get(position).getName();
    }

    // Binary search for an item whose pinyin initial matches the section, then walks back to the first such item.
    public static int getPositionForSectionInNormal(int section, List<ArtistInfo2> artist) {
        // Maps the section index to the code that getPinyinRealFirstchar results are compared
        // with: index 26 becomes 50 and any other index gains 10, so '#' at 0 becomes 10 and 'A'
        // at 1 becomes 11.
        if (section == 26) {
            section = 50;
        } else {
            section = section + 10;
        }
        // -1000 marks that nothing has been probed yet, so the first pass skips narrowing; the
        // window runs from mid to j and each probe reads index (j + mid) / 2.
        int i = -1000;
        int j = artist.size();
        int mid = 0;
        int pre = -1;
        String name = null;
        if (j == 0) {
            return 0;
        }
        // Stops on an exact match or when the window is down to one slot; with one item, mid == j
        // - 1 from the start, no probe runs and the result is 0.
        while (i != section && mid != j - 1) {
            if (i != -1000) {
                if (i > section) {
                    j = (j + mid) / 2;
                } else {
                    mid = (j + mid) / 2;
                }
            }
            name = getName(artist, (j + mid) / 2);
            i = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
        }
        // j and mid do not change after the last probe, so this recomputes the last probed index,
        // also when no match was found.
        section = (j + mid) / 2;
        if (section != 0) {
            pre = PinyinUtil.getInstance().getPinyinRealFirstchar(getName(artist, section - 1));
        }
        // Steps back while the previous item has the same initial, leaving section on the first
        // item of the run. Example: codes 10,11,11,11,12 searched for 11 probe index 2, see 11 at
        // index 1 and then 10 at index 0, and return 1.
        while (i == pre && section != 0) {
            if (section - 1 == 0) {
                // The marker string stands for the slot before index 0; it sets pre to -1 so the
                // loop ends after moving to 0.
                name = "!@#$%null";
            } else {
                name = getName(artist, section - 2);
            }
            if (name.equals("!@#$%null")) {
                pre = -1;
                --section;
            } else {
                pre = PinyinUtil.getInstance().getPinyinRealFirstchar(name);
                --section;
            }
        }
        return section;
    }
}
