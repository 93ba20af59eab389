/*
 * Shows a bare TextView as its page and, each time the fragment is shown again after being hidden,
 * reports the one-level position "Online_Store" to the shared InterfacePositionHelper instance.
 */
package com.zalvira.music.ui.fragment3;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.helpers.InterfacePositionHelper;

public class OnlineFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        TextView textview = new TextView(getActivity());
        textview.setText("OnlineFragment");
        return textview;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            try {
                // Any failure in the helper is printed and not rethrown, so showing the page still
                // completes.
                InterfacePositionHelper.getInstance().setOneLevelPosition("Online_Store");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
