/*
 * Drives the dialogs for saving, listing, importing, deleting and resetting named EQ and mixer
 * settings. The name lists are kept in storage through Util under "eqImportName" for mode 1 and
 * "MixerName_new" for mode 0, and user choices go to the codec callback from CodecHolder or to the
 * SettingsManager callback. Each show method builds a CommonDialog and stores it in the shared
 * dialog field, so later dismiss calls act on whichever dialog was shown last. File import and
 * save-folder choice go out to DspFileSelectActivity and return as local broadcasts, so
 * registerImportReceiver must run before the selector starts. The set*Data methods stage data and
 * a name that applyPendingImport later stores.
 */
package app.dialog;

import app.event.StringListHolder;
import app.event.ViewMetrics;
import com.zalvira.music.Model.BezierCoordinate;

import app.dsp.ui.FileSelectView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import com.zalvira.music.R;

/**
 * Methods take a mode of 0 for mixer settings and 1 for EQ settings, matching MODE_MIXER and
 * MODE_EQ, though they compare against the literal numbers.
 */
public class EqImportDialog {

    public static final String TAG = "EqImportDialog";
    /**
     * Holds the dialog most recently built by any show method and is overwritten each time;
     * showSavedSetsDialog only builds a new one while this is null.
     */
    public CommonDialog dialog;
    public Context context;
    /**
     * Adapter of the import list dialog, kept so addMixerName can push an updated list into it;
     * null until showImportListDialog runs.
     */
    public EqListAdapter adapter;
    public CodecHolder eqHandler;
    /**
     * Source of the settings callback; saveMsebFile reads it without a null check, so
     * showSavedSetsDialog or showSaveConfirmDialog must have set it first.
     */
    public SettingsManager mixerManager;
    /**
     * Name under which applyPendingImport stores the staged data, set by each set*Data method.
     */
    public String pendingName;
    /**
     * The single active broadcast receiver, or null when none is registered.
     */
    public ImportReceiver receiver;
    public final int MODE_MIXER = 0;
    public final int MODE_EQ = 1;
    /**
     * The two list keys; the methods below repeat them as string literals.
     */
    public final String KEY_EQ_NAME = "eqImportName";
    public final String KEY_MIXER_NAME = "MixerName_new";
    public List<BezierCoordinate> bezierPoints = new ArrayList<>();
    public List<ViewMetrics> mixerSettings = new ArrayList<>();
    public List<Integer> msebValues = new ArrayList<>();
    /**
     * Name of a new mixer set whose .mseb file should be written once the user picks a save
     * folder; only showNewMixerDialog sets it.
     */
    public String savedPath = null;

    /**
     * Shows the names in a StringListHolder as rows; getItem and getItemId carry no data, so click
     * handlers read names from the holder by position.
     */
    public class EqListAdapter extends BaseAdapter {
        public StringListHolder settingList;

        public void setSettingList(StringListHolder settingList) {
            this.settingList = settingList;
        }

        /**
         * Counts zero when no holder or no value list is set, so the list shows empty instead of
         * failing.
         */
        public int getCount() {
            return this.settingList != null && this.settingList.getValues() != null ? this.settingList.getValues().size() : 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Reuses convertView when the ListView hands one back and inflates a new row otherwise;
         * the row text is the name at the same position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(EqImportDialog.this.context).inflate(R.layout.dialog_eq_listview_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_item);
            textView.setText(this.settingList.getValues().get(position).toString());
            return convertView;
        }
    }

    /**
     * Handles the two broadcasts sent back by the file selector; after either one it unregisters
     * itself, so each registration serves one result.
     */
    public class ImportReceiver extends BroadcastReceiver {

        public ImportReceiver() {
        }

        public void onReceive(Context context, Intent rec) {
            String action = rec.getAction();
            // A chosen .mseb file is imported first, and only then is the receiver removed.
            if (FileSelectView.PATH_SELECTED_ACTION.equals(action)) {
                EqImportDialog.this.handleImportedFile(rec, context);
                EqImportDialog.this.unregisterImportReceiver();
            } else if (FileSelectView.CHANGE_PATH_TAG.equals(action)) {
                // a new folder for .mseb files was chosen; remember it and save the pending file there
                String targetPath = rec.getBundleExtra("dspdata_path").getString("targetPath");
                Log.e(TAG, "onReceive: " + targetPath);
                // Storing under "mseb_file_save_path" makes getMsebSavePath return this folder, so
                // the pending save below and later saves go there.
                ShareprefenceTool.getInstance().setStringSharedPreference("mseb_file_save_path", targetPath, EqImportDialog.this.context);
                // savedPath stays null unless showNewMixerDialog has set it; after a folder change
                // started from showRenameDialog nothing is written here.
                if (EqImportDialog.this.savedPath != null) {
                    EqImportDialog.this.saveMsebFile(EqImportDialog.this.savedPath);
                }
                EqImportDialog.this.unregisterImportReceiver();
            }
        }
    }

    public EqImportDialog(Context context2) {
        this.context = context2;
    }

    /**
     * Stages curve points for mode 1: the previously held list is cleared, then the field is
     * pointed at the given list, which is kept rather than copied.
     */
    public void setBezierData(List<BezierCoordinate> list, String name) {
        this.bezierPoints.clear();
        this.bezierPoints = list;
        this.pendingName = name;
    }

