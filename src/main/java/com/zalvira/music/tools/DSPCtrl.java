/*
 * Builds the content view of a DSP settings dialog from a DspViewLayout. Each setting's ui string
 * is mapped to a numeric type code, and the setting becomes a widget placed in a RelativeLayout at
 * scaled left and top margins. The setting whose link is "this" sets the dialog's title and window
 * size instead of making a widget. Each widget is registered under its link key in
 * allViewlintener, a map held by the singleton that grows across calls. After a layout is built,
 * every registered view is refreshed, and onActivityDestroy releases them all and drops the
 * singleton.
 */
package com.zalvira.music.tools;

import dsp.DspSetting;
import dsp.DspValueSetting;
import dsp.DspViewLayout;
import dsp.OptionSetting;
import dsp.StaticDspView;

import app.dialog.CommonDialog;
import app.dialog.WidgetFactory;
import app.contract.TrackActionListener;
import app.dsp.ui.CheckBoxItem;
import app.dsp.ui.DspBaseView;
import app.dsp.ui.EditTextItem;
import app.dsp.ui.FileSelectView;
import app.dsp.ui.LinkSettingMenuView;
import app.dsp.ui.RadioButtonListView;
import app.dsp.ui.SeekBarItem;
import app.dsp.ui.SpinnerSettingView;
import app.dsp.ui.TextFormatView;
import app.dsp.ui.ToggleButtonItem;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DSPCtrl {
    /**
     * Context from the most recent creatView call, used by the size-scaling helpers;
     * onActivityDestroy sets it back to null.
     */
    private Context mContext;
    /**
     * Static, so it is shared by every instance and survives onActivityDestroy; it is read when a
     * Menu widget is created, so it has to be set before creatView for that widget to get it.
     */
    private static TrackActionListener mMenuViewClickLisenter;

    /**
     * Created lazily by getInstance and set back to null by onActivityDestroy, so the next
     * getInstance builds a new object with an empty view map.
     */
    private volatile static DSPCtrl instance = null;

    private DSPCtrl(){
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static DSPCtrl getInstance(){
        if (instance == null){
            synchronized (DSPCtrl.class){
                if (instance == null){
                    instance = new DSPCtrl();
                }
            }
        }

        return instance;
    }

    /**
     * Maps a setting's link key to every view bound to that link, in registration order; no method
     * of this class removes entries, so views from earlier creatView calls stay in it.
     */
    public Map<String, List<DspBaseView>> allViewlintener = new HashMap();

    /**
     * Exact, case-sensitive match of the ui name to a type code, e.g. "Spinner" gives 108; any
     * other name gives -1, which matches no case in creatView, so that setting produces no widget;
     * a null ui throws NullPointerException.
     */
    public static int getViewType(String ui){
        if (ui.equals("Button")){
            return 101;
        }else if (ui.equals("Static")){
            return 109;
        }else if (ui.equals("HScroll")){
            return 105;
        }else if (ui.equals("VScroll")){
            return 106;
        }else if (ui.equals("SeekbarL")){
            return 107;
        }else if (ui.equals("button2")){
            return 102;
        }else if (ui.equals("Spinner")){
            return 108; //option select
        }else if (ui.equals("TextEdit")){
            return 104;
        }else if (ui.equals("CheckBox")){
            return 103;
        }else if (ui.equals("Static")){
            return 109;
        }else if (ui.equals("Self")){
            return 110;
        }else if (ui.equals("ListBox")){
            return 111;
        }else if (ui.equals("FileSelBox")){
            return 112;
        }else if (ui.equals("Menu")){
            return 113;
        }else if (ui.equals("Radiobutton_list")){
            return 114;
        }
        return -1;
    }

    /**
     * Calls onRefresh on every registered view, including views registered by earlier creatView
     * calls.
     */
    private void resetLinkValue(){
        Collection<List<DspBaseView>> collection = allViewlintener.values();
        for (List<DspBaseView> list : collection){
            for (DspBaseView item : list){
                item.onRefresh();
            }
        }
    }

    /**
     * Appends the view to the list for its link, creating the list the first time a link is seen;
     * registering the same view twice adds it twice.
     */
    public void addViewValueChangeInterface(String link, DspBaseView item){
        List<DspBaseView> list = allViewlintener.get(link);
        if (list != null){
            list.add(item);
        }else {
            list = new ArrayList<>();
            list.add(item);
            allViewlintener.put(link, list);
        }
    }

    /**
     * Returns the filled layout; a null layout or an empty settings list returns the bare
     * background layout without any refresh; when rescanflag is true the FileSelBox widget is
     * skipped entirely.
     */
    public View creatView(final int id, DspViewLayout dspViewLayout, Context mContext, CommonDialog dialog, boolean rescanflag) {
        Context context = new WeakReference<>(mContext).get();
        this.mContext = context;
        RelativeLayout relativeLayout = WidgetFactory.createRelativeLayout(mContext);
        // Default size is full width and wrapped height; a "this" setting replaces it with its
        // scaled width.
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        SkinManager.getInstance().setBackground(relativeLayout,R.color.dialog_rootbg_color);
        if (dspViewLayout == null){
            return relativeLayout;
        }

        List<DspSetting> dspSettings = dspViewLayout.getSettings();

        if (dspSettings.size() == 0){
            return relativeLayout;
        }else {
            for (DspSetting item : dspSettings){
                // A setting linked to "this" describes the dialog itself; every setting needs a
                // non-null link or equals throws.
                if (item.getLink().equals("this")){
                    dialog.titleView.setText(item.getTitle());

                    int x = DspManagerUtils.getCurrentXSize(this.mContext,item.getWidth());
                    // -2 is WRAP_CONTENT in Android layout params, so only the width is fixed
                    // here.
                    relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(x, -2));
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    dialogWindow.setGravity(Gravity.CENTER);

                    // Window height is the scaled setting height plus 40dp plus 100 pixels; e.g. a
                    // scaled height of 600 with dip2px returning 120 gives 820.
                    int heightPx = DspManagerUtils.getCurrentYSize(this.mContext,item.getHeight()) + Util.dip2px(this.mContext, 40) + 100;
                    int width = DspManagerUtils.getCurrentXSize(this.mContext,item.getWidth());
                    lp.height = heightPx;
                    lp.width = width;
                    dialogWindow.setAttributes(lp);

                    // Nothing is added to the layout for the "this" setting.
                    continue;
                }

                RelativeLayout.LayoutParams layoutParams;

                int w = DspManagerUtils.getCurrentXSize(this.mContext,item.getWidth());
                // Each widget starts at the scaled setting width with wrapped height; some cases
                // below change this.
                layoutParams = new RelativeLayout.LayoutParams(w, -2);

                // Every setting other than "this" must be a StaticDspView, or this cast throws
                // ClassCastException.
                StaticDspView staticDspView = (StaticDspView) item;
                // With no alignment rules, these margins position each widget absolutely from the
                // layout's top-left corner.
                layoutParams.topMargin = DspManagerUtils.getCurrentYSize(this.mContext,staticDspView.getTop());
                layoutParams.leftMargin = DspManagerUtils.getCurrentXSize(this.mContext,staticDspView.getLeft());

                int viewType = getViewType(staticDspView.getUi());
                View view = null;
                switch (viewType){
                    case 101://Button item
                        // Clicking this button dismisses the whole dialog through the callback.
                        ToggleButtonItem button = new ToggleButtonItem(mContext, item.getTitle(), item, id, new ToggleButtonItem.ClickCallback() {
                            @Override
                            public Void Onclick() {
                                dialog.dismiss();
                                System.out.println("DspButtonView Onclick");
                                return null;
                            }
                        });
                        addViewValueChangeInterface(item.getLink(), button);
                        view = button.getButton();
                        break;
                    case 102://button2 item
                        button = new ToggleButtonItem(mContext,item, "enable","disable", id);
                        view = button.getButton();
                        addViewValueChangeInterface(item.getLink(), button);
                        break;
                    case 103://CheckBox item
                        CheckBoxItem checkBoxItem = new CheckBoxItem(mContext,item, id);
                        checkBoxItem.setLabel(item.getTitle());
                        view = checkBoxItem.getCheckBox();

                        addViewValueChangeInterface(item.getLink(), checkBoxItem);

                        // The check box wraps its width instead of using the scaled width.
                        layoutParams.width = -2;
                        break;
                    case 104://TxtEdit item
                        EditTextItem editTextItem = new EditTextItem(mContext,"", item, id);
                        view = editTextItem.getEditText();

                        addViewValueChangeInterface(item.getLink(), editTextItem);
                        break;
                    case 105://HSlider item
                        // Slider types read min, max and step, so their settings must be
                        // DspValueSetting or the cast throws.
                        SeekBarItem seekBarItem = new SeekBarItem(mContext,((DspValueSetting)item).getMin(), ((DspValueSetting)item).getMax(), item, id, ((DspValueSetting)item).getStep());
                        view = seekBarItem.getSeekBar();

                        layoutParams.height = -2;

                        addViewValueChangeInterface(item.getLink(), seekBarItem);
                        break;
                    case 106://VSlider item
                        seekBarItem = new SeekBarItem(mContext, item,((DspValueSetting)item).getMin(), ((DspValueSetting)item).getMax(), id, ((DspValueSetting)item).getStep());
                        view = seekBarItem.getEqualizerBar();

                        addViewValueChangeInterface(item.getLink(), seekBarItem);
                        break;
                    case 107://SeekbarL item
                        seekBarItem = new SeekBarItem(mContext, "shot", "long", ((DspValueSetting)item).getMin(), ((DspValueSetting)item).getMax(), item, id, ((DspValueSetting)item).getStep());
                        view = seekBarItem.getRootView();

                        addViewValueChangeInterface(item.getLink(), seekBarItem);
                        break;
                    case 108:
                        // Options are copied in order into an array for the spinner; the setting
                        // must be an OptionSetting.
                        List<String> list =  ((OptionSetting)item).getOptions();
                        String[] spinnerValue = new String[list.size()];
                        for (int i = 0; i < list.size(); i ++){
                            spinnerValue[i] = list.get(i);
                        }

                        SpinnerSettingView spinnerSettingView = new SpinnerSettingView(mContext, spinnerValue, item, id);
                        view = spinnerSettingView.getSpinner();
                        layoutParams.height = -2;

                        addViewValueChangeInterface(item.getLink(), spinnerSettingView);
                        break;
                    case 109://Static item
                        TextFormatView textFormatView = new TextFormatView(mContext);
                        TextView textView = textFormatView.getTextView();
                        textFormatView.setFormat(item.getTitle());
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        SkinManager.getInstance().setTextColor3(textView,R.color.all_text_color_gray6);

                        String value = "";
                        // The link key is looked up in a shared table whose value has the form
                        // "key,type"; a missing or empty entry makes the text show the title
                        // instead.
                        String link = DspManagerUtils.links.get(item.getLink());
                        if (!TextUtils.isEmpty(link)){
                            // link has the form "key,type"
                            String[] links = link.split(",");
                            String key = links[0];
                            // Only a two-part entry with a non-empty key loads a value; any other
                            // shape calls no applyText, leaving only what setFormat set.
                            if (links.length == 2 && !TextUtils.isEmpty(key)){
                                String keymark = links[links.length - 1];

                                if(keymark.equals("float")){
                                    float f = DspUtil.getInstance().GetDspInfoFloat(id, key);
                                    // Values below -20 are clamped to -20, then rounded to three
                                    // decimals: -35.2 becomes -20.0, and 1.23456 becomes
                                    // round(1234.56)=1235, then 1.235.
                                    if (f < -20){f = -20;}
                                    float a = (float)Math.round(f*1000)/1000;
                                    value = a + "";

                                }else if(keymark.equals("int32")){
                                    // Integers are clamped at -20 but not rounded.
                                    int index = DspUtil.getInstance().GetDspInfoInt(id,key);
                                    if(index < -20){index = -20;}
                                    value = index + "";
                                }else if(keymark.equals("double")) {
                                    double d = DspUtil.getInstance().GetDspInfoDouble(id,key);
                                    if(d < -20){d = -20;}
                                    double a = Math.round(d*1000)/1000.0;
                                    value = a + "";
                                }
                                // Runs for every two-part entry; an unknown type such as "string"
                                // leaves value empty, so an empty string is applied.
                                textFormatView.applyText(value);
                            }
                        }else {
                            textFormatView.applyText(item.getTitle());
                        }

                        addViewValueChangeInterface(item.getLink(), textFormatView);

                        // Static text wraps its width and is cut with an ellipsis at the end.
                        layoutParams.width = -2;

                        view = textView;
                        break;
                    case 110://self define
                        // Self and ListBox leave view null, so nothing is added for them.
                        break;
                    case 111://ListBox
                        break;
                    case 112://FileSelBox
                        // On a rescan no file selector is built, registered or given a dismiss
                        // listener.
                        if(!rescanflag){
                            FileSelectView fileSelectView = new FileSelectView(mContext, item, id);
                            view = fileSelectView.getView();
                            view.setId(R.id.filebuttonview);
                            addViewValueChangeInterface(item.getLink(), fileSelectView);

                            // The selector's receiver is unregistered when the dialog is
                            // dismissed.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    fileSelectView.unregisterReceiver();
                                }
                            });
                        }
                        break;
                    case 113://Menu
                        LinkSettingMenuView linkSettingMenuView = new LinkSettingMenuView(mContext, item);
                        linkSettingMenuView.setListener(mMenuViewClickLisenter);
                        view = linkSettingMenuView.getView();
                        // A menu item also shrinks the dialog title text to size 16.
                        dialog.titleView.setTextSize(16);
                        addViewValueChangeInterface(item.getLink(), linkSettingMenuView);
                        break;
                    case 114://Radiobutton_list
                        // The radio list is built with the application context rather than the
                        // passed context.
                        RadioButtonListView listView = new RadioButtonListView(mContext.getApplicationContext(), item, id);
                        view = listView.getView();
                        SkinManager.getInstance().setBackground(view,R.color.dialog_rootbg_color);
                        addViewValueChangeInterface(item.getLink(), listView);
                        break;
                }

                // Unknown types, Self, ListBox and a skipped file selector all leave view null, so
                // no child is added for them.
                if (view != null){
                    relativeLayout.addView(view, layoutParams);
                }
            }
        }

        // Refresh runs only after all widgets of this layout are registered, and it covers older
        // registrations too.
        resetLinkValue();
        return relativeLayout;
    }

    /**
     * Returns the live map, so changes made by callers affect later refreshes and releases.
     */
    public Map<String, List<DspBaseView>> getAllViewlintener() {
        return allViewlintener;
    }

    /**
     * Clears the context and the singleton reference, then releases every registered view; the map
     * itself keeps its entries on this old object.
     */
    public void onActivityDestroy(){
        mContext = null;

        instance = null;

        for (List<DspBaseView> lst : allViewlintener.values()) {
            for (DspBaseView view : lst) {
                view.release();
            }
        }
    }

    /**
     * Writes the static field, so the listener applies to all later Menu widgets regardless of
     * instance.
     */
    public void setMenuViewClickLisenter(TrackActionListener menuViewClickLisenter) {
        this.mMenuViewClickLisenter = menuViewClickLisenter;
    }
}
