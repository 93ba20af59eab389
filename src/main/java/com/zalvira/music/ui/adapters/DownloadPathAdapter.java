/*
 * Shows a folder's subfolders and matching files in a ListView, so the user can browse storage and
 * manage folders. setdata(...) resolves one or more paths to Folder objects via FileStructure.
 * updata then fills dirFiles and audioFiles, and SortListController sorts them on its own
 * schedule. The sorted list becomes mData, and a refresh is posted through mHandler.
 * myFile_onkeyback climbs back up the same tree. The FileManagementTool callbacks reload data from
 * FileExplorer through setdata(List) after a delete, rename or create-folder. showOptionMenu opens
 * the create/delete/rename dialog that starts those operations.
 */
package com.zalvira.music.ui.adapters;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.plugin.localesource.Folder;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sortlistview.SortListController;
import com.zalvira.music.tools.AudioItemUtil;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.FileManagementTool;
import com.zalvira.music.tools.FileStructure;
import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.SortCallback;
import com.zalvira.music.tools.ViewHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadPathAdapter extends CommonBaseAdapter  {

    public final String TAG = "DownloadPathAdapter";
    private Context mContext;
    private FileManagementTool mFileTool;
    private LayoutInflater mInflater;
    /**
     * Root paths from the last setdata(String[]) call; myFile_onkeyback returns to that multi-root
     * view when the current folder is one of them.
     */
    public String[] currentpaths;
    /**
     * Scratch lists rebuilt by updata on every setdata call and handed to the sorter; they hold
     * existing subfolders and filtered files of the current folder.
     */
    List<File> dirFiles = new ArrayList<>();
    List<File> audioFiles = new ArrayList<>();
    public DownloadPathAdapter(Context context,ListView listview) {
        super(context);
        mContext = context;
        initFileTool();
        mListView = listview;
        mInflater = LayoutInflater.from(mContext);
        mResources = mContext.getResources();
        // Turns a path string into a Folder tree node; both setdata variants depend on it.
        fileStructure = new FileStructure(context);
        filepathss = new ArrayList<>();
    }
    private Resources mResources;
    /**
     * Paths of the non-directory entries of the current view, refilled from the sorter's audio
     * list each time data is set.
     */
    public List<String> filepathss;

    public interface SortStatusCallback {
        void onResponse();
    }

    /**
     * Returns true only when the view is already at "/" or at the synthetic multi-root folder,
     * whose path is "". Otherwise it reloads a higher level and returns false. A folder that is
     * itself one of currentpaths goes back to the roots view rather than to its parent.
     */
    public boolean myFile_onkeyback() {
        String path = currentFolder.path;
        if(currentpaths != null) {
            for (String p : currentpaths) {
                if (path.equals(p)) {
                    DownloadPathAdapter.this.setdata(currentpaths);
                    return false;
                }
            }
        }
        if(path.equals("/") || path.equals("")){
            return true;
        }else{
            String newDirPath;
            // Cuts the last segment plus its slash: "/storage/emulated/0/Music" splits with a last
            // part of 5 characters, so length 24 − 5 − 1 leaves "/storage/emulated/0".
            String[] str_arr = path.split("/");
            int lenth = str_arr[str_arr.length - 1].length();
            newDirPath = path.substring(0, path.length() - lenth - 1);

            DownloadPathAdapter.this.setdata(newDirPath,null);
        }
        return false;
    }

    private void initFileTool() {
        mFileTool = new FileManagementTool(mContext,new FileManagementTool.FileOperationCallback() {
            @Override
            public void deletdThreadStart() {

            }

            @Override
            public void deletedFinish(List<String> filePath, List<String> filePathe) {
                // A finished delete reloads the full list from FileExplorer and empties the
                // selection, so stale paths of removed files are not kept.
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> data) {
                        DownloadPathAdapter.this.setdata(data);
                        DownloadPathAdapter.this.mSelectedItemPath.clear();
                    }
                });
            }

            @Override
            public void deletedEveryFile(List<String> filePath, File moverFile,Boolean iscancled,AudioItem item,boolean iscue) {
                // For each removed file whose AudioItem is known, playback stops if that exact
                // path is the current track, and its database rows are removed.
                if(iscancled && item != null) {
                    AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
                    if(audioItem != null ) {
                        if(audioItem.path.equals(item.path)) {
                            SydaVik.getInstance().stop();
                        }
                    }
                    AudioItemUtil.deleteRelativeDB(mContext, item);
                }
            }
            @Override
            public void renameFileFinish() {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> data) {
                        DownloadPathAdapter.this.setdata(data);
                    }
                });
            }

            @Override
            public void createFolderFinish() {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> data) {
                        DownloadPathAdapter.this.setdata(data);
                    }
                });
            }

            @Override
            public void updateDatas() {
                FileExplorer.getInstance().getAllData(new SortCallback() {
                    @Override
                    public void UpdateDate(List<File> data) {
                        DownloadPathAdapter.this.setdata(data);
                    }
                });
            }

            @Override
            public void pasterFileFinish(List<String> selectList, List<String> sourceMap, String targetFile, boolean isCut) {

            }



        });
    }

    public List<String> getSelectedPathList() {
        return mSelectedItemPath;
    }

    public Map<String,Object> getSelectedPositionmap(){

        return mSelectedPositionMap;
    }

    /**
     * Paths the user has selected; cleared after a delete completes.
     */
    public List<String> mSelectedItemPath = new ArrayList<>();


    /**
     * showOptionMenu writes two entries per row here: key "N" holds the File and key "Nb" is true
     * when it is a regular file, e.g. "3" and "3b" for row 3.
     */
    public Map<String,Object> mSelectedPositionMap = new HashMap<>();

    private FileStructure fileStructure;


    /**
     * Created with no Looper argument, so posted refreshes run on the thread that built the
     * adapter, which must have a Looper.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getCount() {
        // A null or empty mData both give 0 rows.
        if (null != mData && 0 != mData.size()) {
            return mData.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private DialogAdapter dialogAdapter;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused; the check icon is hidden from accessibility services only
        // once, when the row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.simple_listitem_1, null);
            convertView.findViewById(R.id.check).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        ImageView checkBox = ViewHolder.get(convertView, R.id.check);
        ImageView img = ViewHolder.get(convertView, R.id.icon);
        TextView title = ViewHolder.get(convertView, R.id.title);
        TextView info = ViewHolder.get(convertView, R.id.info);
//有数据
        if (position < mData.size() && mData.get(position) != null) {
            File audioItem = mData.get(position);

            CheckBox checkbox = ViewHolder.get(convertView, R.id.checkbox);
            // Checked state comes from maps, which defaults to false for a position never set. The
            // real CheckBox stays hidden and the ImageView check is shown instead.
            checkbox.setChecked(maps.get(position));
            title.setCompoundDrawables(null, null, null, null);
            checkbox.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            if (audioItem.isDirectory()) {
                img.setImageResource(R.drawable.icon_file_folder);
            } else {
                img.setImageResource(R.drawable.icon_file_music);
            }
            title.setText(audioItem.getName());
            info.setText(audioItem.getAbsolutePath());
        }

        return convertView;
    }

    public List<File> getDirPathList() {
        return dirFiles;
    }
    public File[] filterFiles;

    /**
     * Rebuilds dirFiles and audioFiles from a Folder. A null folder keeps the previous
     * currentFolder but still empties both lists, leaving an empty view after sorting.
     */
    private void updata(Folder folder){
        if(folder != null) {
            currentFolder = folder;
        }
        dirFiles.clear();
        audioFiles.clear();
        if(folder != null) {
            List<Folder> folderList = folder.folder;
            if (folderList != null && folderList.size() > 0) {
                for (Folder folder1 : folderList) {
                    File file = new File(folder1.path);
                    // Subfolders no longer present on disk are skipped, so the tree can lag behind
                    // the file system without showing dead entries.
                    if (file.exists()) {
                        dirFiles.add(file);
                    }
                }
            }
            filterFiles = filterFile(folder.path);
            if (filterFiles != null) {
                // filepathss is emptied only when listing succeeded; a null listing leaves the
                // previous paths in place.
                filepathss.removeAll(filepathss);
                for (File file : filterFiles) {
                    audioFiles.add(file);
                    filepathss.add(file.getAbsolutePath());
                }
            }
        }
    }

    // Compares the leading path segments of both paths to tell whether they lie on the same volume
    public boolean checkSamplePartition(String oldPath, String newPath) {
        // Segment checks run only after mFileTool already reports the same partition; a negative
        // answer there returns false at once.
        boolean isEmckMode = mFileTool.checkIsInSamplePartition(oldPath, newPath);
        if(isEmckMode) {
            String[] strOld = new String[oldPath.split("/").length];
            String[] strNew = new String[newPath.split("/").length];
            strOld = oldPath.split("/");
            strNew = newPath.split("/");
            if(strOld == null) {
                return false;
            }
            if(strNew == null) {
                return false;
            }
            for (String str : strOld) {
                System.out.println("FileAdaopter   " + str);
            }
            for (String str1: strNew) {
                System.out.println("FileAdaopter   " + str1);
            }
            // Emulated storage compares segments 0–3: "/storage/emulated/0/a" and
            // "/storage/emulated/10/b" differ at segment 3 ("0" vs "10") and return false.
            if(oldPath.startsWith("/storage/emulated") && newPath.startsWith("/storage/emulated")) {
                if (strOld.length > 4 && strNew.length > 4) {
                    for (int i = 0; i < 4; i++) {
                        if (!strOld[i].equals(strNew[i])) {
                            return false;
                        }
                    }
                }
            }else {
                // Other volumes compare segments 0–2, i.e. "", "storage" and the volume name in
                // "/storage/ABCD-1234/x".
                if (strOld.length >= 3 && strNew.length >= 3) {
                    for (int i = 0; i < 3; i++) {
                        if (!strOld[i].equals(strNew[i])) {
                            return false;
                        }
                    }
                }
            }
            // Paths too short for the comparison, such as "/storage/emulated/0" (5 parts, not more
            // than 4), pass without any segment test.
            return true;
        }
        return false;
    }

    /**
     * Loads one folder and sorts its contents off the calling flow. sortStatusCallback, which may
     * be null, runs after the list is refreshed, so callers needing the new mData must wait for
     * it.
     */
    public void setdata(final String currentPath,SortStatusCallback sortStatusCallback) {
        Folder folder = fileStructure.getFolderForPath(currentPath);
        // Unknown paths fall back to the "/" folder rather than showing nothing.
        if(folder == null) {
            folder = fileStructure.getFolderForPath("/");
        }
        updata(folder);
        SortListController.getInstance().sortFileListsAsync(dirFiles, audioFiles, new SortListController.FileListSortCallback() {
            @Override
            public void sortFileList(List<File> data,List<File> dir, List<File> audio) {
                mData = (data);
                filepathss.clear();
                for (int i=0; i<mData.size(); i++){
                    // Every current row is reset to unchecked; indexes beyond the new size keep
                    // old values but getView never reads them.
                    maps.put(i, false);
                }

                for (int i=0; i<audio.size(); i++){
                    filepathss.add(audio.get(i).getPath());
                }
                // notifyDataSetChanged is posted through mHandler so the ListView refresh runs on
                // the handler's thread, wherever the sort callback fires.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        if(sortStatusCallback != null) {
                            sortStatusCallback.onResponse();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows several roots side by side by wrapping their Folders in one unsaved Folder. Paths that
     * FileStructure cannot resolve are left out silently.
     */
    public void setdata(final String[] currentPath) {
        this.currentpaths = currentPath;
        Folder folder = new Folder();
        folder.folder = new ArrayList<>();
        // The empty path marks this synthetic parent; myFile_onkeyback treats "" as the top and
        // returns true.
        folder.path = "";
        for(String path : currentPath) {
            Folder _folder = fileStructure.getFolderForPath(path);
            if(_folder != null) {
                folder.folder.add(_folder);
            }
        }
        updata(folder);
        SortListController.getInstance().sortFileListsAsync(dirFiles, audioFiles, new SortListController.FileListSortCallback() {
            @Override
            public void sortFileList(List<File> dirFilepathss, List<File> dirFilepath, List<File> musicFilepath) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Unlike the single-path setdata, mData and filepathss are replaced inside
                        // the posted Runnable, so the adapter's data is only changed on the
                        // handler's thread.
                        mData = dirFilepathss;
                        filepathss.clear();
                        for (int i = 0; i < musicFilepath.size(); i++) {
                            filepathss.add(musicFilepath.get(i).getPath());
                        }
                        for (int i = 0; i < mData.size(); i++) {
                            maps.put(i,false);
                        }
                        if(!mData.isEmpty()) {
                            if (mData.get(0) != null) {
                                String filepath = ((mData.get(0)).getPath());
                                if (null != Recorder.getPlaylistName(filepath)) {
                                    Recorder.getPlaylistName(filepath);
                                }
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

            }
        });


    }

    /**
     * Lists only non-directory files whose text after the last dot matches an entry of
     * supportTypeArray, ignoring case. It returns null when fpath cannot be listed.
     */
    public File[] filterFile(String fpath) {
        File mFile = new File(fpath);

        File[] files = mFile.listFiles(new FileFilter() {

            @Override

            public boolean accept(File file) {

                if(!file.isDirectory()){
                    // For "track.MP3" the last part is "MP3"; a name with no dot is compared
                    // whole.
                    String [] strings=file.getName().split("\\.");
                    String format=strings[strings.length-1];
                    for (String type:supportTypeArray
                            ) {
                        if(format.equalsIgnoreCase(type)){
                            return true;
                        }
                    }

                }
                return false;
            }

        });

        return files;
    }
    /**
     * Wraps each path in a File without checking existence; null or empty input gives an empty
     * list.
     */
    public List<File> getFileList(List<String> filePaths) {
        List<File> files = new ArrayList<File>();
        if(filePaths != null && filePaths.size() > 0) {
            for (String path : filePaths) {
                File file = new File(path);
                    files.add(file);
            }
        }

        return files;
    }
    public List<String> itemsList = new ArrayList<String>();
    public CommonDialog mDialog;

    /**
     * position −1 means the menu is for the folder itself rather than a list row. A directory row
     * or −1 gets "create folder"; a row also gets delete and rename. A regular-file row opens a
     * dialog with no items.
     */
    public void showOptionMenu(int position, final File mFile) {
    	
    	// A path that is neither file nor directory, e.g. deleted meanwhile, opens no dialog.
    	if (!mFile.isDirectory() && !mFile.isFile()) {
			return;
		}
    	if (position != -1) {
    		mSelectedPositionMap.put(""+position, mFile);
    		if (mFile.isFile()) {
        		mSelectedPositionMap.put(""+position+"b", true);
    		} else {
    			mSelectedPositionMap.put(""+position+"b", false);
			}
		}
		mDialog = new CommonDialog(mContext, R.style.CommonDialog,1);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.inflateContent(R.layout.delete_rename);
		ListView listView = (ListView) mDialog.getCustomView().findViewById(R.id.dialog_listView);
		final View container = mDialog.container;
		TextView title = mDialog.titleView;
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		title.setText(mFile.getName());
		itemsList.clear();
		if (mFile.isDirectory() || position == -1) {
			itemsList.add(NameString.getResoucesString(mContext, R.string.create_folder));
			if (position != -1) {
				itemsList.add(NameString.getResoucesString(mContext, R.string.common_delete));
				itemsList.add(NameString.getResoucesString(mContext, R.string.common_rename));
			}
		}
		dialogAdapter = new DialogAdapter(mContext,itemsList);
		listView.setAdapter(dialogAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int itemPosition, long id) {
				// Actions are recognised by comparing the clicked label with the localized
				// resource strings, so the labels added to itemsList must come from the same
				// resources.
				if(itemsList.get(itemPosition).equals(DownloadPathAdapter.this.mContext.getResources().getString(R.string.common_delete))){
					final CommonDialog exitAppDialog = new CommonDialog(mContext, R.style.CommonDialog);
					exitAppDialog.setCanceledOnTouchOutside(true);
					exitAppDialog.titleView.setTextSize
							(GetSize.px2dip(mContext, GetSize.dip2px(mContext, 15.0F)));
					exitAppDialog.titleView.setText(mResources.getString(R.string.delete_file));
					// The dialog's main container acts as the confirm button; the delete itself
					// runs only for a real row.
					exitAppDialog.container.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (position != -1) {
								List<String> filePath = new ArrayList<>();
								filePath.add(mFile.getPath());
								// The result arrives later through deletedEveryFile and
								// deletedFinish in initFileTool, which refresh the list.
								mFileTool.deletedFile(filePath);
							}

							exitAppDialog.dismiss();
						}
					});
					exitAppDialog.secondText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							exitAppDialog.dismiss();
						}
					});
					exitAppDialog.show();
				}else if(itemsList.get(itemPosition).equals(DownloadPathAdapter.this.mContext.getResources().getString(R.string.common_rename))){
					if (position != -1) {
						rename(mFile);
					}
				} else if(itemsList.get(itemPosition).equals(DownloadPathAdapter.this.mContext.getResources().getString(R.string.create_folder))){
          
					// For a row, the new folder goes into the row's parent; for −1 it goes inside
					// mFile itself.
					if (position != -1) {
						createFolder(mFile);
					}else {
						createFolder(mFile.getPath());
					}
				}
				mDialog.cancel();
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	/*新建文件夹功能*/
	private boolean createFolder(File mFile){
		String DirPath = mFile.getParent();
		mFileTool.createDialog(DirPath);
		return false;
	}

	private boolean createFolder(String DirPath){
		mFileTool.createDialog(DirPath);
		return false;
	}
	/*文件重命名功能*/
	private void rename(File mfile){
		mFileTool.renameDialog(mfile.getPath(),mfile.getName());
	}

	//屏蔽相关目录的点击事件
	public class SonginfoOnclickListener implements View.OnClickListener{
		File mFile;
		int Position;

		public SonginfoOnclickListener(File mfile, int Position) {
			this.Position = Position;
			this.mFile = mfile;
		}

		@Override
		public void onClick(View v) {
			if (checkIsInRootPath(mFile)) {
				return;
			}
			showOptionMenu(Position, mFile);
		}
	}
	/**
	 * Examples: "/storage/emulated/0" has parent "/storage/emulated", so it returns true.
	 * "/storage/emulated/0/Music" has parent "/storage/emulated/0", whose parent is neither "/"
	 * nor null, so it returns false. Anything directly under "/sdcard" returns false before the
	 * "/" test could match.
	 */
	private boolean checkIsInRootPath(File mfile) {
		String vParentPath = mfile.getParentFile().getPath();
		if (vParentPath.equals("/sdcard")) {
			return false;
		} else if(vParentPath.equals("/storage")){
			return true;
		}else if(new File(vParentPath).getParent() == null) {
			return true;
		} else if(new File(vParentPath).getParent().equals("/")) {
			return true;
		} else if(mfile.getParentFile().getPath().equals("/storage/emulated")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Folder shown now, set by updata and read by myFile_onkeyback; it is null until the first
	 * setdata with a resolvable path.
	 */
	public Folder currentFolder = null;
	public List<File> mData = new ArrayList<File>();
	public int STATE_NORMAL = 0;
	public int STATE_DELETE = 1;
	public boolean isEsMode = true;

	/**
	 * Extensions accepted by filterFile, compared without case to the text after a file name's
	 * last dot.
	 */
	final String[] supportTypeArray = new String[] {
		
		};
	
	/**
	 * Per-row checked flags keyed by list position, reset to false on every data load.
	 */
	public SparseBooleanArray maps = new SparseBooleanArray();
	/**
	 * Copies data into the existing mData list, resets every row to unchecked and refreshes at
	 * once on the calling thread; the FileManagementTool callbacks use this path.
	 */
	public void setdata(List<File> data) {
		mData.clear();
		mData.addAll(data);
		for (int i = 0; i < mData.size(); i++){
            maps.put(i, false);
        }

		if(mData.isEmpty()) {
		}else {
			if(mData.get(0) != null) {
				if(mData.get(0) != null) {
					String filepath = ((mData.get(0)).getPath());
					if (filepath != null && null != Recorder.getPlaylistName(filepath)) {
						Recorder.getPlaylistName(filepath);
					}
				}
			}
		}
		notifyDataSetChanged();
	}
}
