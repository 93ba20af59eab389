package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;

public class ServerInfoDialog
{
    public EditText urlEdit;
    public EditText nameEdit;
    public EditText usernameEdit;
    public EditText passwordEdit;
    public LinearLayout toggleRow;
    public CheckBox showPasswordCheck;
    public ImageButton visibilityButton;

    public View.OnClickListener clickListener;
    public CommonDialog dialog;
    public ServerInfoListener  listener;
    public String              initialText;
    public Context             context;
    /**
     * Tracks the eye-button state; only onVisibilityClicked flips it, and setPasswordVisible does
     * not write it back.
     */
    public boolean passwordVisible = false;


    public final void setupDialog()
    {
        // The views are built and wired only on the first call. Later calls only reset the name,
        // credentials and checkbox, leaving the URL as it was.
        if( dialog == null ) {
            dialog = new CommonDialog( context, R.style.MyDialogStyle, 96 );
            dialog.inflateContent( R.layout.dialog_server_info );
            View view = dialog.getCustomView();
            nameEdit         = view.findViewById( R.id.edtTextName );
            urlEdit          = view.findViewById( R.id.edtTextUrl );
            usernameEdit     = view.findViewById( R.id.et_username );
            passwordEdit     = view.findViewById( R.id.et_password );
            toggleRow        = view.findViewById( R.id.toggle_row );
            showPasswordCheck = view.findViewById( R.id.cbox_show_password );
            visibilityButton      = view.findViewById( R.id.image_View_oper );
            if( initialText != null ) {
                dialog.titleView.setText( initialText );
            }
            dialog.setCanceledOnTouchOutside( true );

            dialog.firstText.setOnClickListener( v -> onConfirmClicked( v ) );
            dialog.secondText.setOnClickListener( v -> onCancelClicked( v ) );

            toggleRow.setOnClickListener( v -> onToggleRowClicked( v ) );

            showPasswordCheck.setOnCheckedChangeListener( (buttonView, isChecked) -> {
                onShowPasswordChanged( buttonView, isChecked );
            } );

            SkinManager.getInstance().setCheckBoxButtonColor( showPasswordCheck,
                    R.drawable.checkbox_selector );

            visibilityButton.setOnClickListener( v -> onVisibilityClicked( v ) );
        }
        nameEdit.setText("");
        usernameEdit.setText("");
        passwordEdit.setText("");
        showPasswordCheck.setChecked( false );
        // Only the icon is synced here; the password field keeps whatever transformation it
        // already has.
        updateVisibilityIcon( passwordVisible );


    }

    public ServerInfoDialog( Context context, String text )
    {
        this.context     = context;
        this.initialText = text;
        setupDialog();
    }

    public ServerInfoDialog( Context context )
    {
        this.context = context;
        setupDialog();
    }

    public final void onConfirmClicked( View view )
    {
        confirm();
    }

    public final void onCancelClicked( View view )
    {
        cancel();
    }

    public final void onToggleRowClicked( View view )
    {
        toggleCheckBox();
    }

    /**
     * This is static and does nothing; confirm reads isChecked() directly.
     */
    public static void onShowPasswordChanged( CompoundButton buttonView, boolean isChecked )
    {
        // Nothing to do here; the checked state is read when confirming
    }

    public final void onVisibilityClicked( View view )
    {
        passwordVisible = !passwordVisible;
        setPasswordVisible( passwordVisible );
    }

    public final void cancel()
    {
        // listener.onCancel fires only if the dialog was actually showing. The credential fields
        // are cleared either way, while the name and URL stay.
        if( dialog != null && dialog.isShowing() ) {
            dialog.cancel();
            if( listener != null )
                listener.onCancel();
        }
        usernameEdit.setText( "" );
        passwordEdit.setText( "" );
    }

    public final void toggleCheckBox()
    {
        boolean checked = showPasswordCheck.isChecked();
        showPasswordCheck.setChecked( !checked );
    }

