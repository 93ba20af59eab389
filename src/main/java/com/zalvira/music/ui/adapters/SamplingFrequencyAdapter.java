/*
 * Shows six fixed sampling rates as list rows, each with a label, a "not supported" marker and a
 * checkbox. setUseSampling supplies the rates that count as supported, and setSelect the rate to
 * check, which also refreshes the list. getView matches each row's text against both and reuses
 * row views through a ViewHolder kept in the view tag.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.Util;

/**
 * <p>Title: SamplingFrequencyAdapter</p>
 * <p>Description: 采样率adapter</p>
 */

public class SamplingFrequencyAdapter extends BaseAdapter {




    private Context context;
    private String stringShareprefence;
    /**
     * Stays null until setUseSampling; while it is null every row shows the unsupported marker and
     * an unchecked box.
     */
    private int[] mRateList = null;
    /**
     * Matched against mRateList as text built by ""+i, so a supported rate must give exactly the
     * same decimal string, e.g. 48000 matches "48000".
     */
    public String[] defaultSampling = new String[] {"44100", "48000","88200","96000", "176400", "192000"};

    public SamplingFrequencyAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getCount() {
        return defaultSampling.length;
    }

    @Override
    public Object getItem(int position) {
        return defaultSampling[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.ky_sampling_item_for_pad, null);
            holder.nonsupport_sampling=convertView.findViewById(R.id.non_support);
            holder.sampling_item_text=convertView.findViewById(R.id.sampling_item_text);
            holder.check_sampling = (CheckBox) convertView.findViewById(R.id.sampling_item_check);
            // On TV builds the focus listener is attached once, when the view is created, and
            // recolours the holder captured then.
            if (Util.checkAppIsProductTV())
            {
                holder.Samping_Frequency_F=convertView.findViewById(R.id.Samping_Frequency_F);
                convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus)
                        {
                            SkinManager.getInstance().setBackground(holder.Samping_Frequency_F,R.color.bg_color_fo);

                        }else
                        {
                            SkinManager.getInstance().setBackground(holder.Samping_Frequency_F,R.color.transparent_color);

                        }
                    }
                });

            }

            convertView.setTag(holder);
        }
        holder.sampling_item_text.setText(defaultSampling[position]);
        SkinManager.getInstance().setCheckBoxButtonColor(holder.check_sampling, R.drawable.ky_ts_checked_selector);
        SkinManager.getInstance().setTextColor3(holder.sampling_item_text, R.color.music_list_name_text_color);
        // Reset to visible on every bind because views are recycled; it is hidden only when the
        // row's rate appears in mRateList.
        holder.nonsupport_sampling.setVisibility(View.VISIBLE);

        if(mRateList != null) {
	        for(int i : mRateList) {
	            if(defaultSampling[position].equals(""+i)) {
                    SkinManager.getInstance().setTextColor3(holder.sampling_item_text, R.color.music_list_name_text_color);
                    holder.nonsupport_sampling.setVisibility(View.GONE);
                    // An empty selection leaves the checkbox in whatever state the recycled view
                    // already had.
                    if (!stringShareprefence.equals("")) {
                        if (defaultSampling[position].equals(stringShareprefence)) {
                            holder.check_sampling.setChecked(true); // 选中。

                        } else {
                            holder.check_sampling.setChecked(false);
                        }
                    }
	                // Returns at the first matching rate, so later entries in mRateList are not
	                // checked.
	                return convertView;
	            }
	        }
            // A supported list with no match returns without touching the checkbox.
            return convertView;
        }
        // Reached only when mRateList is null.
        holder.check_sampling.setChecked(false);
        return convertView;
    }

    public static class ViewHolder {
        public TextView nonsupport_sampling;
        public TextView sampling_item_text;
        public CheckBox check_sampling;
        public RelativeLayout Samping_Frequency_F;
    }

    public void setSelect(String string) {

        stringShareprefence=string;
        notifyDataSetChanged();
    }
    /**
     * Does not refresh the list; the new rates appear at the next notifyDataSetChanged, e.g. from
     * setSelect.
     */
    public void setUseSampling(int[] lists) {

        mRateList = lists;
    }
}
