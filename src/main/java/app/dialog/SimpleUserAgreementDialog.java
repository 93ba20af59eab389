/*
 * Shows the app's usage agreement as a plain-text dialog with agree and disagree buttons whose
 * taps go to a registered UserAgreementListener. onCreate removes the title bar, records the app
 * language, inflates the plain-text layout and binds the views. Until then the views are null, so
 * buildContent, setContentText and setTitleText do nothing if called earlier. buildContent
 * assembles the body by appending localized strings with bold and reduced-size spans. The privacy
 * policy and the manual are reached through two separate link TextViews, which open
 * UserArguementActivity with position 0 or 1. Back presses and outside touches are ignored, so the
 * user has to answer with one of the buttons.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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

public class SimpleUserAgreementDialog extends Dialog{
    /**
     * 用途:应用使用协议弹窗类,用于显示用户协议和隐私政策,
     * 使用方法:注册监听器,监听用户操作;继承Dialog类,实现onCreate方法,初始化布局文件和点击事件;
     * */
    public static final String TAG = "UserArguementShowDialog";

    /**
     * Kept for looking up resources and the saved skin theme, and for starting
     * UserArguementActivity.
     */
    public Context context;
    public Button agreeButton;
    public Button disagreeButton;
    public TextView contentView;
    public TextView titleView;
    /**
     * Captured once in onCreate from the application context, so a later language change is not
     * reflected here.
     */
    public String language;
    /**
     * Null until setListener is called; button taps before that are dropped.
     */
    public UserAgreementListener listener;

    public String policyUrl = "http://www.musicvendor.example/ystk/index_28.aspx";
    public String manualUrl = "http://track.musicvendor.example/Manual/Find?l=%s&p=PlayerApp%s";

    /**
     * Both callbacks receive the tapped button. The dialog does not dismiss itself on either, so
     * the listener decides what happens next.
     */
    public interface UserAgreementListener {
        void onAgreeClick(View view);
        void onDisagreeClick(View view);
    }

    public SimpleUserAgreementDialog(Context context) {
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
            // A transparent highlight hides the colored background that TextView would otherwise
            // draw behind a tapped link.
            contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

            // The policy prompt is appended as plain text here. The tappable policy link is the
            // separate policy_link view wired in initViews.
            contentView.append(policy);
            
            //国际版屏蔽用户手册
            if(!HiByFunctionTool.isInternational()){
                contentView.append(prefixManual);
                
                contentView.append(suffixManual);
            }else {
                // When the manual text is skipped, a single space keeps the policy prompt from
                // running straight into the first agreement message.
                contentView.append(" ");
            }

            
            // 添加其他内容
            contentView.append(agreement1);
            // A newline plus two tabs starts the second message on a new, indented line.
            contentView.append("\n\t\t");
            contentView.append(agreement2);
            contentView.append("\n\n");
            
            // 添加不同小节的标题和内容
            SpannableString separateTitle = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_separate_collect_usage));
            SpannableString separateMsg = new SpannableString(
                    context.getResources().getString(R.string.user_agreement_separate_collect_usage_msg));
            // Each title is bolded only on its first two characters. Each message is scaled to
            // 0.85 on its first 16, 14 or 12 characters. Every localized string must be at least
            // that long, because setSpan throws IndexOutOfBoundsException when the end passes the
            // text length.
            separateTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appending a SpannableString carries its spans into the TextView, so the styling must
            // be set before the append.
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
        // Any saved theme other than exactly "green", including null, falls back to the blue color
        // resource.
        return "green".equals(SkinManager.getSavedTheme(context)) ? 
                R.color.theme_green : R.color.theme_blue;
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        agreeButton = findViewById(R.id.simple_agree_btn);
        disagreeButton = findViewById(R.id.simple_cancel_btn);
        contentView = findViewById(R.id.user_argument_parapm);
        // contentView is used without a null check, so the layout must contain
        // user_argument_parapm. The link color applies to any link spans in the body.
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

        // 为policy_link和manual_link添加自定义点击链接
        TextView policyLink = findViewById(R.id.policy_link);
        // The link views are optional in the layout, so each one is set up only if it is found.
        if (policyLink != null) {
            policyLink.setTextColor(context.getResources().getColor(getLinkColor()));
            // setFlags replaces every paint flag with the underline flag alone, which is why
            // anti-aliasing is switched back on right after.
            policyLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            policyLink.getPaint().setAntiAlias(true);
            policyLink.setOnClickListener(v -> {
                // 直接打开隐私政策页面
                openAgreementPage(0);
            });
        }

        TextView manualLink = findViewById(R.id.manual_link);
        // Set up the same way as the policy link, but position 1 opens the manual page.
        if (manualLink != null) {
            manualLink.setTextColor(context.getResources().getColor(getLinkColor()));
            manualLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            manualLink.getPaint().setAntiAlias(true);
            manualLink.setOnClickListener(v -> {
                // 直接打开用户手册页面
                openAgreementPage(1);
            });
        }
    }


    public void setContentText(String text) {
        // Replaces the whole body, discarding anything buildContent appended, and does nothing
        // before onCreate.
        if (contentView != null) {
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
        // The page to open is passed as the "position" extra: 0 from the policy link and 1 from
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
         * The class is inner rather than static, so each span holds its dialog and can call
         * openAgreementPage. The position is passed through unchanged.
         */
        public int position;
        
        public PolicyLinkSpan(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(@NonNull View view) {
            openAgreementPage(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除Dialog的title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        language = DspUtil.getAPPLanguage(context.getApplicationContext());
        // Inflated only after the no-title request, because a Dialog's window features must be
        // requested before its content is set.
        setContentView(R.layout.user_argument_dialog_layout_plain_text);
        // Must follow setContentView, since findViewById searches the layout set here.
        initViews();
        // Together with the Back-key override, this keeps the dialog open until the listener
        // handles one of the buttons.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes Back so the dialog is not cancelled; every other key gets
        // Dialog's default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
