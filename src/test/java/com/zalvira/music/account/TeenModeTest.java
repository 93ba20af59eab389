package com.zalvira.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalvira.music.Activity.Activity3.TeenModePasswordActivity;
import com.zalvira.music.Activity.Activity3.TeenModeSwitchActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.TeenModeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Teen mode set with a password, the online features blocked, a wrong password refused. */
@RunWith(RobolectricTestRunner.class)
public class TeenModeTest {
    @Before
    public void setUp() {
        Accounts.prepare(new File("target/account-test/sdcard"));
    }

    @After
    public void tearDown() throws Exception {
        Accounts.reset();
    }

    @Test
    public void aPasswordTypedTwiceSwitchesTeenModeOnAndBlocksTheOnlineFeatures() {
        assertTrue(HiByFunctionTool.isHasHiFiMusic());
        Activity teen = Robolectric.buildActivity(TeenModeSwitchActivity.class).setup().get();
        teen.findViewById(R.id.set_status).performClick();
        Activity password = Accounts.follow(teen, TeenModePasswordActivity.class);
        type(password, "1234");
        type(password, "1234");
        assertTrue(TeenModeManager.getInstance().isTeenModeEnabled());
        assertEquals(Main3Activity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
        // the Application's interceptor now holds back HiFi, Sony Hi-Res and the online music change
        assertFalse(HiByFunctionTool.isHasHiFiMusic());
        assertFalse(HiByFunctionTool.isHasSonyHires());
        assertFalse(HiByFunctionTool.isHasChangeMusic());

        // switching it off asks for the password: a wrong one is refused and teen mode stays on
        Activity off = Robolectric.buildActivity(TeenModePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenModePasswordActivity.class)).setup().get();
        type(off, "9999");
        assertEquals(off.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertTrue(TeenModeManager.getInstance().isTeenModeEnabled());
        type(off, "1234");
        assertFalse(TeenModeManager.getInstance().isTeenModeEnabled());
        assertTrue(HiByFunctionTool.isHasHiFiMusic());
    }

    @Test
    public void twoDifferentPasswordsLeaveTeenModeOff() {
        Activity password = Robolectric.buildActivity(TeenModePasswordActivity.class).setup().get();
        type(password, "1234");
        type(password, "4321");
        assertEquals(password.getString(R.string.password_do_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(TeenModeManager.getInstance().isTeenModeEnabled());
    }

    /** Four digits in the code field submit after the screen's short delay. */
    private static void type(Activity screen, String digits) {
        ((EditText) screen.findViewById(R.id.item_input)).setText(digits);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }
}
