/*
 * Hosts an Emby music library screen: a row of five tab views sits above a ChildViewPager of five
 * fragments, and tab index i drives page i. On creation it builds the tabs and fills the pager. It
 * then configures the shared ApiClient and EmbyApiClient from a server config passed in the
 * intent, starts a login, highlights the current tab and adds a bottom play bar. Tab clicks and
 * swipes both move the pager, and syncTabSelection reads the pager's current item back to
 * highlight the matching tab, so tab order and fragment order must stay aligned. Login callbacks
 * are relayed as EventBus events to handlers that run on the main thread.
 */
package com.zalvira.music.emby.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.album.EmbyServerListPresenter;
import app.auth.ApiParameter;
import app.emby.EmbyApiClient;
import app.library.ui.AlbumGridFragment;
import app.library.ui.EmbyTrackFragment;
import app.library.ui.IndexedListFragment;
import app.library.ui.MusicListFragment;
import app.library.ui.SongListFragment;
import app.util2.ApiClient;
import app.net2.Configuration2;

import okhttp3.Request;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import app.model2.AuthenticationResult;
import app.model2.UserCredentials;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmbyActivity extends BaseActivity {

    /**
     * Wraps one Toast kept in a static field; the holder creates the instance when it is first
     * loaded, and the constructor is what creates that Toast from the application context.
     */
    public static class ToastHelper {
        public static Toast toast;

        public static ToastHelper getInstance() {
            return SingletonHolder.getInstance();
        }

        public static final class SingletonHolder {
            public static final ToastHelper instance = new ToastHelper();
            public static ToastHelper getInstance() {
                return instance;
            }
        }

        public ToastHelper() {
            // Each construction replaces the static toast, so every ToastHelper shows through
            // whichever Toast was made last.
            toast = Toast.makeText(SydaVikApplication.getInstance(), "", Toast.LENGTH_SHORT);
        }

        /**
         * Reusing one Toast and resetting its text replaces the current message instead of queuing
         * a new toast for each call.
         */
        public void showToast(String msg) {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Marker events with no fields; EventBus routes each one to the onEvent overload whose
     * parameter type matches.
     */
    public static class LoginSuccessEvent {
    }

    public static class LoginErrorEvent {
    }

    public static class LoginFailedEvent {
    }

    /**
     * The tab currently marked selected, remembered so syncTabSelection can clear it before
     * marking the next one.
     */
    public MenuItemView menuItemView_selectBefore;
    public BottomPlayBar bottomPlayBar;

    /**
     * The bar is created and attached only once, but the visibility update runs on every call, so
     * a second call only re-applies the orientation rule.
     */
    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout rl = (FrameLayout) findViewById(R.id.bottompalyer);
            rl.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    /**
     * Releases the bar and clears the field, so a later initBottomPlayBar would build a fresh one.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void initEmbyClient() {
        // Without this extra the method returns early, leaving the client unconfigured and no
        // login started, while the rest of the screen still builds.
        EmbyServerListPresenter.ServerConfig2 serverConfig = (EmbyServerListPresenter.ServerConfig2)getIntent().getSerializableExtra("INTENT_CLIENT_CONFIG");
        if (serverConfig == null)
            return;
        TextView tv = (TextView)findViewById(R.id.emby_server_info);
        tv.setText(serverConfig.j);
        ApiClient client = Configuration2.getApiClient();

        client.setHost(serverConfig.a);
        client.setDebugging(true);
        // SSL verification is the inverse of serverConfig.f: when f is true, certificates are not
        // verified.
        client.setVerifyingSsl(!serverConfig.f);
        // Each callback only posts a marker event; only LoginFailedEvent, posted from onError, has
        // a handler here that does anything, showing a toast.
        EmbyApiClient.getInstance().setOnAuthListener(new EmbyApiClient.AuthListener() {
            @Override
            public void onUnauthorized(Request sender) {
                EventBus.getDefault().post(new LoginSuccessEvent());
            }

            @Override
            public void onError(Exception ex) {
                EventBus.getDefault().post(new LoginFailedEvent());
            }

            @Override
            public void onLoggedIn(AuthenticationResult authenticationResult) {
                EventBus.getDefault().post(new LoginErrorEvent());
            }
        });

        ApiParameter embyAuth = (ApiParameter)client.getAuthentication("embyauth");

        // Credentials and the configured client are attached before login is called, so the login
        // uses the host and SSL settings set above.
        EmbyApiClient.getInstance().setUser(new UserCredentials().withUsername(serverConfig.b).withPw(serverConfig.c));
        EmbyApiClient.getInstance().attachApiClient(client);
        EmbyApiClient.getInstance().setDebugLogging(true);
        EmbyApiClient.getInstance().login(null);
    }

    /**
     * Builds one MenuItemView per title. Position i in this list must match fragment i in
     * initViews, because a click calls setCurrentItem(i) and syncTabSelection maps the pager item
     * back to child i.
     */
    private void addTabs(LinearLayout mMainNavLayout) {
        final List<Integer> stringIds = new ArrayList<>();
        stringIds.add(R.string.line_artist);
        stringIds.add(R.string.info_album);
        stringIds.add(R.string.menu_cover);
        stringIds.add(R.string.line_folder);
        stringIds.add(R.string.online_channel);

        final List<MenuItemView> textViews = new ArrayList<>();

        int margin = GetSize.dip2px(this, 38.0f);

        final ChildViewPager mViewPager = (ChildViewPager) findViewById(R.id.id_playlist_viewpager);

        for (int i = 0, size = stringIds.size(); i < size; ++i) {
            int stringId = stringIds.get(i);
            String title = getResources().getString(stringId);

            MenuItemView textView = new MenuItemView(this);

            // Example: with five titles, tabs 0 to 3 get (margin, 0) and only tab 4 gets (margin,
            // margin), which adds trailing space after the last tab.
            textView.setHorizontalMargins(margin, i == stringIds.size() - 1 ? margin : 0);

            textView.setText(title);
            textView.setStringID(stringId);

            mMainNavLayout.addView(textView);

            textView.setOnFocusChangeListener((v, hasFocus) -> updateTabFocus(v, hasFocus));

            // Copied to a final local so each click lambda captures its own index.
            final int position = i;
            textView.setOnClickListener((v) -> selectTab(mViewPager, position, v));
        }
    }

    private void initViews() {
        View titleBack = findViewById(R.id.nav_back);
        if (titleBack != null) {
            SkinManager.getInstance().setSrc(titleBack, R.drawable.pad_numfun_back);
            titleBack.setOnClickListener(this::onBackClick);
        }
        LinearLayout mMainNavLayout = findViewById(R.id.main_nav_layout);
        addTabs(mMainNavLayout);
        final ChildViewPager mViewPager = (ChildViewPager) findViewById(R.id.id_playlist_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new EmbyTrackFragment());
        fragments.add(new IndexedListFragment());
        fragments.add(new AlbumGridFragment());
        fragments.add(new SongListFragment());
        fragments.add(new MusicListFragment());

        PlaylistFragmentAdapter mFragmentAdapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit equal to the page count (5) keeps every fragment alive while swiping, so no
        // fragment is rebuilt when the user returns to it.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(mFragmentAdapter);

        initEmbyClient();

        // Selection sync happens on page selection, so clicks, which only move the pager, and
        // swipes update the highlight through the same path.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onPageChanged(EmbyActivity.this);
            }

        });
        // Runs after the adapter is set, so getCurrentItem returns the initial page 0 and the
        // first tab is highlighted.
        syncTabSelection();
        initBottomPlayBar();
    }

    private void onBackClick(View v) {
        finish();
    }

    private static void onPageChanged(EmbyActivity activity) {
        activity.syncTabSelection();
    }

    /**
     * A focused tab gets the hover color and an unfocused one reverts to des_context_color, which
     * gives focus its own look apart from the selected state set by setSelect.
     */
    private static void updateTabFocus(View view, boolean hasFocus) {
        if(hasFocus){
            String stringId = (String) view.getTag();
            view.setBackgroundResource(R.color.tab_bg_color_hover);
        }else{
            view.setBackgroundResource(R.color.des_context_color);
        }

    }

    /**
     * Any Throwable from setCurrentItem is caught and logged, so a failed page switch leaves the
     * current page and highlight unchanged instead of crashing.
     */
    private static void selectTab(ChildViewPager mViewPager, int position, View v) {
        try {
            mViewPager.setCurrentItem(position, true);
        }catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basicmusiclib_activity_playlist_manager);

        initViews();

        // Runs after setContentView and initViews, so the R.id.top view exists when it is looked
        // up.
        setStatusBarHeight(findViewById(R.id.top));

    }

    @Override
    public void onDestroy() {
        // The bar is torn down before the base class teardown runs.
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, skipping the default back handling, which matches the nav back
        // button.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginErrorEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFailedEvent event) {
        // Uses the application context for the toast, not the activity.
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.server_error));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    private void updateBottomBarVisibility(Configuration config) {
        // Hidden in landscape and when the landscape layout is forced
        boolean show = config.orientation != Configuration.ORIENTATION_LANDSCAPE
                && !Util.checkIsLanShow(SydaVikApplication.getInstance());
        FrameLayout rl = (FrameLayout) findViewById(R.id.bottompalyer);
        // The container is null-checked, so the method does nothing to it if the layout lacks
        // R.id.bottompalyer.
        if (rl != null) {
            rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    /**
     * Clears the previous highlight first, then selects the nav child at the pager's current index
     * and centers it in the scroll view. For example, pager page 2 selects and centers child 2,
     * the menu_cover tab. If that child is not a MenuItemView, no tab ends up selected and the
     * field keeps the old, now unselected view.
     */
    private void syncTabSelection() {
        if (menuItemView_selectBefore != null) {
            menuItemView_selectBefore.setSelect(false);
        }
        LinearLayout mMainNavLayout = findViewById(R.id.main_nav_layout);
        View selected = mMainNavLayout.getChildAt(((ChildViewPager) findViewById(R.id.id_playlist_viewpager)).getCurrentItem());
        if (selected instanceof MenuItemView) {
            MenuItemView fineSelect = (MenuItemView) selected;
            fineSelect.setSelect(true);
            menuItemView_selectBefore = fineSelect;
            ((CenterLockHorizontalScrollview) findViewById(R.id.custom_horizontal_scrollView)).setCenter(fineSelect);
        }
    }
}
