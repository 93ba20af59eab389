package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.ClassifyActivity;
import com.zalvira.music.account.Accounts;
import com.zalvira.music.dingfang.HiFiMemberShipActivity;
import com.zalvira.music.dingfang.HiFiMusicHomePageFragment;
import com.zalvira.music.dingfang.HiFiSearchActivity;
import com.zalvira.music.dingfang.HiFiSearchInfoFragment;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.PayQRCodeActivity;
import com.zalvira.music.dingfang.bills.OrderListActivity;
import com.zalvira.music.tools.TeenModeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import standin.AccountServer;
import standin.DingFangServer;

/**
 * The vendor's HiFi store is the online tab's source at first: its page shows the store's
 * menus in their order, each with its albums, and an album opens with its details; a store that
 * can't be reached leaves the retry text, and in teen mode the tab holds no store. A search finds
 * an artist whose page lists their albums. The membership page offers the plans on sale, and
 * buying one makes an order that stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class HiFiStoreTest {
    private DingFangServer server;
    private AccountServer account;

    @Before
    public void setUp() throws Exception {
        Online.prepare("hifi-test");
        server = new DingFangServer();
        // the user and pay server, named before the start makes the app's clients
        account = Accounts.server();
        Online.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        Online.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theStoresMenusLeadToAnAlbum() throws Exception {
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_tab_online).performClick();
        HiFiMusicHomePageFragment[] page = new HiFiMusicHomePageFragment[1];
        Online.await(() -> (page[0] = find(main)) != null
                && ((ViewGroup) page[0].getView().findViewById(R.id.homepage_content)).getChildCount() > 0);
        ViewGroup menus = page[0].getView().findViewById(R.id.homepage_content);
        assertEquals(2, menus.getChildCount());
        // ordered by the store's display order
        assertEquals("Editor's choice", ((TextView) menus.getChildAt(0).findViewById(R.id.tv_channel_title)).getText().toString());
        RecyclerView albums = menus.getChildAt(1).findViewById(R.id.channel_album_recommend);
        assertEquals(2, albums.getAdapter().getItemCount());

        // laid out below the main screen's tabs, the menu's list shows the album's row
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(albums.getChildAt(0).getHeight() > 0);
        albums.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineAlbumInfoActivity.class.getName(), open.getComponent().getClassName());
        OnlineAlbumInfoActivity album = Robolectric.buildActivity(OnlineAlbumInfoActivity.class, open).setup().get();
        TextView name = album.findViewById(R.id.id_albumInfo_name_tv);
        Online.await(() -> "City Lights Jazz".equals(name.getText().toString()));
        assertEquals("City Lights Jazz", name.getText().toString());
    }

    @Test
    public void searchLeadsToAnArtistsAlbums() throws Exception {
        HiFiSearchActivity search = Robolectric.buildActivity(HiFiSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText("qiao");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the artists' tab
        ((ViewPager) search.findViewById(R.id.vp_music)).setCurrentItem(2);
        RecyclerView[] artists = new RecyclerView[1];
        Online.await(() -> (artists[0] = results(search, "ARTISTS")) != null && artists[0].getAdapter().getItemCount() > 0);
        assertEquals(1, artists[0].getAdapter().getItemCount());
        artists[0].measure(0, 0);
        artists[0].layout(0, 0, 1080, 600);
        artists[0].getChildAt(0).findViewById(R.id.cl_item_root).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(ClassifyActivity.class.getName(), open.getComponent().getClassName());
        ClassifyActivity artist = Robolectric.buildActivity(ClassifyActivity.class, open).setup().get();
        GridView albums = artist.findViewById(R.id.mclassifyActivityGridview);
        Online.await(() -> albums.getAdapter().getCount() > 0);
        // Lin Qiao's two albums of the three
        assertEquals(2, albums.getAdapter().getCount());
    }

    @Test
    public void anUnreachableStoreLeavesTheRetryText() throws Exception {
        server.stop();
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_tab_online).performClick();
        HiFiMusicHomePageFragment[] page = new HiFiMusicHomePageFragment[1];
        Online.await(() -> (page[0] = find(main)) != null
                && page[0].getView().findViewById(R.id.online_homepage_netfail_tv).getVisibility() == View.VISIBLE);
        TextView retry = page[0].getView().findViewById(R.id.online_homepage_netfail_tv);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(main.getString(R.string.click_frush), retry.getText().toString());
        assertEquals(0, ((ViewGroup) page[0].getView().findViewById(R.id.homepage_content)).getChildCount());
    }

    @Test
    public void teenModeLeavesTheStoreOutOfTheOnlineTab() throws Exception {
        TeenModeManager.getInstance().setTeenModeEnable(true);
        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_tab_online).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(main));
    }

    @Test
    public void aMembershipPlanIsOrderedAndStaysUnpaid() throws Exception {
        account.addMembershipPlan(41, 3, 100, 30f, 0.8);
        Accounts.signIn(account, "13912340030", "secret30");
        UserFunctionActivity user = Robolectric.buildActivity(UserFunctionActivity.class).setup().get();
        user.findViewById(R.id.hifi_membership).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(user).getNextStartedActivity();
        assertEquals(HiFiMemberShipActivity.class.getName(), open.getComponent().getClassName());
        HiFiMemberShipActivity members = Robolectric.buildActivity(HiFiMemberShipActivity.class, open).setup().visible().get();
        ListView[] plans = new ListView[1];
        Online.await(() -> (plans[0] = members.findViewById(R.id.online_homepage_lv)) != null && plans[0].getAdapter().getCount() > 0);
        // the 100-download plan on the first page
        assertEquals(1, plans[0].getAdapter().getCount());
        TextView buy = plans[0].getAdapter().getView(0, null, plans[0]).findViewById(R.id.pay_tv);
        assertEquals(members.getString(R.string.become_vip), buy.getText().toString());
        buy.performClick();
        Online.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // each way to pay shows its word
        ViewGroup alipay = ShadowDialog.getLatestDialog().findViewById(R.id.more_alpay);
        assertEquals(members.getString(R.string.alipay), ((TextView) alipay.getChildAt(0)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.more_alpay).performClick();
        Online.await(() -> shadowOf(members).peekNextStartedActivity() != null);
        Intent qr = shadowOf(members).getNextStartedActivity();
        assertEquals(PayQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        // the order for the plan, unpaid
        assertEquals("HIFI", account.bill("1").getString("resourceChannel"));
        assertEquals(0, account.bill("1").getIntValue("status"));
        // the user's order list shows it with its plan's name, its day and unpaid
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        Online.await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("3个月会员", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(((TextView) row.findViewById(R.id.bill_creat_time)).getText().toString().contains(today));
        assertEquals(orders.getResources().getStringArray(R.array.pay_status_list_item)[0], ((TextView) row.findViewById(R.id.bill_status)).getText().toString());
    }

    private static RecyclerView results(HiFiSearchActivity search, String type) {
        for (Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof HiFiSearchInfoFragment && type.equals(((HiFiSearchInfoFragment) page).getType()) && page.getView() != null) {
                return page.getView().findViewById(R.id.mRecyclerView);
            }
        }
        return null;
    }

    private static HiFiMusicHomePageFragment find(Main3Activity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (page instanceof HiFiMusicHomePageFragment && page.getView() != null) {
                    return (HiFiMusicHomePageFragment) page;
                }
            }
        }
        return null;
    }
}
