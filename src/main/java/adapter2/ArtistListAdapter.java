/*
 * Adapts a list of ArtistInfo2 entries into ListView rows, each showing a cover, a name and a song
 * count. setDatas stores the entries, mirrors their names into artists and refreshes. getCount
 * rebuilds that mirror whenever the two sizes drift apart. getView binds each row and records its
 * song count in positionIndex, which setCurNum later reads, so setCurNum only knows rows already
 * drawn. Fast scrolling uses a fixed 27-entry section table and a binary search over the entries'
 * pinyin first letters.
 */
package adapter2;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.model2.ArtistInfo2;

public class ArtistListAdapter extends CommonBaseAdapter implements SectionIndexer, LimitListViewLoadImageTool.AbsListViewLimitLoaderImageListener {

    /**
     * Static, so the table built lazily in getSections is shared by every instance of this
     * adapter.
     */
    public static String[] sections;
    public Context context;
    public String artistDbName;

    public View.OnClickListener optionClickListener;
    public List<ArtistInfo2> items;
    /**
     * Holds the names in the same order as items, so an index into one is an index into the other.
     * getCount and getItem read this list.
     */
    public List<String> artists = new ArrayList();

    /**
     * Holds a song count copied from positionIndex by setCurNum, not a row position.
     */
    public int curNum; 

    public LayoutInflater mInflater;

    public boolean imageLoadingEnabled = true;
    public LabelProvider labelProvider;
    /**
     * Maps a row position to that entry's song count. It is filled in getView as rows are bound.
     */
    public HashMap<Integer, Integer> positionIndex=new HashMap<>();

    public void setLabelProvider(LabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    public interface LabelProvider {
        String getLabel(ArtistInfo2 item);
    }

    public ArtistListAdapter(Context context, ListView mListView) {
        super(context);
        this.context = context;
        this.mListView = mListView;
        artistDbName = com.zalvira.music.sydavik.meta.AudioItem.GetDeafultDbName(context, com.zalvira.music.sydavik.meta.DefaultDbName.ArtristName);
        mInflater = LayoutInflater.from(context);
    }

    public List<String> getArtrist() {
        return artists;
    }

    public int getCount() {
        if (items != null) {
            // The name mirror is rebuilt only when its size differs from items. A same-size list
            // with different names keeps the old names until setDatas runs.
            if (items.size() != artists.size()) {
                artists.clear();
                if (items != null) {
                    List<String> artistsList = getArtistNameList(items);
                    artists.addAll(artistsList);
                }
            }
            return artists.size();
        } else {
            return 0;
        }
    }

    public int getCurNum() {
        return this.curNum;
    }

    public Object getItem(int position) {
        if (artists != null) {
            return artists.get(position);
        } else {
            return "Unknown";
        }
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns 0 with no data. Otherwise it searches items for the first entry of the section's
     * letter.
     */
    public int getPositionForSection(int section) {
        if (items != null) {
            return getPositionForSectionInNormal(section, items);
        } else {
            return 0;
        }
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public String[] getSections() {
        if (sections == null) {
            sections = new String[27];
            sections[0] = "#";
            // Fills indexes 1 to 26: c - 64 maps 'A' (65) to 1 and 'Z' (90) to 26. c advances
            // inside the body, not in the loop header.
            for (char c = 65; c <= 90; c = c) {
                sections[c - 64] = String.valueOf(c);
                c++;
            }
        }
        return sections;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new row is inflated from the small layout when the
        // landscape small-screen check passes, and on TV builds it also gets a focus-move
        // listener.
        if (convertView == null) {
            if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(this.context)) {
                convertView = this.mInflater.inflate(R.layout.single_row_layout_small, null);
            } else {
                convertView = this.mInflater.inflate(R.layout.single_row_layout, null);
            }
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                setFocusMoveLisener(convertView);
            }
        }
        // With no names, the row is returned without binding.
        if (artists.size() == 0) {
            return convertView;
        }
        com.zalvira.music.tools.AnimationTool.setViewGone((com.zalvira.music.ui.widgets.BlockingImageView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.singer_card_bg));
        com.zalvira.music.ui.widgets.BlockingImageView coverView = (com.zalvira.music.ui.widgets.BlockingImageView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.exoartist_list_item_textview1);
        TextView titleView = (TextView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.exoartist_list_item_textview2);
        TextView numberView = (TextView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.exoartist_list_item_textview_number);
        ImageView clickView = (ImageView) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.exoartist_list_item_image_option);
        // The position tag lets the one shared option listener tell which row was tapped.
        clickView.setTag(Integer.valueOf(position));
        if (this.optionClickListener != null) {
            clickView.setOnClickListener(this.optionClickListener);
        }
        ArtistInfo2 mEntity = null;
        // getCount follows artists, whose size can briefly differ from items. A position past the
        // end of items is logged and the row is left unbound.
        if (items.size() > position) {
            mEntity = items.get(position);
        } else {
            Log.e("ArtistMediaListAdapter", "MediaList size is " + items.size() + " - get view position is " + position + " , ignore.");
        }
        if (mEntity == null) {
            return convertView;
        }
        CheckBox checkBox = (CheckBox) com.zalvira.music.tools.ViewHolder.get(convertView, R.id.select_song_checkbox);
        // Checkbox visibility and checked state are reset on every bind because the view may be
        // recycled from another row.
        changeCheckboxStateWhenSelectMode(position, checkBox);
        markCurrentPlaying(titleView, mEntity);
        loadCover(coverView, mEntity);
        titleView.setText(mEntity.getName());
        // Records the count for setCurNum. For example, binding row 3 for an artist with 12 songs
        // stores 3 -> 12.
        positionIndex.put(position,mEntity.getSongCount());
        numberView.setText(context.getResources().getString(R.string.songcounts, new Object[]{Integer.valueOf(mEntity.getSongCount())}));
        return convertView;
    }

