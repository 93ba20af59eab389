/*
 * Shows a modal user-agreement dialog and passes its two button taps on to a registered listener.
 * onCreate reads the app language, loads the layout and binds the views. setTitle, setShowMessage
 * and ShowUserArgumentMessage only act once those views exist. ShowUserArgumentMessage builds the
 * message from five string resources with one or two tappable spans. Tapping a span opens a
 * language-specific URL through an ACTION_VIEW intent. Neither the back key nor a touch outside
 * the dialog dismisses it.
 */
package com.zalvira.music.ui.widgets;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.ToastTool;

public class UserArguementShowDialog extends  Dialog{
    private Context mContext;
    private TextView mTv_Title;
    private TextView mText_Message;
    private Button mCancle_button;
    private Button mEnsure_button;
    private DialogButtonClickLisenter mLisenter;
    private String URI_STATEMENU = "http://www.vendor.example/ystk/index_28.aspx";
    private String URI_STATEMENU_URL = "http://track.vendor.example/Manual/Find?l=%s&p=HiByMusic%s";
    private String mAppLanguageCurrent ;
    public UserArguementShowDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, and throws if
        // they are requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The language is read once here and shared with ShowUserArgumentMessage and Clickable.
        // Both decide between the Chinese and the fallback layout and URLs from this value.
        mAppLanguageCurrent = DspUtil.getAPPLanguage(mContext.getApplicationContext());
        setContentView(R.layout.user_argument_dialog_layout);
        initView();
        // Together with onKeyDown, this keeps the dialog open until code handling the buttons
        // acts.
        setCanceledOnTouchOutside(false);

    }

    private void initView(){
        mTv_Title = (TextView) findViewById(R.id.title);
        mCancle_button = (Button) findViewById(R.id.cancle_button);
        mEnsure_button = (Button) findViewById(R.id.ensure_button);
        mText_Message = (TextView) findViewById(R.id.text_server_lagel);
        mCancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no listener is set, taps do nothing; these handlers never dismiss the dialog
                // themselves.
                if(mLisenter != null){
                    mLisenter.onCancelButtonClick(view);
                }
            }
        });
        mEnsure_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLisenter != null){
                    mLisenter.onEnsureButtonClick(view);
                }
            }
        });
    }

    public void setTitle(String title){
        // Views are null until onCreate runs, so calling this before the dialog is shown silently
        // does nothing.
        if(null != mTv_Title) {
            mTv_Title.setText(title);
        }
    }

    public void startWebsite(String string){
        Uri uri = Uri.parse(string);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app can handle the URI, a toast is shown instead of letting the exception
            // escape.
            ToastTool.showToast(mContext.getApplicationContext(), R.string.start_fail);
        }

    }
    /**
     * Builds the text as message1, then a link over message2 (position 0). For "zh" it adds
     * message3 and a link over message4 (position 1); otherwise it adds a single space. message5
     * always follows. For "en" that gives message1 + message2 + " " + message5 with one link.
     */
    public void ShowUserArgumentMessage(){
        String message1 = mContext.getResources().getString(R.string.user_argument_message1);
        String message2 = mContext.getResources().getString(R.string.user_argument_message2);
        String message3 = mContext.getResources().getString(R.string.user_argument_message3);
        String message4 = mContext.getResources().getString(R.string.user_argument_message4);
        String message5 = mContext.getResources().getString(R.string.user_argument_message5);
       if(null != mText_Message)
       {
           mText_Message.setText(message1);
           // A transparent highlight hides the colored flash drawn over a span when it is tapped.
           mText_Message.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
           SpannableString clickableString = new SpannableString(message2);
           ClickableSpan clickableSpan = new Clickable(0);
           // The span covers all of message2, from index 0 to its length.
           clickableString.setSpan(clickableSpan, 0, clickableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
           mText_Message.append(clickableString);
           if("zh".equals(mAppLanguageCurrent)){
               mText_Message.append(message3);
               SpannableString clickableString2 = new SpannableString(message4);
               ClickableSpan clickableSpan2= new Clickable(1);
               clickableString2.setSpan(clickableSpan2, 0, clickableString2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
               mText_Message.append(clickableString2);
           }else{
               mText_Message.append(" ");
           }
          mText_Message.append(message5);
          // Without LinkMovementMethod the TextView never dispatches taps to the ClickableSpan
          // instances.
          mText_Message.setMovementMethod(LinkMovementMethod.getInstance());
       }

    }
    public void setShowMessage(String message){
        if(null != mText_Message){
            mText_Message.setText(message);
        }
    }
    private class Clickable extends ClickableSpan {
        /**
         * 0 selects the "User" document; any other value selects "Privacy".
         */
        private int mPosition;

        public Clickable(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(@NonNull View widget) {
            String name;
            if(mPosition == 0){
                name = "User";
            }else{
                name = "Privacy";
            }
            // Any language but "zh" uses "en". For example, language "fr" at position 0 formats
            // l=en and appends "User" to the p value. Language "zh" at position 1 formats l=zh and
            // appends "Privacy".
            if(!"zh".equals(mAppLanguageCurrent)){
                String message2 = String.format(URI_STATEMENU_URL,"en",name);
                startWebsite(message2);
            }else {
                String message2 = String.format(URI_STATEMENU_URL,mAppLanguageCurrent,name);
                startWebsite(message2);
            }
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes the back key, so the default dismiss never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void setmLisenter(DialogButtonClickLisenter mLisenter) {
        this.mLisenter = mLisenter;
    }

    /**
     * Callbacks receive the tapped button view; any dismissal is up to the implementation.
     */
    public interface DialogButtonClickLisenter{
        void onCancelButtonClick(View view);
        void onEnsureButtonClick(View view);
    }

}
