/*
 * Contract for choosing folders to scan. The view shows MediaFile entries with the checked folder
 * names and a select-all flag, reports a scan result as a success flag plus text, and shows a
 * selected count. It also accepts a CheckedListener that takes an index and its checked state. The
 * outer side handles item clicks with the selected count, select all, cancel, scan start, close
 * and back.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.mediaprovider.MediaFile;

import java.util.List;

public interface ScanContract {
    interface CheckedListener {
        void onChecked(int index, boolean isChecked);
    }

    interface ScanView {
        void setFileList(List<MediaFile> fileList, List<String> checkedFolderList, boolean isCheckAll);
        void setScanResult(boolean success, String resultString);
        void setCheckBoxClickListener(CheckedListener checkedListener);
        void updateUI();
        void setSelectedCount(int count);
    }

    void setView(ScanView view, Activity activity);

    void updateData();

    void onItemClick(View view, int position, int selectCount);

    void onBackPressed();

    void onClickCancel();

    void onClickSelectAll();

    void onDestory();

    void onScanStart();

    void onClickBackButton();

    /**
     * Reads a checked state back from the outer side instead of from the view.
     */
    public boolean getIsChecked();

    void onClickCloseButton();

    void onItemLongClick(View view, int position);
}
