/*
 * Contract for a Peq editor that repeats the Mseb editor's method set over the same Integer data
 * list. It adds SoundEffectConfig handling: import to local storage, an edit dialog and saving the
 * current Peq data. It also takes PluginDataManager.MsebData for import, stores temporary data
 * with saveTempData, and accepts a decoded QR code string.
 */
package app.contract;

import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.List;

public  interface PeqEditContract {

    interface PeqEditView{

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

    public void importDataToLocal(SoundEffectConfig soundEffectConfig);

    public boolean checkStorageIsEmpty();

    public void showSavedataOrImportDataDilog();

    public void importData(PluginDataManager.MsebData msebData);

    public List<Integer> getmDatalist();

    public void setAllDataToNative();

    /**
     * RuntimeException in a throws clause is unchecked, so callers are not forced to catch it even
     * though it is declared here. The result is returned as a boolean.
     */
    public boolean saveCurrentPeqData(SoundEffectConfig editData) throws RuntimeException;

    public void saveAllProgressDataToLocal();

    public void showEditDialog(SoundEffectConfig soundEffectConfig);


    public void saveTempData();

    /**
     * Receives the QR code already decoded as a String; decoding happens before this call.
     */
    public void onQrcodeDecoded(String qrCodeString);
}
