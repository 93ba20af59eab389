package com.zalvira.music.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.share.ShareConfig;

import com.zalvira.music.Host;
import com.zalvira.music.Activity.Activity3.AppStoreActivity;
import com.zalvira.music.Activity.Activity3.DopOutputSettingActivity;
import com.zalvira.music.Activity.Activity3.FontSettingsActivity;
import com.zalvira.music.Activity.Activity3.LanguageSettingActivity;
import com.zalvira.music.Activity.Activity3.MusicChannelSettingActivity;
import com.zalvira.music.Activity.Activity3.NotificationSettingsActivity;
import com.zalvira.music.Activity.Activity3.ReplayGainSettingActivity;
import com.zalvira.music.Activity.Activity3.SkinManagerActivity;
import com.zalvira.music.Activity.Activity3.SystemAppLuckActivity;
import com.zalvira.music.Activity.Activity3.TransitionBetweenSongsSettingActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.Activity.SamplingFrequencyActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.Activity.StartActivity;
import com.zalvira.music.Activity.UsbAudioSettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.fragment.AppOlineListFragment;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.security.Permission;
import java.util.Locale;

/** The settings hub from the main screen's menu, skins, font and language, app store, update check, share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private File storage;

    @Before
    public void setUp() throws Exception {
        storage = Host.prepare(new File("target/settings-test/sdcard"));
    }

    @After
    public void tearDown() throws Exception {
        Host.resetBus();
    }

    @Test
    public void theHubOpensItsPagesAndKeepsItsChoices() {
        Activity settings = openSettings();
        // each row is laid out one line high, with its word
        UserInfoItem3 skin = settings.findViewById(R.id.player_settings_skin);
        assertEquals(settings.getString(R.string.skin), skin.valueText.getText().toString());
        assertTrue(skin.getHeight() > 0 && skin.getHeight() < settings.getWindow().getDecorView().getHeight() / 6);
        Object[][] pages = {
                {R.id.player_settings_skin, SkinManagerActivity.class},
                {R.id.player_settings_app_store, AppStoreActivity.class},
                {R.id.change_music, MusicChannelSettingActivity.class},
                {R.id.transition_between_songs, TransitionBetweenSongsSettingActivity.class},
                {R.id.replay_gain, ReplayGainSettingActivity.class},
                {R.id.dop_output, DopOutputSettingActivity.class},
                {R.id.system_app_luck_srceen, SystemAppLuckActivity.class},
                {R.id.notification_style, NotificationSettingsActivity.class},
                {R.id.sampling_frequency, SamplingFrequencyActivity.class},
                {R.id.usb_audio_setting, UsbAudioSettingActivity.class},
                {R.id.font_setting, FontSettingsActivity.class},
                {R.id.language_settings, LanguageSettingActivity.class}};
        for (Object[] page : pages) {
            settings.findViewById((Integer) page[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(((Class<?>) page[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        // a switch turned off stays off on the next opening of the hub
        AdavabcedItem3 lyricShow = settings.findViewById(R.id.lyric_show_setting);
        assertTrue(lyricShow.getCheckBox().isChecked());
        lyricShow.getCheckBox().performClick();
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AdavabcedItem3 lyricShowAgain = again.findViewById(R.id.lyric_show_setting);
        assertFalse(lyricShowAgain.getCheckBox().isChecked());

        // breakpoint memory turned off, then drive mode on: turning drive mode off on a later opening brings it back off
        ((AdavabcedItem3) again.findViewById(R.id.song_breakpoint_memory)).getCheckBox().performClick();
        ((AdavabcedItem3) again.findViewById(R.id.drive_mode)).getCheckBox().performClick();
        Activity third = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((AdavabcedItem3) third.findViewById(R.id.drive_mode)).getCheckBox().performClick();
        assertFalse(((AdavabcedItem3) third.findViewById(R.id.song_breakpoint_memory)).getCheckBox().isChecked());
    }

    @Test
    public void aSkinPickedAndAppliedChangesTheThemeAndTheColours() {
        Activity settings = openSettings();
        settings.findViewById(R.id.player_settings_skin).performClick();
        SkinManagerActivity skins = (SkinManagerActivity) follow(settings, SkinManagerActivity.class);
        assertNull(ViewCompat.getBackgroundTintList(skins.applyButton));

        skins.findViewById(R.id.custom_theme).performClick();
        skins.applyButton.performClick();
        assertEquals("custom0", SkinManager.getSavedTheme(skins));
        assertEquals("custom0", skins.getSharedPreferences("OPTION", 0).getString("theme", null));
        int custom = skins.getResources().getColor(R.color.custom_00);
        int[] enabled = {android.R.attr.state_enabled};
        assertEquals(custom, ViewCompat.getBackgroundTintList(skins.applyButton).getColorForState(enabled, 0));
    }

    @Test
    public void aFontSizeAndALanguageChosenAreKeptAndAppliedAfterTheRestart() throws Exception {
        RuntimeEnvironment.setFontScale(1.5f);
        Activity settings = openSettings();
        // text keeps a fixed size at first, whatever the system's font scale
        assertEquals(1f, settings.getResources().getConfiguration().fontScale, 0f);

        settings.findViewById(R.id.font_setting).performClick();
        FontSettingsActivity fonts = (FontSettingsActivity) follow(settings, FontSettingsActivity.class);
        pickAndRestart(fonts.listView, 1);
        assertEquals(1, ShareprefenceTool.getInstance().getIntShareprefence(NameString.FONT_SIZE_SETTINGS, fonts, 0));

        settings = openSettings();
        settings.findViewById(R.id.language_settings).performClick();
        LanguageSettingActivity languages = (LanguageSettingActivity) follow(settings, LanguageSettingActivity.class);
        int spanish = languages.supportedLanguages.indexOf(LanguageTool.Spanish);
        assertEquals("español (España)", languages.listView.getAdapter().getItem(spanish));
        pickAndRestart(languages.listView, spanish);
        assertEquals(LanguageTool.Spanish, LanguageTool.getInstance().getAppLanguage());

        // the restarted app starts from the system's configuration again
        RuntimeEnvironment.setFontScale(1.5f);
        Activity again = openSettings();
        assertEquals(1.5f, again.getResources().getConfiguration().fontScale, 0f);
        assertEquals(new Locale("es", "ES"), again.getResources().getConfiguration().getLocales().get(0));
        UserInfoItem3 fontItem = again.findViewById(R.id.font_setting);
        assertEquals(again.getString(R.string.following_system), fontItem.infoText.getText().toString());
    }

    @Test
    public void theAppStoreWithoutItsServerShowsNoOnlineApps() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.player_settings_app_store).performClick();
        AppStoreActivity store = (AppStoreActivity) follow(settings, AppStoreActivity.class);
        AppOlineListFragment online = onlineList(store);
        assertNotNull(online);
        // the store's server can't be reached: the list stays empty and says so
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, online.adapter.getCount());
        assertEquals(View.VISIBLE, online.emptyView.getVisibility());
        assertEquals(store.getString(R.string.no_online_app), online.emptyView.getText().toString());
    }

    @Test
    public void theMainScreensUpdateCheckFindsNoUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setStringSharedPreference("newVersion", "5773", app);
        Robolectric.buildActivity(Main3Activity.class).setup();
        // the check runs on the io thread; without an update server it ends in no update
        for (int i = 0; i < 100 && !"".equals(newVersion(app)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("", newVersion(app));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sharingFromTheMenuSendsThePageWithItsLink() {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        OptionMenuUtils.optionMenuUtilsHandled(main.getString(R.string.share_to), main, null, 0, 6, null, false);
        shadowOf(Looper.getMainLooper()).idle();
        TextView weChat = ShadowDialog.getLatestDialog().findViewById(R.id.cl_wechat);
        assertEquals(main.getString(R.string.wechat), weChat.getText().toString());
        weChat.performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(main.getString(R.string.share_content2)));
        assertTrue(text, text.endsWith(ShareConfig.siteUrl));
    }

    private static String newVersion(Application app) {
        return ShareprefenceTool.getInstance().getStringShareprefence("newVersion", app, "");
    }

    /**
     * Picks a list entry whose choice restarts the app. The process's end is stopped at System.exit; what
     * its teardown meets of the applications of the tests before this one (this JVM outlives them) is
     * not this test's.
     */
    @SuppressWarnings("removal")
    private static void pickAndRestart(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
            fail("the app goes on without its restart");
        } catch (SecurityException | IllegalArgumentException e) {
            // the process ends here; the restart's StartActivity is asked for before
        } finally {
            System.setSecurityManager(before);
        }
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
    }

    private Activity openSettings() {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_menu).performClick();
        main.findViewById(R.id.setting_menu_settings).performClick();
        return follow(main, SettingActivity.class);
    }

    /** The app store's page of the apps that its server offers. */
    static AppOlineListFragment onlineList(AppStoreActivity store) {
        AppOlineListFragment online = null;
        for (Fragment page : store.getSupportFragmentManager().getFragments()) {
            if (page instanceof AppOlineListFragment) {
                online = (AppOlineListFragment) page;
            }
        }
        return online;
    }

    static Activity follow(Activity from, Class<? extends Activity> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
