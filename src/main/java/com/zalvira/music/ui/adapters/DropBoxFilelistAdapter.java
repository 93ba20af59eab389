/*
 * Displays a Dropbox folder listing in a ListView, ordering entries as directories, then audio
 * files whose extension is in FileTools.supportTypeArray, then every other non-deleted entry only
 * when showother is set. GetFileList refills shared lists in place, and its result becomes
 * contents, so contents, getAll() and the other getters all see the same live lists. Each bound
 * row compares the player's current uri with the entry's "[common]"-prefixed url to highlight the
 * playing track, and loadCurrentSongPosition repeats that test to keep currentSongPos in step.
 * Info taps and long presses open a menu that downloads, deletes after confirmation, or fetches
 * song metadata.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.zalvira.music.R;
import com.zalvira.music.download.DownloadTask;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sdk.net.http.HttpUtils;
import com.zalvira.music.sydavik.GetMetaInfoHandle;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOption;
import com.zalvira.music.tools.DropBoxUtil;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.DropBoxFragment;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.ui.widgets.DialogSongInfo;

import java.util.ArrayList;
import java.util.List;

public class DropBoxFilelistAdapter extends CommonBaseAdapter implements AdapterView.OnItemLongClickListener {
    private LayoutInflater mInflater;
    /**
     * Created with no looper argument, so it posts to the thread that builds the adapter; the
     * metadata callback uses it to touch views there.
     */
    Handler mHandler=new Handler();
    /**
     * Labels of the menu most recently built by showOptionMenu; DialogMeunItemClickListener reads
     * it to toast the chosen label.
     */
    private ArrayList<String> itemsList = new ArrayList<String>();
    DropBoxFragment mDropBoxFragmen;

    public List<DropboxAPI.Entry> contents = new ArrayList<DropboxAPI.Entry>();
    /**
     * Values match the case labels 0, 1 and 2 used in showOptionMenu's click handler.
     */
    private final int DOWNLOAD = 0;
    private final int DELETE = 1;
    private final int SONGINFORMATION = 2;
    /**
     * Filled by GetFileList, which clears and reuses these lists rather than replacing them, so
     * references handed out by the getters change along with each refill.
     */
    private List<DropboxAPI.Entry> dirList;
    private List<DropboxAPI.Entry> audioList;

    private List<DropboxAPI.Entry> otherList;
   /**
    * Returned by GetFileList and assigned to contents, so clearing it also clears what the adapter
    * is showing until the refill ends.
    */
   private  List<DropboxAPI.Entry> all=new ArrayList<DropboxAPI.Entry>();
    Context context;
    /**
     * Bar made visible by the latest setProgress call, kept so the next call can hide it.
     */
    private ProgressBar lastProgressBar;
    private boolean showother;
    /**
     * Set by setIsClickToPlay and consumed by the first play-start event after it.
     */
    boolean isClickToPlay=false;


    /**
     * Title view of the row last found to match the playing uri in getView.
     */
    public AlwaysMarqueeTextView lastPlayTextView;
    public DropBoxFilelistAdapter(  DropBoxFragment mDropBoxFragmen,
                                    boolean showother, List<DropboxAPI.Entry> contents,
                                    Context context,DeleteFile df) {
        dirList = new ArrayList<DropboxAPI.Entry>();
        audioList = new ArrayList<DropboxAPI.Entry>();
        otherList = new ArrayList<DropboxAPI.Entry>();
        mInflater = LayoutInflater.from(context);


        this.mDropBoxFragmen=mDropBoxFragmen;
        this.showother=showother;
        this.context=context;

        // Must run after the three bucket lists are created above, because GetFileList clears and
        // fills them.
        this.contents = GetFileList(contents,this.showother);

        this.df=df;
  // Each play-start event recomputes currentSongPos from the current contents before deciding
  // whether to open the play view.
  new UpdatePlayStateListener(context, this, new UpdatePlayStateListener.UPCallback() {
            @Override
            public void onUPAudioStart() {
                loadCurrentSongPosition();
                if(isClickToPlay){
                    // Cleared before navigating so later start events do not move to the play view
                    // again.
                    isClickToPlay=false;
                        Util.moveToPlayView(DropBoxFilelistAdapter.this.context);
                }
            }
        });


    }

    public void setIsClickToPlay() {
        this.isClickToPlay=true;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled; ViewHolder.get looks up child views on the reused view, and the reset
        // calls below clear any play highlight left from the row's previous entry.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fe_list_item, null);
        }
        ImageView tip_framgent = (ImageView) ViewHolder.get(convertView, R.id.tip_information);
        ImageView itempicture = (ImageView) ViewHolder.get(convertView, R.id.itemIcon);
        AlwaysMarqueeTextView text = (AlwaysMarqueeTextView) ViewHolder.get(convertView, R.id.itemTitle);
        ProgressBar progressBar=  (ProgressBar) ViewHolder.get(convertView, R.id.s_progressBar);
        AnimationTool.setProgressGone(convertView);

        text.setText(contents.get(position).fileName());
        text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        if (contents.get(position).isDir) {
            itempicture.setImageResource(R.drawable.file_icon);
        } else {
            itempicture.setImageResource(R.drawable.music_default_img);
        }
        tip_framgent.setOnClickListener(new FileListInfoListener(position));


        String currentPlayPath = SydaVik.getInstance().getCurrentPlayingUri();

        // With nothing playing, no row is highlighted and the reset state stays.
        if (currentPlayPath != null) {

            final String stringurl = DropBoxUtil.getInstance(context).getStringurl(contents.get(position).path, null);
            AnimationTool.setCurPlayNoImg(text);

            // Example: if the entry url is U, locale_string is "[common]U" with length L; a
            // playing uri "[common]U/track" has "/" at index L, so playPath becomes "/", while
            // "[common]U?locale=en&Authorization=x" yields localePath "[common]U" once its query
            // is cut off. Either case marks this row as playing.
            String locale_string="[common]"+stringurl;
            String currentPlayPath_string_=currentPlayPath;

            // "a" is just a value other than "/", so a uri no longer than locale_string can match
            // only through localePath.
            String playPath = "a";
            String localePath = "";
            // Strictly longer guarantees index L exists, so the one-character substring cannot
            // throw.
            if(currentPlayPath_string_.length()>locale_string.length())
            {
                playPath = currentPlayPath_string_.substring(locale_string.length(),locale_string.length()+1);
            }

            if(currentPlayPath_string_.length()>currentPlayPath_string_.lastIndexOf("?locale="))
            {
                // Without the "?locale=" marker localePath stays empty and cannot equal the
                // non-empty locale_string.
                if(currentPlayPath_string_.lastIndexOf("?locale=")!=-1) {
                    localePath = currentPlayPath_string_.substring(0, currentPlayPath_string_.lastIndexOf("?locale="));
                }
            }

            // The playing uri matches this entry either as a path prefix or without its query part
            if (playPath.equals("/") && currentPlayPath_string_.startsWith(locale_string) || localePath.equalsIgnoreCase(locale_string))
            {
                // If several rows match, the last one bound wins for both this field and
                // currentSongPos.
                lastPlayTextView = text;
                AnimationTool.setCurPlayAnimation(context, text, progressBar);
                currentSongPos = position;

                text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                // -1 repeats the marquee without limit on the playing row; other rows keep the
                // middle ellipsis set above.
                text.setMarqueeRepeatLimit(-1);
            }
        }

        return convertView;
    }


    /**
     * Hides the previous bar before showing the one in convertView, so at most one bar is shown
     * through this method at a time.
     */
    public void setProgress(View convertView){
        if(lastProgressBar != null){
            lastProgressBar.setVisibility(View.GONE);
        }

        ProgressBar progressBar=  (ProgressBar) ViewHolder.get(convertView, R.id.s_progressBar);
        progressBar.setVisibility(View.VISIBLE);
        lastProgressBar = progressBar;
    }


    /**
     * Builds the menu: download (left out for cue files), delete and song information, but only
     * when the path has an extension; with none, the list stays empty.
     */
    public void showOptionMenu(final DropboxAPI.Entry fileinfos)
    {
        itemsList.clear();
        if(Util.getExtension(fileinfos.path)!=null) {
            if (!Util.getExtension(fileinfos.path).equalsIgnoreCase("cue")) {
                itemsList.add(NameString.getResoucesString(context, R.string.download_song));

            }
            itemsList.add(NameString.getResoucesString(context, R.string.deletefile));
            itemsList.add(NameString.getResoucesString(context, R.string.songinformation));
        }
        final CommanDialog dialog=new CommanDialog(context,R.style.MyDialogStyle,1);
        dialog.setCanceledOnTouchOutside(true);

        dialog.addView(R.layout.dialog_listview);

        ListView lv= (ListView)  dialog.getContentView().findViewById(R.id.dialog_listview);
        TextView ok=dialog.ok;
        // Title is the last path segment, e.g. "/music/a.mp3" shows "a.mp3".
        dialog.titleTextView.setText(fileinfos.path.substring(fileinfos.path.lastIndexOf("/")+1));

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });


        lv.setAdapter(new DialogAdapter(context,itemsList));


        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cue menu starts at delete, so shifting position by one keeps 0 download, 1
                // delete, 2 song information for both menu shapes. Example: tapping the first cue
                // item gives position 0, which becomes 1 and deletes.
                if ("cue".equalsIgnoreCase(Util.getExtension(fileinfos.path))) {
                    position++;
                }
                switch (position) {
                    case 0:
                        downloadFile(fileinfos);

                        break;
                    case 1:
                        deletefile(fileinfos);
                        break;


                    case 2:
                        // Shows the fragment's spinner while metadata loads; the posted runnable
                        // and onErr hide it again.
                        mDropBoxFragmen.dropbox_progressbar.setVisibility(View.VISIBLE);
                        HttpUtils.setDropBoxHttpHead(mDropBoxFragmen.getMyDropBoxHttpHead());
                        String locale_string = DropBoxUtil.getInstance(context).getStringurl(fileinfos.path, null);
                        // The request uri is "[common]" + url + "?locale=en&Authorization=" +
                        // signature, the same shape getView strips back to "[common]" + url when
                        // matching the playing uri.
                        String authorizationString="?locale=en&Authorization=";
                        locale_string=locale_string+authorizationString+DropBoxUtil.getInstance(context).sign();
                        locale_string="[common]"+locale_string;
                        SydaVik.getInstance().getMetaInfoAsync(new GetMetaInfoHandle(locale_string, new GetMetaInfoHandle.GetMetaInfoCallback() {
                            @Override
                            public void onComplete(String path, List<MediaInfo> mediaInfoList) {
                                // With no media info nothing is posted, so no info dialog appears.
                                if(mediaInfoList==null||mediaInfoList.isEmpty()){
                                    return;
                                }
                                // Only the first MediaInfo is used; its size and path are then
                                // replaced with the Dropbox entry's values before display.
                                final AudioItem item= AudioItem.from(mediaInfoList.get(0));
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mDropBoxFragmen.dropbox_progressbar.setVisibility(View.INVISIBLE);
                                        if (item != null) {
                                            // sizeString2intsize returns bytes as a double; the
                                            // cast truncates, e.g. "3.5 MB" gives 3670016.
                                            item.size = (int) sizeString2intsize(fileinfos.size);
                                            item.path=fileinfos.path;
                                            AudioOption.showSongInfo(context, item);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onErr(String path, int errorCode) {
                                mDropBoxFragmen.dropbox_progressbar.setVisibility(View.INVISIBLE);
                            }
                        }));
                        break;

                }
                // Closes the menu for each position right after starting the chosen action; the
                // metadata result arrives later through mHandler.
                dialog.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Converts a size label to bytes by stripping the unit and multiplying; Double.parseDouble
     * ignores the space left behind, so "3.5 MB" becomes 3.5 × 1048576 = 3670016. A label ending
     * in none of MB, KB or GB returns 1.
     */
    public double sizeString2intsize(String strsize){
        if(strsize.toUpperCase().endsWith("MB")){
            return 1024 * 1024 * Double.parseDouble(strsize.replace("MB", ""));
        }
        if(strsize.toUpperCase().endsWith("KB")){
            return 1024 * Double.parseDouble(strsize.replace("KB", ""));
        }

        if(strsize.toUpperCase().endsWith("GB")){
            return 1024 * 1024 * 1024 * Double.parseDouble(strsize.replace("GB", ""));
        }
        return 1;
    }

    public void setShowother(boolean showother) {
        this.showother = showother;
    }

    /**
     * Re-sorts the new entries under the current showother flag, registers this adapter as
     * ConfigFragment.mCallback and recomputes currentSongPos; it does not call
     * notifyDataSetChanged, so redrawing is left to the caller.
     */
    public void setContents(List<DropboxAPI.Entry> entries) {

        contents = GetFileList(entries,showother);
        ConfigFragment.mCallback=this;
        loadCurrentSongPosition();
    }

    /**
     * Each call empties all four shared lists first, so the previous result is lost; deleted
     * entries are dropped, directories are taken before any extension test, and an entry with no
     * extension lands in otherList.
     */
    private List<DropboxAPI.Entry> GetFileList(List<DropboxAPI.Entry> contents, boolean showother)
    {

        all.removeAll(all);
        dirList.removeAll(dirList);
        audioList.removeAll(audioList);
        otherList.removeAll(otherList);


        for (DropboxAPI.Entry item : contents) {
           if(!item.isDeleted) {

               if (item.isDir) {
                   dirList.add(item);
                   continue;
               }

               // Extension is compared case-insensitively with each supported type; the first
               // match puts the entry in audioList and stops the scan.
               String[] supportType = FileTools.supportTypeArray;
               boolean isAudio = false;
               for (String type : supportType) {
                   if(Util.getExtension(item.fileName())!=null) {
                       if (Util.getExtension(item.fileName()).equalsIgnoreCase(type)) {
                           audioList.add(item);
                           isAudio = true;
                           break;
                       }
                   }
               }

               if (!isAudio) {
                   otherList.add(item);
               }
           }
        }

        // Screen order is fixed: directories, then audio, then others only when showother is true.
        if (showother) {
            all.addAll(dirList);
            all.addAll(audioList);
            all.addAll(otherList);
        } else {
            all.addAll(dirList);
            all.addAll(audioList);
        }
        return all;
    }

    /**
     * Skipped with a toast when a local file of the same name exists; otherwise DownloadTask
     * fetches the entry's url into that name.
     */
    final void downloadFile(final DropboxAPI.Entry inputfd)
    {
        if (FileTools.getInstance().downloadFileIsExist(FileTools.getInstance().getFileName(inputfd.path),context))   //判断下载文件是否存在，不存在文件需要下载
        {
            ToastTool.setToast(context, NameString.getResoucesString(context,R.string.file_exit));
            return;
        }
        final DownloadTask downloadTask = new DownloadTask();
        downloadTask.DownloadSong(
                downloadTask,
                context,
                 DropBoxUtil.getInstance(context).getStringurl(inputfd.path, null),
                FileTools.getInstance().getFileName(inputfd.path));

    }
    /**
     * Asks for confirmation first; on ok the host's spinner shows, the Dropbox delete runs in
     * doInBackground, and the host refreshes afterwards. The dialog closes as soon as the task
     * starts, not when it ends.
     */
    final void deletefile(final DropboxAPI.Entry inputfd)
    {
        final CommanDialog dialog=new CommanDialog(context,R.style.MyDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleTextView.setText(NameString.getResoucesString(context, R.string.ensure_delete_music_file));
        dialog.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        df.showprogressBar();
                    }
                    @Override
                    protected Void doInBackground(Void... params) {
                        DropBoxUtil.getInstance(context).deleteFile(inputfd.path);
                        return null;
                    }
                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // parentPath names the folder that held the file, so the host reloads that
                        // folder.
                        df.refreshUI(inputfd.parentPath());
                    }
                }.execute();
               dialog.dismiss();
            }
        });
        dialog.cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Captures the entry when the row is bound; if contents is refilled before the tap, it still
     * refers to that captured entry.
     */
    class FileListInfoListener implements View.OnClickListener {
        private DropboxAPI.Entry fileinfo;

        public FileListInfoListener(final int position) {
            fileinfo = contents.get(position);
        }

        @Override
        public void onClick(View v) {
            // Directories have no menu, so tapping their info icon does nothing.
            if (!fileinfo.isDir) {
                showOptionMenu(fileinfo);
            }
        }

    }

    /**
     * Maps positions by kind: for a directory 0 deletes; for a file 0 downloads and 1 deletes.
     * Position also indexes itemsList, so it must match the menu last built by showOptionMenu.
     */
    class DialogMeunItemClickListener implements AdapterView.OnItemClickListener {
        DialogSongInfo dialog;
        private DropboxAPI.Entry fileinfos;
        public DialogMeunItemClickListener(DialogSongInfo dialog,DropboxAPI.Entry fileinfos) {
            this.dialog=dialog;
            this.fileinfos=fileinfos;

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Toast.makeText(context, itemsList.get(position), Toast.LENGTH_SHORT).show();
            if (fileinfos.isDir) {
                switch (position) {
                	case 0:
                        deletefile( fileinfos);
                        break;

                }
            } else {
                switch (position) {
                    case 0:
                        downloadFile(fileinfos);
                        break;
                    case 1:
                            deletefile( fileinfos);
                        break;
                }
            }
            dialog.dismiss();
        }
    }
     DeleteFile df;
    /**
     * Host callbacks for deletion: showprogressBar runs before the background delete, refreshUI
     * after it with the parent path.
     */
    public interface DeleteFile{
        void refreshUI(String parent);
        void showprogressBar();
    }
    /**
     * Same list instance as contents after GetFileList, not a copy.
     */
    public List<DropboxAPI.Entry> getAll() {
        return all;

    }


    public List<DropboxAPI.Entry> getOtherList() {
        return otherList;
    }

    public List<DropboxAPI.Entry> getDirList() {
        return dirList;
    }

    public List<DropboxAPI.Entry> getAudioList() {
        return audioList;
    }


    /**
     * Opens the same menu as the info icon; returning true consumes the long press even for
     * directories, so no click follows.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        DropboxAPI.Entry inputfd = contents.get(position);
        if (!inputfd.isDir) {
            showOptionMenu(inputfd);
        }

        return true;
    }



    /**
     * For each row, rebuilds "[common]" + url and tests the playing uri; unlike getView, the
     * second test compares the whole uri, not the part before "?locale=". The last matching index
     * wins, a miss leaves currentSongPos unchanged, and any exception is swallowed.
     */
    final void loadCurrentSongPosition()
    {
        try {
            if (contents != null) {
                for (int i = 0; i < contents.size(); i++) {
                    String currentPlayPath = SydaVik.getInstance().getCurrentPlayingUri();
                    if(currentPlayPath != null) {
                        String locale_string = DropBoxUtil.getInstance(context).getStringurl(contents.get(i).path, null);
                        locale_string = "[common]"+locale_string;
                        String playPath = "a";
                        // Same bound as getView's strict length test: index L of the playing uri
                        // must exist before it is read.
                        if(currentPlayPath.length()>=locale_string.length()+1)
                        {
                            playPath = currentPlayPath.substring(locale_string.length(),locale_string.length()+1);
                        }

                        if (playPath.equals("/") && currentPlayPath.startsWith(locale_string) || currentPlayPath.equalsIgnoreCase(locale_string) ) {
                                currentSongPos = i;
                        }
                    }
                }
            }
        }catch (Exception e){}
    }

}
