/*
 * Shows the app's usage agreement in a title-less Dialog with agree and disagree buttons, whose
 * taps go to a registered UserAgreementListener. onCreate removes the title bar, records the app
 * language, inflates the agreement layout and binds the views. buildContent, setContentText and
 * setTitleText therefore only work after creation, and do nothing before it because their views
 * are still null. buildContent assembles the body from localized strings and turns the privacy
 * prompt, plus the manual suffix outside the international build, into PolicyLinkSpan links that
 * start UserArguementActivity with position 0 or 1. Back presses and outside touches are ignored,
 * so the user must answer through the buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.Activity.UserArguementActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.HiByFunctionTool;

import androidx.annotation.NonNull;

public class UserAgreementDialog extends Dialog{
    /**
     * 用途:应用使用协议弹窗类,用于显示用户协议和隐私政策,
     * 使用方法:注册监听器,监听用户操作;继承Dialog类,实现onCreate方法,初始化布局文件和点击事件;
     * */
    public static final String TAG = "UserArguementShowDialog";

    /**
     * Used for resource lookups, the saved skin theme and starting UserArguementActivity.
     */
    public Context context;
    public Button agreeButton;
    public Button disagreeButton;
    public TextView contentView;
    public TextView titleView;
    /**
     * Captured once in onCreate from the application context.
     */
    public String language;
    /**
     * Null until setListener is called; button taps before that are dropped.
     */
    public UserAgreementListener listener;

    public String policyUrl = "http://www.musicvendor.example/ystk/index_28.aspx";
    public String manualUrl = "http://track.musicvendor.example/Manual/Find?l=%s&p=PlayerApp%s";

    /**
     * Both callbacks get the tapped button. The dialog never dismisses itself on either, so the
     * listener must decide.
     */
    public interface UserAgreementListener {
        void onAgreeClick(View view);
        void onDisagreeClick(View view);
    }

    public UserAgreementDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void buildContent(){
        String agreement = context.getResources().getString(R.string.user_agreement_ques);
        String policy = context.getResources().getString(R.string.privacy_policy_prompt);
        String prefixManual = context.getResources().getString(R.string.manual_prompt_prefix);
        String suffixManual = context.getResources().getString(R.string.manual_prompt_suffix);
        String agreement1 = context.getResources().getString(R.string.user_agreement_msg1);
        String agreement2 = context.getResources().getString(R.string.user_agreement_msg2);
        
        if (contentView != null) {
            contentView.setText(agreement);
            // A transparent highlight stops TextView from painting a colored block behind a tapped
            // link.
            contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            
            // 添加隐私政策链接
            SpannableString policySpan = new SpannableString(policy);
            // The link spans the full policy string. With INCLUSIVE_EXCLUSIVE, text appended after
            // it, such as the manual prefix, stays outside the link. An empty string yields a
            // zero-length, untappable span.
            policySpan.setSpan(
                new PolicyLinkSpan(0), 
                0, 
                policySpan.length(), 
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            contentView.append(policySpan);
            
            //国际版屏蔽用户手册
            if(!HiByFunctionTool.isInternational()){
                contentView.append(prefixManual);
                
                // 添加用户手册链接
                SpannableString manualSpan = new SpannableString(suffixManual);
                // Position 1 makes this link open the manual page, while the policy link uses 0.
                manualSpan.setSpan(
                    new PolicyLinkSpan(1), 
                    0, 
                    manualSpan.length(), 
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                contentView.append(manualSpan);
            }else {
                // Without the manual text, a single space keeps the policy link apart from the
                // first agreement message.
                contentView.append(" ");
            }

            
            // 添加其他内容
            contentView.append(agreement1);
            // A newline plus two tabs puts the second message on a new, indented line.
            contentView.append("\n\t\t");
            contentView.append(agreement2);
            contentView.append("\n\n");
            
            // 添加不同小节的标题和内容
            SpannableString separateTitle = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_separate_collect_usage));
            SpannableString separateMsg = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_separate_collect_usage_msg));
            // Titles are bolded on their first two characters, and messages are scaled to 0.85 on
            // their first 16, 14 or 12 characters. Each localized string must be at least that
            // long, because setSpan throws IndexOutOfBoundsException past the text's end.
            separateTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The append copies the spans into the TextView, which is why the styling is applied
            // before appending.
            contentView.append(separateTitle);
            contentView.append("\n");
            separateMsg.setSpan(new RelativeSizeSpan(0.85f), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(separateMsg);
            contentView.append("\n\n");

            SpannableString sharingTitle = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_sharing_content));
            SpannableString sharingMsg = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_sharing_content_msg));
            sharingTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(sharingTitle);
            contentView.append("\n");
            sharingMsg.setSpan(new RelativeSizeSpan(0.85f), 0, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(sharingMsg);
            contentView.append("\n\n");

            SpannableString advertisingTitle = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_advertising_content));
            SpannableString advertisingMsg = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_advertising_content_msg));
            advertisingTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(advertisingTitle);
            contentView.append("\n");
            advertisingMsg.setSpan(new RelativeSizeSpan(0.85f), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.append(advertisingMsg);
            contentView.append("\n\n");

            // 启用链接点击
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public final int getLinkColor() {
        // Only a saved theme of exactly "green" picks green; any other value, including null,
        // picks blue.
        return "green".equals(SkinManager.getSavedTheme(context)) ? 
                R.color.theme_green : R.color.theme_blue;
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        agreeButton = findViewById(R.id.simple_agree_btn);
        disagreeButton = findViewById(R.id.simple_cancel_btn);
        contentView = findViewById(R.id.user_argument_parapm);
        // The link spans from buildContent take this color, since ClickableSpan uses the
        // TextView's link color by default. The layout must contain user_argument_parapm, because
        // there is no null check.
        contentView.setLinkTextColor(context.getResources().getColor(getLinkColor()));
        
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAgreeClick(v);
                }
            }
        });
        
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagreeClick(v);
                }
            }
        });
    }

    public void setContentText(String text) {
        if (contentView != null) {
            // Replaces the whole body, dropping the links from buildContent, and does nothing
            // before onCreate.
            contentView.setText(text);
        }
    }
    
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    public void openAgreementPage(int pos) {
        // The requested page goes in the "position" extra: 0 for the privacy policy link and 1 for
        // the manual link.
        Intent intent = new Intent(context, UserArguementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




    /*Inner Class*/
    public class PolicyLinkSpan extends ClickableSpan {
        /**
         * The class is inner rather than static, so each span keeps a reference to its dialog for
         * openAgreementPage.
         */
        public int position;
        
        public PolicyLinkSpan(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(@NonNull View view) {
            // Reached only through the LinkMovementMethod set at the end of buildContent; without
            // it the span would render but ignore taps.
            openAgreementPage(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Dialog的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        language = DspUtil.getAPPLanguage(context.getApplicationContext());
        // Set after the no-title request, because a Dialog's window features must be requested
        // before its content is set.
        setContentView(R.layout.user_argument_dialog_layout);
        // Must follow setContentView, since findViewById searches the layout just set.
        initViews();
        // Paired with the Back-key override, this keeps the dialog open until a button is handled.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes Back so it cannot cancel the dialog; every other key falls
        // through to Dialog.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
