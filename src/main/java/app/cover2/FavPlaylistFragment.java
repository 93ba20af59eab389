/*
 * Keeps the inherited AudioListFragment on data source 2, setting it before the base class builds
 * its view and again each time the fragment becomes visible to the user.
 */
package app.cover2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.util.Log;

public class FavPlaylistFragment extends AudioListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.dataSource = 2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d("dev", "FavPlaylistFragment setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
            this.dataSource = 2;
        }
    }
}
