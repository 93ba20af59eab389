/*
 * Shows one settings-style entry that starts DspManagerActivity when tapped; the inflated root and
 * that entry stay in public fields once onCreateView has run.
 */
package com.zalvira.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.Activity.DspManagerActivity;
import com.zalvira.music.ui.widgets.UserInfoItem;

/**
 * DSP 入口 Fragment，点击条目打开 DSP 管理页面。
 */
public class DspEntryFragment extends Fragment {

    public View rootView;
    public UserInfoItem dspManagerItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.status_bar_dsp_view, null);
        dspManagerItem = (UserInfoItem) rootView.findViewById(R.id.dsp_manager_item);
        dspManagerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent uses getActivity() as its context, so a click only works while the
                // fragment is attached.
                Intent intent = new Intent(getActivity(), DspManagerActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }
}
