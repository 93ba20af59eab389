/*
 * Fills a song options menu from two parallel arrays, pairing each label with the drawable at the
 * same index. getView reuses recycled rows through a holder stored in the view tag.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;

public class SongMenuAdapter extends BaseAdapter {
  private Context mContext;
  /**
   * Labels and icons are matched by index, so both arrays must keep the same length and order. The
   * count comes from the labels array alone.
   */
  private String[] data = new String[]{"下一首播放", "添加到歌单", "分享", "删除单曲", "歌曲信息", "查看专辑"};
  private int[] iconId = new int[]{R.drawable.nex_play, R.drawable.add_play, R.drawable.share, R.drawable.song_delete, R.drawable.song_info_icon, R.drawable.album};

  public class ViewHolder {
    public ImageView songmenu_icon;
    public TextView songmenu_item_text;
  }

  public SongMenuAdapter(Context context) {
    this.mContext = context;
  }

  public int getCount() {
    return this.data.length;
  }

  public Object getItem(int position) {
    return this.data[position];
  }

  public long getItemId(int position) {
    return (long) position;
  }

  /**
   * A recycled view already carries its holder in the tag. A new view is inflated and tagged once,
   * so later rebinds skip the findViewById calls.
   */
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView != null) {
      holder = (ViewHolder) convertView.getTag();
    } else {
      convertView = View.inflate(this.mContext, R.layout.songmenu_item, null);
      holder = new ViewHolder();
      holder.songmenu_icon = (ImageView) convertView.findViewById(R.id.songmenu_icon);
      holder.songmenu_item_text = (TextView) convertView.findViewById(R.id.songmenu_item_text);
      convertView.setTag(holder);
    }
    holder.songmenu_item_text.setText(this.data[position]);
    holder.songmenu_icon.setImageResource(this.iconId[position]);
    return convertView;
  }
}
