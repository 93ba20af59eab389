/*
 * Turns a list of channels into ListView rows, each with a header and up to six resource tiles
 * showing a name and an icon. setChannels copies the caller's channels into the adapter's own list
 * and asks the ListView to redraw. getView inflates a row or reuses a recycled one, keeps the
 * row's child views in a ChannelViewHolder stored as the view's tag, fills them from the channel
 * at that position, and then attaches one ChannelItemClickListener to all seven clickable areas.
 * That listener sends clicks to the ChannelClickListener given to setListener: the header reports
 * the whole channel, and a tile reports its resource along with the channel's position.
 */
package app.sony.fragment;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyChannelResourceBean;
import com.zalvira.music.tools.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    public static final String TAG = "ChannelListViewAdapter";
    /**
     * Belongs to the adapter: setChannels clears it and refills it, so the adapter never holds a
     * reference to the caller's list.
     */
    public List<SonyChannelBean> channels = new ArrayList<>();
    public Context context;
    /**
     * Holds only the listener that bindItemClicks built most recently; each row's views keep their
     * own instance, so this field matches whichever row was bound last.
     */
    public ChannelItemClickListener clickListener;

    public ChannelListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Glide.with(context) ties the request to that context's lifecycle, and asBitmap decodes the
     * image as a still bitmap; the placeholder fills the view until the load finishes.
     */
    public final void loadIcon(String url, ImageView iconImageView) {
        Glide.with(context).load(url).asBitmap().placeholder(R.drawable.icon_default_music_record).into(iconImageView);
    }

    /**
     * A new listener on every bind captures this row's resource list and position, so a recycled
     * view reports the channel it shows now rather than the one it was first built for. The seven
     * views share one instance, which tells them apart by view id.
     */
    public final void bindItemClicks(ChannelViewHolder holder, List<SonyChannelResourceBean> resources, int pos) {
        clickListener = new ChannelItemClickListener(resources, pos);

        holder.item1Layout.setOnClickListener(clickListener);
        holder.item2Layout.setOnClickListener(clickListener);
        holder.item3Layout.setOnClickListener(clickListener);
        holder.item4Layout.setOnClickListener(clickListener);
        holder.item5Layout.setOnClickListener(clickListener);
        holder.item6Layout.setOnClickListener(clickListener);
        holder.moreLayout.setOnClickListener(clickListener);
    }


    /**
     * Carries the resource list and channel position from the bind that created it; onMultiClick
     * is the callback it overrides.
     */
    public class ChannelItemClickListener extends OnMultiClickListener {
        public List<SonyChannelResourceBean> resources;
        public int pos;

        public ChannelItemClickListener(List<SonyChannelResourceBean> resources, int pos) {
            this.resources = resources;
            this.pos = pos;
        }

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            // The header is checked before the tile switch and reports the whole channel. It reads
            // channels.get(pos) at click time, so the adapter's current list decides which channel
            // is sent.
            if (id == R.id.moreLayout) {
                if (listener != null)
                    listener.onChannelClick(channels.get(pos));
                return;
            }
            // Tile n (1 to 6) maps to resource index n − 1 and fires only when the list is long
            // enough and a listener is set. For example, with 4 resources, tapping tile 5 tests
            // size() > 4, which is false, so nothing is sent.
            switch (id) {
                case R.id.item1Layout:
                    if (resources.size() > 0 && listener != null)
                        listener.onResourceClick(resources.get(0), pos);
                    break;
                case R.id.item2Layout:
                    if (resources.size() > 1 && listener != null)
                        listener.onResourceClick(resources.get(1), pos);
                    break;
                case R.id.item3Layout:
                    if (resources.size() > 2 && listener != null)
                        listener.onResourceClick(resources.get(2), pos);
                    break;
                case R.id.item4Layout:
                    if (resources.size() > 3 && listener != null)
                        listener.onResourceClick(resources.get(3), pos);
                    break;
                case R.id.item5Layout:
                    if (resources.size() > 4 && listener != null)
                        listener.onResourceClick(resources.get(4), pos);
                    break;
                case R.id.item6Layout:
                    if (resources.size() > 5 && listener != null)
                        listener.onResourceClick(resources.get(5), pos);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stays null until setListener is called; while it is null, every click is dropped without
     * effect.
     */
    public ChannelClickListener listener;

    public void setListener(ChannelClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument leaves the adapter empty, so getCount returns 0. notifyDataSetChanged makes
     * the ListView call getView again for the visible rows.
     */
    public void setChannels(List<SonyChannelBean> channels) {
        this.channels.clear();
        if (channels != null)
            this.channels.addAll(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; the shown code reaches channel data through the channels list and the
        // click callbacks.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder channelViewHolder;
        View convertView1;
        if (convertView == null) {
            channelViewHolder = new ChannelViewHolder();
            // With a null parent, the layout_* attributes of the row's root element are not
            // applied against the ListView.
            convertView1 = LayoutInflater.from(context).inflate(R.layout.item_sony_home_channel, null);
            TextView titleText = (TextView) convertView1.findViewById(R.id.title_text_id);

            TextView playlist1Text = (TextView) convertView1.findViewById(R.id.item1Text);
            TextView playlist2Text = (TextView) convertView1.findViewById(R.id.item2Text);
            TextView playlist3Text = (TextView) convertView1.findViewById(R.id.item3Text);
            TextView playlist4Text = (TextView) convertView1.findViewById(R.id.item4Text);
            TextView playlist5Text = (TextView) convertView1.findViewById(R.id.item5Text);
            TextView playlist6Text = (TextView) convertView1.findViewById(R.id.item6Text);

            TextView item1Date = (TextView) convertView1.findViewById(R.id.item1Date);
            TextView item2Date = (TextView) convertView1.findViewById(R.id.item2Date);
            TextView item3Date = (TextView) convertView1.findViewById(R.id.item3Date);
            TextView item4Date = (TextView) convertView1.findViewById(R.id.item4Date);
            TextView item5Date = (TextView) convertView1.findViewById(R.id.item5Date);
            TextView item6Date = (TextView) convertView1.findViewById(R.id.item6Date);

            ImageView item1Image = (ImageView) convertView1.findViewById(R.id.item1Image);
            ImageView item2Image = (ImageView) convertView1.findViewById(R.id.item2Image);
            ImageView item3Image = (ImageView) convertView1.findViewById(R.id.item3Image);
            ImageView item4Image = (ImageView) convertView1.findViewById(R.id.item4Image);
            ImageView item5Image = (ImageView) convertView1.findViewById(R.id.item5Image);
            ImageView item6Image = (ImageView) convertView1.findViewById(R.id.item6Image);

            LinearLayout item1Layout = (LinearLayout) convertView1.findViewById(R.id.item1Layout);
            LinearLayout item2Layout = (LinearLayout) convertView1.findViewById(R.id.item2Layout);
            LinearLayout item3Layout = (LinearLayout) convertView1.findViewById(R.id.item3Layout);
            LinearLayout item4Layout = (LinearLayout) convertView1.findViewById(R.id.item4Layout);
            LinearLayout item5Layout = (LinearLayout) convertView1.findViewById(R.id.item5Layout);
            LinearLayout item6Layout = (LinearLayout) convertView1.findViewById(R.id.item6Layout);
            RelativeLayout moreLayout = (RelativeLayout) convertView1.findViewById(R.id.moreLayout);
            channelViewHolder.titleText = titleText;
            channelViewHolder.resourceName1 = playlist1Text;
            channelViewHolder.resourceName2 = playlist2Text;
            channelViewHolder.resourceName3 = playlist3Text;
            channelViewHolder.resourceName4 = playlist4Text;
            channelViewHolder.resourceName5 = playlist5Text;
            channelViewHolder.resourceName6 = playlist6Text;
            channelViewHolder.icon1 = item1Image;
            channelViewHolder.icon2 = item2Image;
            channelViewHolder.icon3 = item3Image;
            channelViewHolder.icon4 = item4Image;
            channelViewHolder.icon5 = item5Image;
            channelViewHolder.icon6 = item6Image;
            channelViewHolder.extraText1 = item1Date;
            channelViewHolder.extraText2 = item2Date;
            channelViewHolder.extraText3 = item3Date;
            channelViewHolder.extraText4 = item4Date;
            channelViewHolder.extraText5 = item5Date;
            channelViewHolder.extraText6 = item6Date;
            channelViewHolder.item1Layout = item1Layout;
            channelViewHolder.item2Layout = item2Layout;
            channelViewHolder.item3Layout = item3Layout;
            channelViewHolder.item4Layout = item4Layout;
            channelViewHolder.item5Layout = item5Layout;
            channelViewHolder.item6Layout = item6Layout;
            channelViewHolder.moreLayout = moreLayout;

            ImageView background = convertView1.findViewById(R.id.background);
            channelViewHolder.backgroundImage = background;

            // Saving the holder as the tag lets recycled rows skip every findViewById call.
            convertView1.setTag(channelViewHolder);

        } else {
            convertView1 = convertView;
            channelViewHolder = (ChannelViewHolder) convertView.getTag();
        }
        if (channels != null) {
            SonyChannelBean sonyChannelBean = channels.get(position);
            // This list is used right away through size(), so each channel must return a non-null
            // resource list.
            List<SonyChannelResourceBean> channelResourceList = sonyChannelBean.getChannelResourceList();
            // An empty channel shows the placeholder icon on tiles 1–3 and is otherwise bound like
            // any other row.
            if (channelResourceList.size() == 0) {
                loadIcon(null, channelViewHolder.icon1);
                loadIcon(null, channelViewHolder.icon2);
                loadIcon(null, channelViewHolder.icon3);
            }

            Log.e(TAG, "getView: " + channelResourceList.size() + "--" + sonyChannelBean.getName() + sonyChannelBean.getResourceType());
            // A channel whose name is the literal text "null" hides the header area, so this row
            // cannot send a channel click. The title text is not reset in that case.
            if (channels.get(position).getName().equals("null")) {
                channelViewHolder.moreLayout.setVisibility(View.GONE);
            } else {
                // a recycled row may still have the header hidden
                channelViewHolder.moreLayout.setVisibility(View.VISIBLE);
                channelViewHolder.titleText.setText(channels.get(position).getName());
            }

            // Each of the six name slots gets the resource name, or an empty string when the list
            // is too short. Concatenating with "" turns a null name into the text "null".
            channelViewHolder.resourceName1.setText(channelResourceList.size() > 0 ? (channelResourceList.get(0)).getName() + "" : "");
            channelViewHolder.resourceName2.setText(channelResourceList.size() > 1 ? (channelResourceList.get(1)).getName() + "" : "");
            channelViewHolder.resourceName3.setText(channelResourceList.size() > 2 ? (channelResourceList.get(2)).getName() + "" : "");
            channelViewHolder.resourceName4.setText(channelResourceList.size() > 3 ? (channelResourceList.get(3)).getName() + "" : "");
            channelViewHolder.resourceName5.setText(channelResourceList.size() > 4 ? (channelResourceList.get(4)).getName() + "" : "");
            channelViewHolder.resourceName6.setText(channelResourceList.size() > 5 ? (channelResourceList.get(5)).getName() + "" : "");


            // Icons load in groups of three: resources 0 to 2 need at least 3 entries, and
            // resources 3 to 5 need at least 6. For example, with 4 resources, the first three
            // icons load and tiles 4 to 6 are hidden, so the fourth name is set on a tile that is
            // not shown.
            if (channelResourceList.size() > 2) {
                loadIcon((channelResourceList.get(0)).getIcon(), channelViewHolder.icon1);
                loadIcon((channelResourceList.get(1)).getIcon(), channelViewHolder.icon2);
                loadIcon((channelResourceList.get(2)).getIcon(), channelViewHolder.icon3);
            }
            if (channelResourceList.size() > 5) {
                loadIcon((channelResourceList.get(3)).getIcon(), channelViewHolder.icon4);
                loadIcon((channelResourceList.get(4)).getIcon(), channelViewHolder.icon5);
                loadIcon((channelResourceList.get(5)).getIcon(), channelViewHolder.icon6);
                channelViewHolder.item4Layout.setVisibility(View.VISIBLE);
                channelViewHolder.item5Layout.setVisibility(View.VISIBLE);
                channelViewHolder.item6Layout.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.item4Layout.setVisibility(View.GONE);
                channelViewHolder.item5Layout.setVisibility(View.GONE);
                channelViewHolder.item6Layout.setVisibility(View.GONE);
            }
            // The six extra text views are hidden on every bind and are never given text here.
            channelViewHolder.extraText1.setVisibility(View.GONE);
            channelViewHolder.extraText2.setVisibility(View.GONE);
            channelViewHolder.extraText3.setVisibility(View.GONE);
            channelViewHolder.extraText4.setVisibility(View.GONE);
            channelViewHolder.extraText5.setVisibility(View.GONE);
            channelViewHolder.extraText6.setVisibility(View.GONE);
            // Click binding comes last so the listener captures the same list and position that
            // this bind used.
            bindItemClicks(channelViewHolder, channelResourceList, position);
        }
        return convertView1;
    }

    /**
     * Implemented by the host. onChannelClick comes from the header; onResourceClick also passes
     * the position of the channel row the tile belongs to.
     */
    public interface ChannelClickListener {

        void onChannelClick(SonyChannelBean sonyChannelBean);

        void onResourceClick(SonyChannelResourceBean sonyChannelResourceBean, int channelPosition);

    }

    // 1.定义Item中所有控件的类型，看成是View中的属性（本质上是属性）
    public class ChannelViewHolder {
        public TextView titleText;

        /**
         * The header area that sends channel clicks; getView hides it for channels named "null".
         */
        public RelativeLayout moreLayout;
        /**
         * getView sets all six of these to GONE.
         */
        public TextView extraText1;
        public TextView extraText2;
        public TextView extraText3;
        public TextView extraText4;
        public TextView extraText5;
        public TextView extraText6;

        /**
         * Name slots for tiles 1 to 6, filled from resource indices 0 to 5.
         */
        public TextView resourceName1;
        public TextView resourceName2;
        public TextView resourceName3;
        public TextView resourceName4;
        public TextView resourceName5;
        public TextView resourceName6;

        public ImageView backgroundImage;

        /**
         * Icon slots; icons 4 to 6 load only when the channel has at least six resources.
         */
        public ImageView icon1;
        public ImageView icon2;
        public ImageView icon3;
        public ImageView icon4;
        public ImageView icon5;
        public ImageView icon6;

        /**
         * The click targets for tiles 1 to 6; layouts 4 to 6 are shown only when there are at
         * least six resources.
         */
        public LinearLayout item1Layout;
        public LinearLayout item2Layout;
        public LinearLayout item3Layout;
        public LinearLayout item4Layout;
        public LinearLayout item5Layout;
        public LinearLayout item6Layout;
    }
}
