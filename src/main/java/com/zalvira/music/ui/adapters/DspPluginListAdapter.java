/*
 * Lists DSP plugins either as store entries (isOnline true), with download state, version and a
 * new-version marker, or as local entries that show only a second name field. setData replaces the
 * backing list, and setType chooses where the optional description comes from. Model 1 looks it up
 * by plugin name in a TrackListHolder from Util.getDescription, and model 2 uses the item's own
 * describes text. That same source decides whether the question icon is visible and what the
 * description dialog opened from it shows. On TV builds each row also gets a focus background.
 */
package com.zalvira.music.ui.adapters;

import app.dialog.CommonDialog;
import app.event.TrackListHolder;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *        在商城中加载和显示dsp插件列表项
 */
public class DspPluginListAdapter extends BaseAdapter {
    public static final String UPDATE_PLUGINLIST = "updata_pluginlist";;
    private List<DspPluginItemInfo> mData = new ArrayList<DspPluginItemInfo>();

    private LayoutInflater mInflater;
    /**
     * Fixed for the adapter's whole life; it decides which row fields getView binds, so dspName2
     * exists only when it is false.
     */
    private boolean isOnline;
    private Context mContext;
    /**
     * Description source: 1 for the TrackListHolder lookup and 2 for the item's own describes
     * text; the default 0 leaves the question icon's visibility untouched and the dialog text
     * empty.
     */
    private int model = 0;

