/*
 * Backs a list of radio-button rows in which clicks leave a single row checked. setData copies the
 * items and seeds each row's checked state from its data string, getView binds title and state
 * through a recycled holder, and a click or updataSelectedPosition clears every state, checks one
 * row, redraws the list and informs the optional listener.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RadioButtonListAdapter extends BaseAdapter implements View.OnClickListener {
    private List<RadioButtonInfo> mData = new ArrayList<>();
    /**
     * Maps row position to checked state; a position with no entry is drawn unchecked.
     */
    HashMap<Integer,Boolean> mHS_OldValue = new HashMap<>();
    private OnSelectClickLisenter mLisenter;
    public void setData(List<RadioButtonInfo> radioButtonlist) {
        mData.clear();
        mData.addAll(radioButtonlist);
        initDataValue();
        notifyDataSetChanged();

    }

    /**
     * Rebuilds the state from scratch so entries from an earlier list do not leak into the new
     * one.
     */
    private void initDataValue() {

        mHS_OldValue.clear();
        for (int index = 0; index < mData.size(); index++) {
            String value = mData.get(index).data;
            // Only non-empty all-digit strings set an entry: "0" gives unchecked, "3" gives
            // checked, and "abc" or "" leave no entry, so that row shows unchecked.
            if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                boolean isLinear = Integer.parseInt(value) == 0 ?true : false;
                mHS_OldValue.put(index, !isLinear);
            }

        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = null;
        MyViewHolder holder = null;
        // The holder is stored as the view's tag, so findViewById runs only when a row is first
        // inflated.
        if (convertView == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.riadiobutton_list_item, null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            holder = new MyViewHolder(title, radioButton);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyViewHolder) convertView.getTag();
        }
        initViewHolder(holder, i);

        return view;
    }

    private class MyViewHolder {
        TextView mTitle;
        RadioButton mRb_ischeck;

        public MyViewHolder(TextView title, RadioButton rb_ischeck) {
            mTitle = title;
            mRb_ischeck = rb_ischeck;
        }
    }

    private void initViewHolder(MyViewHolder holder, int i) {
        if (holder != null) {
            RadioButtonInfo info = mData.get(i);
            holder.mTitle.setText(info.getText());
            Boolean isCheck = mHS_OldValue.get(i);
            if (isCheck != null && isCheck) {
                holder.mRb_ischeck.setChecked(true);
            } else {
                holder.mRb_ischeck.setChecked(false);
            }
            // The row position rides on the button's tag for onClick; it is reset on every bind
            // because a recycled view can show a different row.
            holder.mRb_ischeck.setTag(i);
            holder.mRb_ischeck.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        onSelectedPosition((Integer) view.getTag());
    }

    private void onSelectedPosition(int position) {  //选中
        // After this loop and the next put, exactly one position in the current range maps to
        // true.
        for (int i = 0; i < getCount(); i++) {//先全部false
            mHS_OldValue.put(i, false);
        }
        mHS_OldValue.put(position, true);//再 点击的值为true
        notifyDataSetChanged();
        // The listener is called after the redraw request, so it sees the new state in the map.
        notifySelected(position);

    }

    public void  updataSelectedPosition(int position){
        onSelectedPosition(position);
    }

    public void  setmLisenter(OnSelectClickLisenter lisenter){
        this.mLisenter = lisenter;
    }

    private void notifySelected(int position) {
        // With no listener set, selection still updates the list but reports to no one.
        if(mLisenter!=null){
            mLisenter.onSelseted(position);
        }
    }

    public interface OnSelectClickLisenter{

        void onSelseted(int position);

    }
}
