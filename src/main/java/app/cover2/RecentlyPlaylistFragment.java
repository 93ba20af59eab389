/*
 * Sets dataSource to 3 when its view is created, so the inherited AudioListFragment list loads
 * that source.
 */
package app.cover2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.util.Log;

public class RecentlyPlaylistFragment extends AudioListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dataSource = 3;

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets 3 again each time the fragment becomes visible, so the value holds even if
        // dataSource changed after onCreateView; becoming hidden leaves it untouched.
        if (isVisibleToUser) {
            Log.d("trace", "RecentlyPlaylistFragment setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
            dataSource = 3;
        }
    }
}
