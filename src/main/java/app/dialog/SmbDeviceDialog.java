/*
 * Drives one reusable form for adding, editing and logging in to SMB servers, then saves the entry
 * and checks the login. The constructor builds the dialog once; showAddDialog, showEditDialog and
 * populateFields refill the fields and rebind the two buttons, so the last show call decides what
 * the buttons do. Saving goes through validateAndSave, which checks the address, name and device
 * limit before storing through SmbManager. A login check then runs, and its callbacks, posted to
 * the UI thread, open SmbActivity or report the failure and refill the form. A shared loading
 * dialog stays up from submission until the callback, and two text watchers screen the name and IP
 * fields as the user types.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.database.dao.SmbFavDao;
import com.zalvira.music.Activity.Activity3.SmbActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

public class SmbDeviceDialog {

    private static final boolean ENABLE_PASSWORD_TOGGLE = true;
    private static final int MAX_DEVICES = 50;

    private Context context;
    private CommonDialog dialog;

    private EditText nameField;
    private EditText ipAddressField;
    private EditText usernameField;
    private EditText passwordField;
    private LinearLayout autoLoginLayout;
    private CheckBox autoLoginCheckBox;
    private ImageButton passwordToggleButton;

    /**
     * Visibility flag shared by both toggle listeners, the one bound in initDialog and the one
     * rebound in populateFields, so each click flips the same state.
     */
    private boolean passwordVisible;

    /**
     * Created lazily in submitDevice and reused; closeWaitDialog hides it once a login outcome
     * arrives.
     */
    private Dialog waitDialog;
    /**
     * Set only by populateFields and handed by saveDevice to checkLogin; it stays null until a
     * login prompt has been filled.
     */
    private String domain;
    /**
     * Device from the last populateFields call; the save listener bound in initDialog saves into
     * it, or creates a new device while it is null.
     */
    private SmbDevice device;

    private IpTextWatcher watcher;
    /**
     * Attached to nameField, not the password field; it rolls back any edit that puts a '#' into
     * the name.
     */
    private PasswordTextWatcher passwordWatcher;

    private EditText pathField;
    private EditText portField;

    /**
     * Builds the dialog at once, so every field is bound before any show method runs.
     */
    public SmbDeviceDialog(Context context) {
        this.context = context;
        initDialog();
    }

    /**
     * Inflates the layout once, binds the views and installs default listeners: save into device,
     * reset the form, toggle auto-login and toggle password visibility. The show methods then
     * replace the two button listeners.
     */
    private void initDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
            dialog.inflateContent(R.layout.dialog_smb_device);
            final View contentView = dialog.getCustomView();

            nameField = contentView.findViewById(R.id.dialog_name_edit);
            ipAddressField = contentView.findViewById(R.id.dialog_ip_edit);
            if (watcher == null) {
                watcher = new IpTextWatcher();
            }
            if (passwordWatcher == null) {
                passwordWatcher = new PasswordTextWatcher();
            }
            // Screens the name for '#' while typing, the same character validateAndSave refuses on
            // save.
            nameField.addTextChangedListener(passwordWatcher);

            usernameField = contentView.findViewById(R.id.dialog_username_edit);
            passwordField = contentView.findViewById(R.id.dialog_password_edit);
            autoLoginLayout = contentView.findViewById(R.id.dialog_auto_login_lay);
            autoLoginCheckBox = contentView.findViewById(R.id.dialog_auto_login_check);
            if (ENABLE_PASSWORD_TOGGLE) {
                passwordToggleButton = contentView.findViewById(R.id.dialog_password_toggle);
            }

            dialog.titleView.setText(context.getResources().getString(R.string.server_add));
            dialog.setCanceledOnTouchOutside(true);

            portField = contentView.findViewById(R.id.dialog_port_edit);
            pathField = contentView.findViewById(R.id.dialog_path_edit);

            // Defaults only; showAddDialog, showEditDialog and populateFields rebind both buttons
            // when they run.
            dialog.firstText.setOnClickListener(this::onSaveButtonClick);
            dialog.secondText.setOnClickListener(this::onClearClick);
            autoLoginLayout.setOnClickListener(this::onAutoLoginRowClick);
            // Starts with the hidden-password icon, matching passwordVisible's initial false.
            SkinManager.getInstance().setSrc(passwordToggleButton, R.drawable.dialog_bt3_password_selector);
            passwordToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordVisible = !passwordVisible;
                    updatePasswordVisibility(passwordVisible);
                }
            });
        }
    }

    private boolean isValidIp(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return false;
        }

        try {
            int part1 = Integer.parseInt(parts[0]);
            int part2 = Integer.parseInt(parts[1]);
            int part3 = Integer.parseInt(parts[2]);
            int part4 = Integer.parseInt(parts[3]);

            return part1 >= 0 && part1 <= 255 &&
                    part2 >= 0 && part2 <= 255 &&
                    part3 >= 0 && part3 <= 255 &&
                    part4 >= 0 && part4 <= 255;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Clears the text fields, labels the first button Add and binds it to saveNewDevice. The entry
     * is therefore validated as a new device with id 0 and counted against the device limit.
     */
    public void showAddDialog() {
        if (dialog == null) return;
        dialog.titleView.setText(context.getString(R.string.smb_add_server));

        nameField.setText("");
        ipAddressField.setText("");
        usernameField.setText("");
        passwordField.setText("");
        portField.setText("");
        pathField.setText("");
        dialog.firstText.setText(R.string.add);
        dialog.firstText.setOnClickListener(this::onAddClick);
        dialog.secondText.setOnClickListener(this::onDialogCancelClick);
        dialog.show();
    }

    /**
     * Fills the form from item, decoding the stored URL-encoded username for display. The Modify
     * button submits against item, which keeps its id and leaves it out of its own duplicate-name
     * check; onSuccessListener runs afterwards.
     */
    public void showEditDialog(SmbDevice item, final OnSuccessListener onSuccessListener) {
        if (dialog == null) return;
        dialog.titleView.setText(context.getString(R.string.edit));
        nameField.setText(item.mIpName);
        ipAddressField.setText(item.mIpAddress);
        usernameField.setText(URLDecoder.decode(item.mUsrAccount));
        passwordField.setText(item.mUsrPassword);
        portField.setText(item.port);
        pathField.setText(item.mPath);
        dialog.firstText.setText(R.string.modify);
        dialog.firstText.setOnClickListener((view) -> onSaveWithCallbackClick(item, onSuccessListener, view));
        dialog.secondText.setOnClickListener(this::onDialogCancel);
        dialog.show();
    }

    /**
     * Reuses the device's stored domain, name and address to open the form in login mode.
     */
    public void showLoginPrompt(SmbDevice item){
        populateFields(item.mDomain, item.mIpName, item.mIpAddress, item);
    }

    /**
     * Stores domain and smbDevice for the later save and fills the fields, leaving credentials,
     * port and path blank when smbDevice is null. The first button is bound to saveDevice, which
     * stores the values and retries the login. The dialog is shown only if it is hidden, so a
     * failed login refills an already open form in place.
     */
    public void populateFields(String domain, String mIpName, String mIpAddress, SmbDevice smbDevice) {
        if(dialog == null) return;
        this.domain = domain;
        device=smbDevice;
        nameField.setText(mIpName);
        ipAddressField.setText(mIpAddress);
        usernameField.setText(device != null ? URLDecoder.decode(device.mUsrAccount) : "");
        passwordField.setText(device != null ? device.mUsrPassword : "");
        autoLoginCheckBox.setChecked(device!=null&&device.mAutoLogin);
        portField.setText(device != null ? device.port : "");
        pathField.setText(device != null ? device.mPath : "");
        dialog.titleView.setText(context.getResources().getString(R.string.server_add));
        dialog.firstText.setText(context.getResources().getString(R.string.smb_login));
        dialog.firstText.setOnClickListener(v -> onSaveDeviceClick(smbDevice,v));
        dialog.secondText.setOnClickListener(this::onResetClick);
        autoLoginLayout.setOnClickListener(this::onAutoLoginCheckClick);
        if (ENABLE_PASSWORD_TOGGLE) {
            SkinManager.getInstance().setSrc(passwordToggleButton, R.drawable.dialog_bt3_password_selector);
            passwordToggleButton.setOnClickListener(v -> onPasswordToggleClick(v));
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Default binding from initDialog; it reads the device field, so it saves into whatever
     * populateFields stored last.
     */
    private void onSaveButtonClick(View v) {
        saveDevice(device);
    }

    private void onClearClick(View v) {
        resetForm();
    }

    private void onAutoLoginRowClick(View v) {
        toggleAutoLogin();
    }

    private void onAddClick(View v) {
        saveNewDevice();
    }

    private void onDialogCancelClick(View v) {
        dismissDialog();
    }

    private void onSaveWithCallbackClick(SmbDevice item, OnSuccessListener listener, View v) {
        submitDevice(item, listener);
    }

    private void onDialogCancel(View v) {
        dismissDialog();
    }

    private void onPasswordToggleClick(View v) {
        passwordVisible = !passwordVisible;
        updatePasswordVisibility(passwordVisible);
    }

    private void onSaveDeviceClick(SmbDevice device, View v) {
        saveDevice(device);
    }

    private void onResetClick(View v) {
        resetForm();
    }

    private void onAutoLoginCheckClick(View v) {
        toggleAutoLogin();
    }

    /**
     * A null item makes validateAndSave create a new entry with id 0 and apply the device limit.
     */
    private void saveNewDevice() {
        submitDevice(null, null);
    }

    /**
     * Stops if validateAndSave refuses the input; otherwise the device is stored before any
     * connection is tried. For a new entry, the stored device is looked up by name and address. If
     * it is flagged for the prompt, the form reopens in login mode; any other stored device starts
     * the login check; and if none is found, the loading dialog closes. For an edit, a toast is
     * shown, the loading dialog closes and the listener is notified. The form is dismissed at the
     * end on every path except the login-prompt branch, which returns early.
     */
    private void submitDevice(SmbDevice item, OnSuccessListener listener) {
        String ipName = nameField.getText().toString().trim();
        String ipAddress = ipAddressField.getText().toString().trim();
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (!validateAndSave(ipName, ipAddress, username, password, item)) {
            return;
        }
        // Built once with the connecting message and reused across submissions.
        if (waitDialog == null) {
            waitDialog = TipDialog.createLoadingDialog(context, context.getString(R.string.wifi_connecting));
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
        if (item == null) {
            SmbDevice memoryDevice = SmbManager.getInstance().readMemoryDevice("", ipName, ipAddress);
            if (memoryDevice != null) {
                if (memoryDevice.isShowDialog()) {
                    showLoginPrompt(memoryDevice);
                    closeWaitDialog();
                    return;
                } else {
                    connectDevice(memoryDevice);
                }
            } else {
                closeWaitDialog();
            }
        } else {
            ToastTool.showToast(context, R.string.delete_success);
            waitDialog.dismiss();
            if (listener != null) {
                listener.onSuccess();
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Cancels the dialog but clears only the credentials; name, address, port and path stay for
     * the next show.
     */
    private void resetForm() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        usernameField.setText("");
        passwordField.setText("");
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Flips the checkbox so the whole row acts as its click target.
     */
    private void toggleAutoLogin() {
        boolean isChecked = autoLoginCheckBox.isChecked();
        autoLoginCheckBox.setChecked(!isChecked);
    }

    /**
     * Copies the trimmed fields into item, or into a new device when item is null, URL-encoding
     * the username and password, and stores the entry. It then starts the login check with the
     * built URL and the domain kept by populateFields, and cancels the form without waiting for
     * the result.
     */
    private void saveDevice(SmbDevice item) {
        String ipName = nameField.getText().toString().trim();
        String ipAddress = ipAddressField.getText().toString().trim();
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String port = portField.getText().toString().trim();
        String path = pathField.getText().toString().trim();

        String encodedUsername = URLEncoder.encode(username);
        String encodedPassword = URLEncoder.encode(password);
        SmbDevice device;
        if(item==null) {
            device = new SmbDevice();
        }else {
            device = item;
        }
        device.mIpName = ipName;
        device.mIpAddress = ipAddress;
        device.mUsrAccount = encodedUsername;
        device.mUsrPassword = encodedPassword;
        device.port = port;
        device.mPath =path;
        // Built after every field is copied, because getFileUrl reads them from the device.
        String url = SmbManager.getInstance().getFileUrl(device);
        validateAndSave(ipName, ipAddress, username, encodedPassword,device);
        checkLogin(domain, ipName, ipAddress, url,device);
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }


    /**
     * Switches the password field between masked and plain text. The selection end is read first
     * and reapplied afterwards, clamped to the text length; for example, an end of 7 on a
     * 5-character password lands at 5.
     */
    public void updatePasswordVisibility(boolean passwordVisible) {
        int cursorPosition = passwordField.getSelectionEnd();
        if (passwordVisible) {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        int position = cursorPosition <= passwordField.length() ? cursorPosition : passwordField.length();
        passwordField.setSelection(position);
        updateToggleIcon(passwordToggleButton, passwordVisible);
    }

    private void updateToggleIcon(ImageButton button, boolean isVisible) {
        if (isVisible) {
            SkinManager.getInstance().setSrc(button, R.drawable.dialog_bt3_password_sel);
        } else {
            SkinManager.getInstance().setSrc(button, R.drawable.dialog_bt3_password_selector);
        }

    }

    private boolean validateAndSave(String ipName, String ipAddress, String username, String password,SmbDevice item) {
        if (TextUtils.isEmpty(ipAddress)) {
            ToastTool.showToast(context, R.string.ip_address_cannot_be_empty);
            return false;
        }

        String actualName = TextUtils.isEmpty(ipName) ? ipAddress : ipName;

        if (!TextUtils.isEmpty(ipName)) {
            if (ipName.contains("#")) {
                ToastTool.showToast(context, R.string.dlna_address_edit_msg_4);
                return false;
            }
        }

        List<SmbDevice> existingDevices = SmbManager.loadSmbDevices(context);
        // Drops the edited device from the loaded list so that keeping its own name doesn't count
        // as a duplicate.
        if(item!=null) existingDevices.remove(item);
        for (SmbDevice device : existingDevices) {
            if (device.mIpName.equals(actualName)) {
                ToastTool.showToast(context, R.string.name_already_exists);
                return false;
            }
        }

        // Port and path are read straight from the form here rather than passed in.
        String encodedUsername = URLEncoder.encode(username);
        String path = pathField.getText().toString().trim();
        String port = portField.getText().toString().trim();

        SmbDevice newDevice = new SmbDevice(actualName, ipAddress, encodedUsername, password, true, "",path,port,item!=null?item.id:0);
        // Only new entries are limited: with 50 stored, adding a 51st is refused, while edits
        // still save. This check runs after the name checks, so a duplicate name is reported
        // first.
        if(item==null&&SmbFavDao.getInstance().count()>=50){
            ToastTool.showToast(context,context.getString(R.string.smb_max));
            return false;
        }
        // Passes 0 for a new entry and the edited device's id otherwise.
        SmbManager.saveSmbDevice(item!=null?item.id:0, newDevice);
        return true;
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    /**
     * Builds the URL from the device's stored fields and starts the login check with its own
     * domain and name.
     */
    public void connectDevice(SmbDevice smbDevice) {
        String url = SmbManager.getInstance().getFileUrl(smbDevice);
        checkLogin(smbDevice.mDomain, smbDevice.mIpName,smbDevice.mIpAddress, url,smbDevice);
    }

    /**
     * Both callbacks post to the UI thread through context, which must be an Activity or the cast
     * throws ClassCastException. On success, the root path is registered under name and
     * SmbActivity opens. On failure, the message picks a toast or a refilled form.
     */
    public void checkLogin(String domain, String name, String mIpAddress, String path, SmbDevice device) {
        SmbManager.getInstance().checkSambaLogin(path, device, new SmbManager.LoginCallback() {

            @Override
            public void onSuccess() {
                SmbManager.getInstance().createRootPath(name, path);
                ((Activity) context).runOnUiThread(() -> openSmbActivity());
            }

            @Override
            public void onFail(SmbManager.SmbMessage message) {
                ((Activity) context).runOnUiThread(() -> handleLoginMessage(message,domain,name,mIpAddress,device,path));
            }

            // Closes the loading dialog only after starting SmbActivity, so it stays up until the
            // new screen is launched.
            private void openSmbActivity(){
                Intent intent = new Intent(context, SmbActivity.class);
                context.startActivity(intent);
                closeWaitDialog();
            }
            // Maps each failure to feedback, then closes the loading dialog in every case.
            // Password errors show a toast and fall through to IS_ANONYMOUS, which refills and
            // shows the form with the device's values unless the activity is finishing, so the
            // user can enter credentials again.
            private void handleLoginMessage(SmbManager.SmbMessage message,String domain, String name, String mIpAddress,SmbDevice device, String path) {
                switch (message) {
                    case PASSWORD_ERROR:
                    case PASSWORD_ERROR_NO_TOAST:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.password_incorrect));
                    case IS_ANONYMOUS:
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            populateFields(domain, name,mIpAddress, device);
                        }
                        break;
                    case NO_PERMISION:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.no_permission_to_view_content));
                        break;
                    case CONNECT_REFUSED:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.connection_rejected));
                        break;
                    case CONNECTION_FAILED:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.connection_timed_out));
                        break;
                    case TIMEOUT:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.connection_timed_out));
                        break;
                    case UNKNOW_ERROR:
                        ToastTool.showToast(context, NameString.getResoucesString(context, R.string.unknown_error));
                        break;
                    case UNKNOWN_HOST:
                        // The host text comes from the exception carried in the message.
                        ToastTool.showToast(context, "UnknownHost:" + message.getEx().getMessage());
                        break;
                    case STATUS_REQUEST_NOT_ACCEPTED:
                        ToastTool.showToast(context, context.getString(R.string.request_not_accepted));
                        break;
                    // Switches the stored plugin type and runs the same check again with this
                    // callback, so its result returns through onSuccess or onFail as usual.
                    case ERR_SMBV1_NOT_SUPPORTED:
                        SmbManager.getInstance().savePluginTypeInSP(context, "type_smb_plugin_jcifs_ng");
                        SmbManager.getInstance().checkSambaLogin(path, device, this);
                        break;
                    default:
                        break;
                }
                closeWaitDialog();
            }
        });
    }


    /**
     * Does nothing if the loading dialog was never created or is already hidden.
     */
    private void closeWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Reverts an edit of the IP field when checkIpInput rejects it. beforeTextChanged records the
     * old text in previousText. onTextChanged checks only insertions (before == 0) and counts
     * deletions and replacements as valid. afterTextChanged writes previousText back with the
     * cursor at the edit start; because checkIpInput can rewrite previousText, a rejection may put
     * in a corrected value instead of the old one.
     */
    class IpTextWatcher implements TextWatcher {
        private int cursorPosition = 0;
        private boolean numValue = false;

        @Override
        public void afterTextChanged(Editable editable) {
            if (!this.numValue) {
                final int position = this.cursorPosition;
                // This setText re-enters the watcher as a replacement of existing text, which
                // counts as valid, so the restore does not loop.
                ipAddressField.setText(previousText);
                ipAddressField.setSelection(position);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.cursorPosition = start;
            if (before == 0) {
                this.numValue = checkIpInput(previousText, s.toString(), start, count);
            } else {
                this.numValue = true;
            }
        }
    }
    /**
     * Rolls back any edit of nameField that leaves a '#' anywhere in it, restoring the text from
     * before the edit with the cursor placed at the edit start.
     */
    class PasswordTextWatcher implements TextWatcher {
        private int cursorPosition = 0;
        private String currentValue = "";
        private String lastValue = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastValue = String.valueOf(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            cursorPosition = start;
            currentValue = s.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (currentValue.contains("#")) {
                int position = cursorPosition;
                nameField.setText(lastValue);
                nameField.setSelection(position);
            }
        }
    }

    // Validates an edit of the IP field; false means the text is restored to previousText.
    private boolean checkIpInput(String oldVale, String nowValue, int cursorPosition, int appendingCount) {
        // The inserted text is the slice of the new value starting at the cursor, appendingCount
        // characters long.
        String appending = nowValue.substring(cursorPosition, cursorPosition + appendingCount);
        if (appendingCount == 1) {
            if (appending.equals(".")) {
                if (!oldVale.endsWith(".") && !oldVale.equals("")) {
                    if (oldVale.contains(".")) {
                        return oldVale.split("\\.").length < 4;
                    }
                    return true;
                }
                return false;
            }
            // A digit is checked against the whole new value, and a non-digit fails parsing and is
            // rejected. With dots, every part must have at most three digits and be at most 255,
            // so "192.168.256" is rejected, while an empty part ends the check as valid. Without
            // dots, a lone "0" is replaced by the typed digit ("0" then "7" gives "7"); otherwise
            // the number must not exceed 255, so "25" then "6" is refused.
            try {
                int lastNum = Integer.parseInt(appending);
                if (oldVale.contains(".")) {
                    String[] temp = nowValue.split("\\.");
                    for (String part : temp) {
                        if (part.equals("")) {
                            return true;
                        }
                        if (Integer.parseInt(part) > 255 || part.length() > 3) {
                            return false;
                        }
                    }
                    // If the old value ends in "0" while the last part of the new value is one
                    // character, a typed 0 is refused. Any other digit replaces the old value's
                    // final character in previousText, and the edit is reported as rejected so
                    // that text is written back.
                    if (oldVale.endsWith("0") && temp[temp.length - 1].length() == 1) {
                        if (lastNum == 0) {
                            return false;
                        }
                        previousText = oldVale.substring(0, oldVale.length() - 1) + appending;
                        return false;
                    }
                    return true;
                }
                if (oldVale.length() == 1 && oldVale.endsWith("0")) {
                    previousText = oldVale.substring(0, oldVale.length() - 1) + appending;
                    return false;
                }
                return Integer.parseInt(nowValue) <= 255;
            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
                return false;
            }
        }
        // Multi-character input such as a paste must parse as 0..255 in every dotted part. An
        // empty part or any non-digit throws and is rejected, as with "1..2" or "1.a".
        if (appendingCount > 1) {
            try {
                if (nowValue.contains(".")) {
                    for (String part : nowValue.split("\\.")) {
                        if (Integer.parseInt(part) > 255 || Integer.parseInt(part) < 0) {
                            return false;
                        }
                    }
                } else {
                    if (Integer.parseInt(nowValue) > 255) {
                        return false;
                    }
                    if (Integer.parseInt(nowValue) < 0) {
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
            }
            return false;
        }
        // Zero-length insertions pass.
        return true;
    }
    /**
     * Text before the current IP edit: written by IpTextWatcher.beforeTextChanged, possibly
     * rewritten by checkIpInput, and restored by afterTextChanged on rejection.
     */
    String previousText = "";
}
