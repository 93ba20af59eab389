package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.SmbPlaylist;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.Sort;
import com.zalvira.music.tools.GetSmbFile;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.ListDialogUtils;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.PingTool;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.IpListAdapter;
import com.zalvira.music.ui.adapters.NetDiskAdapter;
import com.zalvira.music.ui.adapters.SmbFilesAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class LanFragment extends Fragment {
    private final static Logger logger = Logger.getLogger(LanFragment.class);
    /**
     * The playlist built by asyncCreatePlaylist. createPlaylist compares its name with the current
     * directory's playlist name, so a playlist is only rebuilt when the directory changes.
     */
    Playlist curPlaylist;
    EditText acount;
    ImageView backIcon;
    ImageView serachIp;
    EditText password;
    Activity mActivity;
    /**
     * The address part of the tapped host-list entry. setNameAndPassword reuses it to build the
     * URL with credentials after a login.
     */
    private String initpath;

    Dialog mDialog;
    TextView urlTextView;
    private String ipname;
    public ListView mlistView;
    /**
     * Directory entries of the current listing. Because listGetAllFiles puts them first, a list
     * position minus this size gives the audio index. For example, with 3 directories, position 5
     * is audio entry 2.
     */
    public ArrayList<GetSmbFile> listGetSmbFiles = new ArrayList<GetSmbFile>();
    ArrayList<GetSmbFile> listGetSmbAudio = new ArrayList<GetSmbFile>();
    /**
     * All rows shown by smbfileAdapter, directories followed by audio files. Click positions index
     * this list.
     */
    ArrayList<GetSmbFile> listGetAllFiles = new ArrayList<GetSmbFile>();
    String SMB_START_STRING = "smb://";
    /**
     * Parent of the most recently requested listing, set in SambaFileThread before listFiles runs.
     * It stays null until the first listing, and back navigation does nothing while it is null.
     */
    String histroypathString;
    private CheckBox checkBox;
    private RelativeLayout head_layout;

    private String a_acount = "";
    private String a_password = "";
    private SharedPreferences sharedPreferences;
    private TextView ok;
    private TextView cancle;
    private TextView dialogtitle;
    private ConfigFragment mConfigFragment;
    private String nameString;

    private String passwordString;

    private String smbserverurl;
    /**
     * True once a share listing has started, so the click handlers treat positions as file rows
     * rather than host rows.
     */
    boolean IsEnterSmbfile = false;
    ArrayList<String> ipList = new ArrayList<String>();
    private View rootView;

    private ListviewOnclicklistener clickListener = new ListviewOnclicklistener();

    public void setmConfigFragment(ConfigFragment configFragment) {
        this.mConfigFragment = configFragment;
    }

    private ListViewOnLongClickListener longclick = new ListViewOnLongClickListener();
    private PingTool netTool;
    private ExecutorService pool;
    /**
     * Runs directory listings on two fixed threads, kept separate from the scan pool, which is
     * shut down and replaced on every scan.
     */
    private ExecutorService pool2 = Executors.newFixedThreadPool(2);
    /**
     * Scroll positions keyed by the path of the directory that was showing when a subdirectory was
     * opened. They are restored when back navigation lists that directory again.
     */
    HashMap<String, MenoryLocation> mHashMap = new HashMap<String, MenoryLocation>();
    private int mFirstItemTop;
    private int listview_menory_location;
    /**
     * Static, and always written together with ConfigFragment.isToproot, so both report whether
     * the host list is at the top.
     */
    public static boolean isTopRoot = true;
    public SmbFilesAdapter smbfileAdapter;
    /**
     * False from the moment a listing is queued until its UI update or error handler finishes.
     * setBackonclicklistener ignores taps meanwhile.
     */
    boolean LOADING_END = true;
    /**
     * Set by back navigation so the next completed listing restores the remembered scroll
     * position. A forward tap on a directory clears it.
     */
    boolean IsClickBack = false;
    private View mCurrentPlayItemView = null;

    /**
     * Runs playlist creation off the main thread. Pending runnables are removed in onDestroy.
     */
    private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("create_Lanplaylist");

    IpListAdapter ipadapter;
    String netCountString;
    /**
     * ipRefresh (0) and progressBarInvisible (1) are the message codes mHandler handles.
     */
    int ipRefresh = 0;
    int progressBarInvisible = 1;
    /**
     * Matched case-insensitively against each file's extension. Files with any other extension are
     * left out of the listing entirely.
     */
    final String[] supportType = {"mp3", "wav", "ogg", "ape", "wma", "aif", "aiff", "dsf", "dff", "flac", "m4a", "aac", "mp1", "mp2", "oga","iso","cue"};
    public ProgressBar mBar;
    /**
     * False while a playlist build is pending, so createPlaylist ignores further taps until
     * complete() sets it back to true.
     */
    boolean isVisibleCreatePlaylist = true;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // PingTool needs the activity. It is created on attach, so it exists before prepare wires
        // the search buttons.
        netTool = new PingTool(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "OPTION" preferences hold the remember-me flag "ischeck" and, per host,
        // "<ipname>_name" and "<ipname>_password".
        sharedPreferences = mActivity.getSharedPreferences("OPTION",
                Activity.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lanfragment, container, false);
        // initUI must run first, because prepare attaches listeners to the views that initUI looks
        // up.
        initUI(rootView);
        prepare();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hands smbfileAdapter to ConfigFragment's static callback on every visibility change,
        // whether the fragment is being shown or hidden.
        ConfigFragment.mCallback = smbfileAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handlerThreadTool.removeRunnable();
    }


    /**
     * First visible position and the pixel offset of the first child, in the form
     * setSelectionFromTop takes to restore a scroll position.
     */
    class MenoryLocation {
        int menory_location, firtItemTop;

        public MenoryLocation(int menory_location, int firtItemTop) {
            super();
            this.menory_location = menory_location;
            this.firtItemTop = firtItemTop;
        }

    }

    private void prepare() {
        ipadapter = new IpListAdapter(mActivity);
        mlistView.setOnItemClickListener(clickListener);
        mlistView.setOnItemLongClickListener(longclick);
        mlistView.setOnScrollListener(new ListviewOnscrollListener());
        // The list starts on the host list. Listing a share swaps in smbfileAdapter, and going
        // back to the top swaps ipadapter back in.
        mlistView.setAdapter(ipadapter);
        smbfileAdapter = new SmbFilesAdapter(mActivity, this);
        // A single header tap means search while the host list is shown (search icon visible) and
        // back while a share is shown (back icon visible).
        head_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (serachIp.isShown()) {
                    // The bar is shown first and hidden again unless the network is normal and on
                    // wifi. Only on wifi does a scan start.
                    mBar.setVisibility(View.VISIBLE);
                    if (!NetStatus.isNetwork_Normal(mActivity)) {
                        mBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (!NetStatus.isWifi(mActivity)) {
                            mBar.setVisibility(View.INVISIBLE);
                        } else {
                            startSearchSMB();
                        }
                    }
                } else if (backIcon.isShown()) {
                    setBackonclicklistener();
                }

            }
        });
        serachIp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mBar.setVisibility(View.VISIBLE);
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    mBar.setVisibility(View.INVISIBLE);
                } else {
                    if (!NetStatus.isWifi(mActivity)) {
                        mBar.setVisibility(View.INVISIBLE);
                    } else {
                        startSearchSMB();
                    }
                }

            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setBackonclicklistener();
            }
        });
    }

    private Handler handler = new Handler();
    /**
     * Takes results from the scan threads. Handler() binds to the looper of the thread that
     * constructs the fragment, and the scan threads reach the UI only through these messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ipRefresh) {
                // Duplicate replies are ignored. The list is re-sorted as plain strings, so
                // ordering is lexicographic, not numeric.
                if (!ipList.contains(msg.obj.toString())) {
                    ipList.add(msg.obj.toString());
                    Collections.sort(ipList);
                    netCountString = mActivity.getResources()
                            .getString(R.string.find_net_count, ipList.size());
                    urlTextView.setText("" + netCountString);
                }
                if (ipadapter != null)
                    ipadapter.notifyDataSetChanged();
            }
            // Sent only by the scan task that brings IpCount to 255.
            if (msg.what == progressBarInvisible)
                mBar.setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Number of finished scan tasks, guarded by the fragment's monitor.
     */
    private int IpCount = 0;

    /**
     * Scans the local subnet, hosts 100-149 first, then 0-99, then 150-255.
     */
    final void startSearchSMB() {

        // Resets the results and the counter before submitting new tasks. shutdownNow drops the
        // queued tasks of an earlier scan and interrupts its running ones.
        ipList.clear();
        IpCount = 0;
        if (pool != null) {
            pool.shutdownNow();
        }
        // Fifteen threads work through 256 tasks: 50 + 100 + 106 host numbers in the order the
        // Javadoc gives.
        pool = Executors.newFixedThreadPool(15);
        for (int i = 100; i < 150; i++) {
            SearchIpThread search2 = new SearchIpThread(netTool, i);
            pool.execute(search2);
        }
        for (int i = 0; i < 100; i++) {
            SearchIpThread search2 = new SearchIpThread(netTool, i);
            pool.execute(search2);
        }
        for (int i = 150; i < 256; i++) {
            SearchIpThread search2 = new SearchIpThread(netTool, i);
            pool.execute(search2);
        }

    }

    private class SearchIpThread extends Thread {
        private PingTool mNetTool;
        private int num;

        public SearchIpThread(PingTool mNetTool, int num) {
            super();
            this.mNetTool = mNetTool;
            this.num = num;
        }

        @Override
        public void run() {
            String IP = mNetTool.scan(num);
            // PingTool.scan returns "error" when nothing answered. Any other string is posted as a
            // host-list entry.
            if (!IP.equals("error")) {
                mHandler.sendMessage(mHandler.obtainMessage(ipRefresh, IP));
            }
            boolean lastOne;
            // The increment and the check are done under one lock so that exactly one task sees
            // the count reach 255.
            synchronized (LanFragment.this) {
                IpCount = IpCount + 1;
                lastOne = IpCount == 255;
            }
            if (lastOne) {
                mHandler.sendEmptyMessage(progressBarInvisible);
            }
        }
    }

    /**
     * Built once when the view is created. It is shown from the ok handler when a field is empty
     * and from SambaFileThread's error path when a listing just below the server root fails.
     */
    private void initLoginDialog() {
        mDialog = new Dialog(mActivity, R.style.MyDialogStyle);
        mDialog.setContentView(R.layout.login);
        acount = (EditText) (mDialog.findViewById(R.id.l_acount));
        password = (EditText) (mDialog.findViewById(R.id.l_password));
        ok = (TextView) (mDialog.findViewById(R.id.l_ok));
        dialogtitle = (TextView) (mDialog.findViewById(R.id.dialog_title));
        cancle = (TextView) (mDialog.findViewById(R.id.l_cancle));
        checkBox = (CheckBox) mDialog.findViewById(R.id.checkBox1);
        // The remember-credentials box defaults to checked when nothing has been saved yet.
        checkBox.setChecked(sharedPreferences.getBoolean("ischeck", true));
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancelling also clears IsEnterSmbfile, so the next tap is treated as a host-list
                // tap.
                mDialog.cancel();
                IsEnterSmbfile = false;
                acount.setText("");
                password.setText("");
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String name = acount.getText().toString().trim();
                String password2 = password.getText().toString().trim();
                // Encoding keeps characters such as '@' or ':' from breaking the smb URL; for
                // example, "a@b" becomes "a%40b". URLEncoder.encode(String) uses the platform
                // default charset.
                name = URLEncoder.encode(name);
                password2 = URLEncoder.encode(password2);
                // Encoding leaves an empty string empty, so this still catches blank fields. The
                // dialog is refreshed and shown again instead of attempting a login.
                if (name.equals("") || password2.equals("")) {
                    Toast.makeText(mActivity, NameString.getResoucesString(mActivity, R.string.acount_password_null), Toast.LENGTH_SHORT).show();
                    updateString();
                    mDialog.show();
                } else {
                    setNameAndPassword(name, password2);
                    mDialog.cancel();
                }
            }
        });
    }

    private void initUI(View view) {
        urlTextView = (TextView) view.findViewById(R.id.url_view);
        backIcon = (ImageView) view.findViewById(R.id.backicon);
        mlistView = (ListView) view.findViewById(R.id.lan_listview);
        mBar = (ProgressBar) view.findViewById(R.id.a_progressbar);
        serachIp = (ImageView) view.findViewById(R.id.search_ip);
        head_layout = (RelativeLayout) view.findViewById(R.id.head_layout);
        initLoginDialog();
    }

    final void updateString() {
        ok.setText(NameString.getResoucesString(mActivity, R.string.ok));
        cancle.setText(NameString.getResoucesString(mActivity, R.string.cancle));
        acount.setHint(NameString.getResoucesString(mActivity, R.string.acount));
        password.setHint(NameString.getResoucesString(mActivity,
                R.string.password));
        dialogtitle.setText(NameString.getResoucesString(mActivity, R.string.lan));
    }

    final void setNameAndPassword(String name, String password) {
        nameString = name;
        passwordString = password;
        this.smbserverurl = SMB_START_STRING + nameString + ":" + passwordString
                + "@" + initpath + "/";
        readSmbdirectory(this.smbserverurl);
    }

    private void readSmbdirectory(String path) {
        // Same network gate as the search buttons: the listing is only queued on a normal wifi
        // connection, and otherwise the bar is hidden again.
        mBar.setVisibility(View.VISIBLE);
        if (!NetStatus.isNetwork_Normal(mActivity)) {
            mBar.setVisibility(View.INVISIBLE);
        } else {
            if (!NetStatus.isWifi(mActivity)) {
                mBar.setVisibility(View.INVISIBLE);
            } else {
                getSambaFile(path);
            }
        }
    }

    /**
     * Clears LOADING_END before queuing so that a back tap cannot start a second listing while
     * this one runs.
     */
    synchronized void getSambaFile(String url) {
        LOADING_END = false;
        pool2.execute(new SambaFileThread(url));
    }

    class SambaFileThread extends Thread {
        String path;

        public SambaFileThread(String path) {
            this.path = path;

        }

        @Override
        public void run() {
            try {
                try {
                    // Runs on a pool2 thread because listFiles does blocking network I/O.
                    SmbFile smbFile = new SmbFile(path);
                    ConfigFragment.isToproot = false;
                    isTopRoot = false;
                    if (smbFile.getParent() != null) {
                        // This parent string is later compared with SMB_START_STRING to decide
                        // whether back returns to the host list.
                        histroypathString = smbFile.getParent();
                    }
                    final SmbFile[] smbFiles = smbFile.listFiles();
                    // Credentials are saved only while the box is checked and both dialog fields
                    // are filled, which happens only after a login through the dialog. The account
                    // is saved as typed, the password in its URL-encoded form.
                    if (checkBox.isChecked()) {
                        sharedPreferences.edit().putBoolean("ischeck", true).commit();
                        if (!acount.getText().toString().equals("") && !password.getText().toString().equals("")) {
                            sharedPreferences
                                    .edit()
                                    .putString(ipname + "_name",
                                            acount.getText().toString())
                                    .commit();
                            sharedPreferences
                                    .edit()
                                    .putString(ipname + "_password",
                                            passwordString).commit();
                        }
                    }
                    // Every change to the lists and views is posted to the main-thread handler.
                    // This runs after the credentials are saved, because the runnable clears the
                    // fields.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            acount.setText("");
                            password.setText("");
                            listGetSmbFiles.clear();
                            listGetSmbAudio.clear();
                            listGetAllFiles.clear();
                            for (SmbFile str : smbFiles) {
                                boolean isDollar;
                                try {
                                    // skip hidden administrative shares such as "C$/"
                                    isDollar = str.getName()
                                            .endsWith("$/");
                                    if (isDollar) {
                                        continue;
                                    }
                                    // Directories are always kept. Files are kept only when their
                                    // extension is in supportType, and Util.getExtension returning
                                    // null excludes the file.
                                    if (!str.isDirectory()) {
                                        for (String type : supportType) {
                                            if (Util.getExtension(str.getName()) != null && Util.getExtension(str.getName()).equalsIgnoreCase(type)) {
                                                listGetSmbAudio.add(new GetSmbFile(false, str));
                                                break;
                                            }
                                        }
                                    } else {
                                        listGetSmbFiles.add(new GetSmbFile(true, str));
                                    }

                                } catch (SmbException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Directories first, then audio. The position arithmetic in the click
                            // handlers and in PlayLanSong depends on this order.
                            Sort.getInstance().sortSmbFile(listGetSmbFiles);
                            Sort.getInstance().sortSmbFile(listGetSmbAudio);
                            listGetAllFiles.addAll(listGetSmbFiles);
                            listGetAllFiles.addAll(listGetSmbAudio);
                            smbfileAdapter.setdata(listGetAllFiles);
                            mlistView.setAdapter(smbfileAdapter);
                            urlTextView.setText(fixIpPathDisplay(path));
                            hideSerachView();
                            mBar.setVisibility(View.INVISIBLE);
                            // The key is the parent of the first row, which is the directory now
                            // shown, so it matches the key stored when a subdirectory was opened.
                            // An empty directory skips the restore.
                            if (IsClickBack) {
                                IsClickBack = false;
                                String curPath = listGetAllFiles.isEmpty() ? null : listGetAllFiles.get(0).mSmbFile.getParent().toString();
                                MenoryLocation location = curPath == null ? null : mHashMap.get(curPath);
                                if (location != null) {
                                    mlistView
                                            .setSelectionFromTop(
                                                    location.menory_location,
                                                    location.firtItemTop);
                                }
                            }
                            LOADING_END = true;
                        }
                    });
                    // Set from the worker thread right after posting, so it can become true before
                    // the posted UI update has run.
                    IsEnterSmbfile = true;
                } catch (final SmbException e) {
                    // A listing failure resets the loading state on the UI thread and picks a
                    // message from the exception text.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            LOADING_END = true;
                            mDialog.setCanceledOnTouchOutside(true);
                            mBar.setVisibility(View.INVISIBLE);
                            if (e.getMessage().equals("0xC00000BB")) {
                                ToastTool.setToast(mActivity, NameString.getResoucesString(mActivity, R.string.no_permission));
                            } else {
                                // A failed login with filled fields clears them and reports the
                                // mismatch. Empty fields, as with an anonymous attempt, produce no
                                // toast.
                                if ((e.toString().contains("listFiles") || e.getMessage().contains(
                                        "unknown user name or bad password")) && !acount.getText().toString().equals("") && !password.getText()
                                        .toString().equals("")) {
                                    acount.setText("");
                                    password.setText("");
                                    Toast.makeText(mActivity, NameString.getResoucesString(mActivity, R.string.acount_password_not_match), Toast.LENGTH_SHORT).show();
                                }
                                if (histroypathString.equals(SMB_START_STRING)) {
                                    updateString();
                                    mDialog.show();
                                    ConfigFragment.isToproot = true;
                                    isTopRoot = true;
                                } else {
                                    listGetAllFiles.clear();
                                    smbfileAdapter.setdata(listGetAllFiles);
                                    smbfileAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure only ends the loading state and hides the bar.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        LOADING_END = true;
                        mDialog.setCanceledOnTouchOutside(true);
                        mBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * Does nothing while a listing is loading or before any listing has been requested.
     */
    public void setBackonclicklistener() {
        if (LOADING_END) {
            if (histroypathString == null) {
                return;
            }
            if (histroypathString.equals(SMB_START_STRING)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ipadapter.notifyDataSetChanged();
                        mlistView.setAdapter(ipadapter);
                        showSerachView();
                    }
                });
                ConfigFragment.isToproot = true;
                isTopRoot = true;
                IsEnterSmbfile = false;
            } else {
                // Marks the listing as a back step so the parent's remembered scroll position is
                // restored when it arrives.
                IsClickBack = true;
                readSmbdirectory(histroypathString);

            }
        }
    }

    final void showSerachView() {
        // Restores the "found N" text that mHandler last built. It stays null if no scan has
        // reported a host yet.
        urlTextView.setText(netCountString);
        serachIp.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
    }

    final void hideSerachView() {
        serachIp.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Records the position only when scrolling stops. The directory click handler stores that
     * value in mHashMap.
     */
    class ListviewOnscrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 根据listview滚动状态判断
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // 滚动停止
                    listview_menory_location = mlistView
                            .getFirstVisiblePosition();
                    // 获取第一个 item Y坐标
                    if (view.getChildAt(0) != null) {
                        mFirstItemTop = view.getChildAt(0).getTop();
                    }
                    break;

            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }

    }

    /**
     * Looks up credentials saved under this host's name. Only when both are non-empty are they put
     * into the URL; otherwise an anonymous listing is tried, and a failure at the root then offers
     * the login dialog.
     */
    private void IpSearch(String path) {
        smbserverurl = SMB_START_STRING + path + "/";
        a_acount = sharedPreferences.getString(ipname + "_name", "");
        a_password = sharedPreferences.getString(ipname + "_password", "");
        if (!a_acount.equals("") && !a_password.equals("")) {
            smbserverurl = SMB_START_STRING + a_acount + ":" + a_password
                    + "@" + path + "/";
            readSmbdirectory(SMB_START_STRING + a_acount + ":" + a_password
                    + "@" + path + "/");
        } else {
            readSmbdirectory(SMB_START_STRING + path + "/");
        }
    }

    /**
     * position is a row of listGetAllFiles. Subtracting the directory count turns it into the
     * playlist index; for example, 2 directories and position 4 plays entry 2.
     */
    private void PlayLanSong(final int position) {
        createPlaylist(new NetDiskAdapter.PlaylistInterface() {
            public void complete() {
                isVisibleCreatePlaylist = true;
                // Playback starts once a playlist exists or Recorder reports a pending update.
                // That update flag is cleared first.
                if ((curPlaylist != null) || Recorder.Playlist_update) {
                    Recorder.setPlaylistNotUpdate();
                    SydaVik.getInstance().playIndex(curPlaylist, position - listGetSmbFiles.size());
                }
            }
        });
    }

    /**
     * position is the cue file's audio index and showPosition the row chosen in the cue dialog.
     * The cue file's original index is mapped to the playlist's real index, and the chosen row is
     * added as an offset.
     */
    final void PlayLanSong2(final int position, final int showPosition) {
        createPlaylist(new NetDiskAdapter.PlaylistInterface() {
            public void complete() {
                isVisibleCreatePlaylist = true;
                if ((curPlaylist != null) || Recorder.Playlist_update) {
                    Recorder.setPlaylistNotUpdate();
                    SydaVik.getInstance().setPlaylist(curPlaylist);
                    int originalIndex = curPlaylist.originalIndex2RealIndex(position);
                    curPlaylist.playRealIndex(originalIndex + showPosition);
                }
            }
        });
    }

    private class ListViewOnLongClickListener implements
            android.widget.AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
            // Long presses act only on file rows of a share listing, and directories are ignored.
            // Returning true consumes the event, so no normal click follows.
            if (IsEnterSmbfile && smbfileAdapter != null) {
                GetSmbFile item = (GetSmbFile) smbfileAdapter
                        .getItem(position);
                if (!item.misDirectory) {
                    smbfileAdapter.showOptionMenu(item.mSmbFile);
                }
            }
            return true;
        }

    }

    /**
     * Does nothing, and never calls pi, when the directory has no audio or a build is already
     * pending. The name comes from the first audio path; each entry is prefixed "[common]". A
     * same-named current playlist is reused immediately.
     */
    public void createPlaylist(NetDiskAdapter.PlaylistInterface pi) {
        int i;
        if (!listGetSmbAudio.isEmpty() && isVisibleCreatePlaylist) {
            String pathname = "";
            List<String> data = new ArrayList<String>();
            pathname = Recorder.getPlaylistName(listGetSmbAudio.get(0).mSmbFile.getPath());

            for (i = 0; i < listGetSmbAudio.size(); i++) {
                data.add("[common]" + listGetSmbAudio.get(i).mSmbFile.getPath());
            }
            if (curPlaylist == null) {
                asyncCreatePlaylist(pi, pathname, data);
            } else if (!curPlaylist.name().toString().trim().equals(pathname)) {
                asyncCreatePlaylist(pi, pathname, data);
            } else {
                pi.complete();
            }
        }
    }

    /**
     * The flag is cleared before posting. pi.complete() runs on the handler thread, not the main
     * thread.
     */
    public void asyncCreatePlaylist(final NetDiskAdapter.PlaylistInterface pi, final String name, final List<String> pathList) {
        isVisibleCreatePlaylist = false;
        handlerThreadTool.post(new Runnable() {
            @Override
            public void run() {
                curPlaylist = Playlist.createNetPlaylist(name, pathList);
                pi.complete();
            }
        });
    }

    class ListviewOnclicklistener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
            // Every tap stops a running subnet scan before acting on the row.
            listview_menory_location = mlistView.getFirstVisiblePosition();
            if (pool != null) {
                pool.shutdownNow();
            }
            if (IsEnterSmbfile) {
                if (pool != null) {
                    pool.shutdownNow();
                }
                ConfigFragment.isToproot = false;
                isTopRoot = false;
                // On file rows, playback needs a normal wifi connection; otherwise the tap is
                // ignored.
                if (!listGetAllFiles.get(position).misDirectory) {
                    if (NetStatus.isNetwork_Normal(mActivity) && NetStatus.isWifi(mActivity)) {
                        final int audioIndex = position - listGetSmbFiles.size();
                        // A cue file opens its track list, and the chosen track is played via
                        // PlayLanSong2 instead of playing the row directly.
                        if (audioIndex < listGetSmbAudio.size()) {
                            String pathString = listGetSmbAudio.get(audioIndex).mSmbFile.getPath();
                            if (Util.getExtension(pathString).equalsIgnoreCase("cue")) {
                                List<String> cueInfo = SmbPlaylist.getCueInfo(pathString);
                                ListDialogUtils.showDialog(mActivity, listGetSmbAudio.get(audioIndex).mSmbFile.getName(), cueInfo, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View arg1, int showPosition, long arg3) {
                                        PlayLanSong2(audioIndex,showPosition);
                                    }
                                });
                                return;
                            }
                        }
                        PlayLanSong(position);
                    }
                } else {
                    // Stores the current scroll position under the directory being left, which is
                    // the tapped entry's parent, for restoration on back.
                    mHashMap.put(listGetAllFiles.get(position).mSmbFile.getParent()
                            .toString(), new MenoryLocation(
                            listview_menory_location, mFirstItemTop));
                    IsClickBack = false;
                    readSmbdirectory(listGetAllFiles.get(position).mSmbFile
                            .getPath());
                    // Re-enables playlist creation for the new directory even if a previous build
                    // is still pending.
                    isVisibleCreatePlaylist = true;
                }
            } else {
                // Host entries have the form "name@address". The name keys the saved credentials,
                // and the address goes into the URL.
                String vlause = ipList.get(position);

                String[] group_second = vlause.split("@");
                initpath = group_second[1];
                ipname = group_second[0];
                IpSearch(initpath);
            }
        }
    }

    final String fixIpPathDisplay(String path) {
        if(path.contains("@1")){
            return "smb://"+path.substring(path.indexOf("@1")+1);
        }else return path;
    }
}
