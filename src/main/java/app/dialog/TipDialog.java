/*
 * Builds the app's popup dialogs: a reusable confirm dialog held per instance, and two static
 * factories for a loading dialog and a message dialog that share one layout. showConfirm inflates
 * the confirm view on first use and afterwards only updates its texts, cancelability and button
 * handlers. One instance can therefore be shown again and again with different content, until
 * close drops the dialog and the next call inflates afresh.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.wang.avi.AVLoadingIndicatorView;

public class TipDialog {

    /**
     * The confirm dialog itself; null until the first showConfirm and again after close.
     */
    private CenteredDialog titleView;
    private TextView messageView,subtitleView;
    private Button positiveButton,negativeButton;

    /**
     * Unlike dismissDialog, also forgets the dialog, so the next showConfirm builds a new view and
     * dialog.
     */
    public void close() {
        dismissDialog();
        this.titleView = null;
    }
    public void dismissDialog() {
        if (titleView != null && titleView.isShowing()) {
            titleView.dismiss();
        }
    }
    /**
     * Shows with the default button labels and cancelable set.
     */
    public void show(Activity context, String strMsg, String mSubTitle,ConfirmListener confirmListener) {
        showConfirm(context,strMsg,mSubTitle,"", "", true, confirmListener);
    }

    /**
     * Custom labels, still cancelable; an empty label falls back to the default.
     */
    public void show(Activity context, String strMsg, String mSubTitle, String positiveButtonStr, String negativeButtonStr,ConfirmListener confirmListener) {
        showConfirm(context,strMsg,mSubTitle,positiveButtonStr, negativeButtonStr, true, confirmListener);
    }

    /**
     * Each click calls the listener first and then dismisses, so the listener runs while the
     * dialog is still up; a null listener fails only when a button is clicked. Handlers are
     * replaced on every call, so only the latest listener receives clicks.
     */
    public void showConfirm(Activity context, String strMsg, String mSubTitle,String positiveButtonStr, String negativeButtonStr, boolean cancelable,ConfirmListener confirmListener) {
        if (this.titleView == null) {
            View view = context.getLayoutInflater().inflate( R.layout.dialog_alert, null);
            this.messageView =  view.findViewById(R.id.dialog_tv_text);
            this.subtitleView =     view.findViewById(R.id.dialog_tv_sub_title);
            this.positiveButton =  view.findViewById(R.id.btn_dialog_positive);
            this.negativeButton =  view.findViewById(R.id.btn_dialog_negative);
            this.titleView = new  CenteredDialog(context, view, R.style.AlertDialog);
        }
        this.messageView.setText(strMsg);
        this.subtitleView.setText(mSubTitle);
        this.positiveButton.setText(TextUtils.isEmpty(positiveButtonStr)?"确定":positiveButtonStr);
        this.negativeButton.setText(TextUtils.isEmpty(negativeButtonStr)?"取消":negativeButtonStr);
        this.titleView.setCancelable(cancelable);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onPositiveClick();
                titleView.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onNegativeClick();
                titleView.dismiss();
            }
        });
        this.titleView.show();
    }

    public interface ConfirmListener{

        void onPositiveClick();

        void onNegativeClick();

    }

    /**
     * Builds a non-cancelable loading dialog sized to 60% of the display width (648 px on a 1080
     * px screen), with the indicator tinted from the current skin. A null or empty message leaves
     * the label empty. The cancel button is wired to dismiss but hidden, so the caller must
     * dismiss the dialog itself.
     */
    public static Dialog createLoadingDialog(Context context, String strMsg) {
        Dialog loadingDialog = new Dialog(context, R.style.HibyDialog);
        if (context instanceof Activity) {
            loadingDialog.setOwnerActivity((Activity) context);
        }
        loadingDialog.setContentView(R.layout.view_loading_dialog);
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        loadingDialog.setCancelable(false);
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.width = (int) (((double) mDisplay.getWidth()) * 0.6d);
        AVLoadingIndicatorView progress = (AVLoadingIndicatorView) loadingDialog.findViewById(R.id.progress);
        progress.setIndicatorColor(context.getResources().getColor(SkinManager.getInstance().getButtonTintRes()));
        TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.tipTextView);
        if (strMsg == null || strMsg.length() == 0) {
            tipTextView.setText("");
        } else {
            tipTextView.setText(strMsg);
        }
        TextView btncancel = loadingDialog.findViewById(R.id.btn_cancel);
        SkinManager.getInstance().applyCustomColor(btncancel, true);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        btncancel.setVisibility(View.GONE);
        return loadingDialog;
    }

    /**
     * Same as createLoadingDialog, except that show_OK decides whether the dismissing cancel
     * button is visible, letting the user close the dialog.
     */
    public static Dialog createMessageDialog(Context context, String strMsg, boolean show_OK) {
        Dialog loadingDialog = new Dialog(context, R.style.HibyDialog);
        if (context instanceof Activity) {
            loadingDialog.setOwnerActivity((Activity) context);
        }
        loadingDialog.setContentView(R.layout.view_loading_dialog);
        Display mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        loadingDialog.setCancelable(false);
        WindowManager.LayoutParams lp = loadingDialog.getWindow().getAttributes();
        lp.width = (int) (((double) mDisplay.getWidth()) * 0.6d);
        AVLoadingIndicatorView progress = (AVLoadingIndicatorView) loadingDialog.findViewById(R.id.progress);
        progress.setIndicatorColor(context.getResources().getColor(SkinManager.getInstance().getButtonTintRes()));
        TextView tipTextView = (TextView) loadingDialog.findViewById(R.id.tipTextView);
        if (strMsg == null || strMsg.length() == 0) {
            tipTextView.setText("");
        } else {
            tipTextView.setText(strMsg);
        }
        TextView btncancel = loadingDialog.findViewById(R.id.btn_cancel);
        SkinManager.getInstance().applyCustomColor((View) btncancel, true);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
            }
        });
        btncancel.setVisibility(show_OK ? View.VISIBLE : View.GONE);
        return loadingDialog;
    }

    // Sets the text color of the negative button
    public void setNegativeTextColor(int colorResId){
        // Has no effect before showConfirm has created the buttons; the value goes straight to
        // setTextColor.
        if (negativeButton!=null) {
            negativeButton.setTextColor(colorResId);
        }
    }
    // Sets the text color of the positive button
    public void setPositiveTextColor(int colorResId){
        if (positiveButton!=null) {
            positiveButton.setTextColor(colorResId);
        }
    }

}
