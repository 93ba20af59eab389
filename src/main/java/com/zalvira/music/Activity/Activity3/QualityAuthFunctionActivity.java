/*
 * Shows one of four fragments in a shared container, chosen by setDeviceType from a
 * DeviceContract.DeviceType, and works with a SubscribeContract presenter created in onCreate. The
 * presenter drives the screen through the DeviceContract callbacks: setDeviceType switches the
 * page, setConnectState sets the action button's text and enabled state, and sendCommand shows a
 * struck-through original price. The back key and the on-screen back button follow the same rule:
 * return to the function page when user is set, getMmq() is above 0 and another page is showing;
 * otherwise finish. Resume, pause and destroy are passed on to the presenter.
 */
package com.zalvira.music.Activity.Activity3;

import app.cover2.AccountInfoFragment;
import app.cover2.BindDeviceListFragment;
import app.cover2.QualityAuthFunctionFragment;
import app.cover2.UsbSupportFragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.QualityAuthFunctionActivityPresenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.TeenModeManager;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import app.contract.DeviceContract;
import app.contract.SubscribeContract;

/**
 * 音质认证功能详情界面Activity
 */
public class QualityAuthFunctionActivity extends BaseActivity implements View.OnClickListener, DeviceContract {

    public ImageButton backButton;