    public final void confirm()
    {
        String name     = nameEdit.getText().toString().trim();
        String urlInput = urlEdit.getText().toString().trim();
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // On a missing name or URL a toast is shown and the method returns, so the dialog stays
        // open with its input.
        if( TextUtils.isEmpty( name ) ) {
            ToastTool.showToast( context,context.getString( R.string.string_pangan_server_setting_insert_sever_name ) );
            return;
        }

        if( TextUtils.isEmpty( urlInput ) ) {
            ToastTool.showToast( context, NameString.getResoucesString( context,
                    R.string.string_please_input_web_url ) );
            return;
        }

        //追加http头
        if( !urlInput.toLowerCase().startsWith( "http://" ) &&
                !urlInput.toLowerCase().startsWith( "https://" ) ) {
            urlInput = "http://" + urlInput;
        }

        if( listener != null ) {
            listener.onConfirm( name,urlInput, username, password, showPasswordCheck.isChecked() );
        }

        if( dialog != null && dialog.isShowing() ) {
            // The dialog is closed directly, so neither this class's cancel() nor
            // listener.onCancel runs and the fields keep their values.
            dialog.cancel();
        }
    }

    public static boolean isValidUrl( String url )
    {
        String regex = "^((https|http|ftp|rtsp|mms)?://)?"
                + "(([0-9a-z_!~*‘().&=+$%-]+: )?[0-9a-z_!~*‘().&=+$%-]+@)?" // ftp的user@
                + "(([0-9]{1,3}\\.){3}[0-9]{1,3}" // IP形式的URL- 192.168.1.1
                + "|" // 允许IP和DOMAIN（域名）
                + "([0-9a-z_!~*‘()-]+\\.)*" // 域名- www.
                + "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." // 二级域名
                + "[a-z]{2,6})" // first level domain- .com or .museum
                + "(:[0-9]{1,5})?" // 端口- :80
                + "((/?)|" // a slash isn't required if there is no file name
                + "(/[0-9a-z_!~*‘().;?:@&=+$,%#-]+)+/?)$";
        return url.toLowerCase().matches( regex );
    }

    public interface ServerInfoListener
    {

        void onConfirm( String name, String server, String username, String password,
                        boolean showPassword );

        void onCancel();
    }

    public void showAuth( String name, String username )
    {
        // Fills only the two credential fields and leaves the listener unchanged, so confirm
        // reports to whatever listener an earlier show call stored.
        if( dialog != null ) {
            usernameEdit.setText( name );
            passwordEdit.setText( username );
            if( !dialog.isShowing() )
                dialog.show();
        }
    }


    public void show( String name, String server, String username, String password,
                      boolean showPassword, ServerInfoListener listener )
    {
        // The listener is stored before the dialog check, so it replaces any earlier one even when
        // nothing is shown.
        this.listener = listener;
        if( dialog != null ) {
            nameEdit.setText( name );
            urlEdit.setText( server );
            usernameEdit.setText( username );
            passwordEdit.setText( password );
            showPasswordCheck.setChecked( showPassword );
            if( !dialog.isShowing() ) {
                dialog.show();
            }
        }
    }

    public void showWithCheck( String username, String password, boolean showPassword )
    {
        if( dialog != null ) {
            // The name, URL and listener from the previous show are left unchanged.
            usernameEdit.setText( username );
            passwordEdit.setText( password );
            showPasswordCheck.setChecked( showPassword );
            if( !dialog.isShowing() ) {
                dialog.show();
            }
        }
    }
    
    public CommonDialog getDialog() { return dialog;        }

    public void setPasswordVisible( boolean visible )
    {
        // The caret end is saved before the transformation is swapped, then clamped to the current
        // length; for example, 8 with a 5-character password becomes 5.
        int sel = passwordEdit.getSelectionEnd();
        if( visible ) {
            passwordEdit.setTransformationMethod( HideReturnsTransformationMethod.getInstance() );
        } else {
            passwordEdit.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        }

        //Keep the caret within the text
        sel = (sel > passwordEdit.length() ? passwordEdit.length() : sel);
        passwordEdit.setSelection( sel );

        //Update the icon
        updateVisibilityIcon( visible );
    }


    public final void updateVisibilityIcon( boolean visible )
    {
        if( visible ) {
            // The eye icon is set through SkinManager, so it follows the active skin.
            SkinManager.getInstance().setSrc( visibilityButton, R.drawable.password_visibility );
        } else {
            SkinManager.getInstance().setSrc( visibilityButton, R.drawable.password_invisibility );
        }
    }

}
