/*
 * Builds and drives the dialogs for creating, importing, overwriting and deleting named PEQ
 * settings (type 1) and mixer settings (type 0). Saved names live in a StringListHolder that Util
 * reads and writes under EQNAME or MIXER, and the list dialogs show them through myAdaper. Item
 * clicks are passed on to the EqSet from EqSetUtil or to the mixer from MixerCallback.
 * initNewCreate, initISCoverDialog, initImportDialog and initCreateDBHZDialog each replace the
 * shared mDialog field, while initDialog fills it only when it is empty. The lists and key given
 * through the setters are what covering_Operation stores when an overwrite is confirmed.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Model.BezierCoordinate;
import app.event.StringListHolder;
import com.zalvira.music.Model.SlidlingPeqModel;
import com.zalvira.music.R;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EqImportDialog {

    /**
     * The dialog built most recently. Button handlers read this field when they are clicked, so a
     * handler dismisses whatever dialog is current at that moment, not the one it was attached to.
     */
    private CommanDialog mDialog;
    private Context mContext;
    /**
     * Type codes passed as type or model: 0 selects the mixer path and 1 the PEQ path. The list
     * listeners and covering_Operation compare against the literals 0 and 1, so these values must
     * stay as they are.
     */
    private final int Mixer = 0;
    private final int PEQ = 1;
    private EqSetUtil xEqSetUtil;
    /**
     * Storage keys under which Util keeps the saved PEQ names and the saved mixer names.
     */
    private final String EQNAME = "eqImportName";
    private final String MIXER = "MixerName_new";
    /**
     * Assigned in initDialog and lazily in showResetMixerSettings. initNewCreate and the list
     * listeners use it directly, so they rely on initDialog having run first.
     */
    private MixerCallback mixerCallback;
    /**
     * Data held for the overwrite step; the matching setter replaces each list by reference.
     */
    private List<BezierCoordinate> BezierList =new ArrayList<>();
    private List<SlidlingPeqModel> MixerList =new ArrayList<>();
    private List<Integer> MSEBrList =new ArrayList<>();
    /**
     * Storage key used by covering_Operation; while it is null, confirming an overwrite stores
     * nothing.
     */
    private String key;


    /**
     * Empties the previously held list before taking the new one, unless the same list is passed
     * again. Lists are kept by reference, so the emptied list is the one a caller passed in earlier.
     */
    public void setDataList(List<BezierCoordinate> dataList,String key) {
        if (BezierList != dataList) {
            BezierList.clear();
        }
        this.key = null;
        this.BezierList = dataList;
        this.key = key;
    }

    public void setMixerList(List<SlidlingPeqModel> dataList,String key) {
        BezierList.clear();
        this.key = null;
        this.MixerList = dataList;
        this.key = key;
    }

    /**
     * Keeps the MSEB values by reference; covering_Operation writes these for type 0 under key.
     */
    public void setMSEBList(List<Integer> dataList,String key){
        BezierList.clear();
        this.key = null;
        this.MSEBrList = dataList;
        this.key = key;
    }

    public EqImportDialog(Context mContext){
        this.mContext = mContext;

    }



    /**
     * PEQ混响器目前使用的是同一个弹窗
     */
    public void initDialog(final int type){
        // Builds the list dialog only once. Later calls do nothing while mDialog holds any dialog,
        // including one made by another init method, so mDialog must be set to null to rebuild it,
        // as the cancel button in initNewCreate does.
        if (mDialog ==null){
            mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 99);
            mDialog.addView(R.layout.dialog_eq_import);
            mDialog.setCanceledOnTouchOutside(true);
            mixerCallback = MixerCallback.getInstance();
            final View view = mDialog.getContentView();
            mDialog.show();
            TextView text_new_create = view.findViewById(R.id.text_new_create);
            text_new_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the list and opens the name-entry dialog for the same type, which
                    // replaces mDialog.
                    mDialog.dismiss();
                    initNewCreate(type);
                }
            });

            ListView eq_import_list = view.findViewById(R.id.eq_import_list);
            eq_import_list.setDividerHeight(0);
            eq_import_list.setDivider(null);
            myAdaper myAdaper = new myAdaper();
            // This list has no reset row, so click positions index the stored names directly. The
            // 1 and 0 passed to the listener match PEQ and Mixer. A null holder leaves the list
            // empty.
            if (type ==PEQ){
                StringListHolder eqImportName = Util.getEqImportName(EQNAME,mContext.getApplicationContext());
                myAdaper.serDataList(eqImportName);
                eq_import_list.setAdapter(myAdaper);
                initListViewlistener(eq_import_list,eqImportName,1);
            }else if (type ==Mixer){
                StringListHolder eqImportName = Util.getEqImportName(MIXER,mContext.getApplicationContext());
                myAdaper.serDataList(eqImportName);
                eq_import_list.setAdapter(myAdaper);
                initListViewlistener(eq_import_list,eqImportName,0);
            }
        }
    }

    /**
     * 新建EQ弹窗
     */
    public void initNewCreate(final int type){
        // Always builds a new dialog and overwrites mDialog, so the list dialog it came from can
        // no longer be reached through this object.
        mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 99);
        mDialog.addView(R.layout.dialog_eq_import_newcreate);
        final View view = mDialog.getContentView();
        mDialog.show();

        TextView commit = view.findViewById(R.id.commit);
        TextView cancl = view.findViewById(R.id.cancl);
        final EditText editText = view.findViewById(R.id.editText);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = editText.getText().toString();
                // An empty name only shows a toast, and the dialog stays open.
                if (s.length()>0){
                    MixerCallback.MixerMonitor mixer = mixerCallback.getMixer();
                    // Without a registered mixer, commit does nothing: no toast appears and no
                    // name is saved.
                    if (mixer ==null){
                        return;
                    }
                    if (type ==PEQ){
                        StringListHolder eqImportName = Util.getEqImportName(EQNAME,mContext.getApplicationContext());
                        // The first name ever saved goes in as a one-element list, and
                        // mixer.newSettings receives whether the save succeeded.
                        if (eqImportName ==null){
                            eqImportName = new StringListHolder();
                            List<String> myl = new ArrayList<>();
                            myl.add(s);
                            eqImportName.setValues(myl);
                            boolean b = Util.serEqImportName(eqImportName, EQNAME, mContext.getApplicationContext());
                            if (b){
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_success));
                                mixer.newSettings(true,s);
                            }else {
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_failure));
                                mixer.newSettings(false,s);
                            }
                        }else {
                            StringListHolder eqImportName_new = Util.getEqImportName(EQNAME,mContext.getApplicationContext());
                            StringListHolder eqImportName_set = new StringListHolder();
                            List<String> myl = new ArrayList<>();
                            if (eqImportName_new.getValues() !=null&&eqImportName_new.getValues().size()>0){
                                myl = eqImportName_new.getValues();
                            }

                            boolean hasDefaultName = false;
                            // The duplicate test is exact and case-sensitive. With saved names
                            // [Rock, Pop], typing Pop shows the existing toast, leaves the dialog
                            // open and skips newSettings, while typing Jazz gives [Rock, Pop,
                            // Jazz], which is then saved.
                            for (int i = 0; i < myl.size(); i++) {
                                if (s.equals(myl.get(i).toString())) {
                                    hasDefaultName = true;
                                }
                            }
                            if (hasDefaultName) {
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.existing));
                            } else {
                                // Appends to the list object taken from the loaded holder and
                                // saves it in a new holder. A failed save keeps the dialog open
                                // and reports false to newSettings.
                                myl.add(s);
                                eqImportName_set.setValues(myl);
                                boolean b = Util.serEqImportName(eqImportName_set, EQNAME, mContext.getApplicationContext());
                                if (b){
                                    ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_success));
                                    mDialog.dismiss();
                                    mixer.newSettings(true,s);
                                }else {
                                    ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_failure));
                                    mixer.newSettings(false,s);
                                }
                            }
                        }
                    }else if (type ==Mixer){
                        // Same flow as PEQ but under the MIXER key, except that a successful save
                        // shows no toast.
                        StringListHolder eqImportName = Util.getEqImportName(MIXER,mContext.getApplicationContext());
                        if (eqImportName ==null){
                            eqImportName = new StringListHolder();
                            List<String> myl = new ArrayList<>();
                            myl.add(s);
                            eqImportName.setValues(myl);
                            boolean b = Util.serEqImportName(eqImportName, MIXER, mContext.getApplicationContext());
                            if (b){
                                mixer.newSettings(true,s);
                            }else {
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_failure));
                                mixer.newSettings(false,s);
                            }
                        }else {
                            StringListHolder eqImportName_new = Util.getEqImportName(MIXER,mContext.getApplicationContext());
                            StringListHolder eqImportName_set = new StringListHolder();
                            List<String> myl = new ArrayList<>();
                            if (eqImportName_new.getValues() !=null&&eqImportName_new.getValues().size()>0){
                                myl = eqImportName_new.getValues();
                            }

                            boolean hasDefaultName = false;
                            for (int i = 0; i < myl.size(); i++) {
                                if (s.equals(myl.get(i).toString())) {
                                    hasDefaultName = true;
                                }
                            }
                            if (hasDefaultName) {
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.existing));
                            } else {
                                myl.add(s);
                                eqImportName_set.setValues(myl);
                                boolean b = Util.serEqImportName(eqImportName_set, MIXER, mContext.getApplicationContext());
                                if (b){
                                    mDialog.dismiss();
                                    mixer.newSettings(true,s);
                                }else {
                                    ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.new_failure));
                                    mixer.newSettings(false,s);
                                }
                            }
                        }
                    }
                }else {
                    ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.eq_setting_name_not_empty));
                }
            }
        });

        // Clears mDialog before calling initDialog, because initDialog only builds when mDialog is
        // null. This takes the user back to the name list.
        cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                mDialog = null;
                initDialog(type);
            }
        });
    }

    /**
     * 是否覆盖
     */
    public void initISCoverDialog(final int type,final String s,final int model, final int position, final StringListHolder list, final myAdaper myAdaper){
        // With model 0 the dialog asks to overwrite, and yes stores the held data. With model 1 it
        // asks to delete the name at position from list, and yes refreshes myAdaper.
        mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 99);
        mDialog.addView(R.layout.dialog_eq_cover);
        final View view = mDialog.getContentView();

        TextView yes = view.findViewById(R.id.eq_cover_yes);
        TextView no = view.findViewById(R.id.eq_cover_no);
        TextView title = view.findViewById(R.id.title);

        if (model ==0){
            title.setText(s);
        }else {
            // For deletions s arrives from the long-press handler as ":" plus the name, so the
            // title reads as the delete prompt followed by :Name.
            title.setText(mContext.getString(R.string.mseb_delete)+s);
        }
        mDialog.show();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither branch is followed by a dismiss here. Both close the dialog themselves,
                // and covering_Operation leaves it open when it stores nothing.
                switch (model){
                    case 0:
                        covering_Operation( type );
                        break;
                    case 1:
                        remove_Settings( position, list, type, myAdaper);
                        break;
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * 覆盖操作
     */
    private void covering_Operation(int type){
        // Type 0 writes MSEBrList and type 1 writes BezierList, both under key through Util, then
        // shows a toast for the result and dismisses. When the checked list or key is null,
        // nothing is stored and the dialog stays open.
        switch (type){
            //混响器
            case 0:
                if (MixerList!=null){
                    if (key!=null){
                        boolean b = Util.setMsebDataTolocal(MSEBrList, key, mContext.getApplicationContext());
                        if (b){
                            ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.store_successful));
                        }else {
                            ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.store_failure));
                        }
                        mDialog.dismiss();
                    }
                }
                break;
            //PEQ
            case 1:
                if (BezierList!=null){
                    if (key!=null){
                        boolean b = Util.setBezierCoordinate(BezierList, key, mContext.getApplicationContext());
                        if (b){
                            ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.store_successful));
                        }else {
                            ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.store_failure));
                        }
                        mDialog.dismiss();
                    }
                }
                break;
        }
    }


    /**
     * 长按删除某一个eq
     */
    public void remove_Settings(int position,StringListHolder myl,int type, myAdaper myAdaper){
        // Position 0 is the reset row that initImportDialog puts first, so it cannot be deleted,
        // and the dialog stays open in that case.
        if (position !=0){
            // Deletes the stored set by name first, then removes the row from the same list object
            // the adapter shows, so notifyDataSetChanged redraws the list without it.
            Util.deleteEqSet(myl.getValues().get(position).toString(), mContext,type);
            myl.getValues().remove(position);
            myAdaper.notifyDataSetChanged();
            switch (type){
                case 0:
                    mDialog.dismiss();
                    break;
                case 1:
                    // For PEQ, once the name is deleted, the EqSet, if there is one, is told to
                    // import the reset entry.
                    EqSetUtil eqSetUtil = EqSetUtil.getInstance();
                    if (eqSetUtil.getEqSet() ==null){
                        mDialog.dismiss();
                    }else {
                        eqSetUtil.getInstance()
                                .getEqSet()
                                .getImportName(mContext.getResources().getString(R.string.reset));
                        mDialog.dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * The dialog is built with the passed context, while the strings and the adapter's inflater
     * use mContext.
     */
    public void initImportDialog(Context context,int model){
        mDialog = new CommanDialog(context, R.style.MyDialogStyle, 99);
        mDialog.addView(R.layout.dialog_eq_import_set);
        View contentView = mDialog.getContentView();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        myAdaper myAdaper = new myAdaper();
        ListView eq_import_set_list = contentView.findViewById(R.id.eq_import_set_list);
        eq_import_set_list.setDividerHeight(0);
        eq_import_set_list.setDivider(null);
        StringListHolder eqImportName = null;
        if (model ==PEQ){
            eqImportName = Util.getEqImportName(EQNAME,mContext.getApplicationContext());
        }else if (model ==Mixer){
            eqImportName = Util.getEqImportName(MIXER,mContext.getApplicationContext());
        }

        List<String> strings;
        // Puts the reset string at index 0 of the holder's own list, changing the holder in place,
        // so positions 1 and up map to saved names. Example: stored [Rock, Pop] is shown as
        // [reset, Rock, Pop].
        if (eqImportName !=null){
            if (eqImportName.getValues() !=null){
                strings = eqImportName.getValues();
                if (strings.size()>0){
                    strings.add(0,mContext.getResources().getString(R.string.reset));
                }else {
                    strings = new ArrayList<>();
                    strings.add(0,mContext.getResources().getString(R.string.reset));
                }
                eqImportName.setValues(strings);
                myAdaper.serDataList(eqImportName);
                eq_import_set_list.setAdapter(myAdaper);
                initImportListViewlistener(eq_import_set_list,eqImportName,myAdaper,model);
            }else {
                // A holder whose list is null gets a list that holds only the reset row.
                strings = new ArrayList<>();
                strings.add(0,mContext.getResources().getString(R.string.reset));
                eqImportName.setValues(strings);
            }
        }
        // When nothing is stored the adapter gets null and shows no rows, and both listeners
        // ignore clicks on a null holder.
        myAdaper.serDataList(eqImportName);
        eq_import_set_list.setAdapter(myAdaper);
        initImportListViewlistener(eq_import_set_list,eqImportName,myAdaper,model);
    }

    // 使用正则表达式提取数字
    public String getNumbers(String content) {
        // \d matches ASCII digits only, and only the first run is returned: "Band 12 at 340" gives
        // "12", and text with no digit gives an empty string.
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(content);
        if (matcher.find()) {
            return matcher.group(0);
        }
        return "";
    }

    /**
     * strings must hold at least three entries, used in order to prefill the frequency, dB and
     * bandwidth fields.
     */
    public void initCreateDBHZDialog(final String[] strings){
        mDialog = new CommanDialog(mContext, R.style.MyDialogStyle, 99);
        mDialog.addView(R.layout.dialog_eq_update_dbhz);
        View contentView = mDialog.getContentView();
        mDialog.show();

        TextView dialog_update_commit = contentView.findViewById(R.id.dialog_update_commit);
        TextView dialog_update_cancl = contentView.findViewById(R.id.dialog_update_cancl);

        final EditText editText_hz = contentView.findViewById(R.id.editText_hz);
        final EditText editText_dB = contentView.findViewById(R.id.editText_db);
        final EditText editText_bandwidth = contentView.findViewById(R.id.editText_bandwidth);

        editText_hz.setText(strings[0]);
        editText_dB.setText(strings[1]);
        editText_bandwidth.setText(strings[2]);

        dialog_update_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checks that all three fields are non-empty; the raw text goes unparsed to
                // EqSet.getHZDBValue. Without an EqSet the dialog stays open.
                if (editText_hz.getText().toString().length() > 0 &&
                        editText_dB.getText().toString().length() > 0 &&
                        editText_bandwidth.getText().toString().length() > 0) {
                    final String s = editText_hz.getText().toString();
                    final String s1 = editText_dB.getText().toString();
                    final String s2 = editText_bandwidth.getText().toString();
                    EqSetUtil eqSetUtil = EqSetUtil.getInstance();
                    if (eqSetUtil.getEqSet() !=null){
                        eqSetUtil.getInstance().getEqSet().getHZDBValue(s,s1,s2);
                        mDialog.dismiss();
                    }
                }else {
                    ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.modified_not_null));
                }

            }
        });

        dialog_update_cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Returns the dialog built by the last init call. showResetMixerSettings uses its own dialog,
     * which is never returned here.
     */
    public CommanDialog getDialog() {
        return mDialog;
    }

    private void onCancel(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.cancel();
        }
    }

    public void showDialog(){
        // Shows the last built dialog again only if it exists and is hidden.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Type 1 shows the tapped name in a toast and sends it to the EqSet through getEqName, and
     * type 0 passes it to the mixer's storageCallback. Positions index the holder's values
     * directly, because this list has no reset row.
     */
    public void initListViewlistener( ListView lv,StringListHolder eqImportName,int type) {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (type ==1){
                   if (eqImportName !=null){
                       String s1 = eqImportName.getValues().get(position).toString();
                       EqSetUtil eqSetUtil = EqSetUtil.getInstance();
                       if (eqSetUtil.getEqSet() !=null){
                           ToastTool.showToast(mContext.getApplicationContext(),s1);
                           eqSetUtil.getInstance()
                                   .getEqSet()
                                   .getEqName(s1);
                       }
                   }
               }else if (type ==0){
                   if (eqImportName !=null){
                       String s1 = eqImportName.getValues().get(position).toString();
                       if (mixerCallback.getInstance().getMixer() !=null){
                           mixerCallback.getInstance().getMixer().storageCallback(s1);
                       }
                   }
               }
            }
        });
    }

    public void initImportListViewlistener( ListView lv, final StringListHolder eqImportName, final myAdaper myAdaper, final int type) {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (eqImportName !=null){
                    if (type ==1){
                        // Position 0 is the reset row: for PEQ the EqSet is asked to import the
                        // reset string, for the mixer it goes through importCallback, and no
                        // success toast is shown.
                        if (position ==0){
                            EqSetUtil eqSetUtil = EqSetUtil.getInstance();
                            if (eqSetUtil.getEqSet() !=null){
                                eqSetUtil.getInstance()
                                        .getEqSet()
                                        .getImportName(mContext.getResources().getString(R.string.reset));
                            }
                        }else {
                            String s1 = eqImportName.getValues().get(position).toString();
                            EqSetUtil eqSetUtil = EqSetUtil.getInstance();
                            if (eqSetUtil.getEqSet() !=null){
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.incremental_eQ_import_success));
                                eqSetUtil.getInstance()
                                        .getEqSet()
                                        .getImportName(s1);
                            }
                        }
                    }else if (type ==0){
                        if (position ==0){
                            if (mixerCallback.getInstance().getMixer() !=null){
                                mixerCallback.getInstance().getMixer().importCallback(mContext.getResources().getString(R.string.reset));
                            }
                        }else {
                            String s1 = eqImportName.getValues().get(position).toString();
                            if (mixerCallback.getInstance().getMixer() !=null){
                                ToastTool.showToast(mContext.getApplicationContext(),mContext.getResources().getString(R.string.console_settings_import_success));
                                mixerCallback.getInstance().getMixer().importCallback(s1);
                            }
                        }
                    }
                }
            }
        });
        // A long press on any saved name opens the delete confirmation, and the reset row is
        // ignored. Returning true consumes the press, so no item click follows it.
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (eqImportName !=null){
                    if (position !=0){
                        String s = ":"+eqImportName.getValues().get(position).toString();
                        initISCoverDialog( type,s,1,position, eqImportName, myAdaper);
                    }
                }
                return true;
            }
        });
    }


    /**
     * getItem returns null and getItemId returns 0, so rows must be resolved through
     * StringListHolder.getMyl, as the listeners do.
     */
    public class myAdaper extends BaseAdapter {

        private StringListHolder dataList;

        myAdaper() {}

        public void serDataList(StringListHolder dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null holder or a null list counts as zero rows, so getView is only reached when
            // dataList is not null.
            return dataList != null && dataList.getValues()!=null ? dataList.getValues().size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType( position );
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Inflates only when no recycled row is given; a recycled row just has its text
                // replaced.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_eq_listview_item, parent,false );
            }
            TextView text_item = convertView.findViewById(R.id.text_item);

            text_item.setText(dataList.getValues().get(position).toString());

            return convertView;
        }
    }

    /**
     * 重置混响器设置（恢复默认设置）
     */
    public void  showResetMixerSettings(Context context) {
        // Builds a separate local dialog, so mDialog and getDialog are not affected.
        CommanDialog dialog = new CommanDialog(context, R.style.MyDialogStyle,96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addView(R.layout.dialog_content_delete_audio);
        dialog.titleTextView.setText(context.getString(R.string.reset));
        TextView deleteContent = (TextView) dialog.getContentView().findViewById(R.id.tv_dialog_content);
        deleteContent.setText(context.getText(R.string.reset_current_settings));

        dialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched lazily because this dialog can open before initDialog has set
                // mixerCallback.
                if (mixerCallback ==null){
                    mixerCallback = MixerCallback.getInstance();
                }
                mixerCallback.getMixer().resetMixerSettings();
                dialog.dismiss();
            }
        });

        dialog.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
