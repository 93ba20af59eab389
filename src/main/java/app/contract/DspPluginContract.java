/*
 * Drives a Dsp plugin screen. setView hands over the view and Activity, and onResume, onPause and
 * onDestroy mirror the host lifecycle. Drag and slide gestures on a RecyclerView arrive as
 * position callbacks. The view receives store and active list binders and exposes its
 * ScaleFoldHelper and SlideDragHelper.
 */
package app.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.harmony.DspActiveListBinder;
import app.harmony.DspStoreListBinder;

import com.zalvira.music.tools.DspPluginItemInfo;

import dragsort.ScaleFoldHelper;
import dragsort.SlideDragHelper;

public interface DspPluginContract {

    interface DspPluginView {

        public void setDspData(DspStoreListBinder dspStoreListBinder);

        public void showDspPlugin(DspActiveListBinder dspActiveListBinder);

        ScaleFoldHelper getEqConfig();

        SlideDragHelper getPluginManager();
    }

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void setView(DspPluginView view, Activity activity);

    public void onSlideChangePosition(int fromPositon, int toPositon);

    /**
     * Receives the moved DspPluginItemInfo and the RecyclerView as well as both positions, whereas
     * onSlideChangePosition gets only the positions.
     */
    public void onDragFinish(RecyclerView recyclerView, DspPluginItemInfo itemInfo, int fromPositon, int toPositon);

    public void onSlideRemoveFinsh(RecyclerView recyclerView, int direction);
}
