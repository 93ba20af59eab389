package com.zalvira.music.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.Activity.Activity3.MusicChannelSettingActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyAlbumCategoryActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyHiresFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyMallFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyRankingCategoryActivity;
import com.zalvira.music.onlinesource.sonyhires.SonySearchActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForAlbumActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForPlaylistActivity;
import com.zalvira.music.onlinesource.sonyhires.SonyVipInfoActivity;
import com.zalvira.music.onlinesource.sonyhires.uibean.DownloadButton;
import com.zalvira.music.account.Accounts;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyTrackListForAlbumMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyDownloadRedeemActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyOrderCouponMallActivity;
import com.zalvira.music.onlinesource.sonyhires.downMall.SonyOrderDetailsMallActivity;
import com.zalvira.music.Activity.Activity3.SonyVipRedeemActivity;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.ui.widgets.UserInfoItem3;
import app.util.ToastUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import app.cover2.SonySearchFragment;
import app.dialog.CommonDialog;
import app.sony.fragment.SonyHiResHomeFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyVip2TypeInfoFragment;
import com.zalvira.music.onlinesource.sonyhires.SonyVipTypeInfoFragment;
import com.zalvira.music.online.sony.SonyVipInfo;
import com.zalvira.music.online.sony.SonyVipTypeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

import standin.SonyServer;

/**
 * With Sony Hi-Res chosen as the online source, the online tab shows its channels and leads
 * to the charts; an album
 * opens with its tracks, a playlist with its own, and playing one without a signed-in user shows the tip to sign in; the
 * download mall beside it lists its channels, and buying an album asks for the sign-in first. A
 * search lists the streaming tracks that match; the VIP page shows the memberships on sale to a
 * signed-in user who holds none, and opens the redeem page for that user. A redeem code gives its
 * coupon on the download redeem page, and an album's order takes its coupon off the price, and
 * costs the full price again when the coupon is taken back. The category page takes a catalogue of
 * fewer categories than it has tabs, and the download switch follows a drag to its other end.
 */
@RunWith(RobolectricTestRunner.class)
public class SonyHiresTest {
    /** One server a JVM: the app keeps its clients, and the address they were made with, for the process. */
    private static SonyServer server;

