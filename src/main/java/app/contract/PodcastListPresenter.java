/*
 * Declares the presenter and view for a podcast channel list with batch mode. The view shows,
 * returns and clears channels, toggles loading and gives its host Activity, and both sides
 * re-declare updateUI.
 */
package app.contract;

import android.app.Activity;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.List;

public interface PodcastListPresenter extends BaseListView {
    void getView(PodcastListView podcastListView, Activity activity);
    int moveToPlaySelection(int playState, int selectedPosition, RecorderL.Move_To_Position_Type moveType);

    @Override
    void updateUI();

    interface PodcastListView extends BatchModeCallback {

        void showChannels(List<PodcastChannel> channels);
        /**
         * Lets the presenter read back the channels the view currently holds.
         */
        List<PodcastChannel> getChannels();

        void setLoading(boolean isLoading);

        Activity getHostActivity();

        void clearData();
        @Override
        void updateUI();
    }
}
