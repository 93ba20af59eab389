/*
 * Asks for one line of text in a freshly built CommonDialog and passes it to an InputListener.
 * show builds the dialog and wires confirm and cancel; confirm accepts any non-empty text, closes
 * the dialog and then calls the listener, while cancel only closes it.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.ToastTool;

public class InputDialog2 {
    private Context context;
    private CommonDialog dialog = null;
    private InputListener listener;

    public interface InputListener {
        void onInput(String text);
    }

    public InputDialog2(Context context, InputListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each show call builds a new CommonDialog and replaces the dialog field. The views are read
     * after show, and the title view is hidden.
     */
    private void showDialog() {
        dialog = new CommonDialog(context, R.style.style_RoundRect_MyDialog, 99);
        dialog.setContentLayout(R.layout.inputdiaog2);
        View customView = dialog.getCustomView();
        dialog.show();
        TextView tv_confirm = (TextView) customView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) customView.findViewById(R.id.tv_cancel);
        EditText et_input = (EditText) customView.findViewById(R.id.et_input);
        CheckBox checkbox = (CheckBox) customView.findViewById(R.id.checkbox);
        SkinManager.getInstance().setCheckBoxLeftDrawable(checkbox, R.drawable.skin_icon_checkbox);
        customView.findViewById(R.id.text_title).setVisibility(View.GONE);
        et_input.requestFocus();
        // et_input is captured by the lambda, so confirm reads the field of the dialog built in
        // this call.
        tv_confirm.setOnClickListener(view -> onConfirm(et_input, view));
        tv_cancel.setOnClickListener(view -> onCancel(view));
    }

    private void onConfirm(EditText v, View view){
        String text = v.getText().toString();
        // The text is not trimmed, so a single space counts as input and is delivered unchanged.
        if (text.length() > 0) {
            dialog.dismiss();
            if (listener != null)
                listener.onInput(text);
        } else {
            // Empty input keeps the dialog open and shows the toast through the application
            // context.
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.input_error));
        }
    }

    private void onCancel(View view){
        // Only dismisses; the listener is not called.
        dialog.dismiss();
    }

    public void show() {
        showDialog();
    }
}
