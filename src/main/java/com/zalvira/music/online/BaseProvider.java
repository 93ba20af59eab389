/*
 * Routes content-style URIs to abstract per-request hooks and tracks each request until it
 * finishes. query and requestPermission take a fresh id from nextTransactionId, match the URI
 * against the static URI_MATCHER, parse ids out of the path, call the matching onRequest hook and
 * stamp the id onto the returned request. The Handler and ResultCallback overloads then store that
 * request with its listener in mId2Transaction under the id. When the work ends, the same id is
 * passed to transactionAccomplish, which fills in the request's result, notifies the listener and
 * drops the entry.
 */
package com.zalvira.music.online;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Handler;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class BaseProvider implements OnlineProvider {
    /**
     * Every pattern in URI_MATCHER is registered under this authority, so a URI with any other
     * authority matches nothing and dispatches nothing.
     */
    public static final String HIBY_AUTHORITY = "hibymusic";
    /**
     * Matches the what value of 1 in the message transactionAccomplish posts to a transaction's
     * Handler, whose arg1 is the transaction id.
     */
    public static final int HIBY_CP_MSG_REQUEST_DONE = 1;
    public static final String HIBY_URI_SCHEME = "hiby://";
    public static final String KEY_ALBUM_ID = "albumId";
    public static final String KEY_ARTIST_ID = "artistId";
    public static final String KEY_ITEM_START = "startIndex";
    public static final String KEY_MAX_COUNT = "maxCount";
    public static final String KEY_MENU_ID = "menuId";
    public static final String KEY_PLAYLIST_ID = "playlistId";
    /**
     * requestPermission reads the purchase ProviderSettings from args under this same string for
     * the buy-product URI.
     */
    public static final String KEY_PRODUCT = "product";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_SEARCH_CONTENT = "searchContent";
    public static final String KEY_TRACK_ID = "trackId";
    public static final String KEY_USER_ID = "userId";
    /**
     * Match codes registered in URI_MATCHER. query and requestPermission switch on the literal
     * numbers rather than these names, so a renumbered code must be changed in both places.
     */
    private static final int ALBUM = 3;
    public static final int ALBUM_BUY_STATE = 22;
    private static final int ALBUM_ID = 4;
    private static final int ARTIST = 5;
    private static final int ARTIST_ALBUM_LIST = 19;
    private static final int ARTIST_GROUP = 17;
    private static final int ARTIST_GROUP_ID = 18;
    private static final int ARTIST_ID = 6;
    private static final int BUY_PRODUCT = 300;
    private static final int CONTENT = 1;
    private static final int CONTENT_ID = 2;
    public static final int CONTENT_MENU_ID = 20;
    public static final int CONTENT_MENU_PLAYLIST_ID = 25;
    private static final int FAV_ALBUM = 11;
    private static final int FAV_ALBUM_ID = 12;
    private static final int FAV_TRACK = 13;
    private static final int FAV_TRACK_ID = 14;
    private static final int HOTSPOT = 15;
    public static final int MUSICLIST_BUY_STATE = 23;
    private static final int PLAYLIST = 7;
    private static final int PLAYLIST_ID = 8;
    private static final int SEARCH = 16;
    public static final int STREAM_INFO = 24;
    private static final int TRACK = 9;
    public static final int TRACK_BUY_STATE = 21;
    private static final int TRACK_ID = 10;
    private static final int USERID = 100;
    private static final int USERINFO = 101;
    private static final int USER_ACTIVE = 106;
    private static final int USER_ORDER_PLANLIST = 104;
    private static final int USER_PROFILE = 102;
    private static final int USER_PROFILE_PLANTYPE = 103;
    private static final int USER_TRIAL = 105;
    private static final Logger logger = Logger.getLogger(BaseProvider.class);
    /**
     * Constructed with -1 as the no-match code; an unregistered URI yields -1 and falls through to
     * the error-logging branches.
     */
    protected static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * Static, so ids come from one sequence shared by all provider instances; it starts at 1 and
     * is only ever incremented.
     */
    private static int sTransactionId = 1;
    /**
     * Pending requests keyed by transaction id; the Handler and ResultCallback overloads add
     * entries and transactionAccomplish removes them.
     */
    protected SparseArray<Transaction2> mId2Transaction = new SparseArray<>();

    /**
     * Pairs a request with the listener to notify when it completes; the shown overloads set
     * either callback or handler and leave the other null.
     */
    public class Transaction2 {
        public ResultCallback callback;
        public Handler handler;
        public ProviderRequest receipt;
        public long transactionId;

        public Transaction2(ProviderRequest receipt, long transactionId, ResultCallback callback, Handler handler) {
            this.receipt = receipt;
            this.callback = callback;
            this.handler = handler;
            this.transactionId = transactionId;
        }

        public ResultCallback getCallback() {
            return this.callback;
        }

        public Handler getHandler() {
            return this.handler;
        }

        public long getTransactionId() {
            return this.transactionId;
        }

        public ProviderRequest getReceipt() {
            return this.receipt;
        }
    }

    /**
     * Subclass hooks, one per URI kind. Each receives the transaction id already chosen for the
     * request and returns the request object, or null if nothing is started; a non-null result
     * must be a DefaultRequest, since query and requestPermission cast it to set the id.
     */
    public abstract ProviderRequest onRequestActiveUser(int transactionId, Map<String, Object> args, long userId);

    public abstract ProviderRequest onRequestAlbum(int transactionId, Map<String, Object> args, String params, long albumId);

    public abstract ProviderRequest onRequestAlbumBuyState(int transactionId, Map<String, Object> args, String params, long userId, long albumId);

    public abstract ProviderRequest onRequestAlbumByArtistId(int transactionId, Map<String, Object> args, String params, long artistId);

    public abstract ProviderRequest onRequestArtist(int transactionId, Map<String, Object> args, String params, long artistId);

    public abstract ProviderRequest onRequestArtistGroup(int transactionId, Map<String, Object> args, String params);

    public abstract ProviderRequest onRequestArtistGroupById(int transactionId, Map<String, Object> args, String params, long groupId);

    public abstract ProviderRequest onRequestBuyProduct(int transactionId, Map<String, Object> args, ProviderSettings providerSettings);

    public abstract ProviderRequest onRequestContent(int transactionId, Map<String, Object> args, String params, long contentId);

    public abstract ProviderRequest onRequestFavAlbum(int transactionId, Map<String, Object> args, String params, long id);

    public abstract ProviderRequest onRequestFavTrack(int transactionId, Map<String, Object> args, String params, long id);

    public abstract ProviderRequest onRequestHotspot(int transactionId, Map<String, Object> args, String params);

    public abstract ProviderRequest onRequestMenuContent(int transactionId, Map<String, Object> args, String params, long menuId);

    public abstract ProviderRequest onRequestMenuPlaylistContent(int transactionId, Map<String, Object> args, String params, long id);

    public abstract ProviderRequest onRequestMusicListBuyState(int transactionId, Map<String, Object> args, String params, long userId, long musicListId);

    public abstract ProviderRequest onRequestOrderPlanListByPlanTyep(int transactionId, Map<String, Object> args, long userId, int planType);

    public abstract ProviderRequest onRequestPlaylist(int transactionId, Map<String, Object> args, String params, long playlistId);

    public abstract ProviderRequest onRequestSearch(int transactionId, Map<String, Object> args, String params);

    public abstract ProviderRequest onRequestTrack(int transactionId, Map<String, Object> args, String params, long trackId);

    public abstract ProviderRequest onRequestTrackBuyState(int transactionId, Map<String, Object> args, String params, long userId, long trackId);

    public abstract ProviderRequest onRequestTrialInfo(int transactionId, Map<String, Object> args, long userId);

    public abstract ProviderRequest onRequestUserId(int transactionId, Map<String, Object> args);

    public abstract ProviderRequest onRequestUserInfo(int transactionId, Map<String, Object> args, long userId);

    public abstract ProviderRequest onRequestUserProfile(int transactionId, Map<String, Object> args, long userId);

    public abstract ProviderRequest onRequestUserProfileByPlanType(int transactionId, Map<String, Object> args, long userId, int planType);

    /**
     * Returns the current counter value and then advances it: the first call returns 1 and leaves
     * 2 for the next. The read and the increment happen together inside the synchronized block.
     */
    public final int nextTransactionId() {
        int i;
        synchronized (this) {
            i = sTransactionId;
            sTransactionId++;
        }
        return i;
    }

    /**
     * Returns null without looking at the URI or args; dispatch happens in the ResultCallback
     * overload and the two-argument form.
     */
    @Override
    public ProviderRequest requestPermission(Uri uri, Map<String, Object> args, PermissionRequest permissionRequest, Handler handler) {
        return null;
    }

    @Override
    public String getProviderId() {
        return "www.dfim.com";
    }

    @Override
    public ProviderRequest authAsync(Map<String, Object> args, Handler handler) {
        return null;
    }

    @Override
    public boolean auth(Map<String, Object> args) {
        return false;
    }

    @Override
    public void authAsync(Map<String, Object> args, ResultCallback callback) {
    }

    /**
     * Dispatches through the two-argument requestPermission and, if a request was started, records
     * it so transactionAccomplish can deliver the result to callback. When dispatch yields null,
     * callback is never called.
     */
    @Override
    public void requestPermission(Uri uri, Map<String, Object> args, ResultCallback callback) {
        logger.debug("requestPermission uri : " + uri.toString());
        ProviderRequest request = requestPermission(uri, args);
        if (request != null) {
            Transaction2 tr = new Transaction2(request, request.id(), callback, null);
            synchronized (this) {
                this.mId2Transaction.put(request.id(), tr);
            }
        }
    }

    @Override
    public ProviderRequest query(Uri uri, Map<String, Object> args, String params, Handler handler) {
        // The three-argument query has already stamped the transaction id onto the request, so
        // request.id() here is the same key transactionAccomplish will be given.
        ProviderRequest request = query(uri, args, params);
        if (request == null) {
            return null;
        }
        // No callback: completion is signalled only by the message posted to handler.
        Transaction2 tr = new Transaction2(request, request.id(), null, handler);
        synchronized (this) {
            this.mId2Transaction.put(request.id(), tr);
        }
        return request;
    }

    @Override
    public void query(Uri uri, Map<String, Object> args, String params, ResultCallback callback) {
        // A null request means the URI was unknown or unhandled; the callback is then never
        // called.
        ProviderRequest request = query(uri, args, params);
        if (request != null) {
            Transaction2 tr = new Transaction2(request, request.id(), callback, null);
            synchronized (this) {
                this.mId2Transaction.put(request.id(), tr);
            }
        }
    }

    /**
     * Returns null for ids that were never stored or were already removed by
     * transactionAccomplish.
     */
    public ProviderRequest getReceiptByTransactionId(int transactionId) {
        Transaction2 tr;
        synchronized (this) {
            tr = this.mId2Transaction.get(transactionId);
        }
        return tr != null ? tr.getReceipt() : null;
    }

    /**
     * Handles the two permission-style URIs: activating a user and buying a product. Any other
     * code, including -1 for no match, is logged and null is returned; a transaction id is
     * consumed either way.
     */
    public ProviderRequest requestPermission(Uri uri, Map<String, Object> args) {
        logger.debug("requestPermission uri : " + uri.toString());
        ProviderRequest request = null;
        int transactionId = nextTransactionId();
        int code = URI_MATCHER.match(uri);
        if (code == 106) {
            // For a path user/7/active the segments are [user, 7, active], so get(1) yields user
            // id 7.
            request = onRequestActiveUser(transactionId, args, Long.parseLong((String) uri.getPathSegments().get(1)));
        } else if (code != 300) {
            logger.error("requestPermission unknow uri : " + uri);
        } else if (args == null) {
            logger.error("requestPermission have no params");
            return null;
        } else {
            // The value stored under "product" must be a ProviderSettings or the cast throws.
            request = onRequestBuyProduct(transactionId, args, (ProviderSettings) args.get("product"));
        }
        // Stamps the id on the request so callers storing it by request.id() use the same key the
        // hook was given.
        if (request != null) {
            ((DefaultRequest) request).setId(transactionId);
        }
        return request;
    }

    /**
     * Maps the content and user query codes to their hooks, parsing numeric ids from the path.
     * Hooks whose path id is not parsed get -1 instead; code 24 and unmatched URIs leave the
     * request null.
     */
    public ProviderRequest query(Uri uri, Map<String, Object> args, String params) {
        logger.debug("query uri : " + uri.toString());
        ProviderRequest request = null;
        int transactionId = nextTransactionId();
        int code = URI_MATCHER.match(uri);
        List<String> pathSegments;
        // Codes are split across nested switches by range; a code reaches an inner switch only
        // when no case of the enclosing one matched.
        switch (code) {
            case 1:
            case 2:
                // Both the bare content path and content/# call the hook with -1; the number in
                // content/# is not passed on.
                request = onRequestContent(transactionId, args, params, -1);
                break;
            case 3:
            case 4:
                // ContentUris.parseId reads the last path segment, so content/album/42 gives
                // albumId 42.
                request = onRequestAlbum(transactionId, args, params, ContentUris.parseId(uri));
                break;
            case 5:
            case 6:
                request = onRequestArtist(transactionId, args, params, ContentUris.parseId(uri));
                break;
            case 7:
            case 8:
                request = onRequestPlaylist(transactionId, args, params, ContentUris.parseId(uri));
                break;
            case 9:
            case 10:
                request = onRequestTrack(transactionId, args, params, ContentUris.parseId(uri));
                break;
            default:
                switch (code) {
                    case 12:
                        // The trailing number in content/fav/album/# is not parsed; the hook gets
                        // -1.
                        request = onRequestFavAlbum(transactionId, args, params, -1);
                        break;
                    case 14:
                        request = onRequestFavTrack(transactionId, args, params, -1);
                        break;
                    case 15:
                        request = onRequestHotspot(transactionId, args, params);
                        break;
                    case 16:
                        request = onRequestSearch(transactionId, args, params);
                        break;
                    case 17:
                        request = onRequestArtistGroup(transactionId, args, params);
                        break;
                    case 18:
                        request = onRequestArtistGroupById(transactionId, args, params, ContentUris.parseId(uri));
                        break;
                    case 19:
                        // For content/artist/5/album the segments are [content, artist, 5, album];
                        // parseId would fail on the trailing "album", so the id is taken from
                        // index 2.
                        request = onRequestAlbumByArtistId(transactionId, args, params, Long.parseLong((String) uri.getPathSegments().get(2)));
                        break;
                    case 20:
                        request = onRequestMenuContent(transactionId, args, params, ContentUris.parseId(uri));
                        break;
                    default:
                        switch (code) {
                            case 21:
                                pathSegments = uri.getPathSegments();
                                // For user/7/track/99/buystate the segments are [user, 7, track,
                                // 99, buystate], giving user id 7 from index 1 and track id 99
                                // from index 3; cases 22 and 23 read the same positions.
                                request = onRequestTrackBuyState(transactionId, args, params, Long.parseLong((String) pathSegments.get(1)), Long.parseLong((String) pathSegments.get(3)));
                                break;
                            case 22:
                                pathSegments = uri.getPathSegments();
                                request = onRequestAlbumBuyState(transactionId, args, params, Long.parseLong((String) pathSegments.get(1)), Long.parseLong((String) pathSegments.get(3)));
                                break;
                            case 23:
                                pathSegments = uri.getPathSegments();
                                request = onRequestMusicListBuyState(transactionId, args, params, Long.parseLong((String) pathSegments.get(1)), Long.parseLong((String) pathSegments.get(3)));
                                break;
                            case 24:
                                // stream info is not handled here; no request is created
                                break;
                            case 25:
                                request = onRequestMenuPlaylistContent(transactionId, args, params, ContentUris.parseId(uri));
                                break;
                            default:
                                switch (code) {
                                    case 100:
                                        request = onRequestUserId(transactionId, args);
                                        break;
                                    case 101:
                                        // The user path contains an id, but the hook is given -1;
                                        // the same holds for the profile and trial codes.
                                        request = onRequestUserInfo(transactionId, args, -1);
                                        break;
                                    case 102:
                                        request = onRequestUserProfile(transactionId, args, -1);
                                        break;
                                    case 103:
                                        pathSegments = uri.getPathSegments();
                                        // For user/7/profile/plantype/2 the segments are [user, 7,
                                        // profile, plantype, 2]: user id 7 from index 1 and plan
                                        // type 2 from index 4, read with Integer.parseInt.
                                        request = onRequestUserProfileByPlanType(transactionId, args, Long.parseLong((String) pathSegments.get(1)), Integer.parseInt((String) pathSegments.get(4)));
                                        break;
                                    case 104:
                                        pathSegments = uri.getPathSegments();
                                        request = onRequestOrderPlanListByPlanTyep(transactionId, args, Long.parseLong((String) pathSegments.get(1)), Integer.parseInt((String) pathSegments.get(4)));
                                        break;
                                    case 105:
                                        request = onRequestTrialInfo(transactionId, args, -1);
                                        break;
                                    default:
                                        // Covers -1 and the codes that only requestPermission
                                        // handles, such as 106 and 300.
                                        logger.error("query unknow uri : " + uri);
                                        break;
                                }
                        }
                }
        }
        if (request != null) {
            ((DefaultRequest) request).setId(transactionId);
        }
        return request;
    }

    /**
     * Completes a transaction: records data and responseCode on the stored request and marks it
     * complete, then calls the callback, posts message 1 with the id as arg1 to the handler, and
     * finally removes the entry. An unknown or already-finished id is logged and otherwise
     * ignored, so a second call for the same id only logs.
     */
    public void transactionAccomplish(int transcationId, int responseCode, Object data) {
        DefaultRequest request = (DefaultRequest) getReceiptByTransactionId(transcationId);
        if (request != null) {
            request.setResponseData(data);
            request.setResultCode(responseCode);
            request.setComplete();
        }
        Transaction2 tr = this.mId2Transaction.get(transcationId);
        if (tr == null) {
            logger.error("!!! transactionAcomplish get tr " + transcationId + " failed !!!");
            return;
        }
        if (tr.callback != null) {
            // The callback runs on the thread calling this method; only the handler path moves
            // notification onto the handler's thread.
            tr.callback.onResult(responseCode, data);
        }
        if (tr.handler != null) {
            tr.handler.obtainMessage(1, transcationId, 0).sendToTarget();
        }
        // Removal happens after the message is posted, so a handler processing it later may no
        // longer find the id through getReceiptByTransactionId and should use the request returned
        // by query.
        synchronized (this) {
            this.mId2Transaction.remove(transcationId);
        }
    }

    static {
        // UriMatcher's # matches a numeric segment, so content/album/42 matches but
        // content/album/abc does not.
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content", 1);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/#", 2);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/album/#", 4);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/#", 6);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/#/album", 19);
        // "group" is not numeric, so content/artist/group cannot match content/artist/# and maps
        // to 17.
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/group", 17);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/group/#", 18);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/track/#", 10);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/playlist/#", 8);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/fav/album/#", 12);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/fav/track/#", 14);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/hotspot", 15);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/search", 16);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/menu/id/#", 20);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "content/menu/playlist/id/#", 25);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/track/#/buystate", 21);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/album/#/buystate", 22);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/musiclist/#/buystate", 23);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/track/#/stream_info", 24);
        // Likewise user/id matches only this literal pattern, since "id" is not numeric.
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/id", 100);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/info", 101);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/profile", 102);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/profile/plantype/#", 103);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/plantype/#", 104);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/trial", 105);
        // Codes 300 and 106 are handled by requestPermission, not by query.
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/buy", 300);
        URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/active", 106);
    }
}
