/*
 * Turns songs, album, artist and style names, local files, SMB entries and commodity items into
 * wrapper models, sorts them by name pinyin, by a per-file sort key, by disc and track, or by a
 * commodity sort value, and unwraps the result into plain lists. One shared instance keeps the
 * latest sorted wrapper list in SourceDateList and caches the library lists in artHashMap by name,
 * so setadapter can point the side bar back at the list an adapter shows. Several sorts are posted
 * to handlerThreadTool and announce completion by sending a message code to the Handler given to
 * init, and the results are then read through getters such as getAudioItems. The side bar listener
 * wired by init maps a touched letter to the first row with that index letter and scrolls the list
 * or grid there.
 */
package com.zalvira.music.sortlistview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.sort.CommoditySortComparator;
import com.zalvira.music.dingfang.sort.SortCommodityItemModle;
import com.zalvira.music.sydavik.meta.Album;
import com.zalvira.music.sydavik.meta.Artist;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.Style;
import com.zalvira.music.sydavik.online.commodity.CommodityItem;
import com.zalvira.music.sydavik.online.commodity.PricingPackageInfo;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.GetSmbFile;
import com.zalvira.music.tools.HandlerThreadTool;
import com.zalvira.music.tools.Recorder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.github.stuxuhai.jpinyin.PinyinHelper;

public class Sort {
	/**
	 * Latest wrapper list produced by any sort; each sort method overwrites it and
	 * getPositionForSection searches it, so side-bar jumps follow the most recent sort unless
	 * setadapter restores a cached list.
	 */
	private List<SortModel> SourceDateList;
	private ListView mListView;
	
	private GridView mGridView;
	public SideBar sideBar;
	private PinyinComparator pinyinComparator;
	private NumberComparator numberComparator;
	private BaseAdapter baseAdapter;
	static Sort mSort;
	
	/**
	 * Receives the completion message codes from the posted sorts, so it must be set through init
	 * before those sorts finish.
	 */
	private Handler mHandler;
	
    private List<AudioItem> mtemp;			//用于装载歌曲的临时列表文件
    private List<String> albumList;		    //用于装载专辑的临时列表文件
    private List<String> martrist;			//用于装载艺术家的临时列表文件
    private List<String> mstyle;            //用于装载风格的临时列表文件
    private List<File>mfiles;				//用于装载文件的临时列表文件
    private AsciiNameComparator mAsciiNameComparator;
    public  boolean Interrput = false;
	/**
	 * Field initializers, including handlerThreadTool, have already run when this body executes;
	 * the fields start null, so each comparator is created exactly once per instance.
	 */
	private Sort(){
		if(pinyinComparator == null){
			
			pinyinComparator = new PinyinComparator();
		}
		if (numberComparator == null) {
			numberComparator = new NumberComparator();
		}
		if (mAsciiNameComparator == null) {
			mAsciiNameComparator = new AsciiNameComparator();
		}
	}
	private HandlerThreadTool handlerThreadTool = new HandlerThreadTool("sortThread");;
	/**
	 * Lazily creates the shared instance on first call; every later call returns that same object,
	 * so all screens share its lists and caches.
	 */
	public static Sort getInstance(){
	    if(mSort == null){
	    	
	    	mSort = new Sort();
	    	
	    	
	    }
	    return mSort;
	}
	
