/*
 * Contract for an Mseb editor over a list of Integer values. The view holds that list and a
 * selection, shows messages and can clear its data. The outer side sets single values by index,
 * resets, enables or disables Mseb, and handles range, tuning, save, import and export clicks. It
 * can also push all values through setAllDataToNative or save them locally.
 */
package app.contract;

import java.util.List;

public  interface MsebEditContract {

    interface MsebEditView{

        public void setDataList(List<Integer> list);

        public void setSelection(int i);

        public List<Integer> getDataList();

        public void showMessage(String text);

        public void clearData();
    };

    public void OnRangeChangeClick();

    public void OnSaveMixerValueClick();

    public void OnImportExportClick();

    public void OnTuningChangeClick();

    public void checkDataList(int x);

    public void resetProgress();

    public void enlableMseb(boolean isChecked);

    public void setData(int i, int value);

    public void setAllMsebData();

    public void initdatalist();

    public void OnActivityDestory();

    /**
     * Returns whether storage is empty, for use before offering the save-or-import dialog.
     */
    public boolean checkStorageIsEmpty();

    public void showSavedataOrImportDataDilog();

    public List<Integer> getmDatalist();

    public void setAllDataToNative();

    public void saveAllProgressDataToLocal();
}
