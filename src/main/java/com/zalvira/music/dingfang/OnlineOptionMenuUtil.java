/*
 * Builds and handles a bottom list dialog of actions for one track in an online album or audio
 * search result. showOptionMenu does nothing in batch mode; otherwise it creates a CommanDialog
 * whose item labels come from getItemList by content type and whose title is the track name. A
 * click is routed by matching the label text against resource strings in optionMenuUtilsHandled. A
 * single-track download checks the download folder exists, then fetches the track by id through
 * MemberCenterUtils.getTrack and compares its size with free space before downloading. A
 * whole-album download compares the album's own size with free space synchronously.
 */
package com.zalvira.music.dingfang;

import android.content.Context;
import android.util.Log;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineOptionMenuUtil {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SEARCH_AUDIO = 2;
    /**
     * Error type passed to onError when free space is too small, which is how the click handler
     * picks the space_insufficient toast instead of load_fail.
     */
    public static final int FAILED_TYPE_INSUFFICIENT_SPACE = -1001;

    /**
     * 外部调用在线专辑菜单框方法
     * @param context 上下文环境
     * @param albumJsonObject 专辑详细信息 json
     * @param position 点击项的位置
     */
    public static void showOptionMenuForOnlineAlbumInfo(Context context, JSONObject albumJsonObject, int position) {
        // This entry point always uses TYPE_NORMAL, so the TYPE_SEARCH_AUDIO menu is reached only
        // by calling showOptionMenu directly.
        showOptionMenu(context,TYPE_NORMAL, albumJsonObject,position);
    }

    /**
     * 展示Dialog弹窗
     * @param context 上下文环境
     * @param contentType 表示展示的不同类型
     */
    public static void showOptionMenu(Context context,int contentType,JSONObject albumJsonObject,int position) {
        // No menu is shown while batch mode is active.
        if(BatchModeTool.getInstance().getBatchModeState()){
            return;
        }
        CommanDialog dialog = new CommanDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addBottomView(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        // Content is filled after the bottom layout is added and before show(), so the list and
        // title are already populated when the dialog appears.
        initDialogContentUI(context,dialog,contentType,albumJsonObject,position);
        dialog.show();
    }

    /**
     * 初始化dialog 弹窗上View 的操作
     * @param context
     * @param dialog
     * @param contentType
     */
    private static void initDialogContentUI(Context context, CommanDialog dialog,int contentType,JSONObject albumJsonObject,int position) {
        List<String> itemsList = getItemList(context, contentType);
        ListView listView = (ListView) dialog.getContentView().findViewById(R.id.dialog_listview);

        dialog.titleTextView.setText(getOptionTitle(context,albumJsonObject, position));

        DialogAdapter dialogAdapter = new DialogAdapter(context, itemsList, false, true);
        listView.setAdapter(dialogAdapter);
        // The clicked index is mapped back to its label in the same itemsList used by the adapter,
        // and the dialog is dismissed after the action starts, whatever its outcome.
        listView.setOnItemClickListener((parent, view, index, id) -> {
            String clickItemString = itemsList.get(index);
            optionMenuUtilsHandled(context,clickItemString,albumJsonObject,position);
            dialog.dismiss();
        });
    }

    /**
     * 根据dialog不同的类型获得不同的操作List
     * @param context
     * @param type
     * @return
     */
    private static List<String> getItemList(Context context,int type) {
        List<String> itemsList = new ArrayList<>();
        IPlayer mPlayer = PlayerManager.getInstance().currentPlayer();
        if (mPlayer != null && mPlayer.myId().equals(TelroTraPlayer.MY_ID)) {
        }
        // TYPE_NORMAL yields five actions and TYPE_SEARCH_AUDIO three, with no "all" actions; any
        // other type yields an empty list and thus a dialog with no items.
        switch (type) {
            case TYPE_NORMAL:
                itemsList.add(context.getResources().getString(R.string.download_song));
                itemsList.add(context.getResources().getString(R.string.download_all));
                itemsList.add(context.getResources().getString(R.string.add_to_songlist));
                itemsList.add(context.getResources().getString(R.string.add_all_to_songlist));
                itemsList.add(context.getResources().getString(R.string.songinformation));
                break;
            case TYPE_SEARCH_AUDIO:
                itemsList.add(context.getResources().getString(R.string.download_song));
                itemsList.add(context.getResources().getString(R.string.add_to_songlist));
                itemsList.add(context.getResources().getString(R.string.songinformation));
                break;
            default:
                break;
        }
        return itemsList;
    }

    private static String getOptionTitle(Context context,JSONObject resultJsonObject, int position) {
        // Falls back to the "unknow" string; if the track object has no "name", the JSONException
        // is caught and this default is kept.
        String title = context.getString(R.string.unknow);
        JSONObject musicJsonObjectByResultJsonObject = OnlineAlbumInfoHelper.getInstance().getMusicJsonObjectByResultJsonObject(resultJsonObject, position);
        try {
            title = musicJsonObjectByResultJsonObject.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * 点击dialog 的item 方法事件监听，处理操作
     * @param context
     * @param clickItemString
     * @param position
     */
    private static void optionMenuUtilsHandled(Context context,String clickItemString,JSONObject albumJsonObject,int position) {
        // Dispatch compares label text, so each label here must match the resource string added in
        // getItemList; a label with no match does nothing.
        if (clickItemString.equals(context.getResources().getString(R.string.download_song))) {
            File downloadDirFile = new File(OnlineDownLoadSong.getDownloadPath(context));
            //判断下载路径是否已创建。
            if (!downloadDirFile.exists()) {
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_path_warn));
                return;
            }
            // The space check is asynchronous, so downloadSong runs only from the success callback
            // once track info has been fetched.
            checkFreeSpaceForAudio(downloadDirFile, albumJsonObject, position, new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object data, int type, int plantype) {
                    OnlineAlbumInfoHelper.getInstance().downloadSong(context,albumJsonObject,position);
                }

                @Override
                public void onError(int type, Object data) {
                    if(type == FAILED_TYPE_INSUFFICIENT_SPACE){
                        ToastTool.showToast(context, context.getResources().getString(R.string.space_insufficient));
                    }else{
                        //获取失败
                        ToastTool.showToast(context,context.getResources().getString(R.string.load_fail));
                    }
                }
            });
            return;
        } else if (clickItemString.equals(context.getResources().getString(R.string.download_all))) {
            File downloadDirFile = new File(OnlineDownLoadSong.getDownloadPath(context));
            //判断下载路径是否已创建。
            if(!downloadDirFile.exists()){
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.download_path_warn));
                return;
            }
            // Unlike the single-track path, this check is synchronous and uses the size stored in
            // the album JSON itself.
            if(!checkFreeSpaceForAlbum(downloadDirFile,albumJsonObject)){
                ToastTool.setToast(context, NameString.getResoucesString(context, R.string.space_insufficient));
                return;
            }
            OnlineAlbumInfoHelper.getInstance().downloadAllSongs(context,albumJsonObject,position);
        } else if (clickItemString.equals(context.getResources().getString(R.string.add_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addToCustomSongList(context,albumJsonObject,position);
        } else if (clickItemString.equals(context.getResources().getString(R.string.add_all_to_songlist))) {
            OnlineAlbumInfoHelper.getInstance().addAllSongMethod(context,albumJsonObject,position);
        } else if (clickItemString.equals(context.getResources().getString(R.string.songinformation))) {
            OnlineAlbumInfoHelper.getInstance().showOnlineSongInfo(context, albumJsonObject, position);
        }
    }

    private static boolean checkFreeSpaceForAlbum(File downloadDirFile,JSONObject albumJsonObject){
        long albumSize = 0;
        try {
            //该专辑总文件大小
            albumSize = albumJsonObject.getLong("size") * 1024l * 1024l;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long freeSpace = downloadDirFile.getFreeSpace();
        Log.i("OnlineOptionMenuUtil","checkFreeSpzce albumSize : " + albumSize + " bytes - freeSpace : " + freeSpace + " bytes");
        //剩余空间大于文件大小才能下载
        if(freeSpace > albumSize){
            return true;
        }
        return false;
    }

    /**
     * 判断存储空间是否足够
     * @param downloadDirFile  下载歌曲的文件夹
     * @param resultJsonObject 整个onlineAlbum 的json 对象
     * @param position 在当前歌单下歌曲索引
     * @param mResponse 回调
     */
    private static  void checkFreeSpaceForAudio(File downloadDirFile,JSONObject resultJsonObject,int position, MemberCenterUtils.ResponseInterface mResponse){
        // -1 means no id was found; if the JSON is neither an album nor a search-audio result, no
        // request is made, mResponse is never called, and only an error is logged.
        long trackId = -1L;
        if (OnlineAlbumInfoHelper.getInstance().checkIsAlbumJsonObject(resultJsonObject)) {
            // For album JSON, the track at position is located through getDataList and
            // getObjectForPosition, and its "id" is read; a missing id leaves -1.
            List<List<JSONObject>> list_list_musics = OnlineAlbumInfoHelper.getInstance().getDataList(resultJsonObject);
            JSONObject objectForPosition = OnlineAlbumInfoHelper.getInstance().getObjectForPosition(list_list_musics, position);
            try {
                trackId = objectForPosition.getLong("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (OnlineAlbumInfoHelper.getInstance().checkIsSearchAudioJsonObject(resultJsonObject)) {
            trackId =  OnlineAlbumInfoHelper.getInstance().getSongId(resultJsonObject, position);
        }
        if(trackId != -1){
            MemberCenterUtils.getTrack(trackId,new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object data, int type, int plantype) {
                    // A null track is reported with the request's own type, so the handler shows
                    // load_fail unless that type happens to equal FAILED_TYPE_INSUFFICIENT_SPACE.
                    if(data == null){
                        mResponse.onError(type,data);
                    }else {
                        JSONObject musicJsonObject = (JSONObject)data;
                        long fileSize = 0;
                        long freeSpace = downloadDirFile.getFreeSpace();
                        try {
                            // Same megabyte conversion as the album check: size 3 gives 3,145,728
                            // bytes. A missing "size" leaves fileSize at 0, so the check passes.
                            fileSize = musicJsonObject.getLong("size") * 1024l * 1024l;
                            Log.i("OnlineOptionMenuUtil","checkFreeSpzce fileSize : " + fileSize + " bytes - freeSpace : " + freeSpace + " bytes");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Greater-or-equal here: 3,145,728 bytes free for a size-3 track is
                        // accepted, whereas the album check requires strictly more.
                        if(freeSpace >= fileSize){
                            mResponse.success(data,type,plantype);
                        }else{
                            mResponse.onError(FAILED_TYPE_INSUFFICIENT_SPACE,data);
                        }
                    }
                }

                @Override
                public void onError(int type, Object data) {
                    // Failures from getTrack are forwarded unchanged, so the click handler shows
                    // load_fail for them.
                    mResponse.onError(type,data);
                }
            });
        }else{
            Log.e("OnlineOptionMenuUtil","tranck id cannot be -1");
        }
    }
}