    @Before
    public void setUp() throws Exception {
        Online.prepare("sony-test");
        if (server == null) {
            server = new SonyServer();
            server.addAlbum("5101", "Violin Nocturnes", "Mei Lan", "2021-04-01", 10f, "Nocturne One", "Nocturne Two");
            server.addAlbum("5102", "Harbour Jazz Live", "Kei Trio", "2019-10-10", 8f, "Opening", "Blue Pier", "Encore");
            server.addAlbum("5103", "Mountain Suite", "Mei Lan", "2022-08-08", 12f, "Dawn");
            server.addPlaylist("6201", "Hi-Res Starter", "510101", "510202", "510301");
            // "S" lists the streaming channels, "D" those of the download mall
            server.addChannel("71", "S", "New Hi-Res", "album", "5103", "5101", "5102");
            server.addChannel("72", "S", "Editor's playlists", "playlist", "6201");
            server.addChannel("81", "D", "Hi-Res downloads", "album", "5101", "5102");
            server.addMembershipPlan(100, "Hi-Res VIP", "100-1", "1 month", "10", "9");
            server.addMembershipPlan(100, "Hi-Res VIP", "100-12", "12 months", "120", "108");
            server.addMembershipPlan(200, "Hi-Res VIP Plus", "200-1", "1 month", "20", "18");
            server.addAlbumCategory("1", "Classical");
            server.addAlbumCategory("2", "Jazz");
        }
        // the vendor's server named in hiby_test_env, read once the debug switch is on
        try (FileWriter env = new FileWriter(new File(Environment.getExternalStorageDirectory(), "hiby_test_env"))) {
            env.write("[server]\nhiby_server=" + server.baseUrl() + "\npay_server=" + server.baseUrl() + "\nserver_public_key=" + server.serverPublicKey()
                    + "\nclient_private_key=" + server.clientPrivateKey() + "\n");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", true, app);
        DebugConfig.setDebugMode(app);
        Online.start();
        // signed out, as a start is: the user manager is static, and an earlier test signed in
        UserManager.init(app);
    }

    @After
    public void tearDown() throws Exception {
        Online.reset();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theChannelsLeadToAnAlbumWhosePlayAsksForASignIn() throws Exception {
        MusicChannelSettingActivity channels = Robolectric.buildActivity(MusicChannelSettingActivity.class).setup().get();
        ListView sources = channels.findViewById(R.id.channel_list_view);
        sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
        assertEquals(Util.SONY_SOURCE, Util.getOnlineMusicSource(channels));

        Main3Activity main = Robolectric.buildActivity(Main3Activity.class).setup().get();
        main.findViewById(R.id.main3_tab_online).performClick();
        SonyHiresFragment[] page = new SonyHiresFragment[1];
        Online.await(() -> (page[0] = find(main, SonyHiresFragment.class)) != null && page[0].adapter.getCount() > 0);
        assertEquals(2, page[0].adapter.getCount());
        assertEquals("New Hi-Res", page[0].channels.get(0).getName());
        // laid out below the main screen's tabs, the page's list shows the channel's row
        shadowOf(Looper.getMainLooper()).idle();
        TextView channel = page[0].getView().findViewById(R.id.title_text_id);
        assertEquals("New Hi-Res", channel.getText().toString());
        assertTrue(channel.getHeight() > 0);

        // the charts, ordered from the catalogue
        page[0].getView().findViewById(R.id.sony_ranking_category).performClick();
        Intent charts = shadowOf(main).getNextStartedActivity();
        SonyRankingCategoryActivity ranking = Robolectric.buildActivity(SonyRankingCategoryActivity.class, charts).setup().get();
        Online.await(() -> "New releases".equals(ranking.firstTab.getText().toString()));
        assertEquals("New releases", ranking.firstTab.getText().toString());

        // the channel's first album, and its track
        page[0].onResourceClick(page[0].channels.get(0).getChannelResourceList().get(0), 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SonyTrackListForAlbumActivity.class.getName(), open.getComponent().getClassName());
        SonyTrackListForAlbumActivity album = Robolectric.buildActivity(SonyTrackListForAlbumActivity.class, open).setup().visible().get();
        Online.await(() -> album.trackListAdapter != null);
        assertEquals("Mountain Suite", album.titleText.getText().toString());

        album.trackListAdapter.audioItemClickListener.onItemClick(0);
        Online.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        CommonDialog tip = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());

        // the second channel's playlist, with its three tracks
        page[0].onResourceClick(page[0].channels.get(1).getChannelResourceList().get(0), 1);
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(SonyTrackListForPlaylistActivity.class.getName(), list.getComponent().getClassName());
        SonyTrackListForPlaylistActivity playlist = Robolectric.buildActivity(SonyTrackListForPlaylistActivity.class, list).setup().visible().get();
        Online.await(() -> playlist.adapter != null && playlist.adapter.getCount() > 0);
        assertEquals("Hi-Res Starter", playlist.titleTextView.getText().toString());
        assertEquals(3, playlist.adapter.getCount());

        // the download mall beside it: its album's buy button asks for the sign-in first
        SonyMallFragment[] mall = new SonyMallFragment[1];
        Online.await(() -> (mall[0] = find(main, SonyMallFragment.class)) != null && mall[0].adapter.getCount() > 0);
        assertEquals("Hi-Res downloads", mall[0].channels.get(0).getName());
        mall[0].onResourceClick(mall[0].channels.get(0).getChannelResourceList().get(0), 0);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(SonyTrackListForAlbumMallActivity.class.getName(), goods.getComponent().getClassName());
        SonyTrackListForAlbumMallActivity shop = Robolectric.buildActivity(SonyTrackListForAlbumMallActivity.class, goods).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        shop.findViewById(R.id.sony_text_buy).performClick();
        Intent login = shadowOf(shop).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aRefreshTheServerRefusesKeepsTheChannelsFoundBefore() throws Exception {
        SonyHiresFragment page = (SonyHiresFragment) Online.page("Sony");
        Online.await(() -> page.adapter.getCount() > 0);
        Object[] kept = new Object[1];
        server.channelsRefused = true;
        try {
            page.refreshChannelList();
            Online.await(() -> page.canRequest);
            // the channels kept for the next visit are still the two found before, not the refusal
            SonyManager.getInstance().requestChannelList(SonyManager.ONLY_LOCAL, SonyManager.SONYHIRES, new SonyManager.RequestListListener() {
                public void onLoad() {
                }

                public void onFail(String message) {
                    kept[0] = message;
                }

                public void onSuccess(Object data, SonyPagination pagination, boolean isNetWork) {
                    kept[0] = ((java.util.List<?>) data).size();
                }
            });
            Online.await(() -> kept[0] != null);
        } finally {
            server.channelsRefused = false;
        }
        assertEquals(2, kept[0]);
    }

    @Test
    public void aSearchListsTheMatchingTracks() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SonySearchActivity.class).putExtra("isStream", true);
        SonySearchActivity search = Robolectric.buildActivity(SonySearchActivity.class, open).setup().get();
        EditText field = search.findViewById(R.id.search_topbar_search_edittext);
        field.setText("nocturne");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the tracks' tab
        search.contentPager.setCurrentItem(1);
        SonySearchFragment[] tracks = new SonySearchFragment[1];
        Online.await(() -> (tracks[0] = (SonySearchFragment) search.fragments.stream().filter(SonySearchFragment.class::isInstance)
                .findFirst().orElse(null)) != null && tracks[0].adapter != null && tracks[0].adapter.getCount() > 0);
        // the two nocturnes of the five tracks
        assertEquals(2, tracks[0].adapter.getCount());
    }