    public TextView originalPriceView;
    /**
     * Not read by back handling. Both the back key and the on-screen back button compare
     * currentPage with FUNCTIONTYPE instead.
     */
    public int pendingPage = -1;
    /**
     * Starts at NONE and is set at the end of every setDeviceType call.
     */
    public DeviceContract.DeviceType currentPage = DeviceContract.DeviceType.NONE;
    public QualityAuthFunctionFragment functionFragment;
    public AccountInfoFragment descriptionFragment;
    public UsbSupportFragment supportDeviceFragment;
    public Button actionButton;
    public HibyUser user;
    public String productName;
    public int PAGE_DEFAULT = 0;
    public int PAGE_FUNCTION = 1;
    public int PAGE_BIND_DEVICE = 2;
    public String productPrice;
    public BindDeviceListFragment bindDeviceFragment;
    public SubscribeContract presenter;
    public TextView websiteLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_qualityauthfunction);
        
        initPresenter();
        initViews();

        setStatusBarHeight(findViewById(R.id.id_FirstLayout));
    }

    private void initPresenter() {
        // Creates the presenter only once, passing this activity to it.
        if (presenter == null){
            presenter = new QualityAuthFunctionActivityPresenter(this, this);
        }


    }

    public final void initViews() {
        SlidingFinishFrameForLToRLayout slidingLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.id_sfl_slidingFinish);
        // Swipe-to-finish closes the screen directly and skips the page-return rule used by the
        // back key.
        slidingLayout.setOnSlidingFinish(isAnimation -> onSlideFinish(isAnimation));

        TextView title = (TextView) findViewById(R.id.id_tv_title);
        title.setText(R.string.mqa_function);
        ImageButton back = (ImageButton) findViewById(R.id.id_ib_back);
        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.back));
        back.setOnClickListener(this);

        actionButton = (Button) $(R.id.bt_authInEnrollDeviceCover);
        actionButton.setOnClickListener(this);
        // Teen mode hides the subscribe button.
        actionButton.setVisibility(TeenModeManager.getInstance().isTeenModeEnabled() ? View.GONE : View.VISIBLE);
        websiteLink = (TextView) $(R.id.txt_purchaseOptionsQualityShowOnePackageDesc); // Website link
        websiteLink.setOnClickListener(this);

        originalPriceView = (TextView) findViewById(R.id.original_price_tv);
        // On R6 builds whose device supports it, the price view is shown and the button hidden;
        // otherwise the button only gets its skinned background.
        if (Util.checkAppIsProductR6() && Util.checkIsSupportMmqOfCurrentDevices()){
            originalPriceView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);

        }else {
            SkinManager.getInstance()
            .applyBackgroundColor(actionButton, R.drawable.a_rect_170dp_45dp_86_63_63_r20dp_86_63_63);
        }
    }

    public final void onSlideFinish(boolean isAnimation) {
        finish();
    }

    @Override
    public void setDeviceType(DeviceContract.DeviceType deviceType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each fragment is created once, on first use, and reused later; replace swaps whatever
        // currently fills the container.
        if (deviceType == DeviceContract.DeviceType.DESCRIPTIONTYPE){
            if (descriptionFragment == null) {
                descriptionFragment = new AccountInfoFragment();
                descriptionFragment.setListener(this);
            }
            fragmentTransaction.replace(R.id.id_fl_fragmentContainer, descriptionFragment);

            fragmentTransaction.commit();
        }else if (deviceType == DeviceContract.DeviceType.FUNCTIONTYPE){
            if (functionFragment == null) {
                functionFragment = new QualityAuthFunctionFragment();
                functionFragment.setListener(this);
                // True only when the button is visible and disabled, the same state
                // setConnectState(…, false) produces.
                boolean isMqaEnable = actionButton.getVisibility() == View.VISIBLE && !actionButton.isEnabled();
                functionFragment.setMqaEnabled(isMqaEnable || false);

            }
            fragmentTransaction.replace(R.id.id_fl_fragmentContainer, functionFragment);
            fragmentTransaction.commit();
            // Runs on every switch to this page, including when the fragment is reused.
            functionFragment.refreshMqaItem();
        }else if (deviceType == DeviceContract.DeviceType.BINDDEVICETYPE){
            if (bindDeviceFragment == null){
                bindDeviceFragment = new BindDeviceListFragment();
                bindDeviceFragment.setListener(this);
            }
            fragmentTransaction.replace(R.id.id_fl_fragmentContainer, bindDeviceFragment);
            fragmentTransaction.commit();
        }else if (deviceType == DeviceContract.DeviceType.SUPPORTDEVICETYPE){
            if (supportDeviceFragment == null){
                supportDeviceFragment = new UsbSupportFragment();
                supportDeviceFragment.setNavigator(this);
            }
            fragmentTransaction.replace(R.id.id_fl_fragmentContainer, supportDeviceFragment);
            fragmentTransaction.commit();
        }
        // Set even when no branch matched, for example NONE.
        currentPage = deviceType;
    }

    @Override
    public void setConnectState(String s, boolean removeAble) {
        actionButton.setEnabled(removeAble);
        actionButton.setText(s);
        // A disabled button also enables the option on an existing function fragment; a fragment
        // created later reads the button state instead.
        if (!removeAble){
            if (functionFragment != null) {
                functionFragment.setMqaEnabled(true);
            }
        }
    }


    @Override
    public void sendCommand(String command) {
        // Only for app builds that are not international; an empty value hides the view, and for
        // example "128" shows "原价：¥128" struck through in gray 0xff888888.
        if (Util.checkAppIsProductApp() && !Util.isInternationalAPPVersion()){
            if (TextUtils.isEmpty(command)){
                originalPriceView.setVisibility(View.GONE);
            }else {

                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceView.setText("原价："+"¥" + command);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.setTextColor(0xff888888);
            }
        }



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_ib_back:
                // Example: with getMmq() at 2 and the bind-device page showing, back switches to
                // the function page instead of closing.
                if (user != null && user.getMmq() > 0 && currentPage != DeviceContract.DeviceType.FUNCTIONTYPE){
                    setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
                    break;
                }
                // 退出当前界面
                finish();
                break;
                
            case R.id.bt_authInEnrollDeviceCover:
                presenter.startSubscribe();

                break;
                
            case R.id.txt_purchaseOptionsQualityShowOnePackageDesc:
                presenter.startWebsite("http://www.player-vendor.example");
                break;
                
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every back key press, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (user != null && user.getMmq() > 0 && currentPage != DeviceContract.DeviceType.FUNCTIONTYPE){
                setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public DeviceType getDeviceType() {
        return currentPage;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after super.onDestroy has run.
        presenter.OnActivityDestory();

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.OnActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.OnActivityPause();
    }
}