    public DspPluginListAdapter(Context activity, boolean isOnline) {
        this.isOnline = isOnline;
        this.mContext = activity;
        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // SetFocusLisener焦点监听
    private void SetFocusLisener(View view) {
        // Focused rows use setting_item_bg and unfocused rows use bg_version_item.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.color.setting_item_bg);
                } else {
                    v.setBackgroundResource(R.color.bg_version_item);
                }
            }
        });
    }

    /**
     * 根据当前名字匹配是否有desc
     */
    private boolean checkDescribeState(TrackListHolder describeList, String currentName) {

        // A null holder, a null track list or an empty one all mean no description. Otherwise the
        // result is true at the first track whose non-null title equals currentName exactly, so
        // "Bass" matches "Bass" but not "bass"; currentName must not be null.
        if (describeList == null) {
            return false;
        }

        if(describeList.getTracks() == null) {
            return false;
        }

        if(describeList.getTracks().size() == 0){
            return false;
        }

        for (int i = 0; i < describeList.getTracks().size(); i++) {
            if(describeList.getTracks().get(i).getTitle() != null){
                if(currentName.equals(describeList.getTracks().get(i).getTitle())){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show at the next
     * notifyDataSetChanged.
     */
    public List<DspPluginItemInfo> getData() {
        return mData;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Children are looked up once per inflated row and kept in the tag; dspName2 is looked up
        // only for local lists, because only that mode reads it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dspplugin_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.dspName =  convertView.findViewById(R.id.dsp_name);
            viewHolder.version =  convertView.findViewById(R.id.updata_item_version);
            viewHolder.newVersion = (TextView) convertView.findViewById(R.id.dsp_plugin_new_version);
            viewHolder.itemExist =  convertView.findViewById(R.id.updata_item_exist);
            viewHolder.imageQuestion = convertView.findViewById(R.id.image_question);
            if (!isOnline) {
                viewHolder.dspName2 = convertView.findViewById(R.id.dsp_name_2);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DspPluginItemInfo updateItemInfo = mData.get(position); // 商城选项
        viewHolder.dspName.setText(updateItemInfo.getShowName());
        viewHolder.version.setText(updateItemInfo.getVersionNumber());

        // Each bind replaces the question icon's click handler for this position, so a recycled
        // row never keeps the previous item's handler.
        showDescribeDialog(viewHolder.imageQuestion,position);
        if (isOnline) {
            viewHolder.itemExist.setVisibility(View.VISIBLE);
            // Store rows start with the download prompt and switch to the already-present text
            // when DspManagerUtils reports the plugin as downloaded.
            viewHolder.itemExist.setText(mContext
                    .getResources().getString(
                            R.string.i_to_download));
            if (DspManagerUtils.checkIsDownloaded(updateItemInfo)) { // 是否已经下载
                viewHolder.itemExist.setText(mContext
                        .getResources().getString(
                                R.string.updata_exist));
            }

            if(DspManagerUtils.checkIsHaveNewVersion(mContext.getApplicationContext(),updateItemInfo)){
                viewHolder.newVersion.setVisibility(View.VISIBLE);
            }else{
                viewHolder.newVersion.setVisibility(View.INVISIBLE);
            }
        } else {
            // 本地
            viewHolder.itemExist.setVisibility(View.INVISIBLE);
            // Local rows hide every store field and show the name in dspName2 instead.
            viewHolder.dspName.setVisibility(View.INVISIBLE);
            viewHolder.newVersion.setVisibility(View.INVISIBLE);
            viewHolder.version.setVisibility(View.INVISIBLE);
            viewHolder.dspName2.setVisibility(View.VISIBLE);
            viewHolder.dspName2.setText(updateItemInfo.getShowName());
        }
        if (Util.checkAppIsProductTV()) {
            SetFocusLisener(convertView);
        }
        return convertView;
    }

    /**
     * 列表项
     */
    public class ViewHolder {
        TextView dspName;
        TextView version;
        TextView newVersion;
        TextView itemExist;
        TextView dspName2;
        ImageView imageQuestion;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it; passing a null list throws.
     */
    public void setData(List<DspPluginItemInfo> data) {

        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Reads the description holder once per bind and captures it, with pos, in the click listener,
     * so the dialog shows the data loaded when the row was bound.
     */
    public void showDescribeDialog(ImageView imageView,int pos) {
        final TrackListHolder describeList = com.zalvira.music.tools.Util.getDescription("Description", mContext);
        if (model == 1) {
            if (checkDescribeState(describeList, mData.get(pos).getPlugin_name())) { //if has desc show imageView
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        } else if (model == 2) {
            if (!TextUtils.isEmpty(mData.get(pos).getDescribes())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        imageView.setClickable(true);
        // Describe click
        imageView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDescribeDialog(describeList, pos);
                    }
                });
    }

    /**
     * Builds a new dialog on every click, titled with the plugin's show name. Model 1 fills it
     * with the path of the first track whose title equals the plugin name, and model 2 with the
     * describes text.
     */
    private void showDescribeDialog(TrackListHolder describeList, int pos) {

        final CommonDialog describeDlg = new CommonDialog(mContext,
                R.style.custom_dialog_style_1, 0x5d);
        describeDlg.setCanceledOnTouchOutside(true);
        describeDlg.titleView.setText(mData.get(pos).getShowName());
        describeDlg.inflateContent(R.layout.dialog_describe_xml);
        final TextView contantView = (TextView) describeDlg.getCustomView()
                .findViewById(R.id.dialog_describe_content);

        if (model == 1) {
            if (describeList != null) {
                if (describeList.getTracks() != null) {
                    if (describeList.getTracks().size() > 0) {
                        for (int i = 0; i < describeList.getTracks().size(); i++) {
                            // getPlugin_name must not be null here, since equals is called on it.
                            if (mData.get(pos).getPlugin_name().equals(describeList.getTracks().get(i).getTitle())) {
                                contantView.setText(describeList.getTracks().get(i).getPath());
                                break;
                            }
                        }
                    }
                }
            }
        } else if (model == 2) {
            contantView.setText(mData.get(pos).getDescribes());
        }

        contantView.setTextSize(15);
        SkinManager.getInstance().setTextColor3(contantView,
                R.color.str_count_bg);
        contantView.setScrollbarFadingEnabled(true);
        // The scrolling movement method lets long descriptions scroll inside the dialog body.
        contantView.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置可滚动

        // firstText only closes the dialog; a touch outside it also cancels it because of
        // setCanceledOnTouchOutside(true).
        describeDlg.firstText.setOnClickListener(view -> describeDlg.dismiss());
        describeDlg.show();

    }

    /**
     * Takes effect only for rows bound afterwards, so visible rows change after the next
     * notifyDataSetChanged or setData.
     */
    public void setType(int model) {
        this.model = model;
    }
}
