package com.zalvira.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.service.media.MediaBrowserService;

import com.zalvira.music.service.HiByMusicService;
import com.zalvira.music.service.HibyService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** What the host gives the app that a device would: shared storage, and its services to whoever binds them. */
public final class Host {
    public static void prepare(File storage) {
        ShadowEnvironment.addExternalDir(storage.getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName(app, HiByMusicService.class);
        Intent bind = new Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                Robolectric.buildService(HiByMusicService.class, bind).create().get().onBind(bind));
        Intent playBar = new Intent(app, HibyService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(playBar, playBar.getComponent(),
                Robolectric.buildService(HibyService.class, playBar).create().get().onBind(playBar));
    }
}
