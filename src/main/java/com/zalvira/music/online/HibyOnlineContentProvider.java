/*
 * Routes hiby URIs for content, purchases and user accounts to abstract hooks that a concrete
 * provider implements. A public query or requestPermission call takes a fresh transaction id,
 * matches the URI, reads numeric ids from path segments, calls a hook, stamps the returned receipt
 * with the id and stores a Transaction holding the caller's callback or Handler. When the work
 * finishes, transactionAccomplish is called with that id; it fills in the receipt, notifies the
 * callback or Handler and drops the transaction. The transaction map and id counter are used under
 * the instance lock.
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

public abstract class HibyOnlineContentProvider implements IOnlineContentProvider {

	/**
	 * UriMatcher matches only the authority and path, so the scheme is never checked.
	 */
	public static final String HIBY_URI_SCHEME = "hiby://";
	public static final String HIBY_AUTHORITY  = "hibymusic";
	
	/**
	 * Keys into the attrs map passed in by callers; of these, only KEY_PRODUCT is read in this
	 * class, when a purchase is requested.
	 */
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_PRODUCT = "product";
	public static final String KEY_PRODUCT_ID = "productId";
	public static final String KEY_ARTIST_ID = "artistId";
	public static final String KEY_PLAYLIST_ID = "playlistId";
	public static final String KEY_ALBUM_ID = "albumId";
	public static final String KEY_TRACK_ID = "trackId";
	public static final String KEY_SEARCH_CONTENT = "searchContent";
	public static final String KEY_MENU_ID = "menuId";
	public static final String KEY_ITEM_START = "startIndex";
	public static final String KEY_MAX_COUNT = "maxCount";
	
	/**
	 * Public match codes for buy-state and stream-info URIs. They share one number space with the
	 * private codes below and serve as switch case labels, so each must differ from all the
	 * others.
	 */
	public static final int ALBUM_BUY_STATE = 0x16;
	public  static final int TRACK_BUY_STATE = 0x15;
	public static final int MUSICLIST_BUY_STATE = 0x17;
	public static final int STREAM_INFO = 0x18;
	/**
	 * Private match codes returned by URI_MATCHER and dispatched in the switch statements of query
	 * and requestPermission.
	 */
	private static final int CONTENT = 1;
	private static final int CONTENT_ID = 2;
	private static final int ALBUM = 3;
	private static final int ALBUM_ID = 4;
	private static final int ARTIST = 5;
	private static final int ARTIST_ID = 6;
	private static final int PLAYLIST = 7;
	private static final int PLAYLIST_ID = 8;
	private static final int TRACK = 9;
	private static final int TRACK_ID = 10;
	private static final int FAV_ALBUM = 11;
	private static final int FAV_ALBUM_ID = 12;
	private static final int FAV_TRACK = 13;
	private static final int FAV_TRACK_ID = 14;
	private static final int HOTSPOT = 15;
	private static final int SEARCH = 16;
	private static final int ARTIST_GROUP = 17;
	private static final int ARTIST_GROUP_ID = 18;
	private static final int ARTIST_ALBUM_LIST = 19;
	public static final int CONTENT_MENU_ID = 20;
	private static final int USERID = 100;
	private static final int USERINFO = 101;
	private static final int USER_PROFILE = 102;
	private static final int USER_PROFILE_PLANTYPE = 103;
	private static final int USER_ORDER_PLANLIST = 104;
	private static final int USER_TRIAL = 105;
	private static final int USER_ACTIVE = 106;
	private static final int BUY_PRODUCT = 300;	
	
	
	private static final Logger logger = Logger.getLogger(HibyOnlineContentProvider.class);
	
	/**
	 * Static, so every instance shares it, and filled once in the static block. A "#" matches only
	 * a numeric segment, so "content/artist/group" is never taken by "content/artist/#" and
	 * "user/id" never matches a "user/#" pattern.
	 */
	protected static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content", CONTENT);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/#",	CONTENT_ID);
		
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/album/#", ALBUM_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/#", ARTIST_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/#/album", ARTIST_ALBUM_LIST);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/group", ARTIST_GROUP);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/artist/group/#", ARTIST_GROUP_ID);

		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/track/#", TRACK_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/playlist/#", PLAYLIST_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/fav/album/#",FAV_ALBUM_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/fav/track/#",FAV_TRACK_ID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/hotspot", HOTSPOT);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/search", SEARCH);

		URI_MATCHER.addURI(HIBY_AUTHORITY, "content/menu/id/#", CONTENT_MENU_ID);
		// Two numeric segments: the user id sits at path index 1 and the item id at index 3, which
		// are the positions query reads.
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/track/#/buystate", TRACK_BUY_STATE);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/album/#/buystate", ALBUM_BUY_STATE);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/musiclist/#/buystate", MUSICLIST_BUY_STATE);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/track/#/stream_info", STREAM_INFO);
		
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/id", USERID);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/info", USERINFO);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/profile", USER_PROFILE);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/profile/plantype/#", USER_PROFILE_PLANTYPE);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/plantype/#", USER_ORDER_PLANLIST);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/trial", USER_TRIAL);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/order/buy", BUY_PRODUCT);
		URI_MATCHER.addURI(HIBY_AUTHORITY, "user/#/active", USER_ACTIVE);
		
	}
	
	/**
	 * Value of "what" in the message posted to a caller's Handler when a transaction finishes;
	 * arg1 carries the transaction id and arg2 is 0.
	 */
	public static final int HIBY_CP_MSG_REQUEST_DONE = 0x1;
	
	
	/**
	 * Counter behind getTransactionId. It starts at 1 and grows by one for each request, whether
	 * or not the URI matches.
	 */
	private static int sTransactionId = 1;
	/**
	 * Pending transactions keyed by int id. An entry is added only when a hook returns a receipt
	 * and is removed in transactionAccomplish.
	 */
	protected SparseArray<Transaction> mId2Transaction = new SparseArray<Transaction>();
	
	
	/**
	 * Pairs a receipt with where its completion is reported. The callback form of a request sets
	 * only callback; the Handler form sets only handler.
	 */
	class Transaction {
		Receipt mReceipt;
		HibyOnlineCallback callback;
		Handler handler;
		long id;
		
		public Transaction(Receipt receipt, long id, HibyOnlineCallback callback, Handler handler) {
			this.mReceipt = receipt;
			this.callback = callback;
			this.handler = handler;
			this.id = id;
		}
		
		public long getId() {
			return id;
		}

		public Receipt getReceipt() {
			return mReceipt;
		}
		
		public HibyOnlineCallback getCallback() {
			return callback;
		}
		
		public Handler getHandler() {
			return handler;
		}
	}
	
	
	public HibyOnlineContentProvider() {
		
	}
	
	@Override
	public String getProviderId(){
		// The id that HibyOnlineManager.getProvider compares against.
		return "www.dfim.com";
	}
	
	/**
	 * Reports failure, and both authAsync forms do nothing (the Handler form returns null), unless
	 * a subclass overrides them.
	 */
	@Override
	public boolean auth(Map<String, Object> attrs) {
		return false;
	}
	
	@Override
	public Receipt authAsync(Map<String, Object> attrs, Handler handler) {
		return null;
	}
	
	@Override
	public void authAsync(Map<String, Object> attrs, HibyOnlineCallback callback) {
		
	}

	/**
	 * In the callback form the caller gets no receipt, only onResult from transactionAccomplish.
	 * If the URI does not match or the hook returns null, nothing is registered and the callback
	 * is never called.
	 */
	public void query(final Uri uri, final Map<String, Object> attrs, 
			final String selection, final HibyOnlineCallback callback) {

		// The hook runs and the transaction is registered under the lock, so a completion on
		// another thread waits until the transaction is registered.
		final Receipt receipt;
		synchronized (this) {
			receipt = query(uri, attrs, selection);
			if (receipt == null) {
				return;
			}

			// receipt.id() equals the transaction id that the protected query just stamped, so
			// transactionAccomplish must be given this same id to find the entry.
			Transaction trans = new Transaction(receipt, receipt.id(), callback, null);
			mId2Transaction.put(receipt.id(), trans);
		}

	}

	/**
	 * The Handler form returns the receipt so the caller can compare its id() with arg1 of the
	 * HIBY_CP_MSG_REQUEST_DONE message. It returns null when the URI is unmatched or the hook
	 * returns no receipt.
	 */
	public Receipt query(Uri uri, Map<String, Object> attrs, 
			String selection, Handler handler) {

		final Receipt receipt;
		synchronized (this) {
			receipt = query(uri, attrs, selection);
			if (receipt == null) {
				return null;
			}

			Transaction trans = new Transaction(receipt, receipt.id(), null, handler);
			mId2Transaction.put(receipt.id(), trans);
		}

		return receipt;
	}
	
	/**
	 * As with the callback query, an unmatched URI or a null receipt registers nothing and the
	 * callback is never called.
	 */
	@Override
	public void requestPermission(Uri uri, Map<String, Object> attrs,
			HibyOnlineCallback callback) {
		logger.debug("requestPermission uri : " + uri.toString());
		final Receipt receipt = requestPermission(uri, attrs);
		if (receipt == null) {
			return;
		}

		Transaction trans = new Transaction(receipt, receipt.id(), callback, null);
		synchronized (this) {
			mId2Transaction.put(receipt.id(), trans);
		}
	}

	/**
	 * Returns null and registers no transaction unless a subclass overrides it.
	 */
	@Override
	public Receipt requestPermission(Uri uri, Map<String, Object> attrs,
			Cost cost, Handler handler) {
		return null;
	}

	/**
	 * Accepts only purchase and user-activation URIs. For example, "user/42/active" splits into
	 * user, 42 and active, so segment 1 gives userId 42.
	 */
	protected Receipt requestPermission(Uri uri, Map<String, Object> attrs) {
		logger.debug("requestPermission uri : " + uri.toString());
		int transactionId = getTransactionId();
		int match = URI_MATCHER.match(uri);

		Receipt receipt = null;

		switch (match) {
		case BUY_PRODUCT:
			// A purchase needs attrs; without them nothing is requested, though a transaction id
			// has already been used.
			if (attrs == null) {
				logger.error("requestPermission have no params");
				return null;
			}
			// The value under KEY_PRODUCT is cast to Product, so any other type there throws
			// ClassCastException; a missing key passes null to the hook.
			receipt = onRequestBuyProduct(transactionId, attrs,
					(Product) attrs.get(KEY_PRODUCT));
			break;
		case USER_ACTIVE:
			long userId = Long.valueOf(uri.getPathSegments().get(1));
			receipt = onRequestActiveUser(transactionId, attrs, userId);
			break;
		default:
			logger.error("requestPermission unknow uri : " + uri);
			break;
		}

		// The cast means the hook must return a ReceiptImpl or a subclass of it; any other Receipt
		// type throws ClassCastException.
		if (receipt != null) {
			((ReceiptImpl) receipt).setId(transactionId);
		}

		return receipt;
	}
	
	/**
	 * An id is taken before matching, so even an unknown URI uses one up. Patterns that end in the
	 * number use ContentUris.parseId, which reads the last segment; patterns with words after the
	 * number read fixed segment indexes instead.
	 */
	protected Receipt query(Uri uri, Map<String, Object> attrs, String selection) {
		logger.debug("query uri : " + uri.toString());
		int transactionId = getTransactionId();
		int match = URI_MATCHER.match(uri);

		Receipt receipt = null;

		switch (match) {
		case 	CONTENT:
		case 	CONTENT_ID:
					// The number in "content/#" is not forwarded; the hook receives -1.
					receipt = onRequestContent(transactionId, attrs, selection, -1);
					break;

		case 	ALBUM:
		case 	ALBUM_ID:
					receipt = onRequestAlbum(transactionId, attrs, selection,
							ContentUris.parseId(uri));
					break;
		case 	ARTIST:
		case 	ARTIST_ID:
					receipt = onRequestArtist(transactionId, attrs, selection,
							ContentUris.parseId(uri));
					break;
		case 	FAV_ALBUM_ID:
					// The fav patterns also pass -1 instead of the matched number.
					receipt = onRequestFavAlbum(transactionId, attrs, selection, -1);
					break;
		case 	PLAYLIST:
		case 	PLAYLIST_ID:
					receipt = onRequestPlaylist(transactionId, attrs, selection,
							ContentUris.parseId(uri));
					break;
		case 	TRACK:
		case 	TRACK_ID:
					receipt = onRequestTrack(transactionId, attrs, selection,
							ContentUris.parseId(uri));
					break;
		case 	FAV_TRACK_ID:
					receipt = onRequestFavTrack(transactionId, attrs, selection, -1);
					break;
		case 	HOTSPOT:
					receipt = onRequestHotspot(transactionId, attrs, selection);
					break;
		case 	SEARCH:
					receipt = onRequestSearch(transactionId, attrs, selection);
					break;

		case ARTIST_GROUP:
					receipt = onRequestArtistGroup(transactionId, attrs, selection);
					break;

		case ARTIST_GROUP_ID:
					receipt = onRequestArtistGroupById(transactionId, attrs, selection,
							ContentUris.parseId(uri));
					break;
		case ARTIST_ALBUM_LIST:
					// parseId would read the trailing "album" segment, so the id is taken by
					// index. "content/artist/5/album" splits into content, artist, 5 and album,
					// and segment 2 gives 5.
					long artistId = Long.valueOf(uri.getPathSegments().get(2));
					receipt = onRequestAlbumByArtistId(transactionId, attrs, selection, artistId);
					break;
		
		case CONTENT_MENU_ID:
					long menuId = ContentUris.parseId(uri);
					receipt = onRequestMenuContent(transactionId, attrs, selection, menuId);
					break;
					
		// "user/42/track/7/buystate" splits into user, 42, track, 7 and buystate, so index 1 gives
		// user id 42 and index 3 gives track id 7. The album and music-list cases read the same
		// positions, and a number too large for a long throws NumberFormatException.
		case TRACK_BUY_STATE:
					List<String> path = uri.getPathSegments();
					receipt = onRequestTrackBuyState(transactionId, attrs, selection,
							Long.valueOf(path.get(1)), Long.valueOf(path.get(3)));
					break;
		case ALBUM_BUY_STATE:
					List<String> path1 = uri.getPathSegments();
					receipt = onRequestAlbumBuyState(transactionId, attrs, selection,
							Long.valueOf(path1.get(1)), Long.valueOf(path1.get(3)));
					break;
			
		case STREAM_INFO:
					// matched but not handled here; no receipt is returned
					break;
	
		case USERID:
					receipt = onRequestUserId(transactionId, attrs);
					break;
		// The info, profile and trial hooks get -1 for userId; the number in the path is not
		// parsed.
		case USERINFO:
					receipt = onRequestUserInfo(transactionId, attrs, -1);
					break;
		case USER_PROFILE:
					receipt = onRequestUserProfile(transactionId, attrs, -1);
					break;
		case USER_PROFILE_PLANTYPE:
					// "user/42/profile/plantype/3" gives userId 42 from index 1 and planType 3
					// from index 4; the order-plan case uses the same positions.
					List<String> paths2 = uri.getPathSegments();
					receipt = onRequestUserProfileByPlanType(transactionId, attrs,
							Long.valueOf(paths2.get(1)), Integer.valueOf(paths2.get(4)));
					break;
		case USER_ORDER_PLANLIST:
					List<String> path3 = uri.getPathSegments();
					receipt = onRequestOrderPlanListByPlanTyep(transactionId, attrs,
							Long.valueOf(path3.get(1)), Integer.valueOf(path3.get(4)));
					break;
		case USER_TRIAL:
					receipt = onRequestTrialInfo(transactionId, attrs, -1);
					break;
		case MUSICLIST_BUY_STATE:
					List<String> paths = uri.getPathSegments();
					receipt = onRequestMusicListBuyState(transactionId, attrs, selection,
							Long.valueOf(paths.get(1)), Long.valueOf(paths.get(3)));
					break;
		// An unknown URI is logged and returns null, so the public wrappers register nothing.
		default:
			logger.error("query unknow uri : " + uri);
			break;
		}

		// Every hook must return a ReceiptImpl (or a subclass) or null, since the id is written
		// through this cast.
		if (receipt != null) {
			((ReceiptImpl) receipt).setId(transactionId);
		}

		return receipt;
	}


	/**
	 * Hooks implemented by a concrete provider. Each gets the transaction id that
	 * transactionAccomplish needs later to find the request, and returns the receipt to register,
	 * or null.
	 */
	protected abstract Receipt onRequestBuyProduct(int transactionId,
			Map<String, Object> attrs, Product product);
	
	protected abstract Receipt onRequestContent(int transactionId,
			Map<String, Object> attrs, String selection, long contentId);
	
	protected abstract Receipt onRequestAlbum(int transactionId,
			Map<String, Object> attrs, String selection, long albumId);
	
	protected abstract Receipt onRequestArtist(int transactionId,
			Map<String, Object> attrs, String selection, long artistId);
	
	protected abstract Receipt onRequestPlaylist(int transactionId,
			Map<String, Object> attrs, String selection, long playlistId);
	
	protected abstract Receipt onRequestTrack(int transactionId,
			Map<String, Object> attrs, String selection, long trackId);
	
	protected abstract Receipt onRequestFavAlbum(int transactionId,
			Map<String, Object> attrs, String selection, long albumId);

	protected abstract Receipt onRequestFavTrack(int transactionId,
			Map<String, Object> attrs, String selection, long trackId);
	protected abstract Receipt onRequestHotspot(int transactionId,
			Map<String, Object> attrs, String selection);
	
	protected abstract Receipt onRequestSearch(int transactionId,
			Map<String, Object> attrs, String selection);

	protected abstract Receipt onRequestAlbumByArtistId(int transactionId,
			Map<String, Object> attrs, String selection, long artistId);
	
	protected abstract Receipt onRequestArtistGroup(int transactionId,
			Map<String, Object> attrs, String selection);
	
	protected abstract Receipt onRequestArtistGroupById(int transactionId,
			Map<String, Object> attrs, String selection, long groupId);
	
	protected abstract Receipt onRequestMenuContent(int transactionId,
			Map<String, Object> attrs, String selection, long menuId);
	
	protected abstract Receipt onRequestTrackBuyState(int trscationId,
			Map<String, Object> attrs, String selection, long userId, long trackId);
	
	protected abstract Receipt onRequestAlbumBuyState(int trscationId,
			Map<String, Object> attrs, String selection, long userId, long albumId);
	
	protected abstract Receipt onRequestUserId(int transactionId, Map<String, Object> attrs);
	
	protected abstract Receipt onRequestUserInfo(int transactionId, Map<String, Object> attrs, long userId);
	
	protected abstract Receipt onRequestUserProfile(int transactionId, Map<String, Object> attrs, long userId);
	
	protected abstract Receipt onRequestUserProfileByPlanType(int transactionId, Map<String, Object> attrs, long userId, int planType);
	
	protected abstract Receipt onRequestOrderPlanListByPlanTyep(int transactionId, Map<String, Object> attrs, long userId, int planType);
	
	protected abstract Receipt onRequestTrialInfo(int transactionId, Map<String, Object> attrs, long userId);
	
	protected abstract Receipt onRequestMusicListBuyState(int transactionId,
			Map<String, Object> attrs, String selection, long userId, long musicListId);
	
	protected abstract Receipt onRequestActiveUser(int transactionId,Map<String, Object> attrs, long userId);
	
	
	/**
	 * Returns the current value and then increments it, under the instance lock, so concurrent
	 * calls on one provider never get the same id.
	 */
	private int getTransactionId() {
		
		synchronized (this) {
			return sTransactionId++;
		}
	}
	
	/**
	 * Returns null for an id that was never registered or has already finished, because
	 * transactionAccomplish removes entries.
	 */
	protected Receipt getReceiptByTransactionId(int transId) {
		Transaction trans = null;
		synchronized (this) {
			trans = mId2Transaction.get(transId);
		}
		
		if (trans != null) {
			return trans.getReceipt();
		}
				
		return null;
	}
	
	
	/**
	 * The receipt is filled and marked complete before the callback runs or the Handler message is
	 * posted, so either can read getResponseData at once; the entry is removed last.
	 */
	protected void transactionAccomplish(int transId, int statusCode, Object response) {
		Receipt receipt = getReceiptByTransactionId(transId);
		
		ReceiptImpl impl = (ReceiptImpl)receipt;
		if (impl != null) {
			impl.setResponseData(response);
			impl.setResultCode(statusCode);
			impl.setComplete();
		}
		
		// An id with no entry, such as a second completion of the same id, is logged and ignored.
		Transaction trans = mId2Transaction.get(transId);
		if (trans == null) {
			logger.error("!!! transactionAcomplish get tr " + transId + " failed !!!");
			return;
		}
		
		// The callback runs on whichever thread calls this method; the Handler message is
		// delivered on the Handler's own thread.
		if (trans.getCallback() != null) {
			trans.getCallback().onResult(statusCode, response);
		} 
		if (trans.getHandler() != null) {
			trans.getHandler().obtainMessage(HIBY_CP_MSG_REQUEST_DONE, transId, 0).sendToTarget();
		}

		synchronized (this) {
			mId2Transaction.remove(transId);
		}
	}
	
}
