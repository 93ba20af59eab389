/*
 * Backs a ListView of radio-button options. setItems copies the options and seeds checkedStates
 * from each option's path value. selectPosition is reached from a radio tap or from select(); it
 * clears every state, checks one, refreshes the list and then tells the SelectListener. getView
 * builds or reuses each row, and bindView applies the stored state to it.
 */
package com.zalvira.music.ui.adapters3;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.model.RadioButtonInfo;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SingleChoiceAdapter extends BaseAdapter implements View.OnClickListener {
    public List<RadioButtonInfo> items = new ArrayList<>();
    /**
     * Keyed by position; bindView treats a missing key as unchecked.
     */
    public HashMap<Integer, Boolean> checkedStates = new HashMap<>();

    public SelectListener listener;

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        selectPosition(position);
    }

    // 初始化状态：根据 value 是否为 "0" 或非数字设置 unchecked
    public final void refreshCheckedStates() {
        checkedStates.clear();
        // Example: paths "1", "0" and "abc" store true for 0, false for 1 and no entry for 2.
        // Several non-zero values can leave several options checked until selectPosition runs.
        for (int i = 0; i < items.size(); i++) {
            String value = items.get(i).getPath();
            if (TextUtils.isDigitsOnly(value)) {
                boolean checked = Integer.parseInt(value) != 0;
                checkedStates.put(i, checked);
            }
        }
    }

    public final void selectPosition(int position) {
        // Every position is set false explicitly, and then only the chosen one is set true.
        for (int i = 0; i < getCount(); i++) {
            checkedStates.put(i, false);
        }

        checkedStates.put(position, true);
        // The list is refreshed before the listener runs.
        notifyDataSetChanged();  // 刷新 UI
        notifyListener(position);
    }

    public final void bindView(OptionViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        RadioButtonInfo item = items.get(position);
        holder.title.setText(item.getText());

        // 设置单选按钮样式
        SkinManager.getInstance().setCheckBoxLeftDrawable(holder.radio, R.drawable.selector_button_single_bg);

        // 设置选中状态
        Boolean isChecked = checkedStates.get(position);
        if (isChecked != null && isChecked) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }

        // The position tag lets the shared onClick know which option was tapped.
        holder.radio.setTag(position);
        holder.radio.setOnClickListener(this);
    }

    public final void notifyListener(int position) {
        if (this.listener != null) {
            this.listener.onSelseted(position);
        }
    }

    // 设置菜单项数据
    public void setItems(List<RadioButtonInfo> items) {
        this.items.clear();
        // Copied into the adapter's own list, so later changes to the caller's list don't show
        // here.
        this.items.addAll(items);
        refreshCheckedStates();
        notifyDataSetChanged();
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public void select(int position) {
        selectPosition(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OptionViewHolder holder;

        // Each row is inflated once and then reuses its OptionViewHolder from the view tag.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_options, null);
            TextView title = convertView.findViewById(R.id.tv_title);
            RadioButton radio = convertView.findViewById(R.id.iv_select);
            holder = new OptionViewHolder(title, radio);
            convertView.setTag(holder);
        } else {
            holder = (OptionViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    public class OptionViewHolder {
        public TextView title;
        public RadioButton radio;

        public OptionViewHolder(TextView title, RadioButton radio) {
            this.title = title;
            this.radio = radio;
        }
    }

    public interface SelectListener {
        void onSelseted(int position);
    }
}