    @Test
    public void theVipPageShowsTheMembershipsToOneWhoHasNoneAndOpensTheRedeemPage() throws Exception {
        Accounts.signIn(server, "13800000029", "secret29");
        UserFunctionActivity user = Robolectric.buildActivity(UserFunctionActivity.class).setup().get();
        user.findViewById(R.id.sony_hires_manager).performClick();
        Intent[] open = new Intent[1];
        Online.await(() -> (open[0] = shadowOf(user).getNextStartedActivity()) != null
                && SonyVipInfoActivity.class.getName().equals(open[0].getComponent().getClassName()));
        assertEquals(SonyVipInfoActivity.class.getName(), open[0].getComponent().getClassName());
        SonyVipInfoActivity vip = Robolectric.buildActivity(SonyVipInfoActivity.class, open[0]).setup().get();
        TextView firstTab = vip.findViewById(R.id.tab_1);
        TextView grade = vip.findViewById(R.id.vip_grade_name);
        Online.await(() -> "Hi-Res VIP".equals(firstTab.getText().toString()) && vip.getString(R.string.normal).equals(grade.getText().toString()));
        assertEquals("Hi-Res VIP", firstTab.getText().toString());
        assertEquals(vip.getString(R.string.normal), grade.getText().toString());
        assertEquals(vip.getString(R.string.redeem_code_str), ((TextView) vip.findViewById(R.id.vip_redeem)).getText().toString());
        // the second membership's tab opens its own page
        vip.findViewById(R.id.tab_2).performClick();
        assertEquals(1, vip.viewPager.getCurrentItem());

        // the redeem page, loaded for this user from the address that the server gave
        vip.findViewById(R.id.vip_redeem).performClick();
        SonyVipRedeemActivity redeem = Online.opened(vip, SonyVipRedeemActivity.class).get();
        WebView page = redeem.findViewById(R.id.webview);
        assertEquals(server.baseUrl() + "membership/couponRedeem/v1", shadowOf(page).getLastLoadedUrl());
        assertEquals("Bearer " + UserManager.getInstance().currentActiveUser().token(), shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void aRedeemCodeGivesItsCouponOnTheDownloadRedeemPage() throws Exception {
        Accounts.signIn(server, "13800000129", "secret29");
        server.addCoupon(null, "NOCTURNE20240A", coupon(1, 5101, "Nocturnes 20% off"));
        SonyVipInfoActivity vip = Robolectric.buildActivity(SonyVipInfoActivity.class).setup().get();
        vip.findViewById(R.id.vip_redeem_new).performClick();
        SonyDownloadRedeemActivity redeem = Online.opened(vip, SonyDownloadRedeemActivity.class).get();
        Online.await(() -> redeem.emptyHint.getVisibility() == View.VISIBLE);

        // a code that the server never gave is refused; its own code gives the coupon
        ToastUtil.lastMessage = null;
        redeem.couponInput.setText("NOCTURNE20249Z");
        redeem.redeemButton.performClick();
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals(redeem.getString(R.string.purchase_result_failure), ToastUtil.lastMessage);
        redeem.couponInput.setText("NOCTURNE20240A");
        redeem.redeemButton.performClick();
        Online.await(() -> redeem.adapter.getCount() > 0);
        View row = redeem.adapter.getView(0, null, redeem.listView);
        assertEquals("Nocturnes 20% off", ((TextView) row.findViewById(R.id.coupon_title)).getText().toString());
        assertEquals("专辑劵", ((TextView) row.findViewById(R.id.coupon_discount_scope)).getText().toString());
        assertEquals("8折", ((TextView) row.findViewById(R.id.coupon_discount_desc)).getText().toString());

        // the coupon leads to its album in the download mall
        redeem.listView.performItemClick(row, 0, 0);
        Intent album = shadowOf(redeem).getNextStartedActivity();
        assertEquals(SonyTrackListForAlbumMallActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("5101", album.getStringExtra("id"));
    }

    @Test
    public void anAlbumOrderTakesItsCouponOffThePrice() throws Exception {
        ActivityController<SonyOrderDetailsMallActivity> order = albumOrder("13800000229", "secret29", 2);
        UserInfoItem3 couponRow = order.get().findViewById(R.id.couponItem);
        TextView price = order.get().findViewById(R.id.priceText);
        assertEquals("实付:¥20.0", price.getText().toString());

        // the coupon page lists the coupon with the album, whose price it takes off when chosen
        couponRow.performClick();
        order.pause();
        SonyOrderCouponMallActivity coupons = Online.open(order.get(), SonyOrderCouponMallActivity.class).get();
        assertEquals(1, coupons.adapter.getGroupCount());
        View group = coupons.adapter.getGroupView(0, true, null, coupons.expandableList);
        assertEquals("Nocturnes 20% off", ((TextView) group.findViewById(R.id.redeem_name)).getText().toString());
        coupons.expandableList.performItemClick(null, 1, 0);
        View good = coupons.adapter.getChildView(0, 0, true, null, coupons.expandableList);
        assertEquals("Violin Nocturnes", ((TextView) good.findViewById(R.id.list_name)).getText().toString());
        assertEquals("¥16.0", ((TextView) good.findViewById(R.id.list_new_price)).getText().toString());
        // the screens take no second tap within half a second of the last one
        Thread.sleep(600);
        coupons.findViewById(R.id.btn_ensure).performClick();
        order.resume();
        assertEquals("已使用1个优惠券", couponRow.getInfo());
        assertEquals("实付:¥16.0", price.getText().toString());
    }

    @Test
    public void anAlbumOrderWhoseCouponIsTakenBackCostsTheFullPriceAgain() throws Exception {
        ActivityController<SonyOrderDetailsMallActivity> order = albumOrder("13800000231", "secret31", 3);
        UserInfoItem3 couponRow = order.get().findViewById(R.id.couponItem);
        TextView price = order.get().findViewById(R.id.priceText);
        // the coupon chosen, then on a second visit to the coupon page chosen no more
        for (int visit = 0; visit < 2; visit++) {
            Thread.sleep(600);
            couponRow.performClick();
            order.pause();
            ActivityController<SonyOrderCouponMallActivity> coupons = Online.open(order.get(), SonyOrderCouponMallActivity.class);
            coupons.get().expandableList.performItemClick(null, 1, 0);
            Thread.sleep(600);
            coupons.get().findViewById(R.id.btn_ensure).performClick();
            coupons.pause().stop().destroy();
            order.resume();
            assertEquals(visit == 0 ? "实付:¥16.0" : "实付:¥20.0", price.getText().toString());
        }
        assertEquals("未使用", couponRow.getInfo());
    }

    @Test
    public void anAlbumTheMallNoLongerHoldsStopsItsSpinnerAndSaysSo() throws Exception {
        ToastUtil.lastMessage = null;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SonyTrackListForAlbumMallActivity.class).putExtra("id", "5199");
        SonyTrackListForAlbumMallActivity shop = Robolectric.buildActivity(SonyTrackListForAlbumMallActivity.class, open).setup().get();
        Online.await(() -> ToastUtil.lastMessage != null);
        assertEquals("no such album", ToastUtil.lastMessage);
        assertEquals(View.GONE, shop.loadingBar.getVisibility());
    }

    @Test
    public void eachMembershipPageShowsItsOwnPlansAlsoWhenMadeAnewFromItsSavedState() throws Exception {
        SonyHiResHomeFragment vipPage = new SonyHiResHomeFragment(membership("Hi-Res VIP", "1 month"));
        SonyHiResHomeFragment plusPage = new SonyHiResHomeFragment(membership("Hi-Res VIP Plus", "12 months"));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, vipPage, "vip").add(android.R.id.content, plusPage, "plus").commitNow();
        assertEquals("1 month", ((SonyVipInfo) vipPage.adapter.getItem(0)).getTitle());
        assertEquals("12 months", ((SonyVipInfo) plusPage.adapter.getItem(0)).getTitle());

        // after a process death the system makes the pages anew from their state, kept in a parcel
        Bundle state = new Bundle();
        host.saveInstanceState(state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup(kept).get();
        SonyHiResHomeFragment vipAgain = (SonyHiResHomeFragment) again.getSupportFragmentManager().findFragmentByTag("vip");
        assertEquals("1 month", ((SonyVipInfo) vipAgain.adapter.getItem(0)).getTitle());
    }

    @Test
    public void theOtherMembershipPagesShowTheirOwnPlansToo() {
        SonyVipTypeInfoFragment vipPage = new SonyVipTypeInfoFragment(membership("Hi-Res VIP", "1 month"));
        SonyVipTypeInfoFragment plusPage = new SonyVipTypeInfoFragment(membership("Hi-Res VIP Plus", "12 months"));
        SonyVip2TypeInfoFragment vipPage2 = new SonyVip2TypeInfoFragment(membership("Hi-Res VIP", "3 months"));
        SonyVip2TypeInfoFragment plusPage2 = new SonyVip2TypeInfoFragment(membership("Hi-Res VIP Plus", "6 months"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, vipPage).add(android.R.id.content, plusPage)
                .add(android.R.id.content, vipPage2).add(android.R.id.content, plusPage2).commitNow();
        assertEquals("1 month", ((SonyVipInfo) vipPage.listView.getAdapter().getItem(0)).getTitle());
        assertEquals("3 months", ((SonyVipInfo) vipPage2.listView.getAdapter().getItem(0)).getTitle());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theCategoryPageShowsAndKeepsACatalogueOfTwoCategories() throws Exception {
        SonyAlbumCategoryActivity page = Robolectric.buildActivity(SonyAlbumCategoryActivity.class).setup().get();
        Online.await(() -> "Jazz".equals(page.tabSecond.getText().toString()));
        assertEquals("Classical", page.tabFirst.getText().toString());
        assertEquals(2, page.viewPager.getAdapter().getCount());
        // laid out, the first category's page lists its whole-category label
        shadowOf(Looper.getMainLooper()).idle();
        TextView all = ((ListView) page.viewPager.findViewById(R.id.category_list)).getChildAt(0).findViewById(R.id.title);
        assertEquals("全部Classical", all.getText().toString());
        // taken as found, they are kept for the next visit
        assertNotNull(LruJsonCache.get(page).getAsString("album_list"));
    }

    @Test
    public void theDownloadSwitchFollowsADragToItsOtherEnd() {
        DownloadButton button = new DownloadButton(RuntimeEnvironment.getApplication());
        // the travel of the real art, which the placeholder images (both of one width) lack
        button.maxOffset = 100;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 5, 0));
        assertTrue(button.downloaded);
        assertEquals(100, button.offset);
    }

    /** A membership of one plan. */
    private static SonyVipTypeInfo membership(String name, String planTitle) {
        SonyVipInfo plan = new SonyVipInfo();
        plan.setTitle(planTitle);
        SonyVipTypeInfo membership = new SonyVipTypeInfo();
        membership.setName(name);
        membership.setList(new java.util.ArrayList<>(java.util.Collections.singletonList(plan)));
        return membership;
    }

    /** An album coupon for 80% of the price. */
    /** Signs the account in with a coupon for the album, and opens its order from the album's buy button once the coupon row is filled. */
    private static ActivityController<SonyOrderDetailsMallActivity> albumOrder(String phone, String password, int couponId) throws Exception {
        Accounts.signIn(server, phone, password);
        server.addCoupon(phone, null, coupon(couponId, 5101, "Nocturnes 20% off"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SonyTrackListForAlbumMallActivity.class).putExtra("id", "5101");
        SonyTrackListForAlbumMallActivity shop = Robolectric.buildActivity(SonyTrackListForAlbumMallActivity.class, open).setup().get();
        Online.await(() -> shop.album != null);
        shop.findViewById(R.id.sony_text_buy).performClick();
        ActivityController<SonyOrderDetailsMallActivity> order = Online.opened(shop, SonyOrderDetailsMallActivity.class);
        UserInfoItem3 couponRow = order.get().findViewById(R.id.couponItem);
        Online.await(() -> "未使用".equals(couponRow.getInfo()));
        return order;
    }

    private static com.alibaba.fastjson.JSONObject coupon(int id, int albumId, String title) {
        com.alibaba.fastjson.JSONObject coupon = new com.alibaba.fastjson.JSONObject();
        coupon.put("id", id);
        coupon.put("type", "A");
        coupon.put("albumId", albumId);
        coupon.put("discount", 80);
        coupon.put("title", title);
        coupon.put("description", "For one album");
        coupon.put("expireDate", "2030-12-31");
        return coupon;
    }

    private static <T extends Fragment> T find(Main3Activity main, Class<T> type) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : java.util.Collections.<Fragment>emptyList()) {
                if (type.isInstance(page) && page.getView() != null) {
                    return type.cast(page);
                }
            }
        }
        return null;
    }
}
