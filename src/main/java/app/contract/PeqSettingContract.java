/*
 * Contract for a Peq settings screen. The view takes the enable state, PeqData, a name, a
 * description and a background Bitmap, shows errors and a loading message, and returns its Band
 * list, preamp and enabled flag. The controller side switches to none, sets enable with a preamp,
 * and applies single band values or whole band lists. It also handles import, export, save and
 * tuning-style clicks and follows onResume, onPause and onDestroy.
 */
package app.contract;

import android.graphics.Bitmap;

import app.filter.Band;

import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.List;

public interface PeqSettingContract {

    interface PeqSettingView{

        public void setEnable(boolean b);

        public void setPeqData(PluginDataManager.PeqData peqData);

        public void setPeqName(String name);

        public void setDescription(String description);

        public boolean isPeqEnabled();

        public List<Band> getPeqList();

        public double getPreamp();

        public void showError(String msg);

        public void setBackground(Bitmap mBitmap);

        public void showLoading(String msg);

        public void hideLoading();
    }



    public void changeToNone();

    public void setPEQEnable(boolean b, float preamp, boolean b1);

    /**
     * Applies one Band value and returns a float array. By contrast, setPeqValues takes the whole
     * Band list with a preamp and returns nothing.
     */
    public float[] setPeqValue( Band band, double v );

    public void showEditDialog(SoundEffectConfig preSelectConfig);

    public void onTuningStyleClick();

    public void showAddDialog();

    void onImportExportClick();

    void onSaveMixerValueClick();

    void showImport();

    void registerDraroRen();

    void onResume();

    void onPause();

    void onDestroy();

    void updateDraroRenMessage();

    void setPeqValues(List<Band> bandList, double preAmp);

    public void importDataFromLocal(PluginDataManager.PeqData peqData);

    public void init();

    /**
     * Returns Object rather than a typed result, so callers must cast to use it.
     */
    public Object importDataToLocal(SoundEffectConfig soundEffectConfig);

    public void onQrcodeDecoded(String qrCodeString);
}
