package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;

import java.util.ArrayList;
import java.util.List;

import dsp.LinkItem;

/**
 * Rows of a DSP link menu. A row whose value is "0" or "1" is a switch and reports onToggle; any
 * other row shows its value (or the label that the item's otherMap gives it) and reports
 * onPrimaryOption when tapped. Disabled items are shown but do not react.
 */
public class MenuListAdapter extends BaseAdapter {
    public interface MenuActionListener {
        void onToggle(int position, String title, boolean isChecked);

        void onSecondaryOption(int position, String title, String value);

        void onPrimaryOption(int position, String title, String value);
    }

    private ListView listView;
    private Context context;
    private List<LinkItem> items = new ArrayList<>();
    private String key;
    private MenuActionListener menuActionListener;

    public MenuListAdapter(ListView listView, Context context) {
        this.listView = listView;
        this.context = context;
    }

    public void setItems(List<LinkItem> items) {
        this.items = items != null ? items : new ArrayList<LinkItem>();
        notifyDataSetChanged();
    }

    public void updateItems(List<LinkItem> items) {
        setItems(items);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMenuActionListener(MenuActionListener menuActionListener) {
        this.menuActionListener = menuActionListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LinkItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_link_menu, parent, false);
        }
        final LinkItem item = items.get(position);
        TextView titleView = convertView.findViewById(R.id.link_menu_title);
        TextView valueView = convertView.findViewById(R.id.link_menu_value);
        final CheckBox switchView = convertView.findViewById(R.id.link_menu_switch);
        titleView.setText(item.getName());
        convertView.setEnabled(item.enable);
        boolean isSwitch = "0".equals(item.value) || "1".equals(item.value);
        switchView.setOnCheckedChangeListener(null);
        if (isSwitch) {
            switchView.setVisibility(View.VISIBLE);
            valueView.setVisibility(View.GONE);
            switchView.setChecked("1".equals(item.value));
            switchView.setEnabled(item.enable);
            switchView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (menuActionListener != null) {
                    menuActionListener.onToggle(position, item.getName(), isChecked);
                }
            });
            convertView.setOnClickListener(null);
        } else {
            switchView.setVisibility(View.GONE);
            valueView.setVisibility(View.VISIBLE);
            String label = item.otherMap != null && item.otherMap.containsKey(item.value) ? item.otherMap.get(item.value) : item.value;
            valueView.setText(label);
            convertView.setOnClickListener(v -> {
                if (item.enable && menuActionListener != null) {
                    menuActionListener.onPrimaryOption(position, item.getName(), item.value);
                }
            });
        }
        return convertView;
    }
}
