/*
 * Wraps the QobuzProvider registered in OnlineManager behind the OnlineServiceManager interface
 * and puts an LruJsonCache in front of many of its reads. Most cached readers follow one pattern.
 * They build a key, usually an MD5 of a prefix plus the arguments, and hand any cached JSON to the
 * caller at once with id 0. They then ask the provider and deliver the fresh result, normally only
 * when its text differs, and store it; on failure they forward the error and evict the key. Write
 * methods turn item types into provider calls, sometimes first fetching an album or playlist to
 * collect its track ids, and track lists become MediaList objects through the Tidal media
 * provider.
 */
package com.zalvira.music.sydavik.online.qobuz;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.online.Md5Utils;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.online.qobuz.QobuzProvider;
import com.zalvira.music.online.qobuz.QobuzUserBean;
import com.zalvira.music.online.qobuz.QobuzUserCache;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.tidal.TidalQueryResult;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzPlaylistListBean;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.online.tidal.OnlineServiceManager;
import com.zalvira.music.sydavik.online.tidal.TidalManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach callers through ResultCallback<IdNamePair>, whose name field carries the raw JSON
 * text that is cached and parsed into beans here.
 */
public class QobuzManager implements OnlineServiceManager{
    /**
     * Application context kept from construction; every LruJsonCache.get call and the login-status
     * checks go through it.
     */
    private Context mContext;
    /**
     * Resolved once in the constructor; every remote operation in this class is delegated to it.
     */
    private QobuzProvider mQobuzProvider;
    private static String TAG = "QobuzManager";

