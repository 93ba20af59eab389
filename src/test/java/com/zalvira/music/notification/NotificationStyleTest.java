package com.zalvira.music.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.NotificationSettingsActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The notification style screen keeps the chosen style and marks it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationStyleTest {
    @Before
    public void setUp() {
        Run.storage("notification-style-test");
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theChosenStyleIsKeptAndMarked() {
        Activity main = Run.start();
        NotificationSettingsActivity.start(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(NotificationSettingsActivity.class, open).setup().get();
        ListView list = settings.findViewById(R.id.listview);
        shadowOf(list).performItemClick(1);
        Run.idle(Duration.ZERO);
        assertEquals(1, ShareprefenceTool.getInstance().getIntShareprefence(NameString.NOTIFICATION_SET, settings, -1));
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_checked).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.iv_checked).getVisibility());
    }
}
