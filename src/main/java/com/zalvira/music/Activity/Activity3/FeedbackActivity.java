/*
 * Collects text feedback under one of three categories and submits it through FeedBackManager. The
 * three checkboxes act as a single-choice group: selectType checks exactly one of them and records
 * the type, which sendFeedback later uses to choose the request. One lazily built callback handles
 * every reply. It closes the screen on result code 0 and otherwise shows the server's message. A
 * global-layout listener scrolls the root view so the form stays visible above the soft keyboard.
 */
package com.zalvira.music.Activity.Activity3;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.feedback.FeedBackManager;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.tools.ToastTool;

/**
 *  意见反馈的activity
 */

public class FeedbackActivity extends BaseActivity{


    /**
     * Created once by getCallback and reused for every submission from this screen.
     */
    public com.zalvira.music.sydavik.user.Callback<com.zalvira.music.sydavik.user.Response> callback;

    public Button submitButton;

    public CheckBox productCheckBox;

    public CheckBox featureCheckBox;

    public CheckBox recommendCheckBox;

    public EditText contentEdit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_main_activity);
        this.initUI();
        this.adjustForKeyboard(this.getWindow().getDecorView(),this.$(R.id.global_layout));
        this.setStatusBarHeight(this.findViewById(R.id.status_bar_view));
    }

    /**
     * Runs on every global layout pass, so it re-evaluates keyboard visibility whenever the window
     * resizes.
     */
    public final void adjustForKeyboard(View rootView, View targetView) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            // 检查键盘是否显示
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                System.out.println("最外层的高度"+rootView.getRootView().getHeight());
                // The keyboard height is the gap between the root height and the bottom of the
                // visible frame; a gap over 100 pixels is treated as an open keyboard.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > 100) {
                    // 键盘显示，调整根布局的位置
                    int[] location = new int[2];
                    targetView.getLocationInWindow(location);
                    int targetViewBottom = location[1] + targetView.getHeight();
                    // For example, with the visible bottom at 1200 and the target's bottom at
                    // 1500, the root scrolls up by 300 so the target ends at the keyboard's edge;
                    // if the target already fits, the value is negative.
                    int scrollY = targetViewBottom - r.bottom;
                    // 调整根布局的滚动位置
                    rootView.scrollTo(0, scrollY);
                } else {
                // 键盘隐藏，恢复根布局的位置
                    rootView.scrollTo(0, 0);
                }
            }
        });
    }

    private void initUI(){
        ImageButton close = (ImageButton) $(R.id.back_btn);
        close.setOnClickListener(this::closeOnBackClick);
        TextView textView = (TextView) $(R.id.toolbar_title);
        textView.setText(R.string.feedback_text);
        this.submitButton = $(R.id.btn_submit);
        this.contentEdit = $(R.id.et_feedback);
        this.productCheckBox = $(R.id.cb_product);
        this.featureCheckBox = $(R.id.cb_feature);

        this.recommendCheckBox  = $(R.id.cb_recommend);
        this.initListener();
        // Starts with the product category checked, matching the initial value of feedbackType.
        this.selectType(0);
    }

    private void initListener(){
        this.submitButton.setOnClickListener(this::onSubmitClick);
        this.productCheckBox.setOnClickListener(this::onProductClick);
        this.featureCheckBox.setOnClickListener(this::onFeatureClick);
        this.recommendCheckBox.setOnClickListener(this::onRecommendClick);
    }

    private void closeOnBackClick(View view){
        this.finish();
    }

    private void onSubmitClick(View view){
        // 提交
        this.submitFeedback();
    }

    private void submitFeedback(){
        String text = this.contentEdit.getText().toString();
        // Empty text is rejected with a toast and no request is sent.
        if(TextUtils.isEmpty(text)){
            ToastTool.showToast(this,R.string.empty_feedback_message);
            return;
        }
        this.sendFeedback(text);

    }

    public final int TYPE_PRODUCT = 0;

    public final int TYPE_FEATURE = 1;

    public final int TYPE_RECOMMEND = 2;

    /**
     * Must hold one of the three type constants; sendFeedback sends nothing for any other value.
     */
    public int feedbackType = TYPE_PRODUCT;

    private void onProductClick(View view){
        this.selectType(TYPE_PRODUCT);
    }

    private void onFeatureClick(View view){
        this.selectType(TYPE_FEATURE);
    }

    private void onRecommendClick(View view){
        this.selectType(TYPE_RECOMMEND);
    }

    /**
     * Any value other than the three types still updates feedbackType, but leaves the checkboxes
     * as they were.
     */
    public final void selectType(int type){
        this.feedbackType = type;
        switch (type){
            case TYPE_PRODUCT:{
                this.productCheckBox.setChecked(true);
                this.featureCheckBox.setChecked(false);
                this.recommendCheckBox.setChecked(false);
            }
            break;
            case TYPE_FEATURE:{
                this.productCheckBox.setChecked(false);
                this.featureCheckBox.setChecked(true);
                this.recommendCheckBox.setChecked(false);
            }
            break;
            case TYPE_RECOMMEND:{
                this.productCheckBox.setChecked(false);
                this.featureCheckBox.setChecked(false);
                this.recommendCheckBox.setChecked(true);
            }
            break;

        }
    }
    public final void sendFeedback(String text){
        FeedBackManager feedBackManager = new FeedBackManager();
        if(this.feedbackType == TYPE_PRODUCT){
            // Each category maps to its own FeedBackManager request, and all of them report to the
            // same shared callback.
            feedBackManager.feedbackForProduct(text).call(this.getCallback());
        }else if(this.feedbackType == TYPE_FEATURE){
            feedBackManager.feedbackForAppError(text).call(this.getCallback());
        }else if(this.feedbackType == TYPE_RECOMMEND){
            feedBackManager.feedbackForRecommend(text).call(this.getCallback());
        }

    }

    public final com.zalvira.music.sydavik.user.Callback<Response> getCallback(){
        if(this.callback == null){
            this.callback =  new com.zalvira.music.sydavik.user.Callback<Response>() {
                @Override
                public void onSuccess(Response response) {
                    // Result code 0 means success: a toast is shown and the screen closes; any
                    // other code shows the response's result text instead.
                    if(response.getResultCode() == 0){
                        ToastTool.showToast(FeedbackActivity.this,R.string.submit_succeed);
                        FeedbackActivity.this.finish();
                    }else{
                        ToastTool.showToast(FeedbackActivity.this,response.getResult());
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Network or call failures only show a toast and print the stack trace; the
                    // screen stays open so the user can retry.
                    ToastTool.showToast(FeedbackActivity.this,R.string.loading_net_fail);
                    t.printStackTrace();
                }
            };
        }

        return this.callback;
    }


}
