/*
 * Builds the About screen and routes its taps to external links, dialogs and hidden developer
 * switches. onCreate inflates the layout and then calls initUI, which looks up the views and wires
 * most handlers. initListener then registers the activity as listener for the main rows, and
 * setupVersionText fills in the title and version. On TV products, setupTvFocus also moves focus
 * to the email and website rows. Two tap counters and shared-preference flags toggle a test mode
 * and a debug mode. The license dialog is kept in updateDialog so that its button and
 * onConfigurationChanged can dismiss it.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.UserArguementActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.AdvertisementUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UpdateTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.lormelor.sydavik.ui.widgets.MyTextView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import q.rorbin.badgeview.QBadgeView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used to build the mailto URI that the TV email key listener sends.
     */
    public String serviceEmail="service@musicapp.example";
    public String websiteUrl="www.musicapp.example";
    public String weiboUrl="http://weibo.com/u/1000000000";
    public String icpUrl="https://beian.miit.gov.cn/";

    public ImageButton backButton;
    public TextView titleText;
    public View updateItem;
    public UserInfoItem3 contactItem;
    public UserInfoItem3 feedbackItem;
    public UserInfoItem3 licenseItem;

    public TextView versionText;
    public TextView copyrightText;
    public TextView privacyTextView;
    public TextView tiebaTextView;
    public TextView weiboTextView;
    public TextView legalTextView;

    public TextView bilibiliTextView;//b站
    public static String bilibiliUrl= "https://space.bilibili.com/100000000?spm_id_from=333.1296.0.0";//b站

    public QBadgeView updateBadge;

    public View domesticItemOne;
    public View domesticItemTwo;
    public View internationalView;
    public View domesticItemThree;
    public View domesticItemFour;

    public TextView debugTrigger;
    /**
     * Counts taps on debugIcon; onDebugTapped resets it after it fires.
     */
    public int debugClickCount=0;
    public TextView testModeTextView;
    /**
     * Counts taps on testModeTextView; onTestTapped resets it after it fires.
     */
    public int testClickCount = 0;

    public ImageView weiboIcon;
    public ImageView tiebaIcon;
    public ImageView policyIcon;

    public ImageView bilibiliIcon;

    public ImageView debugIcon;

    public MyTextView emailText;

    public MyTextView websiteText;

    /**
     * Attached only by setupTvFocus to the email row. The centre key opens an email app through an
     * ACTION_SENDTO mailto intent. Any exception, including having no app to handle it, is caught
     * and shown as a toast.
     */
    View.OnKeyListener ironwareOnKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of the centre key is handled, and false is returned, so the event
            // still reaches other handlers.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_UP) {
                try {
                    Uri uri = Uri.parse("mailto:" + serviceEmail);
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    AboutActivity.this.startActivity(intent);
                } catch (Exception e) {
                    ToastTool.showToast(getApplicationContext(),getApplicationContext().getResources().getString(R.string.external_open_fail1));
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return false;
        }
    };

    /**
     * Attached only by setupTvFocus to the website row. When Util.checkIsHarmonyCar() is true, the
     * link is copied to the clipboard and the listener returns early instead of launching a
     * browser.
     */
    View.OnKeyListener ironwareOnWebsiteKeyListener=new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_UP) {
                String string = "http://"+websiteUrl;
                if (Util.checkIsHarmonyCar()) {
                    ClipboardManager manager = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(string);
                    ToastTool.showToast(getApplicationContext(), R.string.link_copy_to_clipboard);
                    return false;
                }
                // Unlike openUrl, this catches every Exception, not only
                // ActivityNotFoundException.
                try {
                    Uri uri = Uri.parse(string);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    AboutActivity.this.startActivity(intent);
                } catch (Exception e) {
                    ToastTool.showToast(getApplicationContext(),getApplicationContext().getResources().getString( R.string.external_open_fail2));
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return false;
        }
    };

    // Every fourth tap toggles the test mode
    public final void onTestTapped() {
        // The counter starts at 0, so the first toggle happens on the fourth tap, when the count
        // is 3. The reset to 0 is followed by the increment, so the counter restarts at 1. Later
        // toggles therefore come on every third tap.
        if (testClickCount >= 3) {
            toggleTestMode();
            testClickCount = 0;
        }
        testClickCount++;
    }

    public final void toggleTestMode() {
        // The flag reads false if it was never written. Writing its inverse back means each call
        // flips it, and the toast shows the new value.
        boolean isDebugMode = ShareprefenceTool.getInstance().getBooleanShareprefence("HiBy_Music_Test_Mode", getApplicationContext(), false);
        ShareprefenceTool.getInstance().setBooleanSharedPreference("HiBy_Music_Test_Mode", !isDebugMode, getApplicationContext());
        ToastTool.showToast(getApplicationContext(), "测试模式打开：" + (!isDebugMode));
    }

    private void initUI() {
        // A left-to-right slide on the root layout finishes the activity, the same as the back
        // button.
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_fragment_layout);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(flag -> finish());

        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back_btn));
        titleText = (TextView) findViewById(R.id.titile_tv);
        versionText = findViewById(R.id.version_text);
        copyrightText = findViewById(R.id.copyright_text);
        versionText.setOnClickListener(this);
        debugTrigger = findViewById(R.id.debug_trigger);
        debugTrigger.setOnClickListener(this);

        tiebaIcon = findViewById(R.id.tieba_view);
        weiboIcon = findViewById(R.id.weibo_view);
        policyIcon = findViewById(R.id.id_license_view);

        bilibiliIcon = findViewById(R.id.bilibili_view);

        tiebaTextView = findViewById(R.id.id_tieba_activity_id);
        weiboTextView = findViewById(R.id.id_weibo_activity_id);
        legalTextView = findViewById(R.id.id_legal_activity_id);

        bilibiliTextView = findViewById(R.id.id_bilibili_activity_id);


        updateItem = findViewById(R.id.check_update_item3);
        SkinManager.getInstance().applyCustomColor(updateItem,true);
        // The badge is created only when an update badge is wanted and the network is usable.
        // Otherwise updateBadge stays null, which is why the update error callback checks it.
        if (UpdateTool.isShowBadgeCheckUpdate() && NetStatus.isNetwork_Normal(this)) {
            updateBadge = new QBadgeView(this);
            updateBadge.bindTarget(findViewById(R.id.check_update_item3))
                    .setBadgePadding(4f,false)
                    .setBadgeNumber(1)
                    .setBadgeGravity(Gravity.TOP | Gravity.END);
        }
        contactItem = (UserInfoItem3) findViewById(R.id.contact_item);
        feedbackItem = (UserInfoItem3) findViewById(R.id.feedback_item);
        licenseItem = (UserInfoItem3) findViewById(R.id.license_item);

        internationalView = findViewById(R.id.advice_feedback_international);
        domesticItemOne = findViewById(R.id.contact_item_id);
        domesticItemTwo = findViewById(R.id.feedback_item_id);

        // This row is visible only in the international layout that updateDomesticVisibility
        // selects.
        internationalView.setOnClickListener(v -> openUrl(facebookUrl));

        domesticItemThree = findViewById(R.id.git_hub_item_id);
        domesticItemFour = findViewById(R.id.copy_right_id);

        privacyTextView = findViewById(R.id.id_privacy_activity_id);
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(icpUrl);
            }
        });

        // The privacy link is hidden when any one of these three product checks is true.
        if (Util.checkIsIntProduct() || Util.isInternationalAPPVersion() || Util.checkAppIsProductCAYIN()){
            privacyTextView.setVisibility(View.GONE);
        }

        weiboIcon.setOnClickListener(v -> onWeiboIconClick(v));
        tiebaIcon.setOnClickListener(v -> onTiebaIconClick(v));
        // findViewById returns null when the inflated layout lacks the id, so these optional views
        // are null-checked before listeners are attached.
        if (policyIcon!=null) {
            policyIcon.setOnClickListener(v -> onLicenseIconClick(v));
        }
        if (bilibiliIcon!=null) {
            bilibiliIcon.setOnClickListener(v -> onBilibiliIconClick(v));
        }

        tiebaTextView.setOnClickListener(v -> onTiebaTextClick(v));
        weiboTextView.setOnClickListener(v -> onWeiboTextClick(v));
        if (legalTextView!=null) {
            legalTextView.setOnClickListener(v -> onLegalClick(v));
        }

        if (bilibiliTextView!=null) {
            bilibiliTextView.setOnClickListener(v -> onBilibiliTextClick(v));
        }

        if (!Util.checkAppIsProductCAYIN()) {
            setupCopyrightText();
        }else{
            String currentYear = String.format(getResources().getString(R.string.hx_copy_write_content), "2026");
            copyrightText.setText(currentYear);
        }

        debugIcon = findViewById(R.id.debug_icon);
        debugIcon.setOnClickListener(v -> onDebugClick(v));

        // Must run after the four domestic views and internationalView are assigned above, because
        // it dereferences all five.
        updateDomesticVisibility();
        emailText = findViewById(R.id.email_text);
        websiteText = findViewById(R.id.website_text);
        // Both rows become selectable and copy their full text to the clipboard on long press.
        setupSelectableText(emailText,this);
        setupSelectableText(websiteText,this);

        // The website row is underlined and copies the link on tap only under this check; this
        // matches the TV key listener's behaviour.
        if (websiteText!=null && Util.checkIsHarmonyCar()){
            websiteText.getPaint().setUnderlineText(true);
            websiteText.setOnClickListener(v -> onCopyWebsite(v));
        }



        // Whether the update row is shown depends only on HiByFunctionTool.isSupportUpdate(), even
        // if a badge was bound to it above.
        if (HiByFunctionTool.isSupportUpdate()) {
            updateItem.setVisibility(View.VISIBLE);
        } else {
            updateItem.setVisibility(View.GONE);
        }

        testModeTextView = findViewById(R.id.test_mode_text);
        testModeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTestTapped();
            }
        });
        
    }

    // Every fourth tap shows the build info dialog
    public final void onDebugTapped() {
        // Same counting as onTestTapped: the first dialog appears on the fourth tap, and every
        // third tap after that.
        if(debugClickCount>=3){
            showBuildInfoDialog();
            debugClickCount=0;
        }
        debugClickCount++;
    }

    public final int getThemeHighlightColor() {
        if (Util.checkAppIsProductCAYIN()) {
            return R.color.color_35a7fe;
        }
        int colorId = getSkinColorId();
        if (colorId == R.color.colorAccent) {
            return R.color.title_item_text_color1;
        }
        if (colorId == R.color.blue_color) {
            return R.color.title_item_text_color1;
        }
        return R.color.colorAccent;
    }

    /**
     * All values are fixed strings except DeviceCode, which comes from
     * AdvertisementUtils.getMacAddress for this context.
     */
    public final String getBuildInfo(){
        StringBuilder sb=new StringBuilder();
        sb.append("Git Commint Code : ").append("0c3d136a7").append("\n")
                .append("Build Time \uff1a").append("20260415").append("\n")
                .append("VersionCode : ").append("5772")
                .append("\n")
                .append("DeviceCode : ").append(AdvertisementUtils.getMacAddress(this));

        return sb.toString();
    }

    /**
     * Maps the saved theme name to a colour resource. "green" gives colorAccent, and any name
     * starting with "custom" gives the skin manager's custom colour. Every other name gives
     * blue_color.
     */
    public final int getSkinColorId() {
        if (Util.checkAppIsProductCAYIN()) {
            return R.color.color_35a7fe;
        }
        String currentSkin = SkinManager.getSavedTheme(this);
        if ("green".equals(currentSkin)) {
            return R.color.colorAccent;
        } else if (currentSkin.startsWith("custom")) {
            return SkinManager.getInstance().getCustomColorRes();
        } else {
            return R.color.blue_color;
        }
    }

    /**
     * The PRO check runs first, so a PRO build gets the amp suffix even if it is also
     * international.
     */
    public final String getVersionName() {
        String versionName = "V4.3.10";
        if (Util.checkAppIsProductPRO()) {
            versionName = versionName + " " + getString(R.string.ext_amp);
        } else if (Util.isInternationalAPPVersion()) {
            versionName = versionName + "  International";

        }
        return versionName;
    }

    /**
     * The text views are made non-focusable so that D-pad focus lands on the enclosing layouts,
     * where the key listeners are attached. Must run after initUI, since it uses fields that
     * initUI assigns.
     */
    public final void setupTvFocus() {
        emailText.setFocusable(false);
        websiteText.setFocusable(false);
        versionText.setFocusable(false);

        LinearLayout emailLayout = (LinearLayout) findViewById(R.id.email_layout);
        LinearLayout websiteLayout = (LinearLayout) findViewById(R.id.website_layout);
        setFoucsMove(backButton, 0);
        setFoucsMove(weiboIcon, 0);
        setFoucsMove(tiebaIcon, 0);
        setFoucsMove(debugIcon, 0);
        setFoucsMove(emailLayout, 0);
        setFoucsMove(websiteLayout, 0);
        
        emailLayout.setOnKeyListener(ironwareOnKeyListener);
        websiteLayout.setOnKeyListener(ironwareOnWebsiteKeyListener);
    }
    /**
     * Exactly one group is shown: the four domestic rows, or the single international feedback
     * row.
     */
    public final void updateDomesticVisibility() {
        if (!HiByFunctionTool.isInternational()) {
            domesticItemOne.setVisibility(View.VISIBLE);
            domesticItemTwo.setVisibility(View.VISIBLE);
            domesticItemThree.setVisibility(View.VISIBLE);
            domesticItemFour.setVisibility(View.VISIBLE);
            internationalView.setVisibility(View.GONE);
        } else {
            domesticItemOne.setVisibility(View.GONE);
            domesticItemTwo.setVisibility(View.GONE);
            domesticItemThree.setVisibility(View.GONE);
            domesticItemFour.setVisibility(View.GONE);
            internationalView.setVisibility(View.VISIBLE);
        }
    }

    public final void setupVersionText() {
        titleText.setText(getString(R.string.setting_about_tip));
        versionText.setText(getVersionName());
    }

    public final void setupCopyrightText() {
        String part1 = getResources().getString(R.string.copy_write_content);
        String part2 = getResources().getString(R.string.copy_write_content2);
        String part3 = getResources().getString(R.string.copy_write_content3);
        String part4 = getResources().getString(R.string.copy_write_content4);
        int colorId = getSkinColorId();
        copyrightText.setHighlightColor(getResources().getColor(getThemeHighlightColor()));
        SpannableString span1 = new SpannableString(part1);
        // The index given to IndexClickableSpan becomes the "position" extra, so part1 through
        // part4 open positions 0 to 3.
        span1.setSpan(new IndexClickableSpan(0), 0, span1.length(), Spanned.SPAN_COMPOSING);
        span1.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, span1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        copyrightText.setText(span1);

        if (!HiByFunctionTool.isInternational()) {
            SpannableString span2 = new SpannableString(part2);
            span2.setSpan(new IndexClickableSpan(1), 0, span2.length(), Spanned.SPAN_COMPOSING);
            span2.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, span2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            copyrightText.append(span2);

            SpannableString span3 = new SpannableString(part3);
            span3.setSpan(new IndexClickableSpan(2), 0, span3.length(), Spanned.SPAN_COMPOSING);
            span3.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, span3.length(), Spanned.SPAN_COMPOSING);
            copyrightText.append(span3);

            SpannableString span4 = new SpannableString(part4);
            span4.setSpan(new IndexClickableSpan(3), 0, span4.length(), Spanned.SPAN_COMPOSING);
            span4.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, span4.length(), Spanned.SPAN_COMPOSING);
            copyrightText.append(span4);
            copyrightText.setContentDescription(part1 + part2 + part3 + part4);
        }

        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the text
        // is coloured but inert.
        copyrightText.setMovementMethod(LinkMovementMethod.getInstance());
        copyrightText.setContentDescription(part1);
    }

    public final void onDebugClick(View v) {
        onDebugTapped();
    }

    public final void onCopyWebsite(View v) {
        String string = "http://"+websiteUrl;
        ClipboardManager manager= (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(string);
        ToastTool.showToast(getApplicationContext(), R.string.link_copy_to_clipboard);
    }

    public final void onWeiboIconClick(View v) {
        openUrl(weiboUrl);
    }

    public final void onTiebaIconClick(View v) {
        openUrl(tiebaUrl);
    }

    public final void onLicenseIconClick(View v) {
        showLicenseDialog();
    }

    public final void onBilibiliIconClick(View v) {
        openUrl(bilibiliUrl);
    }

    public final void onTiebaTextClick(View v) {
        openUrl(tiebaUrl);
    }

    public final void onWeiboTextClick(View v) {
        openUrl(weiboUrl);
    }

    public final void onLegalClick(View v) {
        showLicenseDialog();
    }

    public final void onBilibiliTextClick(View v) {
        openUrl(bilibiliUrl);
    }

    /**
     * Relies on updateDialog having been set by showLicenseDialog before the OK button can be
     * pressed.
     */
    public final void dismissUpdateDialog(View v) {
        updateDialog.dismiss();
    }

    public String tiebaUrl="https://tieba.baidu.com/f?kw=musicapp&fr=wwwt&qq-pf-to=pcqq.c2c";

    public String facebookUrl="https://www.facebook.com/musicappofficial";

    public String privacyPolicyUrl="http://www.musicapp.example/ystk/index_28.aspx";

    public final void showShortVersion() {
        versionText.setText("4.3.10");
    }

    // Shows the overlay with the given image; tapping the overlay hides it
    public final void showImageOverlay(@DrawableRes int resId) {
        // The layout may have no overlay view, so a null result leaves the screen unchanged.
        View overlay = findViewById(R.id.layoutFullImageView);
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
            overlay.setOnClickListener(v -> overlay.setVisibility(View.GONE));
            ((ImageView) overlay.findViewById(R.id.ivFull)).setImageResource(resId);
        }
    }

    public final void showBuildInfoDialog() {
        // The back key can cancel the dialog but a tap outside cannot. The dialog's firstText view
        // is wired as the close button.
        CommonDialog dialog = new CommonDialog(this, R.style.volume_dialog_style, 93);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.titleView.setText(NameString.getResoucesString(this, R.string.tips));
        TextView infoText = new TextView(this);
        infoText.setText(getBuildInfo());
        int padding = GetSize.dip2px(this, 10.0F);
        infoText.setPadding(padding, padding, padding, padding);
        infoText.setSingleLine(false);
        infoText.setTextSize(15.0F);
        infoText.setTextColor(Color.GRAY);
        dialog.addView(infoText);
        dialog.firstText.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set when the base class's
        // onCreate runs.
        navbarColor=getColorMethods(R.color.main_bg_color_gray);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about2);
        // initUI must come first: initListener, setupVersionText and setupTvFocus all dereference
        // view fields that initUI assigns.
        initUI();
        initListener();
        setupVersionText();
        if (Util.checkAppIsProductTV()) {
            setupTvFocus();
        }
        setStatusBarHeight(findViewById(R.id.status_bar));

    }

    public final void initListener() {
        backButton.setOnClickListener(this);
        updateItem.setOnClickListener(this);
        contactItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        licenseItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The contact and license rows are registered in initListener but match no case, so their
        // clicks reach default and do nothing here.
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.check_update_item3:
                // Without a usable network, tapping the update row does nothing and shows no
                // message.
                if (NetStatus.isNetwork_Normal(this)) {
                    String versionCode = "5772";
                    // Sends the same version code that getBuildInfo reports. On success a toast is
                    // shown followed by the update dialog. On error the badge is hidden, if one
                    // was created.
                    UsbDeviceService.getInstance().getAppVersion(versionCode, true, new Callback<UsbDeviceService.VersionInfo>() {
                        @Override
                        public void onSuccess(UsbDeviceService.VersionInfo entity) {
                            ToastTool.showToast(AboutActivity.this, R.string.update_check);
                            showUpdateVersionDialog(entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastTool.showToast(AboutActivity.this, R.string.nothing_version_update);
                            if (updateBadge != null) {
                                updateBadge.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            case R.id.feedback_item:
                Intent intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.version_text:
            case R.id.debug_trigger:
                // The toggle only happens when Util.isMultipleClick(2) reports true. The toast
                // shows the state being entered, and stack-trace printing in the SDK follows the
                // new flag.
                if (com.zalvira.music.tools.Util.isMultipleClick(2)) {
                    boolean debugMode = ShareprefenceTool.getInstance().getBooleanShareprefence("debug_mode", this, false);
                    if (debugMode) {
                        ToastTool.showToast(this, getString(R.string.debug_close) + getString(R.string.app_name));
                    } else {
                        ToastTool.showToast(this, getString(R.string.debug_open) + getString(R.string.app_name));
                    }
                    ShareprefenceTool.getInstance().setBooleanSharedPreference("debug_mode", !debugMode, this);
                    HibyMusicSdk.setIsPrintStackTrace(!debugMode);
                }                break;
            default:
                break;
        }
    }

    /**
     * A link span that remembers which agreement position it opens and draws without an underline.
     */
    public class IndexClickableSpan extends ClickableSpan {
        public int i;

        public IndexClickableSpan(int i) {
            this.i = i;
        }

        @Override
        public void onClick(@NonNull View widget) {
            openUserArgument(i);
        }
        //添加此方法之后，文字不显示下划线
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * The position value reaches UserArguementActivity under the "position" key.
     */
    public final void openUserArgument(int position) {
        Intent intent=new Intent(AboutActivity.this, UserArguementActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    public CommonDialog updateDialog;

    public void showLicenseDialog() {
        // Each call builds a new dialog and replaces the field, so dismissUpdateDialog and
        // onConfigurationChanged act only on the most recent one.
        updateDialog = new CommonDialog(this, R.style.volume_dialog_style, 99);
        updateDialog.inflateContent(R.layout.dialog_license);
        updateDialog.getCustomView().setBackgroundColor(getResources().getColor(SkinManager.getInstance().getTextColorRes()));
        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(true);
        View dialogView = updateDialog.getCustomView();
        updateDialog.show();
        // The OK button is looked up in the inflated custom view, which is already captured in
        // dialogView.
        TextView okBtn = dialogView.findViewById(R.id.id_ok_btn);
        okBtn.setOnClickListener(v -> dismissUpdateDialog(v));
    }

    /**
     * Only ActivityNotFoundException is caught, which covers the case where no app can show the
     * URL; any other exception propagates to the caller.
     */
    public void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(getApplicationContext(), R.string.external_open);
        }
    }

    public void setupSelectableText(MyTextView textView,Context context){
        textView.setTextIsSelectable(true);
        textView.setLinkTextColor(context.getResources().getColor(getSkinColorId()));

        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager manager= (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText (textView.getText().toString());
                // Returning false leaves the long press unconsumed, so the normal text-selection
                // handling still runs after the copy.
                return false;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is dismissed before the activity is rebuilt, so its window is not left
        // attached to the activity being destroyed.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        try {
            // recreate rebuilds the screen with the new configuration, and initUI runs again from
            // onCreate. A failure is only logged through the SDK.
            recreate();
        }catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }
    }
}
