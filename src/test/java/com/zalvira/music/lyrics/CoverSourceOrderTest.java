package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.cover2.AudioPlayCoverFragment;
import app.cover2.CoverDataSourceManageFragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcDataSourceManageActivity;
import com.zalvira.music.Host;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.LyricCoverServer;

/** Job 26: from the cover chooser, the source manager lists the cover sources the vendor names and keeps the order a drag gives them. */
@RunWith(RobolectricTestRunner.class)
public class CoverSourceOrderTest {
    private File storage;
    private LyricCoverServer server;

    @Before
    public void setUp() throws Exception {
        storage = new File("target/cover-source-test/sdcard").getAbsoluteFile();
        storage.mkdirs();
        Host.prepare(storage);
        server = new LyricCoverServer();
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void aDragReordersTheCoverSources() throws Exception {
        PlaybackTest.mainScreenPlaying(CoverChooserTest.tagged(PlaybackTest.wav(storage, "Iota.wav", 4), "Iota", "Ida", "Isles"));
        AudioPlayActivity screen = Robolectric.buildActivity(AudioPlayActivity.class).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AudioPlayCoverFragment) {
                ((AudioPlayCoverFragment) f).onLongClick(f.getView());
            }
        }
        Intent chooserIntent = shadowOf(screen).getNextStartedActivity();
        ChooseCoverAndLrcActivity chooser = Robolectric.buildActivity(ChooseCoverAndLrcActivity.class, chooserIntent).setup().get();
        chooser.findViewById(R.id.tv_cancel).performClick();
        Intent managerIntent = shadowOf(chooser).getNextStartedActivity();
        ChooseCoverAndLrcDataSourceManageActivity manager =
                Robolectric.buildActivity(ChooseCoverAndLrcDataSourceManageActivity.class, managerIntent).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        CoverDataSourceManageFragment page = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoverDataSourceManageFragment) {
                page = (CoverDataSourceManageFragment) f;
            }
        }
        List<String> before = names(page.adapter.getDatas());

        // the user drags the first source one row down (the touch helper's step of the drag)
        RecyclerView list = page.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        manager.findViewById(R.id.done_button).performClick();

        List<String> after = names(CoverAndLrcDatasourceManagePreference.loadCoverDataSources(RuntimeEnvironment.getApplication()));
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
        assertEquals(ChooseCoverAndLrcDataSourceManageActivity.RESULT_CODE_CHANGED, shadowOf(manager).getResultCode());
    }

    private static List<String> names(List<CoverDataSourceManageListAdapter.CoverDataSourceBean> sources) {
        List<String> names = new ArrayList<>();
        for (CoverDataSourceManageListAdapter.CoverDataSourceBean source : sources) {
            names.add(source.name);
        }
        return names;
    }
}
