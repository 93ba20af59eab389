package app.audio.player.ui.settings;

import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.lhdc.SmartLHDC;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The answer to the Bluetooth permission request made when LHDC is switched on: granted turns LHDC
 * on and stores it under the switch's tag; refused puts the switch back off.
 */
public class BluetoothPermissionCallback implements AcquirePermissionsHelper.PermissionsCallBack {
    private final AdavabcedFragment3 fragment;
    private final String tag;

    public BluetoothPermissionCallback(AdavabcedFragment3 fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess() {
        SmartLHDC.setOpenLHDC(true);
        ShareprefenceTool.getInstance().setBooleanSharedPreference(tag, true, SydaVikApplication.getInstance());
    }

    @Override
    public void onFailed() {
        AdavabcedFragment3.getLhdcItem(fragment).getCheckBox().setChecked(false);
    }
}
