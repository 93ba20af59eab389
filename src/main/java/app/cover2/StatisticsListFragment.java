/*
 * Reuses the track list screen with dataSource forced to SOURCE_STATISTICS. The value is set
 * before the parent's onCreateView and setUserVisibleHint read it.
 */
package app.cover2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.util.Log;

public class StatisticsListFragment extends AudioListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super so that initViews and the presenter are built for the
        // statistics source.
        dataSource = SOURCE_STATISTICS;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Adds only a log line after the parent's resume work.
        super.onResume();
        Log.d("AudioList", "StatisticsListFragment onResume");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        dataSource = SOURCE_STATISTICS;
        super.setUserVisibleHint(isVisibleToUser);
        // super runs with the statistics dataSource already set, so its statistics check sees the
        // right value.
        if (isVisibleToUser) {
            Log.d("AudioList", "StatisticsListFragment setUserVisibleHint isVisibleToUser:"+isVisibleToUser);
            dataSource = SOURCE_STATISTICS;
        }
    }

}