    public void pauseRequests() {
        this.imageLoadingEnabled = false;
    }

    public void resumeRequests() {
        this.imageLoadingEnabled = true;
    }

    public void setCurNum(int curNum) {
        // An unknown position leaves curNum unchanged. With the example above, setCurNum(3) sets
        // curNum to 12.
        if(positionIndex!=null && positionIndex.containsKey(curNum)){
            this.curNum=positionIndex.get(curNum);
        }
    }

    public void setDatas(List<ArtistInfo2> list) {
        this.items = list;
        this.artists.clear();
        if (this.items != null) {
            List<String> artistsList = getArtistNameList(this.items);
            this.artists.addAll(artistsList);
        }
        notifyDataSetChanged();
    }

    private void markCurrentPlaying(TextView titleView, ArtistInfo2 artistInfo) {
        PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        AnimationTool.setCurPlayNoImg(titleView);
    }

    private void changeCheckboxStateWhenSelectMode(int position, CheckBox checkBox) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            checkBox.setVisibility(View.VISIBLE);
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.mycheckbox);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // Selection is keyed by row position in BatchModeTool.
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    /**
     * The default picture is used while isTelroTra() is true; otherwise the labelProvider's label
     * is the load source, null when no provider is set.
     */
    private void loadCover(ImageView coverView, ArtistInfo2 artistInfo) {
        if (PlayerManager.getInstance().isTelroTra() || artistInfo == null) {
            coverView.setImageResource(R.drawable.default_pic);
        } else {
            // The skinned default picture serves as the placeholder while Glide loads the label.
            Drawable defalutDrawable = SkinManager.getInstance().getDrawable2(R.drawable.default_pic);
            Glide.with(this.context)
                    .load(getLabel(artistInfo))
                    .placeholder(defalutDrawable)
                    .into(coverView);
        }
    }

    private String getLabel(ArtistInfo2 artistInfo) {
        if(labelProvider == null) {
            return null;
        }
        return labelProvider.getLabel(artistInfo);
    }

    public void setOptionClickListener(View.OnClickListener clickListener) {
        this.optionClickListener = clickListener;
    }

    /**
     * Keeps item order, so the names line up with items by index. A null item would throw here.
     */
    private List<String> getArtistNameList(List<ArtistInfo2> media) {
        List<String> names = new ArrayList();
        for (ArtistInfo2 item : media) {
            names.add(item.getName());
        }
        return names;
    }

    public void updateItemCover(int position, View convertView) {}

    private static String getName(List<ArtistInfo2> mInPinYinToEng, int position) {
        return mInPinYinToEng.get(position).getName();
    }

    /**
     * Finds the first index whose pinyin first letter equals the section's target; the bisection
     * relies on items being ordered by that value. The target is section + 10, or 50 for section
     * 26; for example, section 3 gives 13.
     */
    private static int getPositionForSectionInNormal(int section, List<ArtistInfo2> mInPinYinToEng) {
        int target;
        if (section == 26) {
            target = 50;
        } else {
            target = section + 10;
        }
        // high is exclusive. The search narrows [low, high) until a probe matches or only one slot
        // remains.
        int high = mInPinYinToEng.size();
        int low = 0;
        if (high == 0) {
            return 0;
        }
        String artistNamemid;
        // binary search for an entry whose first letter matches the section
        int midChar = -1000;
        // For example, with 8 entries the first probe is index 4. If its letter is above the
        // target, high becomes 4 and the next probe is 2; if it is below, low becomes 4 and the
        // next probe is 6.
        while (midChar != target && low != high - 1) {
            if (midChar != -1000) {
                if (midChar > target) {
                    high = (high + low) / 2;
                } else {
                    low = (low + high) / 2;
                }
            }
            artistNamemid = getName(mInPinYinToEng, (low + high) / 2);
            midChar = PinyinUtil.getInstance().getPinyinRealFirstchar(artistNamemid);
        }
        // This equals the last probed index, because the bounds only move before a probe. When
        // nothing matched, it is the closest slot reached rather than an exact hit.
        int position = (low + high) / 2;
        // previousChar is the letter just before position, or -1 at index 0, so the walk-back
        // cannot start there.
        int previousChar = position == 0 ? -1 : PinyinUtil.getInstance().getPinyinRealFirstchar(getName(mInPinYinToEng, position - 1));
        // walk back to the first entry with the same first letter
        while (midChar == previousChar && position != 0) {
            int previous = position - 1;
            String previousName;
            // At index 1 there is no entry before previous, so a sentinel name forces previousChar
            // to -1 and ends the walk.
            if (previous == 0) {
                previousName = "!@#$%null";
            } else {
                previousName = getName(mInPinYinToEng, position - 2);
            }
            if (previousName.equals("!@#$%null")) {
                previousChar = -1;
            } else {
                previousChar = PinyinUtil.getInstance().getPinyinRealFirstchar(previousName);
            }
            // For example, letters [1, 5, 5, 5] with a probe at index 3 step back to 2 and then to
            // 1. There the letter before is 1, so the walk stops and 1 is returned.
            position = previous;
        }
        return position;
    }
}
