package com.zalvira.music.sound;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.MsebSettingActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.APPSettingTool;
import com.zalvira.music.tools.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** MSEB from the settings page: switched on and tuned, the engine gets the values, and they come back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class MsebTest {
    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void tunedValuesReachTheEngineAndStayAfterARestart() throws Exception {
        Sound.storage("mseb-test");
        ShareprefenceTool.getInstance().setBooleanSharedPreference(Util.HAS_READ_USER_AND_PRIMAEY_POLICY, true, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(StartActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        settings.findViewById(R.id.player_settings_mseb).performClick();
        MsebSettingActivity mseb = Sound.open(settings, MsebSettingActivity.class);

        mseb.findViewById(R.id.enable).performClick();
        assertEquals(true, Sound.held("msebEnable"));
        View thicker = mseb.findViewById(R.id.mseb_add_thickness);
        thicker.performClick();
        thicker.performClick();
        thicker.performClick();
        mseb.findViewById(R.id.mseb_decrease_male).performClick();
        PlaybackTest.idle(Duration.ofMillis(100));
        Map<String, Integer> data = (Map<String, Integer>) Sound.held("msebData");
        assertEquals(3, (int) data.get("mseb_thickness"));
        int male = data.get("mseb_male_vocal");
        assertEquals(-1, male);

        // the screen is left with the back key, then the app starts anew on an engine that knows nothing
        mseb.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Field engine = MediaPlayer.class.getDeclaredField("instance");
        engine.setAccessible(true);
        engine.set(null, null);
        Field init = APPSettingTool.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.set(null, false);
        Robolectric.buildActivity(StartActivity.class).setup();
        PlaybackTest.idle(Duration.ZERO);
        assertEquals(true, Sound.held("msebEnable"));
        data = (Map<String, Integer>) Sound.held("msebData");
        assertEquals(3, (int) data.get("mseb_thickness"));
        assertEquals(-1, (int) data.get("mseb_male_vocal"));
    }
}
