/*
 * Declares the two sides of a scan-settings screen: a view with paired enable and show setters for
 * each scan option, and a presenter that is bound to that view and an Activity, follows the
 * lifecycle through start, resume, pause and stop, and receives the user's clicks.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;

public interface ScanSettingContract {

    interface ScanSettingView {
        /**
         * Each setter takes enable first, then show.
         */
        void setFilterSize500(boolean enable, boolean show);
        void setFilterSecond60(boolean enable, boolean show);
        void setScanAll(boolean enable, boolean show);
        void setScanAppoint(boolean enable, boolean show);
        /**
         * The order is reversed here: show first, then enable.
         */
        void setFilterSwitch(boolean show, boolean enable);
        void setMetaDecodeEnabled(boolean enable, boolean show);
        void setHideFolder(boolean enable, boolean show);
        void setCreateSonglistByM3u(boolean enable, boolean show);
    }

    public void setView( ScanSettingView view, Activity activity );

    void onStart();

    void onStop();

    /**
     * The filter switch, size, duration, M3u songlist and metadata decode clicks pass the checked
     * state, while the scan-all, scan-appoint and hide-folder clicks take no argument.
     */
    void onClickFilterSwitchButton(boolean isCheck);

    void onClickFilterSize500Button(boolean isCheck);

    void onClickFilterSecond60Button(boolean isCheck);

    void onClickScanAllButton();

    void onClickScanAppointButton();

    void onClickHideFolder();

    /**
     * The arguments match Activity.onActivityResult, so a host activity can forward its result
     * here unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onClickCreateSonglistByM3uButton(boolean isCheck);

    void onClickBackButton();

    void onClickMetaMmqDecode(boolean isCheck);

    void onResume();

    void onPause();
}
