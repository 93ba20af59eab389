/*
 * Turns album, search-result and custom-track JSON from the online catalogue into playlist
 * additions, favourites, downloads, payment prompts and media lists. Public entry points first
 * find out what kind of JSON they were given: an album has an "introduction" key, a search result
 * has type 5, and anything else is treated as a custom track. They then run a permission check
 * before acting. Priced items are checked asynchronously and finish through an ExeTask or ExeTask2
 * callback. Free items need a logged-in VIP user with download quota and return true right away,
 * so callers repeat the action on the synchronous path. Static dialog fields and one cache map are
 * shared by every caller of the lazily created singleton.
 */
package com.zalvira.music.dingfang;

import app.event.BroadcastActions;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.online.sony.PriceInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.dingfang.DingFangMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.dingfang.DingFangQueryResult;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.HibyPayTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.tools.StringUtilities;
import com.zalvira.music.tools.ToastTool;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import com.zalvira.music.R;

/**
 * Album rows in the flat position space used here put one header row before each disk, so a
 * position is turned into a disk index and a track through getDiskNum and getObjectForPosition.
 */
public class OnlineAlbumInfoHelper {
	 /**
	  * Used only as the log tag for the purchase-check result in checkSongPermission.
	  */
	 private static final String TAG = "downloadCustomImpl";
	/**
	 * Deferred action for a priced item; a permission check runs it from its async callback once
	 * the server confirms the purchase.
	 */
	public abstract class ExeTask{
		public abstract void todo();
	}
	/**
	 * Like ExeTask, but it receives the track JSON fetched from the server, so the continuation
	 * works on the full track record rather than the caller's partial one.
	 */
	public abstract class ExeTask2{
		public abstract void todo(Object obj);
	}
    /**
     * Cache of built media lists, keyed both by "albumId-disk" strings and by playlist ids; album
     * and playlist lookups share this one map.
     */
    private Map<String,MediaList> mMap_MediaList = new HashMap<String,MediaList>();
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static OnlineAlbumInfoHelper  mInstance = null;
  //添加到歌单
    private static CommonDialog mAddDialog = null;
    /**
     * Adapter of the chooser list; it is replaced each time initContentUI builds that dialog.
     */
    private static AddToHiFiCustomPlaylistDialogAdapter mAddAdapter = null;
    /**
     * One loading dialog shared by every static flow; showloaddingDialog and dismissLoadDialog are
     * the only code that sets it.
     */
    static Dialog loadingDialog = null;
    /**
     * Lazy creation with no locking, so the first call is expected on the main thread like the
     * rest of this UI code.
     */
    public static OnlineAlbumInfoHelper getInstance() {
    	if(mInstance == null) {
    		mInstance = new OnlineAlbumInfoHelper();
    	}
    	return mInstance;
    }
    
