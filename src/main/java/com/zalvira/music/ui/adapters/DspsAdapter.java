package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.R;

/**
 * The activated DSP plugins of DspManagerActivity, shown like the local plugin list. Each row
 * shows the drag handle that the list's drag controller looks for.
 */
public class DspsAdapter extends DspPluginListAdapter {

    public DspsAdapter(Context context) {
        super(context, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.drag_handle).setVisibility(View.VISIBLE);
        return view;
    }
}
