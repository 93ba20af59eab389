/*
 * Adapts a list of MediaItemDto entries into ListView rows showing a server cover image, a title
 * and a song count. setDatas stores the entries, derives a parallel names list and refreshes.
 * getCount and getItem read names, while getView reads items at the same index. Each bind records
 * the row's count in positionCounts, and section letters come from BaseLoadingFragment.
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback2.MediaServerClient;
import jellyfin.dto.MediaItemDto;

public class StyleListAdapter extends CommonBaseAdapter implements SectionIndexer {

    public String styleDbName;
    public View.OnClickListener optionClickListener;
    public Context context;
    public String allLabel;
    public LayoutInflater mInflater;

    public List<MediaItemDto> items;
    /**
     * Parallel to items by index. setDatas replaces this list rather than refilling it, so a list
     * obtained earlier from getArtrist is left cleared.
     */
    public List<String> names = new ArrayList();
    /**
     * Maps a row position to its song count, filled as rows are bound. A missing or null count is
     * stored as 0.
     */
    public HashMap<Integer, Integer> positionCounts = new HashMap<>();

    public StyleListAdapter(Context context, ListView mListView) {
        super(context);
        this.context = context;
        this.mListView = mListView;
        styleDbName = com.zalvira.music.sydavik.meta.AudioItem.GetDeafultDbName(context, com.zalvira.music.sydavik.meta.DefaultDbName.StyleDBNAME);
        // The label shown in place of a title that is empty or equals styleDbName.
        allLabel = this.context.getResources().getString(R.string.all_style);
        this.mInflater = LayoutInflater.from(context);
    }

    public List<String> getArtrist() {
        return names;
    }

    public int getCount() {
        if (names != null) {
            return names.size();
        } else {
            return 0;
        }
    }

    public Object getItem(int position) {
        if (names != null) {
            return names.get(position);
        } else {
            return "Unknown";
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public int getPositionForSection(int section) {
        if (items != null) {
            return -1;
        } else {
            return 0;
        }
    }

    public int getSectionForPosition(int position) {
        return 0;
    }

    public Object[] getSections() {
        return BaseLoadingFragment.getSections();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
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
        if (names.size() == 0) {
            return convertView;
        }
        AnimationTool.setViewGone((BlockingImageView) ViewHolder.get(convertView, R.id.singer_card_bg));
        BlockingImageView coverView = (BlockingImageView) ViewHolder.get(convertView, R.id.exoartist_list_item_textview1);
        TextView titleView = (TextView) ViewHolder.get(convertView, R.id.exoartist_list_item_textview2);
        TextView numberView = (TextView) ViewHolder.get(convertView, R.id.exoartist_list_item_textview_number);
        CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.select_song_checkbox);
        changeCheckboxStateWhenSelectMode(position, checkBox);
        ImageView clickView = (ImageView) ViewHolder.get(convertView, R.id.exoartist_list_item_image_option);
        // Tagging with the position lets one shared option listener know which row was tapped.
        clickView.setTag(Integer.valueOf(position));
        if (this.optionClickListener != null) {
            clickView.setOnClickListener(this.optionClickListener);
        }
        MediaItemDto mediaItem = null;
        // A position beyond items is logged, and binding continues with a null item: no cover
        // load, the title "Unknown" and a count of 0.
        if (items.size() > position) {
            mediaItem = items.get(position);
        } else {
            Log.e("###", "MediaList size is " + items.size() + " - get view position is " + position + " , ignore.");
        }

        String title = mediaItem != null && mediaItem.getName() != null ? mediaItem.getName(): "Unknown";
        Drawable styleDefaultDrawable = SkinManager.getInstance().getDrawable2(R.drawable.default_pic);

        if (mediaItem != null) {
            // The cover URL is the server client's primary image for the item's id, with the
            // skinned default picture as placeholder.
            Glide.with(coverView.getContext())
                    .load(MediaServerClient.getInstance().getPrimaryImageUrl(mediaItem.getId()))
                    .placeholder(styleDefaultDrawable)
                    .into(coverView);
        }
        markCurrentPlaying(titleView, mediaItem);
        // For example, an item named "" or named exactly styleDbName shows allLabel; any other
        // name is shown as it is.
        titleView.setText(title.equals(styleDbName)
                || title.equals("")
                ? allLabel : title);

        // A missing count becomes 0 and hides the count view. A count of 7 shows 7 joined directly
        // to the R.string.songs text.
        int count = mediaItem == null || mediaItem.getSongCount() == null ? 0 : mediaItem.getSongCount();
        positionCounts.put(position, count);
        numberView.setText(count + context.getResources().getString(R.string.songs));
        if (count == 0) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public List<MediaItemDto> getmMediaList() {
        return items;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Clears the old names, then for a non-null list swaps in a freshly built one. For a null
     * list, names stays empty and getCount returns 0.
     */
    public void setDatas(List<MediaItemDto> mediaList) {
        this.items = mediaList;
        names.clear();
        if (this.items != null) {
            this.names = getStyleNameList(items);
        }
        notifyDataSetChanged();
    }

    public final void markCurrentPlaying(TextView titleView, MediaItemDto mediaItem) {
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
        // The checked state is reset on every bind because rows are recycled.
        if (BatchModeTool.getInstance().checkIsSelected(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    public void setOptionClickListener(View.OnClickListener clickListener) {
        this.optionClickListener = clickListener;
    }

    private List<String> getStyleNameList(List<MediaItemDto> style) {
        List<String> names = new ArrayList();
        for (int i = 0; i < style.size(); i++) {
            // A null entry becomes "", so names keeps the same length and order as items.
            String name = style.get(i) != null ? style.get(i).getName(): "";
            names.add(name);
        }
        return names;
    }
}
