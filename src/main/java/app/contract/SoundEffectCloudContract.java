/*
 * Reads sound-effect data from a SoundEffectConfig: getEqFs as a float array, Mseb and Peq values
 * as lists of double-array lists, and ActionItem entries for the prefabs screen. It also deletes a
 * config from a server with a JSONObject callback and downloads by id to a String.
 */
package app.contract;

import com.zalvira.music.Activity.SoundEffectPrefabsActivity;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.soundeffect.SoundEffectConfig;

import java.util.List;

import org.json.JSONObject;

public interface SoundEffectCloudContract {

    public abstract float[] getEqFs(SoundEffectConfig config) throws Exception;

    public abstract List<List<double[]>> getMsebValues(SoundEffectConfig config) throws Exception;

    public abstract List<List<double[]>> getPeqValues(SoundEffectConfig config) throws Exception;

    /**
     * This is the only reader without a throws clause.
     */
    public abstract List<SoundEffectPrefabsActivity.ActionItem> getActions(SoundEffectConfig config);

    public abstract void deleteConfigFromServer( String rootDir, String confitemId, Callback< JSONObject > callback );

    public String download(String id) throws Exception;
}