    // Joins the item ids of the collection into a comma-separated list
    private String changeAudiolist(TrackCollection trackCollection){
        // Joins ids in collection order with no trailing comma: items with ids 11, 12, 13 give
        // "11,12,13", one item gives "11", and an empty collection gives an empty string. The
        // result is the track-id argument for addTracksToPlaylist and createPlaylist.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < trackCollection.getSize(); i++) {
            buffer.append(trackCollection.getItem(i).getItemId());
            if (i != trackCollection.getSize() - 1) {
                buffer.append(",");
            }
        }
        Log.e(TAG,"changeAudiolist: "+buffer);
        // Concatenating with an empty string turns the buffer into a String.
        return buffer+"";
    }

     public QobuzManager(Context context) {
        mContext = context;
         // The provider registry is keyed by host name, and the cast assumes that entry is a
         // QobuzProvider; a different type would throw ClassCastException here.
         mQobuzProvider = (QobuzProvider) OnlineManager.getInstance().getProvider("www.qobuz.com");
    }


    /**
     * Maps the lowercase plural item type to the field name the provider expects for favorites.
     * Playlists are subscribed to rather than favorited. Any other type, including uppercase forms
     * such as "TRACKS", fails through onError without a request, and a null type throws
     * NullPointerException from the switch.
     */
    public  void addFavorite(String id, String type, ResultCallback<IdNamePair> callback){
        switch (type){
            case "tracks":
               mQobuzProvider.addFavorites("track_ids",id,callback);
                break;
            case "albums":
                mQobuzProvider.addFavorites("album_ids",id,callback);
                break;
            case "artists":
                mQobuzProvider.addFavorites("artist_ids",id,callback);
                break;
            case "playlists":
                mQobuzProvider.subscribePlaylist(id,callback);
                break;
            default:callback.onError(new Exception("unknow "+type));
                break;

        }
    }

    /**
     * Adds an album, a single track or every track of another playlist to playlistId. Albums and
     * playlists are first expanded into a comma-separated id list, while a track id is passed as
     * is.
     */
    public  void addItemsToPlaylist(final String playlistId, TidalManager.ItemId item, final ResultCallback<IdNamePair> callback){
        if(item.getType().equals("albums")){
            // Reads the same "Qobuz_"+id key that getTracksAlbum fills, so an album opened earlier
            // needs no second fetch.
            String audioCache = LruJsonCache.get(mContext).getAsString(Md5Utils.md5String("Qobuz_" + item.getId()));
            if(!TextUtils.isEmpty(audioCache)){
                QobuzAlbumBean qobuzAlbumBean = JSON.parseObject(audioCache,QobuzAlbumBean.class);
                // Cached album JSON is parsed with fastjson into QobuzAlbumBean, which is used as
                // a TrackCollection for the join.
                mQobuzProvider.addTracksToPlaylist(playlistId,changeAudiolist(qobuzAlbumBean),callback);
            }else{
                // On a cache miss the album is fetched, and this response is not written back to
                // the cache.
                mQobuzProvider.getAlbum(item.getId(), new ResultCallback<IdNamePair>() {
                    @Override
                    public void onSuccess(IdNamePair data) {
                        TrackCollection qobuzAlbumBean = JSON.parseObject(data.getName(),QobuzAlbumBean.class);
                        mQobuzProvider.addTracksToPlaylist(playlistId,changeAudiolist(qobuzAlbumBean),callback);
                    }

                    @Override
                    public void onError(Throwable rror) {
                        // The provider's error is replaced by a new exception that names the item
                        // type, so the caller does not receive the original cause.
                        callback.onError(new Exception("unknow class"+item.getType()));
                    }
                });
            }
        }else if(item.getType().equals("tracks")){
            // Tracks need no lookup: the item id itself is the id list.
            mQobuzProvider.addTracksToPlaylist(playlistId,item.getId(),callback);
        }else if(item.getType().equals("playlists")){
            // Playlists are fetched fresh without consulting the cache, then their track ids are
            // joined and added; fetch errors pass through unchanged.
            mQobuzProvider.getPlaylist(item.getId(), new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair data) {
                    TrackCollection qobuzPlaylistBean = JSON.parseObject(data.getName(),QobuzPlaylistBean.class);
                    mQobuzProvider.addTracksToPlaylist(playlistId,changeAudiolist(qobuzPlaylistBean),callback);
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }
            });
        }else{
            // Unknown types are logged and reported, and no provider call is made.
            Log.e(TAG, "addItemsToPlaylist:unkown type "+item.getType() );
            callback.onError(new Exception("unknow class "+item.getType()));
        }
    }

    /**
     * Both overloads resolve the media provider registered under TidalMediaProvider.MY_ID, run a
     * QobuzAudioInfo query over the given tracks and wrap the finished result; the cast assumes
     * that provider returns a TidalQueryResult.
     */
    public MediaList createMediaList(List<OnlineTrack> list){
        TidalMediaProvider mediaProvider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) mediaProvider.query(QobuzAudioInfo.class, list).done();
        MediaList mediaList = new MediaList(queryResult);
        return mediaList;
    }

    /**
     * Same as the List overload, but takes a whole collection such as a parsed album or playlist
     * bean.
     */
    public MediaList createMediaList(TrackCollection list){
        TidalMediaProvider mediaProvider = (TidalMediaProvider) MediaProviderManager.getInstance().getProvider(TidalMediaProvider.MY_ID);
        TidalQueryResult queryResult = (TidalQueryResult) mediaProvider.query(QobuzAudioInfo.class, list).done();
        MediaList mediaList = new MediaList(queryResult);
        return mediaList;
    }

    /**
     * Albums put the item id in the third argument and leave the second empty. Playlists are
     * fetched, and their joined track ids go in the second argument. Any other type puts its id in
     * the second argument and leaves the third empty.
     */
    public void createPlaylist(final String name, TidalManager.ItemId item, final ResultCallback<IdNamePair> callback){
        if(item.getType().equals("albums")){
            mQobuzProvider.createPlaylist(name,"",item.getId(),callback);
        }else if(item.getType().equals("playlists")){
            mQobuzProvider.getPlaylist(item.getId(), new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair data) {
                    TrackCollection qobuzPlaylistBean = JSON.parseObject(data.getName(),QobuzPlaylistBean.class);
                    mQobuzProvider.createPlaylist(name,changeAudiolist(qobuzPlaylistBean),"",callback);
                }

                @Override
                public void onError(Throwable error) {
                    callback.onError(error);
                }
            });
        }else{
            mQobuzProvider.createPlaylist(name,item.getId(),"",callback);
        }
    }

    public void getArtistData(String id,String type,String limit,String offset,  ResultCallback<IdNamePair> callback){
        // The key is an MD5 of a fixed prefix plus id, type, limit and offset, joined with no
        // separator; getUserPlaylists uses the same prefix with a different suffix.
        String ArtistCache = Md5Utils.md5String("Qobuz_UserPlaylist"+id+type+limit+offset);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(ArtistCache);
        if(!TextUtils.isEmpty(cacheData)){
            // Cached JSON is delivered immediately, yet the request still follows. The callback
            // can therefore fire twice: once from the cache and again if the response text
            // differs.
            callback.onSuccess(new IdNamePair(0,cacheData));
        }

        mQobuzProvider.getArtistData(id,type,limit,offset,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                // Compares the exact JSON text, so an identical response gives no second callback
                // and no rewrite. When nothing was cached, cacheData is null and equals returns
                // false, so the first response is always delivered.
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    // Stored with the two-argument put, unlike the album, playlist, favorites and
                    // genre readers, which pass an extra number.
                    LruJsonCache.get(mContext).put(ArtistCache,result.getName());
                }
            }

            @Override
            public void onError(Throwable error) {
                // The key is evicted after a failure so the next call goes to the network. A
                // caller can therefore see onSuccess from the cache followed by onError.
                callback.onError(error);
                LruJsonCache.get(mContext).remove(ArtistCache);
            }
        });

    }

    public void getFeaturedAlbums(String type,String limit,String offset,  ResultCallback<IdNamePair> callback){
        // This key has no fixed prefix, only type, limit and offset: type "X", limit "40" and
        // offset "0" hash the string "X400".
        String ArtistCache = Md5Utils.md5String(type+limit+offset);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(ArtistCache);
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
            // On a cache hit with a limit of exactly "40", the cached page is final and no request
            // is made. Any other limit still refreshes from the network.
            if(limit.equals("40")){
                return;
            }
        }

        mQobuzProvider.getFeaturedAlbums(type,limit,offset,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    // Passes 21600 as the extra put argument, as getGenres, getPlaylist and
                    // getUserFavorites also do, while getTracksAlbum passes 43200.
                    LruJsonCache.get(mContext).put(ArtistCache,result.getName(),21600);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(ArtistCache);
            }
        });

    }

    public void getFeaturedPlaylists(String type,String limit,String offset,  ResultCallback<IdNamePair> callback){
        // Same flow as getFeaturedAlbums: deliver from the cache, skip the request only when limit
        // is "40", otherwise refresh and compare. The key here carries its own prefix.
        String ArtistCache = Md5Utils.md5String("Qobuz_FeaturedPlaylists"+type+limit+offset);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(ArtistCache);
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
            if(limit.equals("40")){
                return;
            }
        }

        mQobuzProvider.getFeaturedPlaylists(type,limit,offset,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    LruJsonCache.get(mContext).put(ArtistCache,result.getName());
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(ArtistCache);
            }
        });

    }

    /**
     * Pass-through with no caching; result and error are forwarded as received.
     */
    public void getFeaturedTypes(ResultCallback<IdNamePair> callback){
        mQobuzProvider.getFeaturedTypes(new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });

    }

    public void getFilterPlaylists(String genre,ResultCallback<IdNamePair> callback){
        // Passes the genre with the fixed strings "1001" and "0" in the two following positions,
        // and nothing is cached.
        mQobuzProvider.getFilterPlaylists(genre,"1001","0",new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });

    }

    public void getGenres( ResultCallback<IdNamePair> callback){
        // Uses a plain key rather than an MD5 hash. A cache hit ends the call with no refresh, so
        // the stored list is served until the entry is replaced or removed.
        final String cacheGenres = LruJsonCache.get(mContext).getAsString("Qobuz_Genres");
        if(!TextUtils.isEmpty(cacheGenres)){
            callback.onSuccess(new IdNamePair(0,cacheGenres));
            return;
        }

        mQobuzProvider.getGenres(new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
                // Unlike the comparing readers, every successful response is delivered and stored.
                LruJsonCache.get(mContext).put("Qobuz_Genres",result.getName(), 21600);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove("Qobuz_Genres");

            }
        });

    }

    public void getPlaylist(String id, ResultCallback<IdNamePair> callback){
        // Uses the "Qobuz_"+id key format that getTracksAlbum and addItemsToPlaylist also build,
        // with the same cache-then-refresh flow.
        String PlaylistCache = Md5Utils.md5String("Qobuz_" + id);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(PlaylistCache);
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
        }

        mQobuzProvider.getPlaylist(id,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    LruJsonCache.get(mContext).put(PlaylistCache,result.getName(),21600);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(PlaylistCache);

            }
        });

    }

    /**
     * Returns the user object held by the provider; isUserPlaylist and removePlaylist compare
     * owner ids against its id.
     */
    public QobuzUserBean getQobuzUserBean(){
         return  mQobuzProvider.getQobuzUser();

    }

    public void getSimilarArtists(String id,String limit,String offset,  ResultCallback<IdNamePair> callback){
        // Cache-then-refresh like getArtistData, keyed by id, limit and offset behind its own
        // prefix, and stored with the two-argument put.
        String SimilarCache = Md5Utils.md5String("Qobuz_SimilarArtists"+id+limit+offset);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(SimilarCache);
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
        }
        mQobuzProvider.getSimilarArtists(id,limit,offset,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    LruJsonCache.get(mContext).put(SimilarCache,result.getName());
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(SimilarCache);

            }
        });

    }

    /**
     * Exchanges an authorization code through the provider, forwarding both outcomes; the raw
     * ResultCallback type leaves the result untyped for the caller.
     */
    public void getToken(String code,  ResultCallback callback){
          mQobuzProvider.getToken(code,new ResultCallback<IdNamePair>() {
              @Override
              public void onSuccess(IdNamePair result) {
                  callback.onSuccess(result);
              }

              @Override
              public void onError(Throwable error) {
                  callback.onError(error);
              }
          });

    }

    public void getTracksAlbum(String id, ResultCallback<IdNamePair> callback){
        // The album JSON cached here is what addItemsToPlaylist later parses as a QobuzAlbumBean.
        String PlaylistCache = Md5Utils.md5String("Qobuz_" + id);
        final String  cacheData = LruJsonCache.get(mContext).getAsString(PlaylistCache);
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
        }
         mQobuzProvider.getAlbum(id, new ResultCallback<IdNamePair>() {
             @Override
             public void onSuccess(IdNamePair result) {
                 if(!result.getName().equals(cacheData)) {
                     callback.onSuccess(result);
                     // Passes 43200 to put, twice the 21600 used by the other timed entries.
                     LruJsonCache.get(mContext).put(PlaylistCache, result.getName(), 43200);
                 }
             }

             @Override
             public void onError(Throwable error) {
                 callback.onError(error);
                 LruJsonCache.get(mContext).remove(PlaylistCache);
             }
         });

    }

    /**
     * With refresh true, the cached copy is not shown, and the response is delivered and stored
     * even when unchanged. With refresh false, it behaves like the other comparing readers.
     */
    public void getUserFavorites(String type,String limit,String offset,final boolean refresh, ResultCallback<IdNamePair> callback){
        // The key puts limit and offset before type, unlike most other keys in this class.
        String UserCache = Md5Utils.md5String("Qobuz_favorate" +limit+offset+type);
        final String cacheData = LruJsonCache.get(mContext).getAsString(UserCache);
        if(!refresh) {
            if (!TextUtils.isEmpty(cacheData)) {
                callback.onSuccess(new IdNamePair(0, cacheData));
            }
        }
        mQobuzProvider.getUserFavorites(type,limit,offset,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                // Trace: with refresh false and A cached, a response A gives one callback (the
                // cached A), while a response B gives two callbacks and stores B. With refresh
                // true, a response A gives one callback with A and is written again.
                if(refresh || !result.getName().equals(cacheData)) {
                callback.onSuccess(result);
                LruJsonCache.get(mContext).put(UserCache,result.getName(), 21600);
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(UserCache);

            }
        });
    }

    public static QobuzManager getInstance() {
        // The instance is built lazily from the SydaVik context, and the first call fixes it
        // for the process.
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two instances.
            synchronized (QobuzManager.class) {
                if (mInstance == null) {
                    mInstance = new QobuzManager(SydaVik.getInstance().getCtxContext());
                }
            }
        }
        return mInstance;
    }

    private static QobuzManager mInstance;

    /**
     * Fetches a user profile without caching; on failure the error message is inspected for a
     * status code.
     */
    public void getUserInfo(String UserId,   ResultCallback callback){
        mQobuzProvider.getUserInfo(UserId,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                int statusCode = getStatusCode(error.getMessage());
                // A 401 code clears the stored login status through QobuzUserCache before the
                // error is forwarded. Other codes, and -1 for an unparsable message, leave it
                // untouched.
                if(statusCode == 401){

                    QobuzUserCache.getCache().clearLoginStatus(mContext);
                }
                callback.onError(error);
            }
        });

    }

    /**
     * Treats the whole message as a JSON object and reads its integer "code". A message like
     * {"code":401} gives 401. Text that is not a JSON object, or has no integer code, makes
     * JSONObject throw JSONException, which is only printed, so the result stays -1.
     */
    private int getStatusCode(String string) {
        int statusCode = -1;
        try {
            Log.e(TAG,"getStatusCode: "+string);
            JSONObject jsonObject = new JSONObject(string);
            statusCode = jsonObject.getInt("code");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return statusCode;
    }

    /**
     * Same refresh rules as getUserFavorites; the key covers only id and limit, since there is no
     * offset here.
     */
    public void getUserPlaylists(String id,String limit,final boolean refresh, ResultCallback<IdNamePair> callback){
        String UserPlaylistCache = Md5Utils.md5String("Qobuz_UserPlaylist" + id + limit);
        final String cacheData = LruJsonCache.get(mContext).getAsString(UserPlaylistCache);
        if(!refresh) {
            if (!TextUtils.isEmpty(cacheData)) {
                callback.onSuccess(new IdNamePair(0, cacheData));
            }
        }
        mQobuzProvider.getUserPlaylists(id,limit,new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(refresh || !result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    LruJsonCache.get(mContext).put(UserPlaylistCache,result.getName());
                }
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(UserPlaylistCache);
            }
        });

    }

    /**
     * Login is judged only by a non-empty stored access token, and TextUtils.isEmpty counts null
     * as empty. Whether the token is still accepted is answered separately by isTokenValid.
     */
    public static boolean isLogin(Context context){
        if (!TextUtils.isEmpty(QobuzUserCache.getAccessToken(context))) {
            return  true;
        }
        return false;
    }
    @Override
    public boolean isLogin() {
        return isLogin(mContext);
    }

    public boolean isTokenValid(){
         return  mQobuzProvider.isTokenValid();
    }

    /**
     * True only for a QobuzPlaylistBean with a non-null owner whose id equals the current user's
     * id; albums, other beans and playlists without an owner give false.
     */
    public  boolean  isUserPlaylist(TrackCollection trackCollection){
        if(trackCollection instanceof QobuzPlaylistBean){
            if(((QobuzPlaylistBean) trackCollection).getOwner() !=null){
                if(((QobuzPlaylistBean) trackCollection).getOwner().getId() == getQobuzUserBean().getId()){
                    return true;
                }
            }
        }
        return  false;
    }



    @Override
    public void login(String username, String password, OnLoginListener listener) {
        listener.onStart();
    }

    public void refreshToken(String refreshToken, ResultCallback<IdNamePair> callback){
        mQobuzProvider.refreshToken(refreshToken, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });

    }

    /**
     * Each type has its own delete call. "playlists" is not handled here and, like any other type,
     * ends in onError; playlists go through removePlaylist instead.
     */
    public void removeFavorite(String id, String type, ResultCallback<IdNamePair> callback){
        if(type.equals("albums")){
            mQobuzProvider.deleteAlbumFavorites(id,callback);
        }else if(type.equals("artists")){
            mQobuzProvider.deleteArtistFavorites(id,callback);
        }else if(type.equals("tracks")){
            mQobuzProvider.deleteTrackFavorites(id,callback);
        }else{
            callback.onError(new Exception("unknow "+type));
        }
    }

    public void removePlaylist(OnlineTrack onlineTrack, ResultCallback<IdNamePair> callback){
        // Forwards both outcomes to the caller unchanged.
        ResultCallback<IdNamePair> resultCallback = new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                callback.onSuccess(idNamePair);
            }

            @Override
            public void onError(Throwable throwable) {
                 callback.onError(throwable);
            }
        };
        // The track must be a playlist list item, or the cast throws ClassCastException. Playlists
        // owned by the current user are deleted, and all others are unsubscribed.
        if(((QobuzPlaylistListBean.PlaylistsBean.ItemsBean)onlineTrack).getOwner().getId() == getQobuzUserBean().getId()) {
            mQobuzProvider.removePlaylist(onlineTrack.getContentId(), resultCallback);
        }else{
            mQobuzProvider.unSubscribePlaylist(onlineTrack.getContentId(),resultCallback);
        }
    }

    public void removeTracksFromPlaylist(String playlistId, String audioId, ResultCallback<IdNamePair> callback){
        // Direct delegation with no caching or checks.
        mQobuzProvider.removeTracksFromPlaylist(playlistId, audioId,callback);
    }


    /**
     * Dispatches on favoriteType in uppercase ("TRACKS", "ALBUMS", "ARTISTS", "PLAYLISTS"), unlike
     * the lowercase plural names used by the favorite and playlist methods. fragmentTypeValue goes
     * to the provider as the first search argument.
     */
    public void search(String fragmentTypeValue, String favoriteType, String limit, String offset, final ResultCallback<IdNamePair> callback){
        String searchCache = Md5Utils.md5String("Qobuz_search" + fragmentTypeValue + favoriteType + limit+ offset);
        final String cacheData = LruJsonCache.get(mContext).getAsString(searchCache);
        // A cached result for the same value, type, limit and offset is shown first, then
        // refreshed and compared like the other readers.
        if(!TextUtils.isEmpty(cacheData)){
            callback.onSuccess(new IdNamePair(0,cacheData));
        }
        ResultCallback<IdNamePair> resultCallback = new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                if(!result.getName().equals(cacheData)) {
                    callback.onSuccess(result);
                    LruJsonCache.get(mContext).put(searchCache,result.getName());
                }

            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
                LruJsonCache.get(mContext).remove(searchCache);
            }
        };
        switch (favoriteType){
            case "TRACKS":
                mQobuzProvider.searchTrack(fragmentTypeValue,limit,offset, resultCallback);
                break;
            case "ALBUMS":
                mQobuzProvider.searchAlbum(fragmentTypeValue,limit,offset,resultCallback);
                break;
            case "ARTISTS":
                mQobuzProvider.searchArtist(fragmentTypeValue,limit,offset,resultCallback);
                break;
            case "PLAYLISTS":
                mQobuzProvider.searchPlaylist(fragmentTypeValue,limit,offset,resultCallback);
                break;
            default:
                // For an unknown type no request is made, so nothing is stored under this key.
                callback.onError(new Exception("unknow "+favoriteType));

                break;


        }
    }


    /**
     * Sends the playlist id and title to the provider and forwards both outcomes unchanged.
     */
    public void  updatePlaylist(String playlistId, String playlistTitle , ResultCallback<IdNamePair> callback){
        mQobuzProvider.updatePlaylist(playlistId,playlistTitle, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable error) {
                callback.onError(error);
            }
        });

    }
}
