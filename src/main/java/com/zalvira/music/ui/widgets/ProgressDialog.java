/*
 * Wraps a CommanDialog that shows a title, a progress bar and the current and maximum counts as
 * text. The constructor builds the dialog and looks up all its views at once, so the setters work
 * straight after construction. Callers set the maximum, push progress values, then show or dismiss
 * it. The cancel button cancels the dialog, and the ensure button can be hidden.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;

public class ProgressDialog {
    Context                 mContext;
    CommanDialog            mDialog;

    TextView                mTv_Title;
    ProgressBar             mProgressBar;

    TextView                mTv_CurrentCount;
    TextView                mTv_MaxCount;

    TextView                mTv_Cancel;
    TextView                mTv_Ensure;

    View                    mView_Content;

    public ProgressDialog(Context context){
        mContext = context;
        initDialog();
    }

    public CommanDialog getDialog(){
        return mDialog;
    }

    private void initDialog(){
        mDialog = new CommanDialog(mContext,R.style.PopDialogStyle,99);
        // Taps outside the dialog do not close it.
        mDialog.setCanceledOnTouchOutside(false);
        // The layout must be added before getContentView, so that initContentUI finds these ids in
        // it.
        mDialog.addView(R.layout.dialog_progress_layout);
        mView_Content = mDialog.getContentView();

        initContentUI(mView_Content);
    }

    private void initContentUI(View view){
        mTv_Title = (TextView)view.findViewById(R.id.title);

        // Default title, which setTitle can replace later.
        mTv_Title.setText(mContext.getResources().getString(R.string.timing_stop_play));

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        mTv_CurrentCount = (TextView)view.findViewById(R.id.tv_currentcount);
        mTv_MaxCount = (TextView)view.findViewById(R.id.tv_maxcount);

        mTv_Cancel = (TextView)view.findViewById(R.id.btn_cancel);
        mTv_Ensure = (TextView)view.findViewById(R.id.btn_ensure);

        initButtonListener();
    }

    public void setTitle(int resourceId){
        mTv_Title.setText(mContext.getResources().getString(resourceId));
    }

    public void setMaxCount(int maxCount){
        mProgressBar.setMax(maxCount);
        mTv_MaxCount.setText(""+maxCount);
    }

    /**
     * ProgressBar clamps progress to the range 0 to max, but the text shows the raw value: with
     * max 10 and progress 12, the bar is full and the text reads "12".
     */
    public void updateProgress(int progress){
        mProgressBar.setProgress(progress);
        mTv_CurrentCount.setText(""+progress);
    }

    private void initButtonListener(){
        mTv_Cancel.setOnClickListener(view -> {
            mDialog.cancel();
        });
        mTv_Ensure.setOnClickListener(view -> {

        });
    }

    public void show(){
        // Skips show when the dialog is already showing.
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }

    public void dismiss(){
        // Any exception from dismiss is caught and ignored, so this method never throws to its
        // caller.
        try{
            if(mDialog != null){
                mDialog.dismiss();
            }
        }catch(Exception e){

        }
    }

    public void hideEnsureButton(){
        if(mTv_Ensure != null){
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            mTv_Ensure.setVisibility(View.INVISIBLE);
        }
    }

}