	/**
	 * Wires the side bar and its letter popup from the given view to scroll this ListView; a null
	 * handler keeps the one set earlier, unlike the GridView overload, which always replaces it.
	 */
	public void init(View view,ListView mListView,Handler mHandler){
		this.mListView = mListView;
		if(mHandler !=null){
			this.mHandler = mHandler;
		}
		
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new S_ontouchListener());
	}
	

	public void init(View view, GridView mGridView,Handler mHandler) {
		this.mGridView = mGridView;
		this.mHandler = mHandler;
		sideBar = (SideBar) view.findViewById(R.id.sidrbar);
		TextView dialog = (TextView) view.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new S_ontouchListener());

	}

	public void setGridView(GridView mGridView){
		this.mGridView = mGridView;
	}

	/**
	 * Sorts songs by title pinyin on the calling thread and rebuilds mtemp in that order; if any
	 * item is null the fill returns null and mtemp keeps its previous content.
	 */
	public void useAudioitemsort(List<AudioItem> list,Context context){
		
		SourceDateList = filledDataByName(list,context);
		if (SourceDateList ==null) return;
		Collections.sort(SourceDateList, pinyinComparator);
		mtemp = new ArrayList<AudioItem>();
		for(int i = 0;i < SourceDateList.size();i++){
			
			mtemp.add(SourceDateList.get(i).getAudioItemsAudioItem());
			
		}		
	}
	public List<List<AudioItem>> tempArtristsize = new ArrayList<>();
	public List<List<AudioItem>> tempAlbumsize = new ArrayList<>();
	public List<List<AudioItem>> tempSytlesize = new ArrayList<>();
	public static String allsongString = "allsongString";
	public static String albumlistString = "albumlistString";
	public static String artristlistString = "artristlistString";
	public static String stylelistString = "stylelistString";
	private List<SortModel> songSourceDateList;
 	/**
 	 * Caches sorted wrapper lists under the four name constants above so setadapter can restore
 	 * one for side-bar lookups.
 	 */
 	public HashMap<String,List<SortModel>> artHashMap = new HashMap<>();
	/**
	 * Posted to handlerThreadTool; besides refilling mtemp it caches the sorted wrappers under
	 * allsongString so setadapter can restore them later, then sends message 4.
	 */
	public void useAllsongsort(final List<AudioItem> l, final Context context){
		handlerThreadTool.post(new Runnable() {
			
			public void run() {
				SourceDateList = filledDataByName(l,context);
				if (SourceDateList ==null) return;
				Collections.sort(SourceDateList, pinyinComparator);
				songSourceDateList = SourceDateList;
				artHashMap.put(allsongString, SourceDateList);
				mtemp = new ArrayList<AudioItem>();
				for(int i = 0;i < songSourceDateList.size();i++){
					mtemp.add(songSourceDateList.get(i).getAudioItemsAudioItem());
				}
				mHandler.sendEmptyMessage(4);
				
			}
		});
	}

	/**
	 * Sorts album names, not Album objects: the names go through filledDatayByALBUM, the sorted
	 * list is cached under albumlistString, the plain names are handed to Recorder and kept for
	 * getAlbumItems, and message 1 signals completion.
	 */
	public void useAlbumsort(final Collection<Album> l, final Context context){
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				Interrput = false;
				tempAlbumsize.clear();
				List<String> strings = new ArrayList<String>();
				Collection<Album> names = l;
				for (Album album : names) {
					strings.add(album.name);
				}
				SourceDateList = filledDatayByALBUM(strings,context);
				if (SourceDateList ==null) return;
				Collections.sort(SourceDateList, pinyinComparator);
				artHashMap.put(albumlistString,SourceDateList);
				albumList = new ArrayList<String>();
				for(int i = 0;i < SourceDateList.size();i++){
					albumList.add(SourceDateList.get(i).getName());
				}
				Recorder.GetInstacne().setTempAlbumList(albumList);
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * Sorts the caller's list in place by disc then track, and mtemp then refers to that same
	 * list.
	 */
	public void useNumberSort(List<AudioItem> list){
		Collections.sort(list, numberComparator);
		mtemp = new ArrayList<AudioItem>();
		mtemp = list;
	}
	/**
	 * Same flow as useAlbumsort for artist names, caching under artristlistString, storing the
	 * names in Recorder and martrist, and sending message 0.
	 */
	public void useArtristsort(final Collection<Artist> l, final Context context){
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				Interrput = false;
				tempArtristsize.clear();
				List<String> strings = new ArrayList<String>();
				Collection<Artist> names = l;
				for (Artist artist : names) {
					strings.add(artist.name);
				}
				SourceDateList = filledbyArtrist(strings,context);
				if (SourceDateList ==null) return;
				Collections.sort(SourceDateList, pinyinComparator);
				artHashMap.put(artristlistString, SourceDateList);
				martrist = new ArrayList<>();
				for(int i = 0;i < SourceDateList.size();i++){
					martrist.add(SourceDateList.get(i).getName());
				}
				Recorder.GetInstacne().setTempArtristList(martrist);
				mHandler.sendEmptyMessage(0);
			}
		});


	}

	/**
	 * Style names share filledbyArtrist, which also maps the default style name to the
	 * R.string.unknow text; results are cached under stylelistString, kept in mstyle and signaled
	 * with message 2.
	 */
	public void useStylesort(final Collection<Style> l, final Context context){
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				Interrput = false;
				tempSytlesize.clear();
				List<String> strings = new ArrayList<String>();
				Collection<Style> names = l;
				for (Style style : names) {
					strings.add(style.name);
				}
				SourceDateList = filledbyArtrist(strings,context);
				if (SourceDateList ==null) return;
				Collections.sort(SourceDateList, pinyinComparator);
				artHashMap.put(stylelistString, SourceDateList);
				mstyle = new ArrayList<>();
				for(int i = 0;i < SourceDateList.size();i++){
					mstyle.add(SourceDateList.get(i).getName());
				}
				Recorder.GetInstacne().setTempStyleList(mstyle);
				mHandler.sendEmptyMessage(2);
			}
		});


	}


	/**
	 * Sorts files by the key from SortPolicyManager rather than by pinyin, fills mfiles for
	 * getFiles and sends message 5; these wrappers get no index letters.
	 */
	public void useFilesort(final List<File> f){
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				SourceDateList = filledbyfile2(f);
				if (SourceDateList ==null) return;
				Collections.sort(SourceDateList, mAsciiNameComparator);
				mfiles =  new ArrayList<File>();
				
				for(int i = 0;i<SourceDateList.size();i++){
					mfiles.add(SourceDateList.get(i).getFilsitems());
				}
				mHandler.sendEmptyMessage(5);
			}
		});
	
	}
	
	
	/**
	 * Synchronous pinyin sort of plain strings; the returned names are the display names, so empty
	 * or default artist and style names come back as the R.string.unknow text.
	 */
	public List<String> getStringsort(List<String> fileslist,Context context){
		List<String> files = new ArrayList<String>();
		
		SourceDateList = filledbyArtrist(fileslist,context);
		
		Collections.sort(SourceDateList, pinyinComparator);
		
		for(int i = 0;i < SourceDateList.size();i++){
			files.add(SourceDateList.get(i).getName());
		}
		
		
		return files;
		
	}
	
	
