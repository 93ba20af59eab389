/*
 * Asks for one line of text in a CommonDialog that is built once and reused. show() fills the
 * field, opens the dialog and focuses the input shortly after. Confirm rejects blank input and
 * closes only when there is no listener or the listener returns true.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalvira.music.R;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

public class SingleInputDialog {
    public CommonDialog dialog;
    public EditText     inputEdit;
    public ImageButton  clearButton;

    public View.OnClickListener      clickListener;
    public InputConfirmListener      listener;
    public String                    initialText; // Dialog title
    public Context                   context;

    public interface InputConfirmListener {

        boolean onConfirm( String text );
    }

    public final void initDialog()
    {
        // The dialog and views are created only on the first call, but the input is cleared on
        // every call.
        if( dialog == null ) {
            dialog = new CommonDialog( context, R.style.MyDialogStyle, 96 );
            dialog.inflateContent( com.zalvira.music.R.layout.dialog_single_input );
            View view = dialog.getCustomView();
            this.inputEdit      = view.findViewById( R.id.et_single_input );
            this.clearButton    = view.findViewById( R.id.image_View_oper );
            // Set the title if available
            if( this.initialText != null ) {
                dialog.titleView.setText(initialText);
            }
            dialog.setCanceledOnTouchOutside( true );

            dialog.firstText.setOnClickListener( v -> onConfirmClicked( v ) );
            dialog.secondText.setOnClickListener( v -> onCancelClicked( v ) );
        }
        inputEdit.setText( "" );
    }


    public SingleInputDialog( Context context, String text )
    {
        this.context = context;
        this.initialText = text;
        initDialog();
    }

    public SingleInputDialog( Context context )
    {
        this.context = context;
        initDialog();
    }

    // 点击确认按钮
    public final void onConfirmClicked( View view )
    {
        confirm();
    }

    // 点击取消按钮
    public final void onCancelClicked( View view )
    {
        cancel();
    }

    public final void focusInput()
    {
        // The caret goes to the end of any pre-filled text before focus and the keyboard are
        // requested.
        inputEdit.setSelection( inputEdit.getText().length());
        inputEdit.requestFocus();
        AudioOptionTool.showKeyboard(inputEdit,dialog);
    }

    public final void cancel()
    {
        // No listener is told of a cancel; the input is always cleared.
        if ( dialog != null && dialog.isShowing() ) {
            dialog.cancel();
        }
        inputEdit.setText( "" );
    }

    public final void confirm()
    {
        String input = inputEdit.getText().toString().trim();

        // Input is trimmed first, so whitespace-only text is rejected with a toast and the dialog
        // stays open.
        if( TextUtils.isEmpty( input ) ) {
            ToastTool.showToast( context,"value required" );
            return;
        }

        if ( listener != null ) {
            if (!listener.onConfirm( input )) {
                return;// 回调返回false时不关闭对话框
            }
        }

        // Reached when there is no listener or it accepted the text; the text is left in the
        // field.
        if( dialog != null && dialog.isShowing() ) {
            dialog.cancel();
        }
    }

    public void show( String text ,InputConfirmListener listener )
    {
        this.listener = listener;
        if( dialog != null ) {
            inputEdit.setText( text );
            if( !dialog.isShowing() ) {
                dialog.show();
            }
            // focusInput runs 100 ms later from the main handler; if the handler is null the field
            // is filled but not focused.
            Handler handler = SydaVikApplication.getInstance().getMainHandler();
            if ( handler != null ) {
                handler.postDelayed( () -> focusInput(),100 );
            }
        }
    }
    public CommonDialog getDialog() {
        return dialog;
    }

}
