package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;

import java.util.List;

/**
 * One row per format label of a Sony album. Row 0 carries the VIP mark (R.id.tv_curplay) when the
 * album has streaming ("S") access; SonyOptionMenuUtil.onAlbumAccessClick reads that mark.
 */
public class FormatListAdapter extends BaseAdapter {
    private final List<String> mItems;
    private final SonyAlbumListBean mAlbumInfo;
    private final LayoutInflater mInflater;

    public FormatListAdapter(Context context, List<String> formatItems, SonyAlbumListBean albumInfo) {
        mItems = formatItems;
        mAlbumInfo = albumInfo;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_format_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_format_name)).setText(mItems.get(position));
        boolean vip = position == 0 && mAlbumInfo.getAccessType().contains("S");
        convertView.findViewById(R.id.tv_curplay).setVisibility(vip ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
