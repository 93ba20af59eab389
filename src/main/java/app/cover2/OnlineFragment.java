/*
 * Placeholder tab built on LazyFragment: its view is a single TextView showing the class name.
 * Each time the fragment becomes visible, it reports "Online_Store" as the first-level position to
 * InterfacePositionHelper, and any exception from that call is only printed.
 */
package app.cover2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.sdk.HibyMusicSdk;

import androidx.annotation.Nullable;

public class OnlineFragment extends LazyFragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView titleTv = new TextView(getActivity());
        titleTv.setText("OnlineFragment");
        return titleTv;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            try {
                InterfacePositionHelper.getInstance().setOneLevelPosition("Online_Store");
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }
}
