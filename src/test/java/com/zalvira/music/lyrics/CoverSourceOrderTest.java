package com.zalvira.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.cover2.AudioPlayCoverFragment;
import app.cover2.CoverDataSourceManageFragment;
import app.cover2.CustomLrcFragment;
import app.cover2.LyricsPagerFragment;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcDataSourceManageActivity;
import com.zalvira.music.R;
import com.zalvira.music.playback.PlaybackTest;
import com.zalvira.music.tools.coverlrc.CoverAndLrcDatasourceManagePreference;
import com.zalvira.music.ui.adapters.CoverDataSourceManageListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * From the cover chooser, laid out as on a phone, the source manager lists the cover sources the vendor
 * names and keeps the order a drag gives them; back in the chooser, its lyric pages are fetched anew.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoverSourceOrderTest extends Sites {
    @Test
    public void aDragReordersTheCoverSources() throws Exception {
        server.addSong("Iota", "Ida", "Isles", "[00:00.00]Island song\n", null);
        AudioPlayActivity screen = nowPlaying(tagged(PlaybackTest.wav(storage, "Iota.wav", 4), "Iota", "Ida", "Isles"));
        AudioPlayCoverFragment cover = fragment(screen, AudioPlayCoverFragment.class);
        cover.onLongClick(cover.getView());
        Intent chooserIntent = shadowOf(screen).getNextStartedActivity();
        ChooseCoverAndLrcActivity chooser = Robolectric.buildActivity(ChooseCoverAndLrcActivity.class, chooserIntent).setup().get();
        LyricsPagerFragment lyrics = chooser.pagerAdapter.getCustomLrcContainerFragment();
        LyricPanelTest.await(() -> !CoverChooserTest.pages(lyrics).isEmpty());
        List<CustomLrcFragment> first = CoverChooserTest.pages(lyrics);
        chooser.findViewById(R.id.tv_cancel).performClick();
        Intent managerIntent = shadowOf(chooser).getNextStartedActivity();
        ChooseCoverAndLrcDataSourceManageActivity manager =
                Robolectric.buildActivity(ChooseCoverAndLrcDataSourceManageActivity.class, managerIntent).setup().get();
        PlaybackTest.idle(Duration.ZERO);
        CoverDataSourceManageFragment page = fragment(manager, CoverDataSourceManageFragment.class);
        List<String> before = names(page.adapter.getDatas());

        // the user drags the first source one row down (the touch helper's step of the drag)
        RecyclerView list = page.recyclerView;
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

        // the chooser, told of the change, drops its lyric pages and lays out the ones fetched anew
        shadowOf(chooser).receiveResult(managerIntent, shadowOf(manager).getResultCode(), null);
        LyricPanelTest.await(() -> !CoverChooserTest.pages(lyrics).isEmpty()
                && Collections.disjoint(first, CoverChooserTest.pages(lyrics))
                && CoverChooserTest.pages(lyrics).get(0).getView().getWidth() > 0);
    }

    private static List<String> names(List<CoverDataSourceManageListAdapter.CoverDataSourceBean> sources) {
        List<String> names = new ArrayList<>();
        for (CoverDataSourceManageListAdapter.CoverDataSourceBean source : sources) {
            names.add(source.name);
        }
        return names;
    }
}