    /**
     * Returns a cached MediaList for one disk of an album, building it through createMediaList on
     * a miss.
     */
    public MediaList getMediaListForAlbum(JSONObject info,
            int chooseDiskNum) {
        long albumId = 0;
        try {
            albumId = info.getLong("id");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        
        // For example, album id 123 and disk 0 give key "123-0". If the "id" read fails, albumId
        // stays 0 and the key becomes "0-" plus the disk number.
        String nameKey = albumId + "-" + chooseDiskNum;
        MediaList mediaList = null;
        if(mMap_MediaList.containsKey(nameKey))
        {
            mediaList = mMap_MediaList.get(nameKey);
        }
        
        // A cached null (createMediaList returns null when the disk has no "musics" array) lands
        // here too, so the build is retried and the result stored again.
        if(mediaList == null)
        {
            mediaList = createMediaList(albumId,info,chooseDiskNum);
            mMap_MediaList.put(nameKey, mediaList);
        }
        return mediaList;
    }
    //弹出添加到列表
    private void showAllPlaylistToAdd(final Context context,final List<AudioInfo> audioInfoList) {
        // Shows the local playlist chooser; the callback's position counts a leading "create new
        // playlist" row before the real playlists.
        AudioOptionTool.getInstance().showPlaylistContentDialog(context,new AudioOptionTool.ToDoAdd() {
            @Override
            public void toDoAdd(int poistion, List<Playlist> playlistList) {
            	// Row 0 opens the create dialog, and the new playlist receives the tracks only if
            	// creation succeeds.
            	if(poistion == 0){
            		AudioOptionTool.showCreatePlaylistDialog(context, new AudioOptionTool.AddToPlaylistOfCreate() {
						@Override
						public void onSuccess(Playlist newPlaylist) {
							checkAddToPlaylist(newPlaylist, audioInfoList, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity)context)));
						}
						@Override
						public void onError() {
							ToastTool.showToast(context, context.getString(R.string.fail_add_song));
						}
					},true,true);
            	} else {
                    // Shifts by one to skip the create row: position 3 selects
                    // playlistList.get(2).
                    Playlist selectPlaylist = playlistList.get(poistion - 1);
                    checkAddToPlaylist(selectPlaylist, audioInfoList, new AudioOptionTool.AddAudioToPlaylistCallBack(new WeakReference<Activity>((Activity)context)));
            	}
            }
        });
        
    }
    /**
     * Adds tracks to a local playlist off the main thread and reports the count or status back
     * through addCallBack on the main thread.
     */
    private void checkAddToPlaylist(final Playlist playlist, final List<AudioInfo> audioInfoList, final IContentProviderRealize.AddToPlaylistCallBack addCallBack) {
        // An empty or null list reports -2 and adds nothing.
        if(audioInfoList == null || audioInfoList.size() == 0) {
            addCallBack.callback(-2);
            return;
        }
       
        // addAudioInfoList runs on an RxJava io thread; observeOn moves the callback back to the
        // Android main thread, because the callback touches the UI.
        Observable.just(audioInfoList)
        .map(new Function<List<AudioInfo>, Integer>() {
            @Override
            public Integer apply(@NonNull List<AudioInfo> list) throws Exception {
                return playlist.addAudioInfoList(list);
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull final Integer result) throws Exception {
                addCallBack.callback(result);
            }
        });
        
        
       
    }
    /**
     * Adds every track of the disk that holds chooseDiskNum to a local playlist after
     * checkAblumPermission allows it.
     */
    public void addAllSongMethod(final Context context,final JSONObject info,final int chooseDiskNum) {
        // This task runs later, only for a priced album whose purchase the server confirms; it
        // builds the same track list as the synchronous path below.
        boolean  isBuy = checkAblumPermission(context, info, chooseDiskNum, new ExeTask() {
            @Override
            public void todo() {
                List<AudioInfo> audioInfoList = new ArrayList<AudioInfo>();
                List<List<JSONObject>> dataList_disk = getDataList(info);
                List<JSONObject> dataList =  dataList_disk.get(getDiskNum(dataList_disk,chooseDiskNum));
                for(JSONObject jsonObject:dataList) {
                    DingFingAlbumAudioInfo dingFingAlbumAudioInfo = new DingFingAlbumAudioInfo(jsonObject);
                    audioInfoList.add(dingFingAlbumAudioInfo);
                }
                showAllPlaylistToAdd(context, audioInfoList);
            }
        });
        // A true result means a free album and a VIP user with quota, so the list is built right
        // away; every false case has already shown a prompt or started an async check.
        if(!isBuy) {
            return;
        }
        List<AudioInfo> audioInfoList = new ArrayList<AudioInfo>();
        List<List<JSONObject>> dataList_disk = getDataList(info);
        List<JSONObject> dataList =  dataList_disk.get(getDiskNum(dataList_disk,chooseDiskNum));
        for(JSONObject jsonObject:dataList) {
            DingFingAlbumAudioInfo dingFingAlbumAudioInfo = new DingFingAlbumAudioInfo(jsonObject);
            audioInfoList.add(dingFingAlbumAudioInfo);
        }
        showAllPlaylistToAdd(context, audioInfoList);
        return;
    }
   
    /**
     * Fetches the user's online song sheets with arguments 0 and 50 behind the loading dialog,
     * then opens the chooser used to add songId to one of them.
     */
    public static void addAudioHiFiMethod(Context context,String songId) {
    	showloaddingDialog(context);
    	// Both outcomes dismiss the loading dialog, so it cannot stay stuck on screen whether the
    	// request succeeds or fails.
    	UserManager.getInstance().getSongSheetList(0, 50).call(new Callback<JSONArray>() {
			
			@Override
			public void onSuccess(JSONArray array) {
				updataPlaylistDialog(context, songId, array);
				dismissLoadDialog();
			}
			
			@Override
			public void onError(Throwable e) {
				ToastTool.showToast(context, "获取歌单列表失败");
				dismissLoadDialog();
			}
		});
    	
    }
    //添加到歌单中
    private void addSongMethod(final Context context,final AudioInfo audioInfo) {
    	// Wraps one track in a list so the single-track case reuses the multi-track chooser and
    	// add path.
    	List<AudioInfo> audioInfoList = new ArrayList<AudioInfo>();
    	audioInfoList.add(audioInfo);
    	showAllPlaylistToAdd(context, audioInfoList);
    }
    
     //下载所有歌曲
    public void downloadAllSongs(final Context context,final JSONObject info,final int chooseDiskNum) {
        // The deferred path passes isBuy true because it only runs after a confirmed purchase.
        boolean  isBuy = checkAblumPermission(context, info, chooseDiskNum, new ExeTask() {

            @Override
            public void todo() {
                downloadAlbumImpl(context,info,chooseDiskNum,true);
            }
        });
        if(!isBuy) {
            return;
        }
        // Synchronous path: free album and a VIP user with quota, so isBuy is false.
        downloadAlbumImpl(context,info,chooseDiskNum,false);
        return;
    }
    //下载歌单中的歌
    public void downloadPlaylistSong(final Context context, final PlaylistInfo.MusicListItem playlistInfo, final JSONObject jsonObject) {
    	// A product id above 0 marks a priced playlist track: its purchase is checked with the
    	// server, and the user is shown the pay-song dialog if it has not been bought.
    	if (playlistInfo.productid() > 0) {
            MemberCenterUtils.checkProductAlreadyBuy(5, playlistInfo.id(), new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object object, int type, int extra) {
                    try {
                    	JSONObject resultObject = (JSONObject)object;
                    	boolean result = resultObject.getBoolean("result");
                        if(result) {
                            downloadSongImpl(context, jsonObject, 0, true);
                        } else {
                            showPaySongDialog(context,jsonObject);
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.setToast(context, context.getString(R.string.data_exception_to_repetition));
                    }
                }

                @Override
                public void onError(int type, Object object) {
                    ToastTool.setToast(context, context.getString(R.string.err_server_error));
                }
            });
            return;
        } else {
            // Free track: the user must be logged in, be a VIP and have download quota, in that
            // order; each failure shows its own prompt and stops.
            HibyUser user = UserManager.getInstance().currentActiveUser();
            if(user == null) {
                SettingItemTool.get().goToLogin((Activity)context, null);
                return;
            } else if (!user.isHiFiVip()) {
                showPayVipDialog(context);
                return;
            } else if (!isHadDownloadCount(user)) {
                ToastTool.showToast(context, context.getResources().getString(R.string.download_error_35));
                return;
            } else {
                downloadSongImpl(context,jsonObject,0,false);
            }
        }
    }
    //下载单首歌
    public void downloadSong(final Context context,final JSONObject info,final int chooseDiskNum) {
    	// Routes by JSON kind: album tracks are found by row position, search results and custom
    	// tracks are fetched fresh from the server before their permission check.
    	if(checkIsAlbumJsonObject(info)) {
          List<List<JSONObject>> dataList = this.getDataList(info);
          // getDiskNum is zero-based and downloadSongImpl gets a one-based disk number, so disk
          // index 1 is passed as 2.
          final int diskNum = this.getDiskNum(dataList, chooseDiskNum)+1;
          final JSONObject musicInfo = getObjectForPosition(dataList,chooseDiskNum);
          boolean  isBuy = checkSongPermission(context, info, chooseDiskNum, new ExeTask() {
              @Override
              public void todo() {
        	  downloadSongImpl(context, musicInfo,diskNum,true);
              }
          });
          if(isBuy) {
              downloadSongImpl(context, musicInfo,diskNum,false);
          }
        } else if(checkIsSearchAudioJsonObject(info)) {
        	// The fetched track decides the isBuy flag: a price above 0 means the download is a
        	// bought one.
        	checkSearchAudioPermission(context, info, chooseDiskNum, new ExeTask2(){

				@Override
				public void todo(Object object) {
					downloadSongImpl(context, (JSONObject)object,0, ((JSONObject)object).optDouble("price") > 0);
				}
			});
        } else {
        	// Custom tracks are fetched here for the permission check, and downloadCustomImpl
        	// fetches them again from the original info.
        	checkCustomAudioPermission(context, info, chooseDiskNum, new ExeTask2(){
				@Override
				public void todo(Object object) {
					downloadCustomImpl(context, info,0, ((JSONObject)object).optDouble("price") > 0);
				}
			});
        }
    }
   //添加到我喜爱的音乐
    private void addToCollectionByAlbumInfo(final Context context, final JSONObject info, int chooseDiskNum) {
        // Finds the track at the album row position and adds its id to the online favourites; the
        // server's resultmsg is shown as a toast.
        List<List<JSONObject>> dataList = this.getDataList(info);
        JSONObject musicInfo = getObjectForPosition(dataList,chooseDiskNum);
        DingFingAlbumAudioInfo audioInfo =  new DingFingAlbumAudioInfo(musicInfo);
        // Failure gives no feedback here, unlike the search and custom variants, which toast.
        HiFiMusicManager.getInstance().addCollectAlbumMusic(audioInfo.id, HiFiMusicManager.COLLECTION_TRACK, new HiFiMusicManager.RequestStringDataListener() {
            
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String resultmsg = object.getString("resultmsg");
                    ToastTool.showToast(context, resultmsg);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            
            @Override
            public void onFail(Throwable e) {
                
            }
        });
    }
    
    //添加某首在线歌曲到我喜爱的音乐
    public void addSongToCollection(final Context context,final JSONObject info,int chooseDiskNum){
    		// Each kind keeps its track id in a different field: album tracks use id, search
    		// results contentid and custom tracks trackId.
    		if(checkIsAlbumJsonObject(info)){
    			addToCollectionByAlbumInfo(context, info, chooseDiskNum);
    		} else if(checkIsSearchAudioJsonObject(info)){
    			addToCollectionBySearchAudio(context, info, chooseDiskNum);
    		} else {
    			addToCollectionByCustomAudio(context,info);
    		}
    }
    
    private void addToCollectionBySearchAudio(final Context context, final JSONObject info, int chooseDiskNum) {
    	// A search result's id is in contentid, so that field is sent to the favourites request.
    	DingFingSearchAudioInfo audioInfo =  new DingFingSearchAudioInfo(info);
        HiFiMusicManager.getInstance().addCollectAlbumMusic(audioInfo.contentid, HiFiMusicManager.COLLECTION_TRACK, new HiFiMusicManager.RequestStringDataListener() {
            
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String resultmsg = object.getString("resultmsg");
                    ToastTool.showToast(context, resultmsg);
                    object.getBoolean("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            
            @Override
            public void onFail(Throwable e) {
                ToastTool.showToast(context,"收藏失败");
            }
        });
    }
    private void addToCollectionByCustomAudio(final Context context, final JSONObject info) {
    	// A custom track's id is in trackId.
    	DingFingCustomAudioInfo audioInfo =  new DingFingCustomAudioInfo(info);
        HiFiMusicManager.getInstance().addCollectAlbumMusic(audioInfo.trackId, HiFiMusicManager.COLLECTION_TRACK, new HiFiMusicManager.RequestStringDataListener() {
            
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String resultmsg = object.getString("resultmsg");
                    ToastTool.showToast(context, resultmsg);
                    object.getBoolean("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            
            @Override
            public void onFail(Throwable e) {
                ToastTool.showToast(context,"收藏失败");
            }
        });
        
    }
	/**
	 * Converts contentid to a string because the song-sheet flow takes string ids.
	 */
	public void addToSongListBySearchAudio(final Context context, final JSONObject info, int chooseDiskNum) {
		DingFingSearchAudioInfo audioInfo =  new DingFingSearchAudioInfo(info);
        addAudioHiFiMethod(context, audioInfo.contentid+"");
    }
    /**
     * Picks the album track at the row position, so chooseDiskNum here is a row index across all
     * disks, header rows included.
     */
    public void addToSongListByAlbumInfo(final Context context, final JSONObject info, int chooseDiskNum) {
        List<List<JSONObject>> dataList = this.getDataList(info);
        JSONObject musicInfo = getObjectForPosition(dataList,chooseDiskNum);
        DingFingAlbumAudioInfo audioInfo =  new DingFingAlbumAudioInfo(musicInfo);
        addAudioHiFiMethod(context, audioInfo.id+"");
    }
    //添加某首在线歌曲到自定义歌单
    public void addToCustomSongList(final Context context,final JSONObject info,int chooseDiskNum){
    		// Same kind routing as addSongToCollection, but the target is a user song sheet rather
    		// than favourites.
    		if(checkIsAlbumJsonObject(info)){
    			addToSongListByAlbumInfo(context, info, chooseDiskNum);
    		} else if(checkIsSearchAudioJsonObject(info)){
    			addToSongListBySearchAudio(context, info, chooseDiskNum);
    		} else {
    			addToCustomPlaylistByCollectionAudio(context,info);
    		}
    }
    /**
     * Custom tracks are added by trackId.
     */
    private void addToCustomPlaylistByCollectionAudio(final Context context, final JSONObject info) {
    	DingFingCustomAudioInfo audioInfo =  new DingFingCustomAudioInfo(info);
        addAudioHiFiMethod(context, audioInfo.trackId+"");
    }
    //添加歌单中的歌曲到我喜爱的音乐
    public void addPlaylistToCollection(final Context context,final PlaylistInfo.MusicListItem playlistInfo) {
        // Playlist items carry their track id in id(), so they go straight to the favourites
        // request with no kind check.
        HiFiMusicManager.getInstance().addCollectAlbumMusic(playlistInfo.id(), HiFiMusicManager.COLLECTION_TRACK, new HiFiMusicManager.RequestStringDataListener() {
            
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String resultmsg = object.getString("resultmsg");
                    ToastTool.showToast(context,resultmsg);
                    object.getBoolean("resultCode");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            
            @Override
            public void onFail(Throwable e) {
                ToastTool.showToast(context,"收藏失败");
            }
        });
    }
    //添加歌单中的歌曲到自定义歌单
    public void addPlaylistToCustomSongList(final Context context,final PlaylistInfo.MusicListItem playlistInfo) {
        // Playlist items need no kind detection; their id goes straight to the song-sheet chooser.
        addAudioHiFiMethod(context, playlistInfo.id()+"");
    }

    
    //从我喜爱的音乐中移除歌曲
    public void removeSongFromCollection(final Context context,final List<JSONObject> list, final int item,final String playlistId) {
        
        // item indexes into list, so it must be a valid index or get throws before any request is
        // sent.
        DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(list.get(item));
        HiFiMusicManager.getInstance().deleteAlbumMusicCollection(audioInfo.trackId,HiFiMusicManager.COLLECTION_TRACK, new HiFiMusicManager.RequestStringDataListener() {
            
            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    String resultmsg = object.getString("resultmsg");
                    ToastTool.showToast(context,resultmsg);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            
            @Override
            public void onFail(Throwable e) {
                
            }
        });
    }
    //从自定歌单中移除歌曲
    public void removeFromCustomSongList(final Context context,final List<JSONObject> songList, final int item,String songsheetid) {
        
        DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(songList.get(item));
        // Removes the track from the song sheet on the server; errors are ignored here.
        UserManager.getInstance().deleteTrackFromSongSheet(audioInfo.trackId+"",songsheetid).call(new Callback<String>() {
            @Override
            public void onSuccess(String str) {
                ToastTool.showToast(context,"删除成功");
                // Posted sticky so that screens which subscribe after the deletion still receive
                // the track-update event.
                EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.HIFI_SONGSHEET_TRACK_UPDATE, 56));
            }
            
            @Override
            public void onError(Throwable e) {
                
            }
        });
    }
    
	/**
	 * Sums the track counts of all disks; for disks of 3 and 2 tracks it returns 5.
	 */
	private int getListCount(List<List<JSONObject>> list) {
        int resultCount = 0;
        for (List<JSONObject> disk : list) {
            resultCount+=disk.size();
        }
        return resultCount;
    }
    
    /**
     * Maps a row position to a zero-based disk index. Example with disks of 3 and 2 tracks: there
     * are 7 rows, positions 0 to 3 give disk 0, and 4 to 6 give disk 1.
     */
    public int getDiskNum(List<List<JSONObject>> list,int position) {
        int resultNum = 0;
        int listCount = getListCount(list);
        // The bound is the row count, songs plus one header row per disk. Any position at or
        // beyond it, and an empty disk list, yields disk 0.
        if(position >= listCount + list.size())
        {
            return 0;
        }
        // Disk 0 takes positions up to its size; each later disk takes up to size + 1, because its
        // own header row is counted here. Position 6 becomes 3 after disk 0 and then satisfies 3
        // <= 2 + 1.
        for (int i = 0;i < list.size();i ++) {
            if(i == 0) {
                if(position <= list.get(i).size()) {
                    return i;
                }  else {
                    position = position -list.get(i).size();
                }
            } else {
                // Each disk after the first spans its tracks plus one header row, so the remaining
                // position shrinks by size + 1 when moving past it.
                if(position <= list.get(i).size()+1) {
                    return i;
                } else {
                    position = position -list.get(i).size()-1;
                }
            }
        }
        
        return resultNum;
    }
    /**
     * Flattens "disks"[i]."musics" into one list per disk, in order. If a JSON read fails partway,
     * the disks already collected are still returned.
     */
    public List<List<JSONObject>> getDataList(Object object) {
        JSONObject rankInfo = (JSONObject)object;
         List<List<JSONObject>> resultList = new ArrayList<List<JSONObject>>();
         try {
             // A missing "disks" array gives an empty list, and callers that then call get on it
             // throw.
             JSONArray array = rankInfo.getJSONArray("disks");
             for(int i = 0;i < array.length();i ++) {
                 JSONArray list = array.getJSONObject(i).getJSONArray("musics");
                 List<JSONObject> resultList1 = new ArrayList<JSONObject>();
                 for(int j = 0;j < list.length();j++) {
                     resultList1.add(list.getJSONObject(j));
                 }
                 resultList.add(resultList1);
             }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
         
         return resultList;
         
    }

    /**
     * LinkedHashMap keeps the insertion order, so key i stays matched to list position i when the
     * entries are walked.
     */
    public Map<Integer, ItemModel> getItemModelListForSearchAlbum(List<JSONObject> list) {
        Map<Integer, ItemModel> itemModelMap = new LinkedHashMap<Integer, ItemModel>();
        for (int i = 0; i < list.size(); i++) {
            ItemModel itemModel = ItemModel.createForSearchAlbum(list.get(i));
            itemModelMap.put(i, itemModel);
        }
        return itemModelMap;
    }

    /**
     * Same indexing scheme as the album search map, built with the artist factory instead.
     */
    public Map<Integer, ItemModel> getItemModelListForSearchArtist(List<JSONObject> list) {
        Map<Integer, ItemModel> itemModelMap = new LinkedHashMap<Integer, ItemModel>();
        for (int i = 0; i < list.size(); i++) {
            ItemModel itemModel = ItemModel.createForSearchArtist(list.get(i));
            itemModelMap.put(i, itemModel);
        }
        return itemModelMap;
    }

    /**
     * Builds a MediaList for one disk through the provider registered under
     * DingFangMediaProvider.MY_ID; chooseDiskNum here is a zero-based index into "disks", not a
     * row position.
     */
    public MediaList createMediaList(long albumId, JSONObject jsonObject, int chooseDiskNum) {
        DingFangMediaProvider mediaProvider = (DingFangMediaProvider)MediaProviderManager.getInstance().getProvider(DingFangMediaProvider.MY_ID);
        JSONArray musicsArray = null;
        try {
            JSONArray disksArray = jsonObject.getJSONArray("disks");
            // An out-of-range disk index throws JSONException and ends with musicsArray still
            // null.
            musicsArray = disksArray.getJSONObject(chooseDiskNum).getJSONArray("musics");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Returns null rather than an empty list when the disk's tracks cannot be read.
        if(musicsArray == null) return null;
        DingFangQueryResult queryResult = mediaProvider.query(AudioInfo.class,albumId,chooseDiskNum,musicsArray);
        return new MediaList(queryResult);
	}

	/**
	 * Copies the track objects into a JSONArray, because the provider's query takes JSON; key is
	 * passed on to the query unchanged.
	 */
	public MediaList getMediaListForCustomAudio(String key, List<JSONObject> list){
    	DingFangMediaProvider mediaProvider = (DingFangMediaProvider)MediaProviderManager.getInstance().getProvider(DingFangMediaProvider.MY_ID);
		JSONArray courseTopicJson = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
        	courseTopicJson.put(list.get(i));
        }
        DingFangQueryResult queryResult = mediaProvider.query(AudioInfo.class,courseTopicJson,key);
        return new MediaList(queryResult);
	}
    
    /**
     * Cached by playlist id in the same map that holds album keys, so a playlist id must not equal
     * an "albumId-disk" string.
     */
    public MediaList getMediaListForPlaylist(List<PlaylistInfo.MusicListItem> playlistItems,String playListId) {
        MediaList mediaList = null;
        if(mMap_MediaList.containsKey(playListId))
        {
            mediaList = mMap_MediaList.get(playListId);
        }
        
        if(mediaList == null)
        {
            mediaList = createMediaList(playListId, playlistItems);
            mMap_MediaList.put(playListId, mediaList);
        }
        return mediaList;
    }
    
    
    /**
     * playlistName is passed on to the provider query as the caller gave it;
     * getMediaListForPlaylist passes the playlist id here.
     */
    public MediaList createMediaList(String playlistName, List<PlaylistInfo.MusicListItem> playlistItems) {
        DingFangMediaProvider mediaProvider = (DingFangMediaProvider)MediaProviderManager.getInstance().getProvider(DingFangMediaProvider.MY_ID);
        
        DingFangQueryResult queryResult = mediaProvider.query(AudioInfo.class,playlistName,playlistItems);
        return new MediaList(queryResult);
    }
    
    /**
     * Only one loading dialog is shown at a time: if one is already visible, this call keeps it
     * instead of stacking a second.
     */
    static public void showloaddingDialog(final Context context) {
    	// Nested flows, such as the create-and-add sheet steps, call this again while loading is
    	// showing and reuse the same dialog.
    	if(loadingDialog != null&&loadingDialog.isShowing()){
			return;
		}
    	// Drops a reference to a dialog that is no longer showing before the new one is created.
    	loadingDialog = null;
		loadingDialog= TipDialog.createLoadingDialog(context, context.getString(R.string.waiting));
		// Back cannot cancel it, so it stays up until a request callback calls dismissLoadDialog.
		loadingDialog.setCancelable(false); // 不可以用“返回键”取消
		loadingDialog.show();
    }
    
    /**
     * Safe to call more than once: it dismisses only a showing dialog and always clears the static
     * reference.
     */
    static public void dismissLoadDialog() {
    	if(loadingDialog != null&&loadingDialog.isShowing()){
    		loadingDialog.dismiss();
		}
    	loadingDialog = null;
    	
    }

    /**
     * Same build as getMediaListForCustomAudio, but the list of tracks is passed together with
     * songSheetID in the provider's other query form.
     */
    public MediaList getMediaListForSearchAudio(String songSheetID, List<JSONObject> trackList){
    	DingFangMediaProvider mediaProvider = (DingFangMediaProvider)MediaProviderManager.getInstance().getProvider(DingFangMediaProvider.MY_ID);
		JSONArray courseTopicJson = new JSONArray();
        for (int i = 0; i < trackList.size(); i++) {
        	courseTopicJson.put(trackList.get(i));
        }
        DingFangQueryResult queryResult = mediaProvider.query(AudioInfo.class,songSheetID,courseTopicJson);
        return new MediaList(queryResult);
	}
    
	/**
	 * Reads the tracks from the object's "list" array and returns null when that key is missing.
	 */
	public MediaList getMediaListForSearchAudio(String songSheetID, JSONObject trackList){
    	DingFangMediaProvider mediaProvider = (DingFangMediaProvider)MediaProviderManager.getInstance().getProvider(DingFangMediaProvider.MY_ID);
		JSONArray courseTopicJson = null;
        try {
			courseTopicJson= trackList.getJSONArray("list");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
        // Returns null rather than querying with no tracks.
        if(courseTopicJson == null) return null;
        DingFangQueryResult queryResult = mediaProvider.query(AudioInfo.class,songSheetID,courseTopicJson);
        return new MediaList(queryResult);
	}
    /**
     * 加载在线图片
     */
    public void loadOnlineImageCover(Context context, ItemModel iMode,
                                     ImageView coverImageView) {
        // context must be an Activity, because it is cast. Loading is skipped for a finishing
        // activity and when Util.isLoadOnlineImage rejects the model. Glide shows the skin's
        // default small cover until the bitmap arrives and caches both source and result on disk.
        if (context != null && !((Activity)context).isFinishing() && Util.isLoadOnlineImage(iMode)) {
            Glide.with(context)
                    .load(iMode.mImageUrl)
                    .asBitmap()
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.skin_default_music_small))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(coverImageView);
        }
    }
    
    //显示在线歌曲信息
    public void showOnlineSongInfo(final Context context,JSONObject info, int position){
    	// getSongId returns -1 for custom-track JSON and on read failures, so those cases show the
    	// load-failed toast instead of a request.
    	long songid = getSongId(info, position);
    	
        if(songid != -1) {
        	showOnlineSongInfo(context, songid);
        } else {
	    	ToastTool.showToast(context, context.getResources().getString(R.string.load_failed));
        }
    }
    public void showOnlineSongInfo(final Context context, PlaylistInfo.MusicListItem data){
    	showOnlineSongInfo(context, data.id());
    	
    }
    //显示单个音频信息
    public void showOnlineSongInfo(Context context,JSONObject info){
    	// Only search and custom kinds are handled here; any non-search object is read as a custom
    	// track through trackId.
    	boolean searchAudioJsonObjectBOOL = checkIsSearchAudioJsonObject(info);
    	long songId = -1;
    	if(searchAudioJsonObjectBOOL)
    		songId = new DingFingSearchAudioInfo(info).contentid;
    	else 
    		songId = new DingFingCustomAudioInfo(info).trackId;
    	showOnlineSongInfo(context, songId);
    }
    //获取歌曲id，获取不到时返回-1
    public long getSongId(JSONObject info, int chooseDiskNum){
    	// -1 marks "no id", and callers check for it before requesting the track.
    	long songid = -1;
    	// Album JSON: the id of the track at the row position; a row with no track leaves -1.
    	if(checkIsAlbumJsonObject(info)){
    		JSONObject resultInfo = getMusicJsonObjectByResultJsonObject(info,chooseDiskNum);
    		if(resultInfo != null) {
        		try {
					songid = resultInfo.getLong("id");
				} catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
        	}
    	} else if(checkIsSearchAudioJsonObject(info)){
    		try {
				// Search results keep contentid as a string, so it is parsed; a non-numeric value
				// leaves -1.
				songid = Long.parseLong(info.getString("contentid"));
			} catch (NumberFormatException | JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
    	}
    	return songid;
    }
    /**
     * Response shows the song-information screen when the track arrives.
     */
    private void showOnlineSongInfo(Context context,long songId){
    	MemberCenterUtils.getTrack(songId,new Response(context));
    }
    // 添加到歌单对话框，第一项为新建歌单
 	private static void initContentUI(final Context context, final CommonDialog dialog, final JSONArray array, final String songid) {
 		
 		// Builds the song-sheet chooser: row 0 is "create new", and the rows after it come from
 		// the fetched sheet array.
 		ListView lv_content = (ListView)dialog.getCustomView().findViewById(R.id.dialog_listview);
 		dialog.titleView.setText(context.getResources().getString(R.string.add_to_songlist));
 		// A new adapter per dialog, so rows from an older chooser are not reused.
 		mAddAdapter = new AddToHiFiCustomPlaylistDialogAdapter(context);
 		lv_content.setAdapter(mAddAdapter);
 		mAddAdapter.setDatas(array);

 		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			@Override
 			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				// Row 0 opens the create-sheet dialog, which creates the sheet and then adds
 				// songid to it.
 				if(position == 0) {
 					showCreatePlaylistDialog(context, songid);
 				} else {
 					showloaddingDialog(context);
 					// position - 1 skips the create row: clicking row 1 adds to the sheet at index
 					// 0 of the array.
 					CustomPlaylistInfo playListInfo = new CustomPlaylistInfo(array,position-1);
 					HiFiMusicManager.getInstance().addTrackToSongSheet(songid, playListInfo.playlistId(), new HiFiMusicManager.RequestStringDataListener() {
                        
                        @Override
                        public void onSuccess(String responseString) {
                            ToastTool.showToast(context, responseString);
                            dismissLoadDialog();
                            
                        }
                        
                        @Override
                        public void onFail(Throwable e) {
                            ToastTool.showToast(context, context.getResources().getString(R.string.fail_add_song));
                            dismissLoadDialog();
                        }
                    });
 				} 
 				// The chooser closes on every click, while the add request carries on behind the
 				// loading dialog.
 				dialog.cancel();
 			}
 		});
 	}
    //检测专辑中单曲的下载权限
    private boolean checkSongPermission(final Context context, final JSONObject info, int chooseDiskNum, final ExeTask exeTask) {
    	// Reads the price of the track at the row position. A priced track is checked with the
    	// server and always returns false now, with exeTask doing the work later. A free track
    	// returns true only for a logged-in VIP with quota.
    	List<List<JSONObject>> dataList1 = this.getDataList(info);
        JSONObject musicInfo;
		try {
			musicInfo = getObjectForPosition(dataList1,chooseDiskNum);
	        // A track without "price" throws here and ends in the data-error toast with a false
	        // result.
	        if(musicInfo.getDouble("price") > 0) {
	        	// The track id is read again from the same row; the server's "result" boolean says
	        	// whether it has been bought.
	        	MemberCenterUtils.checkProductAlreadyBuy(5, getObjectForPosition(dataList1, chooseDiskNum).getLong("id"), new MemberCenterUtils.ResponseInterface() {
					@Override
					public void success(Object object, int type, int extra) {
						Log.e(TAG, "success: "+object +"--"+type );
                        try {
                            if(((JSONObject)object).getBoolean("result")) {
                                if(exeTask != null)
                                    exeTask.todo();
                            } else {
                            	// Not bought: the pay dialog gets the single track's JSON, so
                            	// toPaySong reads that track's id, productid, name and price.
                            	if(checkIsAlbumJsonObject(info)){
                                    JSONObject onlineSongInfo = getMusicJsonObjectByResultJsonObject(info, chooseDiskNum);
                                    if(onlineSongInfo != null) {
                                    	showPaySongDialog(context,onlineSongInfo);
                                    }
                            	}
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.setToast(context, context.getString(R.string.data_exception_to_repetition));
                        }
					}
					@Override
					public void onError(int type, Object object) {
						ToastTool.setToast(context, context.getString(R.string.err_server_error));
					}
				});
	            // False here does not mean denied; it stops the caller's synchronous path while
	            // the purchase check runs.
	            return false;
	         } else {
	        	 // Free track: login, VIP status and quota are checked in that order, and each
	        	 // failure shows its own prompt.
	        	 HibyUser user = UserManager.getInstance().currentActiveUser();
	        	 if(user == null) {
	        		 SettingItemTool.get().goToLogin((Activity)context, null);
	        		 return false;
	        	 } else if (!user.isHiFiVip()) {
	        		 showPayVipDialog(context);
	        		 return false;
	        	 } else if (!isHadDownloadCount(user)) {
	        		 ToastTool.showToast(context, context.getResources().getString(R.string.download_error_35));
	        		 return false;
	        	 } else {
	        		return true;
	        	 }
	         }
		} catch (JSONException e1) {
			HibyMusicSdk.printStackTrace(e1);
			ToastTool.showToast(context, context.getString(R.string.data_error));
		}
		return false;
    }
    
    private void checkCustomAudioPermission(final Context context, final JSONObject info, int chooseDiskNum, final ExeTask2 exeTask) {
    	// Fetches the full track by trackId first, because the permission check needs its price
    	// and id.
    	DingFingCustomAudioInfo audioInfo =  new DingFingCustomAudioInfo(info);
        	// Errors from the fetch are ignored here, so nothing happens on failure.
        	MemberCenterUtils.getTrack(audioInfo.trackId,new MemberCenterUtils.ResponseInterface() {
				@Override
				public void success(Object object, int type, int extra) {
                    if(object == null ) {
                        ToastTool.showToast(context, context.getResources().getString(R.string.load_fail));
                        return;
                    }
					final JSONObject musicJsonObject = (JSONObject)object;
				
			     // The task passed here runs only after a confirmed purchase; a true return means
			     // a free track the user may download now.
			     boolean isBuyOrIsVip =  checkSongPermissionBySearchAudio(context, musicJsonObject, new ExeTask() {
				@Override
				public void todo() {
					if(exeTask != null) {
						exeTask.todo(musicJsonObject);
					}
				    }
			     });
			     // The synchronous-success path hands exeTask the fetched JSON, just as the
			     // deferred path does.
			     if(isBuyOrIsVip) {
			    	 if(exeTask != null) {
			    		 exeTask.todo(musicJsonObject);
			    	 }
			    	return;
			     }
				}
				
				@Override
				public void onError(int type, Object object) {
					
				}
			});
        	return;
        
    }
    
    private void checkSearchAudioPermission(final Context context, final JSONObject info, int chooseDiskNum, final ExeTask2 exeTask) {
    	// Same flow as checkCustomAudioPermission, except the track is looked up by the id that
    	// getSongId finds for the search result.
    	this.getSearchAudioInfo(info, chooseDiskNum, new MemberCenterUtils.ResponseInterface() {
			@Override
			public void success(Object object, int type, int extra) {
                if(object == null ) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.load_fail));
                    return;
                }
				final JSONObject musicJsonObject = (JSONObject)object;
			
		     boolean isBuyOrIsVip =  checkSongPermissionBySearchAudio(context, musicJsonObject, new ExeTask() {
			@Override
			public void todo() {
				if(exeTask != null) {
					exeTask.todo(musicJsonObject);
				}
			    }
		     });
		     if(isBuyOrIsVip) {
		    	 if(exeTask != null) {
		    		 exeTask.todo(musicJsonObject);
		    	 }
		    	return;
		     }
			}
			
			@Override
			public void onError(int type, Object object) {
				ToastTool.showToast(context, context.getResources().getString(R.string.load_fail));
			}
		});
    }
    
    private void getSearchAudioInfo(JSONObject info, int chooseDiskNum, MemberCenterUtils.ResponseInterface responseCallback){
    	// If no id can be found, no request is made and the callback is never called, so the
    	// caller gets no toast.
    	long songId = getSongId(info, chooseDiskNum);
    	if(songId != -1) {
    		MemberCenterUtils.getTrack(songId, responseCallback);
        }
    }
    
    private boolean checkSongPermissionBySearchAudio(final Context context, final JSONObject resultJsonObject, final ExeTask exeTask) {
    	// Null track JSON returns false without a prompt.
    	if(resultJsonObject != null) {
			try {
				// The price and id come from the fetched track record.
				if (resultJsonObject.getDouble("price") > 0) {
		        	MemberCenterUtils.checkProductAlreadyBuy(5, resultJsonObject.getLong("id"), new MemberCenterUtils.ResponseInterface() {
						@Override
						public void success(Object object, int type, int extra) {
	                        try {
	                            if(((JSONObject)object).getBoolean("result")) {
	                                if(exeTask != null)
	                                    exeTask.todo();
	                            } else {
	                            	showPaySongDialog(context,resultJsonObject);
	                            }
	                        } catch (JSONException e) {
	                            HibyMusicSdk.printStackTrace(e);
	                            ToastTool.setToast(context, context.getString(R.string.data_exception_to_repetition));
	                        }
						}
						@Override
						public void onError(int type, Object object) {
							ToastTool.setToast(context, context.getString(R.string.err_server_error));
						}
					});
		            // Priced: false for now; exeTask runs later if the server reports the track
		            // bought, otherwise the pay-song dialog opens.
		            return false;
		         } else {
		        	 HibyUser user = UserManager.getInstance().currentActiveUser();
		        	 if(user == null) {
		        		 SettingItemTool.get().goToLogin((Activity)context, null);
		        		 return false;
		        	 } else if (!user.isHiFiVip()) {
		        		 showPayVipDialog(context);
		        		 return false;
		        	 } else if (!isHadDownloadCount(user)) {
		        		 ToastTool.showToast(context, context.getResources().getString(R.string.download_error_35));
		        		 return false;
		        	 } else {
		        		return true;
		        	 }
		         }
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
			}
    	}
    	return false;
    }
    
    /**
     * Album-level check. A priced album checks the purchase of the album named by "albumid" in the
     * chosen row and returns false now. A free album returns true only for a logged-in VIP with
     * download quota.
     */
    public boolean checkAblumPermission(final Context context, final JSONObject info, int chooseDiskNum, final ExeTask exeTask) {
    	try {
			// The price is read from the album object itself, not from a track.
			if(info.getDouble("price") > 0) {
				// The album id comes from the track at the row position, so that row must hold a
				// track or the lookup fails.
				MemberCenterUtils.checkProductAlreadyBuy(1, getObjectForPosition(getDataList(info), chooseDiskNum).getLong("albumid"), new MemberCenterUtils.ResponseInterface() {
					@Override
					public void success(Object object, int type, int extra) {
	                    try {
	                        if(((JSONObject)object).getBoolean("result")) {
	                            if(exeTask != null)
	                                exeTask.todo();
	                        } else {
	                            showPayAlbumDialog(context,info);
	                        }
	                    } catch (JSONException e) {
	                        HibyMusicSdk.printStackTrace(e);
	                        ToastTool.setToast(context, context.getString(R.string.data_exception_to_repetition));
	                    }
					}
					@Override
					public void onError(int type, Object object) {
						ToastTool.setToast(context, context.getString(R.string.err_server_error));
					}
				});
			} else {
				HibyUser user = UserManager.getInstance().currentActiveUser();
				if(user == null) {
					SettingItemTool.get().goToLogin((Activity)context, null);
					return false;
				} else if (!user.isHiFiVip()) {
					showPayVipDialog(context);
				} else if (!isHadDownloadCount(user)) {
				    ToastTool.showToast(context, context.getResources().getString(R.string.download_error_35));
					return false;
				} else {
					return true;
				}
			}
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
        return false;
    }
    
    //下载
    private void downloadAlbumImpl(Context context,JSONObject info,int chooseDiskNum,boolean isBuy) {
        // Hands the whole "disks" array and the one-based disk number to
        // OnlineDownLoadSong.downloadAll; nothing is queued when "disks" is missing.
        JSONArray disksArray = null;
        try {
            disksArray = info.getJSONArray("disks");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if(disksArray != null) {
            List<List<JSONObject>> dataList = this.getDataList(info);
            // Zero-based getDiskNum plus one: row 5 on disks of 3 and 2 tracks gives disk 2.
            OnlineDownLoadSong.downloadAll(context,info,disksArray,this.getDiskNum(dataList, chooseDiskNum)+1,isBuy);
        }
    }
    
    private void downloadCustomImpl(final Context context,final JSONObject info,final int chooseDiskNum,final boolean isBuy) {
    	//需要重新获取
    	DingFingCustomAudioInfo audioInfo = new DingFingCustomAudioInfo(info);
    	// Custom JSON lacks the download fields, so the full track is fetched and that record is
    	// downloaded; fetch errors are ignored.
    	MemberCenterUtils.getTrack(audioInfo.trackId,new MemberCenterUtils.ResponseInterface() {
			@Override
			public void success(Object object, int type, int bitDepth) {
				
				downloadSongImpl(context,(JSONObject)object,chooseDiskNum,isBuy);
			}
			@Override
			public void onError(int errorCode, Object msg) {
				
			}
		});
    	
    }
    //下载
    private void downloadSongImpl(Context context,JSONObject info,int chooseDiskNum,boolean isBuy) {
        
        try {
            // A task already waiting for the same path stops a second queueing, and the
            // file-exists toast is shown instead.
            if(DownloadWaitList.getItemForPath(DownloadWaitList.getHandleMessageForMusicInfo(context, info)) != null) {
                ToastTool.showToast(context,R.string.file_exit);
                return;
            }
            // The -1 is passed through to OnlineDownLoadSong.download with the one-based disk
            // number and the bought flag.
            OnlineDownLoadSong.download(context,info,chooseDiskNum,-1,isBuy);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(context, context.getResources().getString(R.string.download_error));
        }
    }
    //传入的jsonobject是album时使用
    public JSONObject getObjectForPosition(List<List<JSONObject>> list, int position) {
        // Position counts one header row before each disk. With disks of 3 and 2 tracks, position
        // 5 gives index 3 in the second disk, and 3 - 3 = 0, its first track. Positions past the
        // last track return null.
        int listSize = list.size();
        int lengthHelp = 0;
        int innerLengthHelp = 0;
        for (int i = 0;i < listSize;i ++) {
            innerLengthHelp = list.get(i).size();
            // 每张碟前占一行
            int index = position - (i + 1);
            // lengthHelp holds the tracks of earlier disks, and the disk is chosen when the
            // adjusted index falls within its last track.
            if (lengthHelp+innerLengthHelp-1 >= index) {
                return list.get(i).get(index-lengthHelp);
            } else {
                lengthHelp += innerLengthHelp;
            }
        }
        return null;
    }
    public JSONObject getMusicJsonObjectByResultJsonObject(JSONObject resultJsonObject, int item){
    	// Album JSON goes through the row-position mapping; search JSON uses item as a direct
    	// index into "list". Any other kind, or a bad index, gives null.
    	JSONObject musicInfo = null;
    	if(checkIsAlbumJsonObject(resultJsonObject)){
    		List<List<JSONObject>> dataList = this.getDataList(resultJsonObject);
            musicInfo = getObjectForPosition(dataList,item);
    	} else if(checkIsSearchAudioJsonObject(resultJsonObject)){
    		try {
            	JSONArray CourseTopicList = resultJsonObject.getJSONArray("list");
                // Indexes at or beyond the array length leave null rather than throwing.
                if(CourseTopicList != null && CourseTopicList.length() > item) {
                	musicInfo = CourseTopicList.getJSONObject(item);
                }
            } catch (JSONException e) {
            }
    	}
    	return musicInfo;
    }
    
    /**
     * Treats any object with an "introduction" key as an album; getString throws when the key is
     * missing, which gives false.
     */
    public boolean checkIsAlbumJsonObject(JSONObject resultJsonObject){
    	boolean result = false;
    	try {
            // org.json's getString does not return null for a present key, so reaching this line
            // means true.
            if(resultJsonObject.getString("introduction") != null) {
            	return true;
            }
        } catch (JSONException e) {
        	
        }
    	return result;
    }
    
    /**
     * Search results are the objects whose "type" reads as int 5. A missing or non-numeric type
     * throws and gives false.
     */
    public boolean checkIsSearchAudioJsonObject(JSONObject resultJsonObject){
    	boolean result = false;
    	try {
            if(resultJsonObject.getInt("type") == 5) {
            	return true;
            }
        } catch (JSONException e) {
        	
        }
    	return result;
    }
    
    // 新建歌单对话框
	public static void showCreatePlaylistDialog(final Context context, final String songid) {
		// Builds the create-sheet dialog, with its name limit and save action, and opens the
		// keyboard once it is shown.
		CommonDialog dialog = new CommonDialog(
                context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_content_create_playlist);
        final EditText editText = (EditText) dialog.getCustomView().findViewById(R.id.edittext);
		initContentUI(context, dialog, songid,editText);
		Window window = dialog.getWindow();
		// Asks for the soft keyboard as soon as the dialog window takes focus.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
		// The 500 ms main-thread delay lets the shown dialog's window get focus before
		// showSoftInput is called on its EditText.
		final Handler handle = new Handler(Looper.getMainLooper());
		handle.postDelayed(new Runnable() {
			public void run() {
				showKeyboard(editText);
			}
		}, 500);
	}
	
 	/**
 	 * Wires the create-sheet dialog: a live character counter, a 20-character limit with symbol
 	 * filtering, and a save button that creates the online sheet and then adds songid to it.
 	 */
 	private static void initContentUI(final Context context, CommonDialog dialog, final String songid,final EditText editText) {
 		final TextView textview2 = (TextView) dialog.getCustomView().findViewById(R.id.tv_currentcount);
 		final TextView textview3 = (TextView) dialog.getCustomView().findViewById(R.id.tv_maxcount);
 		editText.setHint(NameString.getResoucesString(context, R.string.input_songlist_name));
    	// The limit shown in the counter; onTextChanged and afterTextChanged use the same 20.
    	int maxTextCount = 20;
        textview3.setText(""+maxTextCount);
        dialog.titleView.setText(context.getResources().getString(R.string.new_add_songlist));
        final View defaultBtn = dialog.secondText;
        final View saveBtn = dialog.firstText;
        editText.addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int maxTextCount = 20;
                // Filters and trims the text in place, and the counter then shows the length after
                // filtering.
                onEditTextTextChangeInCreatePlaylist(editText,maxTextCount);
                textview2.setText(""+editText.getText().length());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().length() >= 20) {
                    ToastTool.showToast(context, R.string.file_rename_too_long);
                }
            }
        });
		// secondText acts as cancel and firstText as save.
		defaultBtn.setOnClickListener(view ->dialog.cancel());
        saveBtn.setOnClickListener(view -> {
                String playlistName = editText.getText().toString();
                // An empty name or one containing emoji is rejected with a toast, and the dialog
                // stays open.
                if(TextUtils.isEmpty(playlistName)) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.input_songlist_name));
                } else if(StringUtilities.containsEmoji(playlistName)) {
                    ToastTool.showToast(context,context.getResources().getString(R.string.play_list_name_erorr));
                } else {
                	showloaddingDialog(context);
                	// The sheet is created first; the track is added only once the response
                	// carries a sheet id.
                	UserManager.getInstance().addSongSheet(playlistName).call(new Callback<String>() {
						@Override
						public void onSuccess(String str) {
							String playlistId = "";
							try {
								JSONObject object = new JSONObject(str);
								boolean resultCode = object.getBoolean("resultCode");
								// When resultCode is false, the server's message is shown and the
								// flow ends with the loading dialog dismissed.
								if(!resultCode) {
									ToastTool.showToast(context, "歌单"+object.getString("resultmsg"));
									dismissLoadDialog();
									return;
								}
								playlistId = object.getString("playlistId");
							} catch (JSONException e) {
								HibyMusicSdk.printStackTrace(e);
							}
							// An unreadable or missing playlistId also ends the flow without
							// adding the track.
							if(TextUtils.isEmpty(playlistId)) {
								dismissLoadDialog();
								return;
							}
							HiFiMusicManager.getInstance().addTrackToSongSheet(songid, playlistId, new HiFiMusicManager.RequestStringDataListener() {
                                
                                @Override
                                public void onSuccess(String str) {
                                    ToastTool.setToast(context, str);
                                    dismissLoadDialog();
                                    
                                }
                                @Override
                                public void onFail(Throwable e) {
                                    ToastTool.setToast(context, context.getResources().getString(R.string.fail_add_song));
                                    dismissLoadDialog();
                                }
                            });
							
						}
						@Override
						public void onError(Throwable e) {
							dismissLoadDialog();
						}
					});
                	
                    // Closes right after the request starts; the result arrives as a toast while
                    // the loading dialog is up.
                    dialog.dismiss();
                    
                }
        });
 	}
 	
    /**
     * Filters symbols and truncates to maxCount, then rewrites the field only if the text changed.
     * setText calls onTextChanged again, but the second pass finds nothing to change, so the
     * recursion stops.
     */
    public static void onEditTextTextChangeInCreatePlaylist(EditText editText, int maxCount) {
        String oldStr = editText.getText().toString();
        String newStr = stringFilterInCreatePlaylist(oldStr);
        // Truncation happens after filtering, so removed symbols do not count toward the limit.
        if(newStr.length() > maxCount) {
            newStr = newStr.substring(0,maxCount);
        }
        // The caret goes one before its old end, clamped to the new length. Typing "ab!" with the
        // caret at 3 leaves "ab" with the caret at 2.
        if (!oldStr.equals(newStr)) {
            // A caret at 0 gives -1 here, and setSelection rejects negative offsets.
            int index = editText.getSelectionEnd() - 1;
            if(index > maxCount) {
                index = maxCount;
            }
            if (index > newStr.length()) {
                index = newStr.length();
            }
            editText.setText(newStr);
            editText.setSelection(index);
        }
    }
    
    /**
     * Deletes every character in the class below, ASCII and escaped punctuation alike, and keeps
     * everything else.
     */
    public static String stringFilterInCreatePlaylist(String old) throws PatternSyntaxException {
        // 去掉特殊符号
        String regEx = "[`~!$%^&*()+=|{}':;',\\[\\].<>/?~\uff01#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]"; 
        Pattern pa = Pattern.compile(regEx); 
        Matcher ma = pa.matcher(old); 
        return ma.replaceAll("");
        
    }
   
    /**
     * A null field is ignored; otherwise focus is forced on the field before the input method
     * service is asked to show the keyboard.
     */
    private static void showKeyboard(EditText editText) {
        if (editText != null) {
            // 设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // 请求获得焦点
            editText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }
    
   /**
    * Opens the song-sheet chooser unless one is already showing. Its item count is the fetched
    * sheets plus the create row.
    */
   private static void updataPlaylistDialog(Context context, String songid, JSONArray array) {
       // Repeated taps during the fetch do not stack a second chooser.
       if(mAddDialog != null&&mAddDialog.isShowing()) {
           return;
       }
       
       mAddDialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
       mAddDialog.setCanceledOnTouchOutside(true);
       mAddDialog.setContentLayout(R.layout.dialog_listview_3);
       // One extra row for the "create new sheet" entry at position 0.
       mAddDialog.setMaxItems(array.length()+1);
       initContentUI(context, mAddDialog, array, songid);
       if(mAddDialog != null && !mAddDialog.isShowing()) {
           mAddDialog.show();
       }
   }
   
   /**
    * Confirm starts payment for this track's JSON and closes the dialog; cancel only closes it.
    */
   public void showPaySongDialog(final Context context,final JSONObject info) {
       CommonDialog dialog = new CommonDialog(
               context, R.style.MyDialogStyle, 96);
       dialog.setCanceledOnTouchOutside(true);
       dialog.inflateContent(R.layout.dialog_content_delete_audio);
       dialog.titleView.setText(context.getString(R.string.pay_song));
       final TextView textview3 = (TextView) dialog.getCustomView().findViewById(R.id.tv_dialog_content);
       textview3.setText(context.getString(R.string.to_pay_song_explain));
       // toPaySong needs id, productid, name and price in info; a missing field ends the payment
       // with no dialog.
       dialog.firstText.setOnClickListener(view -> {
               toPaySong(context,info);
               dialog.dismiss();
       });
       dialog.secondText.setOnClickListener(view -> dialog.dismiss());
       dialog.show();
   }
   
   /**
    * Same dialog layout as the song version; confirm calls toPayAlbum with the album JSON.
    */
   public void showPayAlbumDialog(final Context context,final JSONObject info) {
       CommonDialog dialog = new CommonDialog(
               context, R.style.MyDialogStyle, 96);
       dialog.setCanceledOnTouchOutside(true);
       dialog.inflateContent(R.layout.dialog_content_delete_audio);
       dialog.titleView.setText(context.getString(R.string.pay_album));
       final TextView textview3 = (TextView) dialog.getCustomView().findViewById(R.id.tv_dialog_content);
       textview3.setText(context.getString(R.string.to_pay_album_explain));
       dialog.firstText.setOnClickListener(view -> {
               toPayAlbum(context, info);
               dialog.dismiss();
        });
       dialog.secondText.setOnClickListener(view -> dialog.dismiss());
       dialog.show();
   }
   
   /**
    * Confirm opens the membership activity; cancel only closes the dialog.
    */
   public void showPayVipDialog(final Context context ) {
       CommonDialog dialog = new CommonDialog(
               context, R.style.MyDialogStyle, 96);
       dialog.setCanceledOnTouchOutside(true);
       dialog.inflateContent(R.layout.dialog_content_delete_audio);
       dialog.titleView.setText(context.getString(R.string.tips));
       final TextView textview3 = (TextView) dialog.getCustomView().findViewById(R.id.tv_dialog_content);
       textview3.setText(context.getString(R.string.pay_vip_tip));
       dialog.firstText.setOnClickListener(view -> {
               Intent intent = new Intent(context, HiFiMemberShipActivity.class);
               context.startActivity(intent);
               dialog.dismiss();
       });
       dialog.secondText.setOnClickListener(view -> dialog.dismiss());
       dialog.show();
   }
   
    /**
     * Builds a single-track PriceInfo and asks the pay tool to start payment; context must be an
     * Activity. A missing field stops before any request.
     */
    public void toPaySong(Context context,JSONObject info) {
        try {
            long audioId = info.getLong("id");
            long moduleId = info.getLong("productid");
            String audioName = info.getString("name");
            double price = info.getDouble("price");
            PriceInfo priceInfo = new PriceInfo();
            priceInfo.setWid("a2b3c4d5e6f7g8");
            priceInfo.setMoney(""+price);
            priceInfo.setName("单曲：" + audioName);
            // Cid joins the track id and product id with ";", so id 101 and productid 7 give
            // "101;7".
            priceInfo.setCid(audioId+";"+moduleId);
            priceInfo.setNumber(1);
            priceInfo.setType("1");
            
            HibyPayTool.getInstance().requestHiFiMusicPay((Activity)context, priceInfo);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
    /**
     * Album version of toPaySong: type "2" and the album's id and productid in the cid.
     */
    public void toPayAlbum(Context context, JSONObject albumInfo) {
        try {
            long albumId = albumInfo.getLong("id");
            String albumName = albumInfo.getString("name");
            double price = albumInfo.getDouble("price");
            long moduleId = albumInfo.getLong("productid");
            PriceInfo priceInfo = new PriceInfo();
            priceInfo.setWid("a2b3c4d5e6f7g8");
            priceInfo.setMoney(""+price);
            priceInfo.setName("专辑：" + albumName);
            priceInfo.setCid(albumId+";"+moduleId);
            priceInfo.setNumber(1);
            priceInfo.setType("2");
            HibyPayTool.getInstance().requestHiFiMusicPay((Activity)context, priceInfo);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
    
	//判断是否可以下载
	private boolean isHadDownloadCount(final HibyUser user){
		try {
			// Passes only with more than one VIP download left: a left count of "2" passes, "1"
			// does not.
			int viptime = Integer.parseInt(user.getHifiVipData().getLeftCount());
			if(viptime > 1) {
				return true;
			} else {
				// Falls back to the download package, which counts only when it has an end date
				// and more than one download left; unparsable counts give false.
				String endDate = user.getHiFiDownloadData().getEndDate();
				if(!TextUtils.isEmpty(endDate)){
			        int time = Integer.parseInt(user.getHiFiDownloadData().getLeftCount());
			        if(time > 1) {
			        	return true;
			        } 
				} 
			}
		} catch ( NumberFormatException e) {
		}
		return false;

	}
	
    /**
     * Callback for a track request: case 11 builds an AudioItem from the track JSON and opens the
     * song-information screen.
     */
    public class Response implements MemberCenterUtils.ResponseInterface {
        
        private Context mContext;
        /**
         * Never changed, so every AudioItem built here gets track number 0.
         */
        private int trackNo = 0; 
        public Response(Context context){
            this.mContext = context;
        }
        @Override
        public void success(Object object, int type, int extra) {
            // Only type 11 is parsed; every other type is printed to standard output.
            switch (type) {
                case 11:
                    try {
    					String name = ((JSONObject)object).getString("name");
    					String time  = ((JSONObject)object).getString("playtimes");
    					int mTime = ItemModel.date2millisecond(time);
    							
    					// Starts at 16 and takes the largest bitDepth across audioFileList, so
    					// files of 16 and 24 give 24; a value under 16 never lowers it.
    					int _bitDepth = 16 ;
    					JSONArray jsonArray =  ((JSONObject)object).getJSONArray("audioFileList");
    					if(jsonArray != null) {
    						for (int i = 0 ; i < jsonArray.length();i++) {
    							JSONObject audioObject = jsonArray.getJSONObject(i);
    							int bitDepth = audioObject.getInt("bitDepth");
    							if(bitDepth > _bitDepth)
    								_bitDepth = bitDepth;
    						}
    					}

    					// Turns size from megabytes to bytes with int arithmetic: 30 gives
    					// 31457280, and 2048 or more overflows int.
    					int mSize = ((JSONObject)object).getInt("size") * 1024*1024;
    					String mAlbum = ((JSONObject)object).getString("albumname");
    					String mArtist = ((JSONObject)object).getString("artistname");
    					String mTimePublish = ((JSONObject)object).getString("publishtime");
    					String mStyle = "";
    					String playUrl = ((JSONObject)object).getString("playurl");
    					// The album, artist, publish time, play URL, duration and bit depth read
    					// above go into the AudioItem, and the other arguments are fixed
    					// constants.
    					AudioItem audioItem = new AudioItem(name, mTime, 0, mSize, mAlbum, mArtist, mStyle,
    							mTimePublish, 0, 0, _bitDepth, 
    							2, 0, playUrl, 0, 0, trackNo, 0,
    							null, null, 0, 0, "");
    					Intent activity_intent = new Intent(mContext, SongInformationActivity.class);
    					Bundle bundle = new Bundle();
    					bundle.putSerializable("AUDIOITEM", audioItem);
    					activity_intent.putExtras(bundle);
    					mContext.startActivity(activity_intent);
    				} catch (JSONException e) {
    					HibyMusicSdk.printStackTrace(e);
    	                ToastTool.showToast(mContext, mContext.getResources().getString(R.string.load_fail));
    				}
                    break;
                default:
                    System.out.println("default : " + object.toString());
                    break;
            }
        }
        @Override
        public void onError(int type, Object msg) {
        	// Only type 11 shows the load-failed toast; types 3 and others are just printed.
        	switch(type) {
        		case 3:
        			System.out.println("USERPROFILE_TYPE : onError");
        			break;
        		case 11:
                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.load_fail));
        			break;
        		default:
        			System.out.println("default : onError  " + type);
        			break;
        	}
        }
    }
}
