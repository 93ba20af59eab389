package com.zalvira.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.service.media.MediaBrowserService;

import com.zalvira.music.service.HiByMusicService;
import com.zalvira.music.service.HibyService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** What the host gives the app that a device would: shared storage, and its services to whoever binds them. */
public final class Host {
    public static File prepare(File storage) {
        storage.mkdirs();
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, HiByMusicService.class);
        Intent bind = new Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.buildService(HiByMusicService.class, bind).create().get().onBind(bind));
        Intent playBar = new Intent(app, HibyService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(playBar, playBar.getComponent(),
                Robolectric.buildService(HibyService.class, playBar).create().get().onBind(playBar));
        return storage;
    }

    /** EventBus's default bus is static: each test's app starts with a new one. */
    public static void resetBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }
}
