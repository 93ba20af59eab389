package com.zalvira.music.sydavik.utils;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.net.Uri;

import com.google.gson.Gson;
import com.zalvira.music.online.df.AlbumInfo;
import com.zalvira.music.online.df.ArtistInfo;
import com.zalvira.music.online.df.DingFangProvider;
import com.zalvira.music.online.df.IndexInfo;
import com.zalvira.music.online.df.MusicInfo;
import com.zalvira.music.online.df.PlaylistInfo;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ProviderSettings;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class HibyOnlieUnitTest {
    private final static Logger logger = Logger.getLogger(HibyOnlieUnitTest.class);


    /**
     * Entry point that must run before the Gson-based tests, because it is the only code that
     * assigns mMapper. It then starts the index test, which goes on to request the first menu's
     * content.
     */
    public static void test() {
        mMapper = SydaVik.getInstance().getObjectMapper();
        testIndex();
    }

    /**
     * Shared Gson instance used by the album, artist, track and playlist callbacks. It stays null
     * until test() runs; fromJson on null then throws a NullPointerException, which the callbacks'
     * catch blocks swallow, so they log Failed.
     */
    static Gson mMapper;

    // 获取首页基本内容
    public static void testIndex() {
        // Root content URI with no selection, asking for the home index that lists the menus.
        Uri uri = Uri.parse("hiby://hibymusic/content");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            // The callback runs later, when the provider answers; code 0 means success, and data
            // is then expected to be a JSONObject.
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    if (code == 0) {
                        // IndexInfo wraps the raw JSONObject, so no Gson mapper is needed here.
                        // With a null or empty menu list no follow-up request is made, and the
                        // method goes straight to the success log.
                        IndexInfo indexInfo = new IndexInfo((JSONObject) data);
                        if (indexInfo.menus() != null && indexInfo.menus().size() > 0) {
                            // only the first menu is requested
                            for (IndexInfo.Menu menu : indexInfo.menus()) {
                                // Requested asynchronously, so the success log below is written
                                // before this menu's result arrives.
                                testGetMenuContent(menu.menuid());
                                break;
                            }
                        }
                    } else {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testIndex Failed !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testIndex Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    // 获取默认的菜单详情
    public static void testGetMenuContent(long menuid) {
        // The menu id is appended as the final path segment below, e.g. menuid 7 turns this into
        // .../content/menu/id/7.
        Uri uri = Uri.parse("hiby://hibymusic/content/menu/id");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, menuid);
            // Prints the fully built URI to standard output, which makes the appended id visible
            // outside the logger's configuration.
            System.out.println("tag-n debug 12-15 testGetMenuContent() + " + uri);
            // The selection map carries paging: startIndex 0 with maxCount 10 asks for the first
            // ten items of the menu.
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("startIndex", 0);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetMenuContent error !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testGetMenuContent Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * Fetches the artist group list without an id; testGetArtistListByGroudId appends a group id
     * to this same path to list one group.
     */
    public static void testGetArtistGroup() {
        Uri uri = Uri.parse("hiby://hibymusic/content/artist/group");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetArtistGroup error !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testGetArtistGroup Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    public static void testAccountNo() {
        // Only code is checked; the returned account data is not read or logged.
        Uri uri = Uri.parse("hiby://hibymusic/user/id");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testAccountNo error !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testAccountNo Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    // 返回用户的用户基本信息
    public static void testUserProfile(long accountid, final int plantype) {
        // String.format fills both %d slots, e.g. accountid 42 and plantype 1 give
        // user/42/profile/plantype/1. plantype is final so the anonymous callback can use it in
        // its log lines.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/profile/plantype/%d", accountid, plantype));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testUserProfile " + plantype + " error !!!!!!!!!!!!!!!");
                        return;
                    }
                    // The profile is logged only on success; the error branch returns before
                    // touching data.
                    logger.debug(data.toString());
                    logger.info("!!!!!!!!!!!!!!!!!!!! testUserProfile " + plantype + "\u3000Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    public static void testAlubm(long albumId) {
        // The album id is appended as the last path segment below; testAlbumDetailPlaylist and
        // testDownloadAudio use the same path.
        Uri uri = Uri.parse("hiby://hibymusic/content/album/");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, albumId);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // A non-zero code returns without any log line, unlike the tests that log an
                    // error.
                    if (code != 0) {
                        return;
                    }
                    AlbumInfo albumInfo = null;
                    try {
                        // Gson parses the JSON text of data into AlbumInfo. Any parse error, or a
                        // null mapper, is caught and leaves albumInfo null, which the check below
                        // reports as Failed.
                        albumInfo = mMapper.fromJson(data.toString(),
                                AlbumInfo.class);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (albumInfo != null) {
                        logger.info("!!!!!!!!!!!!!!!!!!!! testAlubm Success !!!!!!!!!!!!!!!");
                    } else {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testAlubm Failed !!!!!!!!!!!!!!!");
                    }
                }
            });
        }
    }

    public static void testArtist() {
        Uri uri = Uri.parse("hiby://hibymusic/content/artist");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            // Always asks for artist id 1; the parse and report steps match testAlubm, with
            // ArtistInfo as the target type.
            uri = ContentUris.withAppendedId(uri, 1);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        return;
                    }
                    ArtistInfo artistInfo = null;
                    try {
                        artistInfo = mMapper.fromJson(data.toString(),
                                ArtistInfo.class);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (artistInfo != null) {
                        logger.info("!!!!!!!!!!!!!!!!!!!! testArtist Success !!!!!!!!!!!!!!!");
                    } else {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testArtist Failed !!!!!!!!!!!!!!!");
                    }
                }
            });
        }
    }

    public static void testTrack() {
        Uri uri = Uri.parse("hiby://hibymusic/content/track");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            // Uses a fixed track id; the result is parsed into MusicInfo the same way testAlubm
            // parses albums.
            uri = ContentUris.withAppendedId(uri, 1451547475146L);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        return;
                    }
                    MusicInfo musicInfo = null;
                    try {
                        musicInfo = mMapper.fromJson(data.toString(),
                                MusicInfo.class);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (musicInfo != null) {
                        logger.info("!!!!!!!!!!!!!!!!!!!! testTrack Success !!!!!!!!!!!!!!!");
                    } else {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testTrack Failed !!!!!!!!!!!!!!!");
                    }
                }
            });
        }
    }

    public static void testPlaylist() {
        Uri uri = Uri.parse("hiby://hibymusic/content/playlist");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            // Uses a fixed playlist id; the result is parsed into PlaylistInfo with the shared
            // Gson mapper.
            uri = ContentUris.withAppendedId(uri, 1454205023900L);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        return;
                    }
                    PlaylistInfo playlistInfo = null;
                    try {
                        playlistInfo = mMapper.fromJson(data.toString(),
                                PlaylistInfo.class);
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (playlistInfo != null) {
                        logger.info("!!!!!!!!!!!!!!!!!!!! testPlaylist Success !!!!!!!!!!!!!!!");
                    } else {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testPlaylist Failed !!!!!!!!!!!!!!!");
                    }
                }
            });
        }
    }

    public static void testSearch() {
        Uri uri = Uri.parse("hiby://hibymusic/content/search");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            // The search parameters travel in the selection map: the keyword is "music",
            // searchType is 0, and paging asks for the first ten results.
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("searchContent", "music");
            selection.put("startIndex", 0);
            selection.put("searchType", 0);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // Guards against null data before logging, so an error reply with no payload
                    // still reaches the error branch.
                    logger.debug("code = " + code + ", data=" + (data != null ? data.toString() : "null"));
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testSearch error !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testSearch Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * Same search request as testSearch, but with the caller's keyword and searchType 5. The
     * result is then turned into a Playlist rather than only logged.
     */
    public static void testSearchResultPlaylist(final String keyword) {
        Uri uri = Uri.parse("hiby://hibymusic/content/search");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("searchContent", keyword);
            selection.put("startIndex", 0);
            selection.put("searchType", 5);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + (data != null ? data.toString() : "null"));

                    Playlist playlist = null;
                    String name = null;
                    JSONArray array = null;

                    // JSON is read before code is checked. If data lacks total, itemnum or list,
                    // the exception is caught, and name and array stay null when they reach the
                    // factory below.
                    try {
                        JSONObject content = (JSONObject) data;
                        final long total = content.getLong("total");
                        final long itemnum = content.getLong("itemnum");
                        // The leading empty string makes this string concatenation, not addition:
                        // total 120 and itemnum 10 give the name "12010".
                        name = "" + total + itemnum;

                        array = content.getJSONArray("list");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (code == 0) {
                        // The playlist is built from the raw list array; the result is only
                        // checked for null and logged, not played or stored here.
                        playlist = Playlist.createDingFingPlaylistInSearchResult(name, array);
                        if (code == 0 && playlist != null) {
                            logger.info("!!!!!!!!!!!!!!!!!!!! testSearchResultPlaylist Success !!!!!!!!!!!!!!!");
                        } else {
                            logger.error("!!!!!!!!!!!!!!!!!!!! testSearchResultPlaylist Failed !!!!!!!!!!!!!!!");
                        }
                    }
                }
            });
        }
    }

    public static void testFavAlbumOrTrack() {
        Uri uri = Uri.parse("hiby://hibymusic/content/fav/album");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, 1447314072983L);
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("startIndex", 0);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + (data != null ? data.toString() : "null"));
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testFavAlbumOrTrack error !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testFavAlbumOrTrack Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * Generic over any ProviderSettings so one test can buy different product kinds. The product's
     * userId fills the order URL, and the whole product object travels under the "product" key.
     */
    public static <T extends ProviderSettings> void testBuyProduct(T product) {
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/order/buy", product.getLong("userId")));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            Map<String, Object> requestObject = new HashMap<>();
            requestObject.put("product", product);

            // Purchases go through requestPermission rather than query; success is judged only by
            // code 0.
            provider.requestPermission(uri, requestObject, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testBuyProduct error !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testBuyProduct Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }


    public static void testActiveUser(long userId) {
        // Activation sends no request body (null); on success the returned data is printed inside
        // the success line.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/active", userId));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.requestPermission(uri, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testActiveUser Failed !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testActiveUser Success : " + data.toString() + "!!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * Fetches an album like testAlubm, but turns the tracks of its first disk into a Playlist and
     * starts playback.
     */
    public static void testAlbumDetailPlaylist(long albumId) {
        Uri uri = Uri.parse("hiby://hibymusic/content/album/");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, albumId);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {

                    if (code != 0) {
                        logger.error("error : " + code);
                        return;
                    }

                    Playlist playlist = null;
                    String name = null;
                    JSONArray array = null;

                    try {
                        JSONObject content = (JSONObject) data;
                        final long id = content.getLong("id");
                        // The name joins the id and the album name, e.g. id 5 and name "Blue" give
                        // "5Blue". If disks is empty, getJSONObject(0) throws, and the exception
                        // is caught with array still null.
                        name = id + content.getString("name");
                        JSONArray disks = content.getJSONArray("disks");
                        JSONObject disk1 = disks.getJSONObject(0);
                        array = disk1.getJSONArray("musics");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    if (code == 0) {
                        playlist = Playlist.createDingFingPlaylistInAlbum(name, array);
                        if (code == 0 && playlist != null) {
                            // Starts playback from the first track of the built playlist, so a
                            // successful run also begins playing audio.
                            playlist.playIndex(0);
                            logger.info("!!!!!!!!!!!!!!!!!!!! testAlbumDetailPlaylist Success !!!!!!!!!!!!!!!");
                        } else {
                            logger.error("!!!!!!!!!!!!!!!!!!!! testAlbumDetailPlaylist Failed !!!!!!!!!!!!!!!");
                        }
                    }

                }
            });
        }
    }

    public static void testGetAlbumBuyState(long userId, long albumId) {
        // The user and album ids fill the two %d slots of the buystyate path.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/album/%d/buystyate", userId, albumId));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // data is cast and read whatever the code is. The boolean "result" is read
                    // only to check it exists; its value is discarded, and a missing or
                    // non-boolean field just prints a stack trace.
                    logger.debug("code = " + code + ", data=" + data.toString());
                    JSONObject content = (JSONObject) data;
                    try {
                        content.getBoolean("result");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }
    }

    public static void testGetTrackBuyState(long userId, long musicId) {
        // Same check as testGetAlbumBuyState, addressed by track id instead of album id.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/track/%d/buystyate", userId, musicId));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    JSONObject content = (JSONObject) data;
                    try {
                        content.getBoolean("result");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }
    }

    public static void testGetMusicListBuyState(long userId, long musicListId) {
        // Same check as testGetAlbumBuyState, addressed by music list id.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/musiclist/%d/buystyate", userId, musicListId));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    JSONObject content = (JSONObject) data;
                    try {
                        content.getBoolean("result");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }
    }

    // 获取专辑
    public static void testGetAlbumListByArtistId(long id) {
        // The artist id is placed inside the path before /album, and the selection asks for the
        // first ten albums.
        Uri uri = Uri.parse(String.format("hiby://hibymusic/content/artist/%d/album", id));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("startIndex", 0);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId error !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * The group id is appended to the same group path that testGetArtistGroup queries bare, with
     * the usual first-ten paging.
     */
    public static void testGetArtistListByGroudId(long groupId) {
        Uri uri = Uri.parse("hiby://hibymusic/content/artist/group");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, groupId);
            Map<String, Object> selection = new HashMap<String, Object>();
            selection.put("startIndex", 0);
            selection.put("maxCount", 10);
            provider.query(uri, selection, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId error !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testGetArtistListByGroudId Success !!!!!!!!!!!!!!!");
                }

                private void hander() {

                }
            });
        }
    }

    public static void testHotspot() {
        // Queries the hotspot content with no id and no paging selection.
        Uri uri = Uri.parse("hiby://hibymusic/content/hotspot");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testHotspot error !!!!!!!!!!!!!!!");
                        return;
                    }
                    logger.info("!!!!!!!!!!!!!!!!!!!! testHotspot Success !!!!!!!!!!!!!!!");
                }
            });
        }
    }

    /**
     * uid is final so the callback can pass it on to the purchase step.
     */
    public static void testDownloadAudio(long albumId, final long uid) {
        Uri uri = Uri.parse("hiby://hibymusic/content/album/");
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            uri = ContentUris.withAppendedId(uri, albumId);
            provider.query(uri, null, null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    logger.debug("code = " + code + ", data=" + data.toString());
                    if (code != 0) {
                        return;
                    }

                    // AlbumInfo is built straight from the JSONObject, so this chain does not
                    // depend on test() having set the mapper.
                    AlbumInfo info = new AlbumInfo((JSONObject) data);
                    if (info.disks() != null && info.disks().size() > 0) {
                        // only the first track of the first disk is bought and downloaded
                        for (AlbumInfo.Disk disk : info.disks()) {
                            for (AlbumInfo.Music track : disk.musics()) {
                                // Passes the track's play URL, the user id and the track id on to
                                // the purchase step; the two breaks stop after the first track of
                                // the first disk.
                                testDownloadAudio2(track.playurl(), uid, track.id());
                                break;
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    public static void testDownloadAudio2(final String playUrl, final long userId, long musicId) {
        logger.info("bug audio : id " + musicId);
        // Wraps the user and track ids as a single-track product; the order URL then reads userId
        // back from that product.
        ProviderSettings product = new DingFangProvider.ProductSingleAudio(userId, musicId);
        Uri uri = Uri.parse(String.format("hiby://hibymusic/user/%d/order/buy", product.getLong("userId")));
        OnlineProvider provider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (provider != null) {
            Map<String, Object> requestObject = new HashMap<>();
            requestObject.put("product", product);

            provider.requestPermission(uri, requestObject, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    if (code != 0) {
                        logger.error("!!!!!!!!!!!!!!!!!!!! testDownloadAudio2 error !!!!!!!!!!!!!!!");
                        return;
                    }

                    logger.info("!!!!!!!!!!!!!!!!!!!! testDownloadAudio2 Success !!!!!!!!!!!!!!!");
                    // Download is attempted only after the purchase returns code 0; playUrl and
                    // userId are carried through from the callers.
                    testDownloadAudio3(playUrl, userId);
                }
            });
        }
    }

    public static void testDownloadAudio3(String playUrl, long userId) {
        // The provider turns the play URL and user into the URL that returns the signed download
        // details.
        String downloadUrl = DingFangProvider.makeDownloadUrl(playUrl, userId);
        // Method 0 is Volley's GET and the body is null. The JSON response is expected to hold the
        // file url and the headers the download needs.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(0, downloadUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logger.info("success");
                // "download" is the Context.DOWNLOAD_SERVICE name, so this returns the system
                // DownloadManager.
                DownloadManager downloadManager = (DownloadManager) HibyMusicSdk.context().getSystemService("download");
                try {
                    // The date, x-oss-security-token and Authorization values from the response
                    // are copied onto the download request so the storage host accepts it. A
                    // missing key throws before enqueue, so nothing is downloaded, yet the success
                    // line below is still logged.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(response.getString("url")));
                    request.addRequestHeader("date", response.getString("date"));
                    request.addRequestHeader("x-oss-security-token", response.getString("x-oss-security-token"));
                    request.addRequestHeader("Authorization", response.getString("Authorization"));
                    // Uses a fixed external public directory and file name, so every download from
                    // this test targets the same path.
                    request.setDestinationInExternalPublicDir("HibyFxxk", "hibytest.flac");
                    request.setTitle("\u8fd9\u91cc\u653e\u6b4c\u66f2\u540d\u5b57");
                    request.setDescription("\u8fd9\u91cc\u653e\u6b4c\u66f2\u5176\u4f59\u7684\u4fe1\u606f");
                    // Restricted to Wi-Fi, so on mobile data the download stays queued until Wi-Fi
                    // is available.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                    downloadManager.enqueue(request);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                logger.info("!!!!!!!!!!!!!!!!!!!! testDownloadAudio3 Success !!!!!!!!!!!!!!!");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logger.error("error : " + error.getMessage());
                logger.error("!!!!!!!!!!!!!!!!!!!! testDownloadAudio3 error !!!!!!!!!!!!!!!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The base headers are copied into a HashMap because the map returned by Volley's
                // base class may be immutable. The channel header is then added to every request.
                Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
                headers.put("channel", "hibymusic");
                return headers;
            }
        };
        // Nothing is sent until the request joins SydaVik's shared Volley queue; the listeners run
        // later with the response.
        SydaVik.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Only builds and logs the stream URL from the provider, with no network call.
     */
    public static String testMakeStreamUrl(String playUrl, long userId) {
        String urlStr = DingFangProvider.makeStreamUrl(playUrl, userId);
        logger.debug("!!!!!!!!!!!!!!!!!!!! testMakeStreamUrl " + urlStr + " !!!!!!!!!!!!!!!");
        return urlStr;
    }

    public static void testPlayAudio(String playUrl, long userId) {

        // GETs the stream-info URL; the response must carry the media url and its security token.
        final JsonObjectRequest jsonRequest = new JsonObjectRequest(0, DingFangProvider.makeStreamUrl(playUrl, userId), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logger.info("success");
                String uri = null;
                String token = null;
                try {
                    uri = response.getString("url");
                    token = response.getString("x-oss-security-token");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // Playback starts only when both fields were read; either one missing leaves it
                // null and is logged instead.
                if (uri != null && token != null) {
                    // The token goes in as a single header line that ends in CRLF, as HTTP header
                    // syntax requires, so the player can send it with the media request.
                    SydaVik.getInstance().play("[common]" + uri, 0, -1, 0, "x-oss-security-token: " + token + "\r\n", null);
                } else {
                    logger.error("uri or token is null");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stream lookup failures are only logged; no playback is attempted.
                logger.error("error : " + error.getMessage());

            }
        });
        SydaVik.getInstance().getRequestQueue().add(jsonRequest);
    }
}
