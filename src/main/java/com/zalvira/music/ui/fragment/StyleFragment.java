/*
 * Shows the style list from a Style table through the shared Sort singleton and the Recorder
 * cache, and opens the songs of a tapped style. prepareStyle either rebuilds the list through
 * Sort, which reports back with message 2, or fills the adapter from Recorder's cached style list.
 * A tap runs ActiveAndroid queries for that style's AudioItem rows on a HandlerThreadTool thread,
 * sorts them in Sort, and sends message 6. Handling message 6 on sortHandler gives the sorted
 * items to ConfigFragment's song fragment.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.activeandroid.query.Select;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.Sort;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.ui.adapters.GenreAdapter;

import java.util.List;

public class StyleFragment extends Fragment{
    Activity mActivity;
    GenreAdapter mAdapter;
    ProgressBar mBar;
    private ListView mListView;
    Sort sort;//排序工具
    ConfigFragment mConfigFragment;
    public ConfigFragment getmConfigFragment() {
        return mConfigFragment;
    }
    public void setmConfigFragment(ConfigFragment mConfigFragment) {
        this.mConfigFragment = mConfigFragment;
        // Before the view exists, mBar and mListView are unset, so onCreateView calls prepareStyle
        // instead.
        if(rootView!=null){
            prepareStyle();
        }
    }
    public style_onItemclickListener mstyle_OnItemclickListener = new style_onItemclickListener();
    public String currentStyleName = null;//当前曲风名
    //处理循环顺序
    private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("styleThread");
    private View rootView;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        ConfigFragment.mCallback = mAdapter;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.allsong_layout,container,false);
        initUi(rootView);
        prepareStyle();
        return rootView;
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    private void initUi(View view){
        if(view !=null){
            mListView = (ListView)view.findViewById(R.id.mlistview);
            mBar = (ProgressBar)view.findViewById(R.id.a_progressbar);
            mAdapter = new GenreAdapter(mActivity,mListView);
            if(mAdapter != null){
                mListView.setAdapter(mAdapter);
            }
        }
    }
    public void prepareStyle(){
        // Records menu option 2; message 2 applies Sort's result only while this option is still
        // set.
        Recorder.GetInstacne().set_which_menu_option(2);
        mBar.setVisibility(View.VISIBLE);
        sort = Sort.getInstance();
        // Sort is a singleton, rebound each time to this view, list and handler.
        sort.init(rootView, mListView,sortHandler);
        // Rebuilds when the update flag is set or the cache is empty, and clears the flag first;
        // the bar stays visible until message 2 hides it.
        if (Recorder.Style_update || Recorder.GetInstacne().getTempStyleList().size()<=0) {
            Recorder.Style_update = false;
            sort.Interrput = true;
            sort.useStylesort(Style.getAllStyle(), mActivity);
            sort.setadapter(mAdapter);
        } else {
            // The cached path fills the adapter at once and hides the bar here.
            mAdapter.setdata(Recorder.GetInstacne().getTempStyleList());
            sort.setadapter(mAdapter,Sort.stylelistString);
            mBar.setVisibility(View.INVISIBLE);
        }
        mListView.setOnItemClickListener(mstyle_OnItemclickListener);
    }



    
    public int getCurrentStylePosition(String stylename){
        // Position of the name in the adapter's list, or -1 when absent.
        return mAdapter.getgenreString().indexOf(stylename);
    }
    
    /**
     * 
     * @param position 选中的进入下一级的position
     */
    public void showSongFragment(final int position){
        mListView.setOnItemLongClickListener(null);
        if(mAdapter.DBNAME!=null){
            mAdapter.getgenreString().get(position).equals(mAdapter.DBNAME);
        }
        /*****选中进入下一级******/
        mBar.setVisibility(View.VISIBLE);
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the handler thread; the name and row are stored in the adapter for
                // message 6.
                String genName=mAdapter.getgenreString().get(position);          
                mAdapter.setCurStyleName(genName);
                mAdapter.setCurNum(position);
                List<AudioItem> audioItems = null;
                String defaultDbName = AudioItem.GetDeafultDbName(mActivity, DefaultDbName.StyleDBNAME);
                String unknowName = NameString.getResoucesString(mActivity,R.string.unknow);
                // A tap on the default style name or the unknown string, or a missing default
                // name, shows the default style's items followed by the distinct items whose Style
                // is the unknown string, both compared ignoring case.
                if(defaultDbName==null||genName.equals(defaultDbName)||genName.equals(unknowName)){
                    audioItems =  new Select().
                            from(AudioItem.class).where("Style=? COLLATE NOCASE",
                                    AudioItem.GetDeafultDbName(mActivity, DefaultDbName.StyleDBNAME)).
                            execute();
                    List<AudioItem> nulList = new Select().distinct().
                            from(AudioItem.class).where("Style=? COLLATE NOCASE",
                            		unknowName).
                            execute();
                    if(audioItems!=null&&nulList!=null){
                        // The lists are merged only when both queries return a list.
                        audioItems.addAll(nulList);
                    }

                }else{
                // Any other style returns the distinct items whose Style matches the tapped name,
                // ignoring case.
                audioItems =  new Select().distinct().
                        from(AudioItem.class).where("Style=? COLLATE NOCASE",
                                genName).
                        execute();
                }
                if(audioItems != null){
                    // Sort keeps the sorted items, and message 6 reads them back through
                    // getAudioItems.
                    sort.useAudioitemsort(audioItems, mActivity);
                }

    
                // Sent even when no items were found, so the song fragment gets whatever Sort last
                // held.
                sortHandler.sendEmptyMessage(6);
            }
        });
    
    }
    /**
     * Created in a field initializer, so messages run on the thread that constructs the fragment.
     */
    Handler sortHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    mBar.setVisibility(View.INVISIBLE);
                    if(mConfigFragment!=null){
                        if(mConfigFragment.mSongFragment!=null){
                            mConfigFragment.mSongFragment.setData(sort.getAudioItems(), mAdapter.getCurStyleName(), mAdapter.getCurNum(), false);
                        }
                        mConfigFragment.showFragment(8);
                    }

                    break;
                case 2:
                    if (Recorder.GetInstacne().get_which_menu_option() != 2) {
                        // Returning leaves the bar visible and the adapter unchanged.
                        return;
                    }
                    mAdapter.setdata(sort.getStyle());
                    mBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        };
    };
    
    
    
    
    /**
     * 曲风点击事件
     */
    class style_onItemclickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
            ConfigFragment.isToproot = false;
            // Read from the adapter's name list, so the position must be within that list.
            currentStyleName = mAdapter.getgenreString().get(position);
            showSongFragment(position);
        
        }
    }
    

}
