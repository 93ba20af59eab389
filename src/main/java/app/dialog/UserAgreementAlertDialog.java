/*
 * Shows the app's usage agreement in an AlertDialog whose agree and disagree buttons report to a
 * registered UserAgreementListener. onCreate records the app language, inflates the agreement
 * layout and binds the views. Until then the views are null, so buildContent, setContentText and
 * setTitleText have no effect if called earlier. buildContent builds the body from localized
 * strings. It turns the privacy-policy prompt, and the manual suffix outside the international
 * build, into PolicyLinkSpan links that start UserArguementActivity with position 0 or 1. Back
 * presses and outside touches are ignored, so the answer has to come through the buttons.
 */
package app.dialog;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.Activity.UserArguementActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.HiByFunctionTool;

import androidx.annotation.NonNull;

public class UserAgreementAlertDialog extends AlertDialog {

    public static final String TAG = "UserArguementShowDialog";

    /**
     * Kept for resource lookups, the saved skin theme and starting UserArguementActivity.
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
     * Null until setListener is called; button taps before that do nothing.
     */
    public UserAgreementListener listener;

    public String policyUrl = "http://www.musicvendor.example/ystk/index_28.aspx";
    public String manualUrl = "http://track.musicvendor.example/Manual/Find?l=%s&p=PlayerApp%s";

    /**
     * Neither callback dismisses the dialog; the listener decides what follows.
     */
    public interface UserAgreementListener {
        void onAgreeClick(View view);
        void onDisagreeClick(View view);
    }

    public UserAgreementAlertDialog(Context context) {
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
            // A transparent highlight hides the background TextView would draw behind a tapped
            // link.
            contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            
            // 添加隐私政策链接
            SpannableString policySpan = new SpannableString(policy);
            // The link covers the whole policy string. With INCLUSIVE_EXCLUSIVE, text added at the
            // span's end, such as the manual prefix appended next, is not absorbed into the link.
            // An empty policy string gives a zero-length span and so no tappable text.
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
                // Position 1 makes this link open the manual page, while the policy link above
                // uses 0.
                manualSpan.setSpan(
                    new PolicyLinkSpan(1), 
                    0, 
                    manualSpan.length(), 
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                contentView.append(manualSpan);
            }else {
                // When the manual link is skipped, a single space separates the policy link from
                // the first agreement message.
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
            // Each title is bolded on its first two characters, and each message is scaled to 0.85
            // on its first 16, 14 or 12 characters. Every localized string must be at least that
            // long, or setSpan throws IndexOutOfBoundsException.
            separateTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appending a SpannableString carries its spans into the TextView, so the styling is
            // set first.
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
        // Any saved theme other than exactly "green", including null, gives the blue color
        // resource.
        return "green".equals(SkinManager.getSavedTheme(context)) ? 
                R.color.theme_green : R.color.theme_blue;
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        agreeButton = findViewById(R.id.simple_agree_btn);
        disagreeButton = findViewById(R.id.simple_cancel_btn);
        contentView = findViewById(R.id.user_argument_parapm);
        // The PolicyLinkSpan links take this color, since ClickableSpan draws with the TextView's
        // link color by default. contentView must exist in the layout, as it is not null-checked.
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
            // Replaces the whole body, discarding the spans from buildContent, and does nothing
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
        // The page to open travels as the "position" extra: 0 for the policy link and 1 for the
        // manual link.
        Intent intent = new Intent(context, UserArguementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }




    /*Inner Class*/
    public class PolicyLinkSpan extends ClickableSpan {
        /**
         * The class is inner rather than static, so each span reaches its dialog's
         * openAgreementPage.
         */
        public int position;
        
        public PolicyLinkSpan(int position) {
            this.position = position;
        }
        
        @Override
        public void onClick(@NonNull View view) {
            // Taps reach here only through the LinkMovementMethod installed at the end of
            // buildContent; without it the span would draw but not respond.
            openAgreementPage(position);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = DspUtil.getAPPLanguage(context.getApplicationContext());
        setContentView(R.layout.user_argument_dialog_layout);
        // Must follow setContentView, since findViewById searches the layout set just before.
        initViews();
        // Together with the Back-key override, this keeps the dialog open until a button is
        // handled.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes Back so the dialog is never cancelled by it; other keys get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
