package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.MsebSettingActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The MMQ state broadcast turns MSEB and the equalizer off while an MMQ track plays, and back on after it. */
@RunWith(RobolectricTestRunner.class)
public class MmqStateTest {
    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void anMmqTrackTurnsTheEffectsOffAndTheNextTrackBackOn() throws Exception {
        Sound.storage("mmq-test");
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        settings.findViewById(R.id.player_settings_mseb).performClick();
        Sound.open(settings, MsebSettingActivity.class).findViewById(R.id.enable).performClick();
        EqActivity eq = Robolectric.buildActivity(EqActivity.class).setup().get();
        eq.findViewById(R.id.share_switch2).performClick();
        assertEquals(true, Sound.held("msebEnable"));
        assertEquals(true, Sound.held("eqEnable"));

        // the MMQ detection tells the receivers that an MMQ track plays
        MmqStateTools.getInstance().notifyIsMmqPlaying();
        PlaybackTest.idle(Duration.ZERO);
        assertEquals(false, Sound.held("msebEnable"));
        assertEquals(false, Sound.held("eqEnable"));
        assertEquals(false, ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", eq, true));
        assertEquals(false, ShareprefenceTool.getInstance().getBooleanShareprefence(EqActivity.EQUALIZER_KEY, eq, true));

        MmqStateTools.getInstance().notifyIsNotMmqPlaying();
        PlaybackTest.idle(Duration.ZERO);
        assertEquals(true, Sound.held("msebEnable"));
        assertEquals(true, Sound.held("eqEnable"));
        assertEquals(true, ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", eq, false));

        // the user turns the equalizer off: the next MMQ track and the one after it leave it off
        eq.findViewById(R.id.share_switch2).performClick();
        MmqStateTools.getInstance().notifyIsMmqPlaying();
        PlaybackTest.idle(Duration.ZERO);
        MmqStateTools.getInstance().notifyIsNotMmqPlaying();
        PlaybackTest.idle(Duration.ZERO);
        assertEquals(false, Sound.held("eqEnable"));
    }
}
