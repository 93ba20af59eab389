/*
 * Shows the files from a given list, each with a checkbox, and tracks which of them are ticked.
 * Tick state lives in maps, keyed by position, while the paths of ticked files are kept in set and
 * copied into result after each click; getpath_array returns result. setdata swaps in a new list
 * and resets every position to unticked.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.FileDirectoryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *         过滤文件列表适配器
 */

public class FileFilterAdapter extends BaseAdapter {
    private List<File> games = new ArrayList<File>();
    private LayoutInflater inflater;

    /**
     * Maps each position to its ticked state; getView unboxes the value for its position, so
     * setdata must have filled every shown position first.
     */
    public HashMap<Integer, Boolean> maps;
    StringBuffer sbBuffer = new StringBuffer();
    /**
     * Paths of ticked files; because it is a set, ticking the same path twice keeps one entry.
     */
    Set<String> set = new HashSet<String>();
    /**
     * Snapshot of set taken on each checkbox click; it stays null until the first click.
     */
    String[] result;
    private FileDirectoryActivity mContext;

    SharedPreferences sp;

    /**
     * Sets nothing, so inflater and maps stay null; getView and setdata depend on the
     * FileDirectoryActivity constructor.
     */
    public FileFilterAdapter() {
        super();

    }

    public int getCount() {
        return this.games.size();
    }

    public Object getItem(int position) {
        return games.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.filedirectory_list_item, null);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.filedirectory_name);
            viewHolder.checkbox = (CheckBox) convertView
                    .findViewById(R.id.filedirectory_filter_check);
            viewHolder.tipinformation = (ImageView) convertView
                    .findViewById(R.id.tip_image);
            viewHolder.tipinformation.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(this.games.get(position).getName());
        // Captured at bind time. The click flips from this value and redraws, and the redraw
        // rebinds the row with the new state: clicking an unticked row stores true, adds the path,
        // and the row comes back ticked.
        final boolean isChecked = maps.get(position);
        viewHolder.checkbox.setChecked(isChecked);
        viewHolder.checkbox.setVisibility(View.VISIBLE);
        viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChecked) {

                    maps.put(position, false);
                    set.remove(games.get(position).getPath());
                    notifyDataSetChanged();

                } else {

                    maps.put(position, true);
                    set.add(games.get(position).getPath());
                    notifyDataSetChanged();

                }

                // Rebuilt from the whole set each time, so its order follows HashSet iteration,
                // not list order.
                result = set.toArray(new String[0]);

            }
        });

        return convertView;
    }

    public String[] getpath_array() {

        return result;
    }

    public void setdata(List<File> data) {
        // Keeps the caller's list itself, not a copy.
        this.games = data;

        // Only positions 0 to size-1 are reset; entries for higher positions left by a longer
        // earlier list remain.
        for (int i = 0; i < games.size(); i++) {
            maps.put(i, Boolean.valueOf(false));
        }

        notifyDataSetChanged();
    }

    public FileFilterAdapter(FileDirectoryActivity context) {
        this.inflater = LayoutInflater.from(context);
        maps = new HashMap<Integer, Boolean>();
        mContext = context;
        // Opens the "OPTION" preferences file in private mode.
        sp = mContext.getSharedPreferences("OPTION", Context.MODE_PRIVATE);
    }

    public class ViewHolder {

        CheckBox checkbox;
        TextView tvName;
        ImageView tipinformation;
    }
}
