package app.audio.player.ui.settings;

import android.widget.CompoundButton;

import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * Stores the "close recommendations" switch under the key that setupCloseRecommend reads.
 */
public class CloseRecommendCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final AdavabcedFragment3 fragment;

    public CloseRecommendCheckListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference("close_recommend", isChecked, fragment.mActivity);
    }
}