    /**
     * Stages values that applyPendingImport writes in mode 0; like the other setters it also
     * clears the held curve points.
     */
    public void setMsebData(List<Integer> list, String name) {
        this.bezierPoints.clear();
        this.msebValues = list;
        this.pendingName = name;
    }

    /**
     * Stages mixer values and a name; applyPendingImport in mode 0 requires this list and the name
     * to be non-null.
     */
    public void setMixerData(List<ViewMetrics> list, String name) {
        this.bezierPoints.clear();
        this.mixerSettings = list;
        this.pendingName = name;
    }

    /**
     * Edits one entry: data must hold at least three strings, placed in editText_hz, editText_db
     * and editText_bandwidth in that order.
     */
    public void showMixerEditDialog(String[] data) {
        CommonDialog commonDialog = new CommonDialog(this.context, R.style.MyDialogStyle, 99);
        this.dialog = commonDialog;
        commonDialog.inflateContent(R.layout.dialog_eq_update_dbhz);
        final View content = this.dialog.getCustomView();
        this.dialog.show();
        TextView sure = (TextView) content.findViewById(R.id.dialog_update_commit);
        TextView cancel = (TextView) content.findViewById(R.id.dialog_update_cancl);
        final EditText et1 = (EditText) content.findViewById(R.id.editText_hz);
        final EditText et2 = (EditText) content.findViewById(R.id.editText_db);
        final EditText et3 = (EditText) content.findViewById(R.id.editText_bandwidth);
        et1.setText(data[0]);
        et2.setText(data[1]);
        et3.setText(data[2]);
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // All three fields must be non-empty; otherwise a toast is shown and the dialog
                // stays open.
                if (et1.getText().toString().length() <= 0 || et2.getText().toString().length() <= 0 || et3.getText().toString().length() <= 0) {
                    ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), EqImportDialog.this.context.getResources().getString(R.string.modified_not_null));
                    return;
                }
                String mixer1 = et1.getText().toString();
                String mixer2 = et2.getText().toString();
                String mixer3 = et3.getText().toString();
                CodecHolder.getInstance();
                // Without a codec callback nothing is sent and the dialog is left open.
                if (CodecHolder.getCodec() != null) {
                    CodecHolder.getInstance();
                    CodecHolder.getCodec().editCallback(mixer1, mixer2, mixer3);
                    EqImportDialog.this.dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.dialog.dismiss();
            }
        });
    }

    /**
     * Builds the saved-sets dialog only while the dialog field is null; with any dialog already
     * held the call does nothing, which is why the cancel path in showNameInputDialog clears the
     * field first.
     */
    public void showSavedSetsDialog(int Mode) {
        if (this.dialog == null) {
            CommonDialog commonDialog = new CommonDialog(this.context, R.style.MyDialogStyle, 99);
            this.dialog = commonDialog;
            commonDialog.inflateContent(R.layout.dialog_eq_import);
            this.dialog.setCanceledOnTouchOutside(true);
            this.mixerManager = SettingsManager.getInstance();
            final View dialogView = this.dialog.getCustomView();
            TextView mNewMixerSettings = (TextView) dialogView.findViewById(R.id.text_new_create);
            TextView mImport = (TextView) dialogView.findViewById(R.id.save_to_file);
            this.dialog.show();
            // Hiding the save-to-file entry in mode 1 means this dialog offers .mseb saving only
            // for mixer sets.
            if (Mode == 1) {
                mImport.setVisibility(View.GONE);
            }
            mImport.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EqImportDialog.this.dialog.dismiss();
                    // The receiver is registered before the path dialog so a folder change made
                    // from there is caught.
                    EqImportDialog.this.registerImportReceiver(EqImportDialog.this.context);
                    EqImportDialog.this.showRenameDialog(EqImportDialog.this.context);
                }
            });
            final int finalMode1 = Mode;
            mNewMixerSettings.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EqImportDialog.this.dialog.dismiss();
                    // false means the entered name is added to the list rather than written to a
                    // file.
                    EqImportDialog.this.showNameInputDialog(finalMode1, false);
                }
            });
            ListView settingLv = (ListView) dialogView.findViewById(R.id.eq_import_list);
            settingLv.setDividerHeight(0);
            settingLv.setDivider(null);
            EqListAdapter eqListAdapter = new EqListAdapter();
            // Mode 1 lists EQ names and mode 0 mixer names; any other mode leaves the list without
            // an adapter. Taps here pass the tapped name to storageCallback, unlike the import
            // list.
            if (Mode == 1) {
                StringListHolder eqList = Util.getEqImportName("eqImportName", this.context.getApplicationContext());
                eqListAdapter.setSettingList(eqList);
                settingLv.setAdapter(eqListAdapter);
                bindItemClickHandlers(settingLv, eqList, 1);
            } else if (Mode == 0) {
                StringListHolder settingList = Util.getEqImportName("MixerName_new", this.context.getApplicationContext());
                eqListAdapter.setSettingList(settingList);
                settingLv.setAdapter(eqListAdapter);
                bindItemClickHandlers(settingLv, settingList, 0);
            }
        }
    }

    /**
     * Confirms one of two actions: operate 0 shows name as is and applies the staged import,
     * operate 1 prefixes the delete text and removes the entry at index. Any other operate leaves
     * confirm inert. Confirm does not dismiss here; applyPendingImport and deleteEqSetAt dismiss
     * the dialog field, which this method has pointed at the confirm dialog.
     */
    public void showConfirmDeleteDialog(final int Mode, String name, final int operate, final int index, final StringListHolder settingList, final EqListAdapter adapter2) {
        CommonDialog commonDialog = new CommonDialog(this.context, R.style.MyDialogStyle, 99);
        this.dialog = commonDialog;
        commonDialog.inflateContent(R.layout.dialog_eq_cover);
        View content = this.dialog.getCustomView();
        TextView confirm = (TextView) content.findViewById(R.id.eq_cover_yes);
        TextView cancel = (TextView) content.findViewById(R.id.eq_cover_no);
        TextView contentTv = (TextView) content.findViewById(R.id.title);
        if (operate == 0) {
            contentTv.setText(name);
        } else {
            contentTv.setText(this.context.getString(R.string.mseb_delete) + name);
        }
        this.dialog.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (operate == 0) {
                    EqImportDialog.this.applyPendingImport(Mode);
                } else if (operate == 1) {
                    EqImportDialog.this.deleteEqSetAt(index, settingList, Mode, adapter2);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.dialog.dismiss();
            }
        });
    }

    /**
     * Lists saved names for importing, with a reset entry at position 0 that the click handlers
     * treat specially; its dismiss listener removes any import receiver.
     */
    public void showImportListDialog(final Context Context, final int Mode) {
        CommonDialog commonDialog = new CommonDialog(Context, R.style.MyDialogStyle, 99);
        this.dialog = commonDialog;
        commonDialog.inflateContent(R.layout.dialog_eq_import_set);
        View content = this.dialog.getCustomView();
        this.dialog.setCanceledOnTouchOutside(true);
        this.dialog.show();
        ListView mListView = (ListView) content.findViewById(R.id.eq_import_set_list);
        TextView mImport = (TextView) content.findViewById(R.id.import_local_file);
        // Importing a local .mseb file is offered only in mode 0.
        if (Mode == 1) {
            mImport.setVisibility(View.GONE);
        }
        mImport.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Registering first lets the receiver catch the selector's result broadcast.
                EqImportDialog.this.registerImportReceiver(Context);
                EqImportDialog.this.openMsebFileSelector();
            }
        });
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        // Stays null for modes other than 0 and 1, leaving the adapter with no holder and so an
        // empty list.
        StringListHolder eqList = null;
        if (Mode == 1) {
            eqList = Util.getEqImportName("eqImportName", this.context.getApplicationContext());
        } else if (Mode == 0) {
            eqList = Util.getEqImportName("MixerName_new", this.context.getApplicationContext());
        }
        this.adapter = new EqListAdapter();
        if (eqList != null) {
            if (eqList.getValues() != null) {
                List<String> items = eqList.getValues();
                String defaultTxt = this.context.getResources().getString(R.string.reset);
                // The reset text is put at the front only when no entry equals it anywhere; for
                // example stored [Rock, Jazz] becomes [reset, Rock, Jazz], while a list already
                // holding it keeps its order.
                if (items.size() > 0) {
                    boolean isExists = false;
                    for (int i = 0; i < items.size(); i++) {
                        if (defaultTxt.equals(items.get(i).toString())) {
                            isExists = true;
                        }
                    }
                    if (!isExists) {
                        items.add(0, defaultTxt);
                    }
                } else {
                    // An empty stored list becomes a list holding only the reset entry.
                    items = new ArrayList<>();
                    items.add(0, defaultTxt);
                }
                eqList.setValues(items);
                this.adapter.setSettingList(eqList);
                mListView.setAdapter(this.adapter);
                bindListItemHandlers(mListView, eqList, this.adapter, Mode);
            } else {
                // With no value list, one holding only the reset entry is attached to the holder;
                // the adapter and handlers are bound after this block.
                List<String> items2 = new ArrayList<>();
                items2.add(0, this.context.getResources().getString(R.string.reset));
                eqList.setValues(items2);
            }
        }
        // Binding again here covers the null-values and null-holder cases; after the first branch
        // it just replaces the same adapter and listeners.
        this.adapter.setSettingList(eqList);
        mListView.setAdapter(this.adapter);
        bindListItemHandlers(mListView, eqList, this.adapter, Mode);
        // Once this dialog is dismissed the receiver is removed, so a selection that arrives
        // afterwards is not handled.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                EqImportDialog.this.unregisterImportReceiver();
            }
        });
    }

    /**
     * Taps import the tapped set through the codec callback in mode 1 or the SettingsManager
     * callback in mode 0; position 0 passes the reset text instead of a name. Nothing happens when
     * the matching callback is null.
     */
    public void bindListItemHandlers(ListView Lv, final StringListHolder settingList, final EqListAdapter adapter2, final int Mode) {
        Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (settingList != null) {
                    if (Mode == 1) {
                        if (position == 0) {
                            CodecHolder.getInstance();
                            if (CodecHolder.getCodec() != null) {
                                CodecHolder.getInstance();
                                CodecHolder.getCodec().importCallback(EqImportDialog.this.context.getResources().getString(R.string.reset));
                            }
                        } else {
                            String name = settingList.getValues().get(position).toString();
                            CodecHolder.getInstance();
                            if (CodecHolder.getCodec() != null) {
                                // The success toast is shown before importCallback runs and does
                                // not depend on its outcome.
                                ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), EqImportDialog.this.context.getResources().getString(R.string.incremental_eQ_import_success));
                                CodecHolder.getInstance();
                                CodecHolder.getCodec().importCallback(name);
                            }
                        }
                    } else if (Mode == 0) {
                        if (position == 0) {
                            if (SettingsManager.getInstance().getCallback() != null) {
                                SettingsManager.getInstance().getCallback().importCallback(EqImportDialog.this.context.getResources().getString(R.string.reset));
                            }
                        } else {
                            String name2 = settingList.getValues().get(position).toString();
                            if (SettingsManager.getInstance().getCallback() != null) {
                                ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), EqImportDialog.this.context.getResources().getString(R.string.console_settings_import_success));
                                SettingsManager.getInstance().getCallback().importCallback(name2);
                            }
                        }
                    }
                }
            }
        });
        // Long-press offers deletion; the reset row and a null list are ignored, and returning
        // true in every case consumes the long press so no click follows it.
        Lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View v, int position, long l) {
                if (settingList == null || position == 0) {
                    return true;
                }
                // The ':' prefix follows the mseb_delete text that showConfirmDeleteDialog puts in
                // front for operate 1.
                EqImportDialog.this.showConfirmDeleteDialog(Mode, ":" + settingList.getValues().get(position).toString(), 1, position, settingList, adapter2);
                return true;
            }
        });
    }

    /**
     * Used by the saved-sets dialog: a tap passes the tapped name to storageCallback of the codec
     * in mode 1, with the name toasted, or of the SettingsManager callback in mode 0. There is no
     * reset row and no long-press here.
     */
    public void bindItemClickHandlers(ListView mListView, final StringListHolder holder, final int Mode) {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (Mode == 1 && holder != null) {
                    String name = holder.getValues().get(position).toString();
                    CodecHolder.getInstance();
                    if (CodecHolder.getCodec() != null) {
                        ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), name);
                        CodecHolder.getInstance();
                        CodecHolder.getCodec().storageCallback(name);
                    }
                } else if (Mode == 0 && holder != null) {
                    String name2 = holder.getValues().get(position).toString();
                    if (SettingsManager.getInstance().getCallback() != null) {
                        SettingsManager.getInstance().getCallback().storageCallback(name2);
                    }
                }
            }
        });
    }

    /**
     * Asks for a name; isNewMseb true writes a .mseb file under it through saveMsebFile, false
     * adds it to the mode's name list through addNameToList.
     */
    public void showNameInputDialog(final int Mode, final boolean isNewMseb) {
        CommonDialog commonDialog = new CommonDialog(this.context, R.style.MyDialogStyle, 99);
        this.dialog = commonDialog;
        commonDialog.inflateContent(R.layout.dialog_eq_import_newcreate);
        View content = this.dialog.getCustomView();
        this.dialog.show();
        TextView sure = (TextView) content.findViewById(R.id.commit);
        TextView cancel = (TextView) content.findViewById(R.id.cancl);
        final EditText nameEt = (EditText) content.findViewById(R.id.editText);
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pName = nameEt.getText().toString();
                // An empty name only toasts, and the dialog stays open.
                if (pName.length() <= 0) {
                    ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), EqImportDialog.this.context.getResources().getString(R.string.eq_setting_name_not_empty));
                } else if (isNewMseb) {
                    EqImportDialog.this.saveMsebFile(pName);
                    EqImportDialog.this.dialog.dismiss();
                } else {
                    // addNameToList dismisses this dialog itself, and only after a successful
                    // store into an already existing list.
                    EqImportDialog.this.addNameToList(Mode, pName);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.dialog.dismiss();
                // Clearing the field lets showSavedSetsDialog build a fresh dialog instead of
                // returning early.
                EqImportDialog.this.dialog = null;
                EqImportDialog.this.showSavedSetsDialog(Mode);
            }
        });
    }

    /**
     * Names a new mixer set in mode 0 and, when the checkbox is ticked, also offers to save it as
     * a .mseb file.
     */
    public void showNewMixerDialog() {
        CommonDialog commonDialog = new CommonDialog(this.context, R.style.MyDialogStyle, 99);
        this.dialog = commonDialog;
        commonDialog.inflateContent(R.layout.dialog_eq_import_newcreate_newuistyle);
        View content = this.dialog.getCustomView();
        this.dialog.show();
        TextView sure = (TextView) content.findViewById(R.id.commit);
        TextView cancel = (TextView) content.findViewById(R.id.cancl);
        final EditText nameEt = (EditText) content.findViewById(R.id.editText);
        content.findViewById(R.id.re_range_low).setVisibility(View.GONE);
        final CheckBox saveCb = (CheckBox) content.findViewById(R.id.checkbox_save);
        SkinManager.getInstance().setCheckBoxLeftDrawable(saveCb, R.drawable.skin_selector_checkbox_circle_3);
        nameEt.requestFocus();
        sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                if (name.length() <= 0) {
                    ToastTool.showToast(EqImportDialog.this.context.getApplicationContext(), EqImportDialog.this.context.getResources().getString(R.string.eq_setting_name_not_empty));
                } else if (saveCb.isChecked()) {
                    // savedPath lets the receiver write the file after a folder change, while the
                    // confirm dialog covers saving to the current folder.
                    EqImportDialog.this.savedPath = name;
                    EqImportDialog.this.registerImportReceiver(EqImportDialog.this.context);
                    EqImportDialog.this.showSaveConfirmDialog(EqImportDialog.this.context, name);
                    // addNameToList may dismiss the dialog field, which still points at this
                    // dialog because showSaveConfirmDialog keeps its own dialog in a local.
                    EqImportDialog.this.addNameToList(0, name);
                    EqImportDialog.this.dialog.dismiss();
                } else {
                    EqImportDialog.this.addNameToList(0, name);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.dialog.dismiss();
                EqImportDialog.this.showSavedSetsDialog(0);
            }
        });
    }

    /**
     * Uses cancel rather than dismiss, so cancel listeners run as well; does nothing when there is
     * no dialog or it is hidden.
     */
    public final void cancelDialog() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && dialog2.isShowing()) {
            this.dialog.cancel();
        }
    }

    /**
     * Shows the current save folder with two choices: confirm writes name as a .mseb file there,
     * modify opens the folder picker, whose result reaches the receiver the caller registered.
     */
    public final void showSaveConfirmDialog(Context mixerContext, final String name) {
        CommonDialog tipsDialog = new CommonDialog(mixerContext, R.style.MyDialogStyle, 96);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.inflateContent(R.layout.dialog_content_delete_audio);
        tipsDialog.titleView.setText(NameString.getResoucesString(mixerContext, R.string.save_path));
        // Sets the manager that saveMsebFile reads, since confirm calls it directly.
        this.mixerManager = SettingsManager.getInstance();
        ((TextView) tipsDialog.getCustomView().findViewById(R.id.tv_dialog_content)).setText(getMsebSavePath(this.context));
        tipsDialog.firstText.setText(R.string.ensure);
        tipsDialog.secondText.setText(R.string.motify);
        tipsDialog.firstText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.saveMsebFile(name);
                tipsDialog.dismiss();
            }
        });
        tipsDialog.secondText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The picker result arrives later as a CHANGE_PATH_TAG broadcast, and the file is
                // then written only if savedPath is set.
                EqImportDialog.this.checkFilePermissionAndPick();
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Opens the folder picker only when file permission is held; otherwise a toast reports the
     * permission error.
     */
    public final void checkFilePermissionAndPick() {
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.pession_error));
        } else {
            openDspFileSelector();
        }
    }

    /**
     * Same layout and buttons as showSaveConfirmDialog, but confirm first asks for a file name
     * through showNameInputDialog in mode 0 with isNewMseb true.
     */
    public final void showRenameDialog(Context mixerContext) {
        CommonDialog tipsDialog = new CommonDialog(mixerContext, R.style.MyDialogStyle, 96);
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.inflateContent(R.layout.dialog_content_delete_audio);
        tipsDialog.titleView.setText(NameString.getResoucesString(mixerContext, R.string.save_path));
        ((TextView) tipsDialog.getCustomView().findViewById(R.id.tv_dialog_content)).setText(getMsebSavePath(this.context));
        tipsDialog.firstText.setText(R.string.ensure);
        tipsDialog.secondText.setText(R.string.motify);
        tipsDialog.firstText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.showNameInputDialog(0, true);
                tipsDialog.dismiss();
            }
        });
        tipsDialog.secondText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EqImportDialog.this.checkFilePermissionAndPick();
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Writes the current mixer settings to a file named after name in the save folder through the
     * settings callback; mixerManager and its callback must already be set.
     */
    public final void saveMsebFile(String name) {
        final String savePath = getMsebSavePath(this.context);
        File f = new File(savePath);
        // Creates the folder and any missing parents when absent; the result of mkdirs is not
        // checked.
        if (!f.exists()) {
            f.mkdirs();
        }
        // Folder and name are joined with no separator added, so the folder must end in one, as
        // the default does; for name Rock this gives <downloads>/MsebFile/Rock.mseb.
        final String saveFile = savePath + name + ".mseb";
        // A false return from the callback means nothing was saved, and only a toast follows.
        if (!this.mixerManager.getCallback().newMixerLocalSetting(name, saveFile)) {
            ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.store_failure));
            return;
        }
        final String message = this.context.getResources().getString(R.string.store_successful);
        // Posting through the main-thread scheduler runs the message dialog on the UI thread; it
        // uses the success text as title and the file path as body.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer num) throws Exception {
                EqImportDialog.showMessageDialog(EqImportDialog.this.context, message, saveFile);
            }
        });
    }

    /**
     * Reads the .mseb file named in the broadcast, hands its JSON text to importDataToLocal and
     * then adds its "name" field to the mixer list; expects a "dspdata_path" bundle holding
     * "targetPath".
     */
    public void handleImportedFile(Intent intent, Context context2) {
        String targetPath = intent.getBundleExtra("dspdata_path").getString("targetPath");
        Log.d(TAG, "onReceive: targetPath" + targetPath);
        File f = new File(targetPath);
        if (f.exists()) {
            try {
                String json = FileUtil.readFileTOString(f);
                Log.d(TAG, "onReceive: string: " + json);
                SettingsManager.getInstance().getCallback().importDataToLocal(json, f);
                // A missing or malformed name only logs: the data import above has already run,
                // but the name list is not updated.
                try {
                    addMixerName(new JSONObject(json).getString("name"));
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } catch (FileNotFoundException e1) {
                // Reading failed, so nothing was imported and a failure toast is shown.
                HibyMusicSdk.printStackTrace(e1);
                ToastTool.showToast(context2.getApplicationContext(), context2.getResources().getString(R.string.import_failed));
            }
        } else {
            ToastTool.showToast(context2.getApplicationContext(), context2.getResources().getString(R.string.import_failed));
        }
    }

    /**
     * Does nothing when no receiver is held, so several paths may call it; LocalBroadcastManager
     * is per application, so this.context reaches a receiver registered through another context of
     * the same app.
     */
    public final void unregisterImportReceiver() {
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    /**
     * Adds an imported set name right after the reset entry unless it is already listed, stores
     * the list without the reset entry and refreshes the open import list. For example stored [A,
     * B] shows as [reset, A, B]; adding C gives [reset, C, A, B] on screen and [C, A, B] in
     * storage, while adding A again only logs.
     */
    public final void addMixerName(String path) {
        int exists = 0;
        StringListHolder cacheMixer = Util.getEqImportName("MixerName_new", this.context.getApplicationContext());
        StringListHolder remainMixer = new StringListHolder();
        List<String> mixerNames = new ArrayList<>();
        List<String> oldNames = cacheMixer.getValues();
        String defaultTxt = this.context.getResources().getString(R.string.reset);
        // Working on a copy keeps the stored list untouched until the final save.
        if (oldNames != null && oldNames.size() > 0) {
            mixerNames.addAll(oldNames);
            if (!mixerNames.contains(defaultTxt)) {
                mixerNames.add(0, defaultTxt);
            }
        }
        if (mixerNames.size() == 0) {
            mixerNames.add(0, defaultTxt);
        }
        // Exact, case-sensitive match; the reset text itself also counts as already present.
        int i = 0;
        while (true) {
            if (i >= mixerNames.size()) {
                break;
            } else if (path.equals(mixerNames.get(i).toString())) {
                exists = 1;
                break;
            } else {
                i++;
            }
        }
        if (exists == 0) {
            if (mixerNames.size() >= 1) {
                mixerNames.add(1, path);
                remainMixer.setValues(mixerNames);
                // the stored list leaves out the default entry at index 0
                ArrayList<String> needCacheName = new ArrayList<>(mixerNames);
                needCacheName.remove(0);
                cacheMixer.setValues(needCacheName);
                Util.serEqImportName(cacheMixer, "MixerName_new", this.context.getApplicationContext());
                // Only an import list that has been opened gets the new list, and its adapter
                // receives the full list with the reset entry at position 0.
                EqListAdapter eqListAdapter = this.adapter;
                if (eqListAdapter != null) {
                    eqListAdapter.setSettingList(remainMixer);
                    this.adapter.notifyDataSetChanged();
                }
                ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.console_settings_import_success));
                return;
            }
            return;
        }
        Log.e(TAG, "updataListView: current mixer has exist !!");
    }

    /**
     * Re-shows the last dialog if it exists and is hidden; nothing is rebuilt.
     */
    public void showDialog() {
        Dialog dialog2 = this.dialog;
        if (dialog2 != null && !dialog2.isShowing()) {
            this.dialog.show();
        }
    }

    /**
     * Asks before resetting: confirm calls resetMixerSettings on the settings callback, fetching
     * the manager first if no other dialog has set it, and the second button only dismisses.
     */
    public void showResetMixerDialog(final Context mixerContext) {
        CommonDialog resetDialog = new CommonDialog(mixerContext, R.style.MyDialogStyle, 96);
        resetDialog.setCanceledOnTouchOutside(true);
        resetDialog.inflateContent(R.layout.dialog_content_delete_audio);
        resetDialog.titleView.setText(mixerContext.getString(R.string.reset));
        ((TextView) resetDialog.getCustomView().findViewById(R.id.tv_dialog_content)).setText(mixerContext.getText(R.string.reset_current_settings));
        resetDialog.firstText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (EqImportDialog.this.mixerManager == null) {
                    EqImportDialog.this.mixerManager = SettingsManager.getInstance();
                }
                EqImportDialog.this.mixerManager.getCallback().resetMixerSettings();
                resetDialog.dismiss();
            }
        });
        resetDialog.secondText.setOnClickListener(view -> EqImportDialog.dismissDialog(resetDialog, view));
        resetDialog.show();
    }

    /**
     * Dismisses the given dialog; the view is the one the click listener passes along.
     */
    public static void dismissDialog(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
    }

    /**
     * Registers the receiver before starting the selector so its result broadcast is not missed.
     */
    public void startImport(Context mixerContext) {
        registerImportReceiver(mixerContext);
        openMsebFileSelector();
    }

    /**
     * Starts the selector in folder mode at the current save folder; the chosen folder comes back
     * as the CHANGE_PATH_TAG broadcast handled by ImportReceiver.
     */
    public final void openDspFileSelector() {
        Intent intent = new Intent(this.context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();
        String path = getMsebSavePath(this.context);
        bundle.putLong("size_limit", 20480);
        bundle.putString("start_Path", path);
        bundle.putBoolean("is_select_save_path", true);
        intent.putExtra("select_file", bundle);
        this.context.startActivity(intent);
    }

    /**
     * Starts the selector at the current save folder, filtered by the "mseb" type; the chosen file
     * comes back as PATH_SELECTED_ACTION and goes to handleImportedFile.
     */
    public final void openMsebFileSelector() {
        Intent intent = new Intent(this.context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> types = new ArrayList<>();
        types.add("mseb");
        String path = getMsebSavePath(this.context);
        bundle.putStringArrayList("file_type", types);
        bundle.putLong("size_limit", 20480);
        bundle.putString("start_Path", path);
        intent.putExtra("select_file", bundle);
        this.context.startActivity(intent);
    }

    /**
     * Keeps at most one receiver: an existing one is removed before a new one is registered for
     * both selector actions.
     */
    public final void registerImportReceiver(Context mixerContext) {
        if (this.receiver != null) {
            unregisterImportReceiver();
        }
        this.receiver = new ImportReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileSelectView.CHANGE_PATH_TAG);
        filter.addAction(FileSelectView.PATH_SELECTED_ACTION);
        LocalBroadcastManager.getInstance(mixerContext).registerReceiver(this.receiver, filter);
    }

    /**
     * Returns the folder stored under "mseb_file_save_path" by ImportReceiver, or
     * Download/MsebFile/ in public external storage when none is stored; the default ends with a
     * separator, which saveMsebFile relies on.
     */
    public static String getMsebSavePath(Context mixerContext) {
        String defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "MsebFile" + File.separator;
        return ShareprefenceTool.getInstance().getStringShareprefence("mseb_file_save_path", mixerContext, defaultPath);
    }

    /**
     * CheckResult is suppressed because the subscription is not kept and so cannot be disposed.
     */
    @SuppressLint("CheckResult")
    public final void requestSafPermission(final String path, final Consumer<Boolean> callback) {
        // The SAF request starts on an io thread, and each result from its callback is emitted and
        // delivered to callback on the main thread; the emitter is never completed.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                FileIoManager.getInstance().requestSDCardPermissionForSAF(path, new FileIoManager.RequestSAFCallback() {
                    public void callback(boolean isSuccess) {
                        emitter.onNext(Boolean.valueOf(isSuccess));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            public void accept(@NonNull Boolean isSuccess) throws Exception {
                callback.accept(isSuccess);
                if (isSuccess.booleanValue()) {
                }
            }
        });
    }

    /**
     * Clears the activity held by FileIoManager; the argument is ignored, and the signature fits
     * Consumer<Boolean> so it can be passed as a method reference.
     */
    public static void resetFileIoActivity(Boolean aboolean) throws Exception {
        FileIoManager.getInstance().setActivity(null);
    }

    /**
     * Stores the staged data under pendingName: mode 1 writes bezierPoints with
     * setBezierCoordinate, mode 0 writes msebValues with setMsebDataTolocal. A toast reports the
     * result and the dialog field, the confirm dialog when reached from showConfirmDeleteDialog,
     * is dismissed. Other modes, or a null staged list or name, do nothing and leave it open.
     */
    public final void applyPendingImport(int Mode) {
        if (Mode != 0) {
            if (Mode == 1 && this.bezierPoints != null && this.pendingName != null) {
                if (!Util.setBezierCoordinate(this.bezierPoints, this.pendingName, this.context.getApplicationContext())) {
                    ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.store_failure));
                } else {
                    ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.store_successful));
                }
                this.dialog.dismiss();
            }
        } else if (this.mixerSettings != null && this.pendingName != null) {
            if (!Util.setMsebDataTolocal(this.msebValues, this.pendingName, this.context.getApplicationContext())) {
                ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.store_failure));
            } else {
                ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.store_successful));
            }
            this.dialog.dismiss();
        }
    }

    /**
     * Deletes the saved set at index from storage and from the shown list, then refreshes the
     * adapter; index 0 is the reset row and is ignored, leaving the dialog open.
     */
    public void deleteEqSetAt(int index, StringListHolder settingList, int Mode, EqListAdapter adapter2) {
        if (index != 0) {
            // Storage is updated first because the name must be read from the list before it is
            // removed.
            Util.deleteEqSet(settingList.getValues().get(index).toString(), this.context, Mode);
            settingList.getValues().remove(index);
            adapter2.notifyDataSetChanged();
            if (Mode != 0) {
                // Mode 1 also tells the codec to import the reset settings after the delete.
                if (Mode == 1) {
                    CodecHolder.getInstance();
                    if (CodecHolder.getCodec() != null) {
                        CodecHolder.getInstance();
                        CodecHolder.getCodec().importCallback(this.context.getResources().getString(R.string.reset));
                    }
                    this.dialog.dismiss();
                }
            } else {
                this.dialog.dismiss();
            }
        }
    }

    public CommonDialog getDialog() {
        return this.dialog;
    }

    /**
     * Returns the first run of digits, or an empty string when there is none; for example
     * "Set12_v3" gives "12".
     */
    public String extractNumber(String pathName) {
        Matcher matcher = Pattern.compile("\\d+").matcher(pathName);
        return matcher.find() ? matcher.group(0) : "";
    }

    /**
     * Adds pName to the stored name list for the mode and reports the outcome through newSettings;
     * nothing happens when the settings callback is null or the mode is not 0 or 1.
     */
    public final void addNameToList(int Mode, String pName) {
        boolean exists = false;
        if (this.mixerManager == null) {
            this.mixerManager = SettingsManager.getInstance();
        }
        SettingsManager.SettingsCallback callback = this.mixerManager.getCallback();
        if (callback != null) {
            StringListHolder saveSetsHolders = null;
            List<String> nameList = null;
            if (Mode == 1) {
                // With no stored holder a new single-name list is written; this branch never
                // dismisses the dialog.
                if (Util.getEqImportName("eqImportName", this.context.getApplicationContext()) == null) {
                    saveSetsHolders = new StringListHolder();
                    nameList = new ArrayList<>();
                    nameList.add(pName);
                    saveSetsHolders.setValues(nameList);
                    if (Util.serEqImportName(saveSetsHolders, "eqImportName", this.context.getApplicationContext())) {
                        ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_success));
                        callback.newSettings(true, pName);
                    } else {
                        ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_failure));
                        callback.newSettings(false, pName);
                    }
                } else {
                    StringListHolder saveSetsHolders2 = Util.getEqImportName("eqImportName", this.context.getApplicationContext());
                    StringListHolder newHolder11s = new StringListHolder();
                    List<String> nameList2 = new ArrayList<>();
                    // When the stored list has entries it is reused and appended to in place;
                    // otherwise an empty list starts.
                    if (saveSetsHolders2.getValues() != null && saveSetsHolders2.getValues().size() > 0) {
                        nameList2 = saveSetsHolders2.getValues();
                    }
                    int i = 0;
                    while (true) {
                        if (i >= nameList2.size()) {
                            break;
                        } else if (pName.equals(nameList2.get(i).toString())) {
                            exists = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    // A duplicate, matched exactly, only toasts: nothing is stored and newSettings
                    // is not called.
                    if (exists) {
                        ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.existing));
                    } else {
                        nameList2.add(pName);
                        newHolder11s.setValues(nameList2);
                        // Success dismisses the dialog field and reports true; failure toasts,
                        // reports false and keeps the dialog open.
                        if (Util.serEqImportName(newHolder11s, "eqImportName", this.context.getApplicationContext())) {
                            ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_success));
                            this.dialog.dismiss();
                            callback.newSettings(true, pName);
                        } else {
                            ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_failure));
                            callback.newSettings(false, pName);
                        }
                    }
                }
            } else if (Mode == 0) {
                // Mode 0 follows the same steps under "MixerName_new", except that no success
                // toast is shown.
                if (Util.getEqImportName("MixerName_new", this.context.getApplicationContext()) == null) {
                    StringListHolder newSaveSetsHolders = new StringListHolder();
                    List<String> nameList3 = new ArrayList<>();
                    nameList3.add(pName);
                    newSaveSetsHolders.setValues(nameList3);
                    if (Util.serEqImportName(newSaveSetsHolders, "MixerName_new", this.context.getApplicationContext())) {
                        callback.newSettings(true, pName);
                    } else {
                        ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_failure));
                        callback.newSettings(false, pName);
                    }
                } else {
                    StringListHolder saveSetsHolders3 = Util.getEqImportName("MixerName_new", this.context.getApplicationContext());
                    StringListHolder newHolder1s = new StringListHolder();
                    List<String> nameList4 = new ArrayList<>();
                    if (saveSetsHolders3.getValues() != null && saveSetsHolders3.getValues().size() > 0) {
                        nameList4 = saveSetsHolders3.getValues();
                    }
                    int i2 = 0;
                    while (true) {
                        if (i2 >= nameList4.size()) {
                            break;
                        } else if (pName.equals(nameList4.get(i2).toString())) {
                            exists = true;
                            break;
                        } else {
                            i2++;
                        }
                    }
                    if (exists) {
                        ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.existing));
                    } else {
                        nameList4.add(pName);
                        newHolder1s.setValues(nameList4);
                        if (Util.serEqImportName(newHolder1s, "MixerName_new", this.context.getApplicationContext())) {
                            this.dialog.dismiss();
                            callback.newSettings(true, pName);
                        } else {
                            ToastTool.showToast(this.context.getApplicationContext(), this.context.getResources().getString(R.string.new_failure));
                            callback.newSettings(false, pName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Static so it can run without an instance; shows title over a multi-line gray body with 10 dp
     * padding and 15 sp text, and a back button that dismisses it.
     */
    public static void showMessageDialog(Context mixerContext, String title, String message) {
        CommonDialog messageDialog = new CommonDialog(mixerContext, R.style.MyDialogStyle, 93);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.titleView.setText(title);
        TextView textView = new TextView(mixerContext);
        textView.setText(message);
        int padding = GetSize.dip2px(mixerContext, 10.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15.0f);
        textView.setTextColor(Color.GRAY);
        messageDialog.addView(textView);
        messageDialog.firstText.setText(NameString.getResoucesString(mixerContext, R.string.back));
        messageDialog.firstText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
    }
}