/**
 * Synchronous sort by the policy file-name key; returns a new list and leaves the argument's order
 * unchanged.
 */
public List<File> getFilesort(List<File> fileslist){
		
		List<File> files = new ArrayList<File>();
		
		SourceDateList = filledbyfile2(fileslist);
		
		Collections.sort(SourceDateList, mAsciiNameComparator);
		
		for(int i = 0;i < SourceDateList.size();i++){
			files.add(SourceDateList.get(i).getFilsitems());
		}
		
		
		return files;
		
	}
	
	
	/**
	 * Array variant that sorts by file-name pinyin instead of the policy key; a null or empty
	 * array is returned as is, otherwise a new array of the same length in sorted order.
	 */
	public File[] getFilesort(File[] f){
		
		if(f == null||f.length == 0){
			
			return f;
		}
		File[] fi = new File[f.length];
		
		SourceDateList = filledbyfile(f);
		
		Collections.sort(SourceDateList, pinyinComparator);
		
		for(int i = 0;i < SourceDateList.size();i++){
			fi[i] = SourceDateList.get(i).getFilsitems();
		}
		
		
		
		return fi;
		
	}
	/**
	 * Same ordering as getFilesort(List), but yields each file's absolute path.
	 */
	public List<String> getFileUrissort(List<File> fileslist){
		
		List<String> files = new ArrayList<String>();
		
		SourceDateList = filledbyfile2(fileslist);
		
		Collections.sort(SourceDateList, mAsciiNameComparator);
		
		for(int i = 0;i < SourceDateList.size();i++){
			files.add(SourceDateList.get(i).getFilsitems().getAbsolutePath());
		}
		
		
		
		return files;
		
	}

	/**
	 * Receives all files with directories first, then the sorted directories alone and the sorted
	 * audio files alone.
	 */
	public interface SortCallback{
		void sortFileList(List<File>allSortedFiles,List<File>DirSortedFiles,List<File>AudioSortedFiles);
	}

	/**
	 * Sorts the two groups separately by the policy key so directories never mix with audio files;
	 * the callback is invoked from inside the posted Runnable.
	 */
	public void getFileSortAsync(final List<File> dirFiles, final List<File> audioFiles,final SortCallback sortCallback){
		handlerThreadTool.post(new Runnable() {
			@Override
			public void run() {
				List<File> model2 = new ArrayList<>();
				SourceDateList = filledbyfile2(dirFiles);
				Collections.sort(SourceDateList,mAsciiNameComparator);
				for (int i = 0; i < SourceDateList.size(); i++)
					model2.add(SourceDateList.get(i).getFilsitems());

				List<File> model3 = new ArrayList<>();
				SourceDateList = filledbyfile2(audioFiles);
				Collections.sort(SourceDateList,mAsciiNameComparator);
				for (int i = 0; i < SourceDateList.size(); i++)
					model3.add(SourceDateList.get(i).getFilsitems());

				// Directories precede audio files in the combined list, e.g. directories [a, b]
				// and audio [c] give [a, b, c].
				List<File> models = new ArrayList<>();
				models.addAll(model2);
				models.addAll(model3);
				sortCallback.sortFileList(models,model2,model3);
			}
		});

	}


	/**
	 * Synchronous variant of useAudioitemsort that also returns the rebuilt mtemp.
	 */
	public List<AudioItem> getJustAudiosort(List<AudioItem> json_audioitems,Context context){
		SourceDateList = filledDataByName(json_audioitems,context);
		
		Collections.sort(SourceDateList, pinyinComparator);
		
		mtemp = new ArrayList<AudioItem>();
		for(int i = 0;i < SourceDateList.size();i++){
			
			mtemp.add(SourceDateList.get(i).getAudioItemsAudioItem());
			
		}

		return mtemp;
	}


	/**
	 * Sorts the caller's list in place by disc then track and returns that same list; mtemp is
	 * left as it was.
	 */
	public List<AudioItem> getJustNumbersort(List<AudioItem> mlist, Context context) {
		Collections.sort(mlist, numberComparator);
		return mlist;
	}


	/********************获取排序*********************/
	private List<SortModel> filledDataByName(List<AudioItem> mList,Context context){
		
		
		// Wraps each song with its display name and index letter; a null item aborts the whole
		// fill and returns null, which the use* callers check before sorting.
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();
		
		
		for(int i = 0;i < mList.size();i++){
			SortModel sm = new SortModel();
			
			if (mList.get(i)!=null) {
				
				String name = mList.get(i).name;
				// Empty or missing titles display and sort as the R.string.unknow text.
				if(name==null || name.isEmpty()) {
                    name = NameString.getResoucesString(context,R.string.unknow);
                }
				sm.setName(name);
			} else {
				
				return null;
			}
			
			sm.setAudioItemsAudioItem(mList.get(i));
			
			// The index letter is the first character of the short pinyin of the name's first
			// character, so a title starting with 歌 yields g.
			String firstletter = PinyinHelper.getShortPinyin(sm.getName().substring(0, 1)).substring(0, 1);
			
			// Letters are stored in the case pinyin returns them, and getPositionForSection
			// upper-cases them on lookup; anything outside A-Z, such as a leading digit, is
			// indexed under #.
			if(firstletter.toUpperCase().matches("[A-Z]")){
				
				sm.setSortLetters(firstletter);
				
				
			}else{
				
				sm.setSortLetters("#");
				
			}
			
			
			mSortMoDelist.add(sm);
		}
		
		
		
		
	return mSortMoDelist;
	
	}
	
	
	private List<SortModel> filledDatayByALBUM(List<String> album,Context context){
		
		
		// Same wrapping as filledDataByName for album names, with no item attached; a null list
		// returns null, and the default album name is also shown as the R.string.unknow text.
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();
		if (album==null) return null;
		for(int i = 0;i < album.size();i++){
			SortModel sm = new SortModel();
			
			
				
				String name = album.get(i);
				if(name==null || name.isEmpty() || name.equals(Album.sDefault_Album_Name)) {
                    name = NameString.getResoucesString(context,R.string.unknow);
                }
				sm.setName(name);
			 
			
			
			String firstletter = PinyinHelper.getShortPinyin(sm.getName().substring(0, 1)).substring(0, 1);
			
			if(firstletter.toUpperCase().matches("[A-Z]")){
				
				sm.setSortLetters(firstletter);
				
				
			}else{
				
				sm.setSortLetters("#");
				
			}
			
			
			mSortMoDelist.add(sm);
		}
		
		
		
		
	return mSortMoDelist;
	
	}
	
	private List<SortModel> filledbyArtrist(List<String> artist,Context context){
		
		
		// Wraps bare names for artists, styles and string lists; both the default artist name and
		// the default style name become the R.string.unknow text, and a null list returns null.
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();
		if (artist==null) return null;
		for(int i = 0;i < artist.size();i++){
			SortModel sm = new SortModel();
			
			
				
				String name = artist.get(i);
				if(name==null || name.isEmpty() || name.equals(Artist.sDefault_Artist_Name) || name.equals(Style.sDefault_Style_Name)) {
                    name = NameString.getResoucesString(context,R.string.unknow);
                }
				sm.setName(name);
			 
			
			
			String firstletter = PinyinHelper.getShortPinyin(sm.getName().substring(0, 1)).substring(0, 1);
			
			if(firstletter.toUpperCase().matches("[A-Z]")){
				
				sm.setSortLetters(firstletter);
				
				
			}else{
				
				sm.setSortLetters("#");
				
			}
			
			
			mSortMoDelist.add(sm);
		}
	return mSortMoDelist;
	}
	
	private List<SortModel> filledbyfile2(List<File> fileslist){
		
	// Wraps files for the policy-key sort: each model carries the file and its key from
	// SortPolicyManager, and no index letter is assigned.
	List<SortModel> mSortMoDelist = new ArrayList<SortModel>();	
	
	if (fileslist==null) return null;
		for(int i = 0;i<fileslist.size();i++){
			
			String name = fileslist.get(i).getName();
			
			SortModel sm = new SortModel();
			
			sm.setName(name);
			
			sm.setFilsitems(fileslist.get(i));
			sm.setAsciiname(SortPolicyManager.getInstance().getSortPolicyUtil().getFileNameSortKey(fileslist.get(i)));
			
			
			mSortMoDelist.add(sm);
			
			
			
		}
		
		
		
		return mSortMoDelist;
	}
	
	
	private List<SortModel> filledbyfile(List<File> fileslist){
		
		// List form of the pinyin file wrapper; it assigns index letters from the file name but no
		// sort key.
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();	
		
		if (fileslist==null) return null;
			for(int i = 0;i<fileslist.size();i++){
				
				String name = fileslist.get(i).getName();
				
				SortModel sm = new SortModel();
				
				sm.setName(name);
				
				sm.setFilsitems(fileslist.get(i));
				
				
				String firstletter = PinyinHelper.getShortPinyin(sm.getName().substring(0, 1)).substring(0, 1);
				
				if(firstletter.toUpperCase().matches("[A-Z]")){
					
					sm.setSortLetters(firstletter);
					
					
				}else{
					
					sm.setSortLetters("#");
					
				}
				
				
				mSortMoDelist.add(sm);
				
				
				
			}
			
			
			
			return mSortMoDelist;
	}
	
	
	
	private List<SortModel> filledbyfile(File[] fileslist){
		
		// Array form used by getFilesort(File[]), assigning letters the same way as the list form.
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();	
		if (fileslist==null) return null;
			for(int i = 0;i<fileslist.length;i++){
				
				String name = fileslist[i].getName();
				
				SortModel sm = new SortModel();
				
				sm.setName(name);
				
				sm.setFilsitems(fileslist[i]);
				
				
				String firstletter = PinyinHelper.getShortPinyin(sm.getName().substring(0, 1)).substring(0, 1);
				
				if(firstletter.toUpperCase().matches("[A-Z]")){
					
					sm.setSortLetters(firstletter);
					
					
				}else{
					
					sm.setSortLetters("#");
					
				}
				
				
				mSortMoDelist.add(sm);
				
				
				
			}
			
			
			
			return mSortMoDelist;
	}
	
	
	
	
	class S_ontouchListener implements SideBar.OnTouchingLetterChangedListener{

		public void onTouchedLetterChanged() {
						
		}

		public void onTouchingLetterChanged(String s) {
			// Only the first character of the touched label is searched; -1 means no row has that
			// letter, so nothing scrolls.
			int position = getPositionForSection(s.charAt(0));
			if(position != -1){	
				// Both views are moved when both have been set.
				if(mListView!=null)
					mListView.setSelection(position);
				if (mGridView!=null) {
					mGridView.setSelection(position);
				}
			}
			
		}
		
	}
	
	/**
	 * Returns the index of the first row whose upper-cased index letter equals section, e.g.
	 * touching B finds the first model indexed b or B; the scan stops at the adapter count or the
	 * list size, whichever is smaller, and returns -1 when no adapter is set.
	 */
	public int getPositionForSection(int section) {
		
		if(baseAdapter!=null){
			
			for (int i = 0; i < baseAdapter.getCount(); i++) {
				
				if(SourceDateList.size()>i)
					if (SourceDateList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
						return i;
					}
			}
		}
		
		return -1;		
	}
	
	public List<AudioItem> getAudioItems(){
		
		return mtemp;
	}
	public List<String> getAlbumItems(){
		return albumList;
	}
	
	/**
	 * Sets only the adapter, leaving SourceDateList as the latest sort left it.
	 */
	public void setadapter(BaseAdapter baseAdapter){
		this.baseAdapter = baseAdapter;
		
	}

	/**
	 * Also points SourceDateList at the cached list for listName when one exists, so side-bar
	 * jumps match what the adapter shows; an unknown name or an empty cache slot keeps the current
	 * list.
	 */
	public void setadapter(BaseAdapter adapter, String listName) {
		baseAdapter = adapter;
		if (listName.equals(artristlistString)) {
			if(artHashMap.get(artristlistString)!=null)
				SourceDateList = artHashMap.get(artristlistString);
		}else if(listName.equals(albumlistString)){
			if(artHashMap.get(albumlistString)!=null)
				SourceDateList = artHashMap.get(albumlistString);
		}else if(listName.equals(stylelistString)){
			if(artHashMap.get(stylelistString)!=null)
				SourceDateList = artHashMap.get(stylelistString);
		}else if(listName.equals(allsongString)){
			if(artHashMap.get(allsongString)!=null)
				SourceDateList = artHashMap.get(allsongString);
		}
	}



	public List<String> getArtrist() {
		
		return martrist;
	}

	public List<String> getStyle() {
		return mstyle;
	}
	
	public List<File> getFiles(){
		return mfiles;
	}


	/**
	 * Sorts SMB entries by name pinyin and rewrites the caller's list in place, returning that
	 * same list.
	 */
	public List<GetSmbFile> sortSmbFile(List<GetSmbFile> smbFileList) {
		List<SortModel> allfiles = SmbFileToModle(smbFileList);
		Collections.sort(allfiles, pinyinComparator);
		smbFileList.clear();
		for(int j = 0;j<allfiles.size();j++){
            smbFileList.add(allfiles.get(j).getmGetSmbFile());
		}
		return smbFileList;

	}

	private List<SortModel> SmbFileToModle(List<GetSmbFile> fileslist) {
		List<SortModel> mSortMoDelist = new ArrayList<SortModel>();
		if (fileslist == null)
			return null;
		for (int i = 0; i < fileslist.size(); i++) {

			String name = fileslist.get(i).mSmbFile.getName();

			SortModel sm = new SortModel();

			sm.setName(name);

			sm.setmGetSmbFile(fileslist.get(i));

			String firstletter = PinyinHelper.getShortPinyin(
					sm.getName().substring(0, 1)).substring(0, 1);

			if (firstletter.toUpperCase().matches("[A-Z]")) {

				sm.setSortLetters(firstletter);

			} else {

				sm.setSortLetters("#");

			}

			mSortMoDelist.add(sm);
		}
		return mSortMoDelist;
	}

    /**
     * Wraps each item with its own sort value, orders the wrappers with CommoditySortComparator
     * and refills the caller's list in place in that order.
     */
    public List<CommodityItem> commodityItemSort(List<CommodityItem> commodityItemList) {
        List<SortCommodityItemModle> commodityItemModles = commodityItemToModle(commodityItemList,true);
        CommoditySortComparator comparator = new CommoditySortComparator();
        Collections.sort(commodityItemModles,comparator);
        commodityItemList.clear();
        for(int j = 0;j<commodityItemModles.size();j++){
            commodityItemList.add(commodityItemModles.get(j).getmCommodityItem());
        }
        return commodityItemList;
    }

    /**
     * With isSort true each model takes the item's sort value; otherwise it accumulates package
     * numbers by type, and a null list returns null.
     */
    private List<SortCommodityItemModle> commodityItemToModle(List<CommodityItem> commodityItemList, boolean isSort) {
        List<SortCommodityItemModle> commodityItemModles = new ArrayList<>();
        if (commodityItemList == null)
            return null;
        for (int i = 0; i < commodityItemList.size(); i++) {
            CommodityItem commodityItem = commodityItemList.get(i);
            SortCommodityItemModle modle = new SortCommodityItemModle();
            modle.setmCommodityItem(commodityItem);
            if(isSort){
                modle.setSort(commodityItem.getSort());
            }else {
                List<PricingPackageInfo> pricingPackageInfoList = commodityItem.getList();
                int sortNumber = 0;
                for(PricingPackageInfo pricingPackageInfo : pricingPackageInfoList){
                    String type = pricingPackageInfo.getType();
                    // Packages with an empty type are skipped, and types other than 1 and 2 add
                    // nothing.
                    if(TextUtils.isEmpty(type))
                        continue;
                    if(type.equals("1")){
                        // Type 1 numbers add up as months, e.g. packages of 3 and 6 give 9; type 2
                        // numbers add up as song counts.
                        modle.setMonth(modle.getMonth()+pricingPackageInfo.getNumber());
                        if(sortNumber == 0 || sortNumber == 2){
                            sortNumber += 1;
                        }
                    }else if(type.equals("2")){
                        modle.setSongCount(modle.getSongCount()+pricingPackageInfo.getNumber());
                        if(sortNumber == 0 || sortNumber==1){
                            sortNumber += 2;
                        }
                    }
                }
            }
            commodityItemModles.add(modle);
        }
        return commodityItemModles;
    }
}
