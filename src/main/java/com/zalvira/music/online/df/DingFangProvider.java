/*
 * Maps the generic provider requests onto DingFangApi calls for search, catalogue lookups,
 * favourites, account data, purchases and buy states. Most request methods check their inputs,
 * resolve a -1 id or paging values from the params map, and start one DingFangApi call. That call
 * gets a ResultCallback which forwards the result code and object to transactionAccomplish under
 * the caller's trId. The nested ProviderSettings subclasses describe products to buy, and
 * onRequestBuyProduct reads them back by key name through getLong and getString to build the
 * purchase call. A few methods return null outright, and some return null or an idle receipt for
 * inputs they do not handle.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.online.BaseProvider;
import com.zalvira.music.online.JsonResponse;
import com.zalvira.music.online.ProviderRequest;
import com.zalvira.music.online.ProviderSettings;
import com.zalvira.music.online.ResultCallback;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Each request method starts an async DingFangApi call and returns a receipt at once. The result
 * comes later through transactionAccomplish under the same trId. A null return means no call was
 * started and no result will come.
 */
public class DingFangProvider extends BaseProvider {

    /**
     * Provider name that every product below passes to ProviderSettings.
     */
    public static final String MY_PROVIDER = "www.dfim.com";
	
    /**
     * Shared by all instances. Debug lines mark entry into a request method, and error lines mark
     * the cases that return null.
     */
    private static final Logger logger =  Logger.getLogger( DingFangProvider.class );
	
    /**
     * Result codes. Success is 30, not 0.
     */
    public static final int ERROR_SUCCESS = 30;
    /**
     * The failure codes are spaced apart, so compare a resultCode against them by equality rather
     * than treating them as a range.
     */
    public static final int ERROR_BALANCE_NOT_ENOUGH = 1;
    public static final int ERROR_ALREADY_BUY = 5;
    public static final int ERROR_USER_NOT_EXIT = 15;
    public static final int ERROR_BUY_FAILED = 25;
    public static final int ERROR_DOWNLOAD_COUNTS_NOT_ENOUGH = 35;
    public static final int ERROR_OUT_OF_COUNTS = 40;

    /**
     * Key in the search params map. Its value picks one of the QUERY_ types below.
     */
    public static final String KEY_SEARCH_TYPE = "searchType";
    /**
     * The values are not contiguous (0, 1, 2, 5, 10), so a searchType must be one of these exact
     * ints; onRequestSearch passes it to DingFangApi without checking it.
     */
    public static final int QUERY_ALL = 0;
    public static final int QUERY_ALBUM = 1;
    public static final int QUERY_PLAYLIST = 2;
    public static final int QUERY_TRACK = 5;
    public static final int QUERY_ARTIST = 10;

    /**
     * This is the only planType that onRequestUserProfileByPlanType accepts.
     */
    public static final int PLAN_TYPE_MONTHLY_PKG = 1;


    /**
     * The provider keeps no instance state of its own, so each request method works only from its
     * arguments and the static DingFangApi.
     */
    public DingFangProvider(String versionCode){

        // The version code is static on DingFangApi, so each new provider replaces it for all
        // instances.
        DingFangApi.setVersionCode(versionCode);
    };
    
    /**
     * Reads the search type, the paging values and the search text from params, then starts the
     * search.
     */
    @Override
    public ProviderRequest onRequestSearch(final int trId, Map<String, Object> params, String location) {
    	logger.debug("onRequestSearch");
    	
    	JsonResponse receipt = new JsonResponse();
    	
        // Checked before the casts below, which would otherwise throw a NullPointerException on
        // params.get.
        if(params == null){
            logger.error("onRequestSearch have null params");
            return null;
        }

        // These unboxing casts throw if a key is missing or holds anything but an Integer.
        // searchContent may be null.
        int searchType = (int) params.get(KEY_SEARCH_TYPE);
        int startIndex = (int) params.get("startIndex");
        int maxCount = (int) params.get("maxCount");
        String searchStr = (String) params.get("searchContent");

        // The callback runs after this method has already returned the receipt. trId is final so
        // the anonymous class can capture it and route the result to the right transaction.
        DingFangApi.requestSearch(searchType, searchStr, startIndex, maxCount, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        
    	// The receipt is empty when returned; the search result arrives only through the callback.
    	return receipt;
    }

    @Override
    public ProviderRequest onRequestHotspot(final int trId, Map<String, Object> params, String location) {
        logger.debug("onRequestHotspot");

        JsonResponse receipt = new JsonResponse();

        // Takes nothing from params or location, so every call sends the same request.
        DingFangApi.requestSearchFreq( new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        } );

        return receipt;
    }

    @Override
    public ProviderRequest onRequestAlbum(final int trId, Map<String, Object> params, String location, long albumId) {
        logger.debug("onRequestAlbum");
        JsonResponse receipt = new JsonResponse();

        // An id of -1 means "take it from params"; the value under "albumId" must be a Long. The
        // same pattern appears in the other by-id methods.
        if(albumId ==-1){
            if(params == null){
                logger.error("onRequestAlbum has no id param");
                return null;
            }else{
                // The cast throws ClassCastException if the value was stored as an Integer, for
                // example a boxed 42 rather than 42L.
                Long id = (Long)params.get("albumId");
                if(id ==null){
                    logger.error("onRequestAlbum has no id param");
                    return null;
                }else{
                    // After this, albumId is -1 only if the map itself held -1L.
                    albumId = id;
                }
            }
        }

        // Example: albumId 42 requests album 42 whatever params holds, and albumId -1 with params
        // {albumId=42L} requests the same album.
        DingFangApi.requestAlbumInfo(albumId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });

        return receipt;
    }
    
    
    @Override
	public ProviderRequest onRequestAlbumByArtistId(final int trId, Map<String, Object> params, String location, long artistId) {
    	// Unlike onRequestArtist, artistId is used as given, so a -1 here is passed on to
    	// DingFangApi unchanged.
    	logger.debug("onRequestAlbumByArtistId");
    	
    	final JsonResponse receipt = new JsonResponse();
    	// params is required even though the id comes as an argument, because the paging values
    	// live only in the map.
    	if(params == null){
			logger.error("onRequestAlbumByArtistId have null params");
			return null;
		}
    	
    	// These stay boxed, so a missing key passes null on to the API call.
    	Integer startIndex = (Integer) params.get("startIndex");
    	Integer maxConut = (Integer) params.get("maxCount");
		
    	// Example: artistId 7 with {startIndex=0, maxCount=20} sends 7, 0, 20, while an empty map
    	// sends 7, null, null.
    	DingFangApi.requestAlbumByArtistId(artistId, startIndex, maxConut, new ResultCallback() {
			
			@Override
			public void onResult(int resultCode, Object obj) {
				transactionAccomplish(trId, resultCode, obj);
			}
		});

		return receipt;
	}

	@Override
    public ProviderRequest onRequestArtist(final int trId,Map<String,Object> params, String location, long artistId) {
        JsonResponse receipt = new JsonResponse();
        if(artistId ==-1){
            if(params == null){
                logger.error("onRequestArtist has no id param");
                return null;
            }else{
                // Same lookup as onRequestAlbum, under the "artistId" key, and likewise the value
                // must be a Long.
                Long id = (Long)params.get("artistId");
                if(id ==null){
                    logger.error("onRequestArtist has no id param");
                    return null;
                }else{
                    artistId = id;
                }
            }
        }

        DingFangApi.requestArtistInfo(artistId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });

        return receipt;
    }

    @Override
    public ProviderRequest onRequestPlaylist(final int trId,Map<String,Object> params, String location,long playlistId){
        logger.debug("onRequestPlaylist");

        JsonResponse receipt = new JsonResponse();

        if(playlistId ==-1){
            if(params == null){
                logger.error("onRequestPlaylist has no id param");
                return null;
            }else{
                // Same lookup as onRequestAlbum, under the "playlistId" key.
                Long id = (Long) params.get("playlistId");
                if(id ==null){
                    logger.error("onRequestPlaylist has no id param");
                    return null;
                }else{
                    playlistId = id;
                }
            }
        }
        DingFangApi.requestPlaylistInfo(playlistId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        return receipt;
    }
    
    @Override
    public ProviderRequest onRequestMenuPlaylistContent(final int trId, Map<String, Object> params, String location, long MenuId) {
    	// MenuId is passed as given with no -1 lookup, and the paging values are read boxed from
    	// params as in onRequestAlbumByArtistId.
    	logger.debug("onRequestMenuPlaylist");
    	
    	JsonResponse receipt = new JsonResponse();
    	
    	if(params == null){
			logger.error("onRequestMenuPlaylist have null params");
			return null;
		}

    	Integer startIndex = (Integer) params.get("startIndex");
    	Integer maxConut = (Integer) params.get("maxCount");
    	
    	DingFangApi.requestMenuPlaylistContent(MenuId, startIndex, maxConut, new ResultCallback() {
			
			@Override
			public void onResult(int resultCode, Object obj) {
				transactionAccomplish(trId, resultCode, obj);
			}
		});
    	
    	return receipt;
	}

	@Override
    public ProviderRequest onRequestArtistGroup(final int trId,Map<String,Object> params, String location) {
        // Logs under the playlist name though it requests artist groups.
        logger.debug("onRequestPlaylist");

        JsonResponse receipt = new JsonResponse();
        DingFangApi.requestArtistGroup(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        return receipt;
    }
    
    @Override
    public ProviderRequest onRequestArtistGroupById(final int trId, Map<String, Object> params, String location,
    		long mGroupId) {
    	logger.debug("onRequestArtistGroupById");
    	
    	final JsonResponse receipt = new JsonResponse();
    	
    	if(params == null){
			logger.error("onRequestArtistGroupById have null params");
			return null;
		}
    	
    	Integer startIndex = (Integer) params.get("startIndex");
    	Integer maxConut = (Integer) params.get("maxCount");
    	
    	// mGroupId goes straight to requestArtistByGroupId; only the paging values come from
    	// params, and either may be null.
    	DingFangApi.requestArtistByGroupId(mGroupId, startIndex, maxConut, new ResultCallback() {
			
			@Override
			public void onResult(int resultCode, Object obj) {
				transactionAccomplish(trId, resultCode, obj);
			}
		});
    	
    	return receipt;
	}

	/**
	 * Returns null, so callers get neither a receipt nor a result. The other methods that only
	 * return null behave the same way.
	 */
	@Override
    public ProviderRequest onRequestFavTrack(int trId,Map<String,Object> params, String location,long userId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestFavAlbum(final int trId, Map<String, Object> params, String location, long userId) {
        logger.debug("onRequestFavAlbum");

        JsonResponse receipt = new JsonResponse();
        if(params == null){
            logger.error("onRequestFavAlbum have null params");
            return null;
        }
        // Unlike the by-id methods, these unbox at once and throw if either key is missing.
        int startIndex = (int) params.get("startIndex");
        int maxConut = (int) params.get("maxCount");

        long bindId = -1;

        // With userId -1 the bind id is read from the "userId" key. It stays -1 when that key is
        // absent.
        if(userId == -1){

            // The cast throws if the "userId" value is an Integer rather than a Long.
            Long uId = (Long)params.get("userId");
            if(uId !=null){
                bindId = uId;
            }
        }else{
            bindId = userId;
        }
        
        // Example: userId 8 sends bind id 8 whatever the map holds. userId -1 with {userId=8L}
        // also sends 8, and with no userId key it sends -1. The leading 1 is a fixed first
        // argument.
        DingFangApi.requestFavList(1,bindId,startIndex, maxConut,
                new ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Object obj) {
                        transactionAccomplish(trId, resultCode, obj);
                    }
                });
        return receipt;
    }
    
    @Override
    public ProviderRequest onRequestMenuContent(final int trId, Map<String, Object> params, String location,
    		long groupId) {
    	// The debug and error messages carry the onRequestAlbumByArtistId name, so log lines from
    	// this method read as that one.
    	logger.debug("onRequestAlbumByArtistId");
    	
    	JsonResponse receipt = new JsonResponse();
    	
    	if(params == null){
			logger.error("onRequestAlbumByArtistId have null params");
			return null;
		}
    	
    	Integer startIndex = (Integer) params.get("startIndex");
    	Integer maxConut = (Integer) params.get("maxCount");
		
    	// groupId passes through as given, and null paging values are passed on when their keys
    	// are absent.
    	DingFangApi.requestMenuContent(groupId, startIndex, maxConut, new ResultCallback() {
			
			@Override
			public void onResult(int resultCode, Object obj) {
				transactionAccomplish(trId, resultCode, obj);
			}
		});
    	
    	return receipt;
	}
    
    @Override
    public ProviderRequest onRequestContent(final int trId, Map<String, Object> params, String location, long groupId) {
        // The receipt here is a DfIndexRequestReceipt rather than a JsonResponse, and it is
        // returned only for group -1.
        DfIndexRequestReceipt receipt = new DfIndexRequestReceipt();

        // Only -1 starts a request. Any other group id returns null, since no result will come
        // for it.
        if(groupId!=-1){
            return null;
        }
        if(groupId==-1){

            // The index data is requested with no id or paging values; params and location are not
            // read.
            DingFangApi.requestIndexData(new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object obj) {

                    transactionAccomplish(trId, resultCode, obj);
                }
            });
        }
        return receipt;
    }

    @Override
    public ProviderRequest onRequestTrack(final int trId,Map<String,Object> params, String location, long trackId) {
        JsonResponse receipt = new JsonResponse();
        if(trackId ==-1){
            if(params == null){
                logger.error("onRequestTrack has no id param");
                return null;
            }else{
                // Same lookup as onRequestAlbum, under the "trackId" key.
                Long id = (Long)params.get("trackId");
                if(id ==null){
                    logger.error("onRequestTrack has no id param");
                    return null;
                }else{
                    trackId = id;
                }
            }
        }
        DingFangApi.requestTrackInfo(trackId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        return receipt;
    }

    /**
     * Static pass-throughs, so URLs can be built without a provider instance.
     */
    public static String makeStreamUrl(String accountId,long trackId){
        // Builds the URL synchronously and returns it directly, with no trId or callback involved.
        return DingFangApi.makeStreamUrl(accountId,trackId);
    }
    /**
     * Same as makeStreamUrl but for the download URL. Both take the account id as a String, while
     * the request methods take long ids.
     */
    public static String makeDownloadUrl(String accountId,long trackId){
        return DingFangApi.makeDownloadUrl(accountId,trackId);
    }

	@Override
    public ProviderRequest onRequestUserInfo(int trId,Map<String,Object> params, long userId) {
        return null;
    }

	@Override
	public ProviderRequest onRequestUserProfile(int trId,Map<String,Object> params, long userId) {
		return null;
	}

    @Override
	public ProviderRequest onRequestMusicListBuyState(final int trId, Map<String, Object> params, String location,
			long accountId, long listId) {
    	JsonResponse receipt = new JsonResponse();
        // With listId -1 the id is read from the "trackId" key, not from a list key.
        if(listId ==-1){
            // The error messages carry the onRequestTrackBuyState name even though this method
            // checks the music list.
            if(params == null){
                logger.error("onRequestTrackBuyState has no id param");
                return null;
            }else{
                Long id = (Long)params.get("trackId");
                if(id ==null){
                    logger.error("onRequestTrackBuyState has no id param");
                    return null;
                }else{
                    listId = id;
                }
            }
        }
        
        // The third argument is fixed at 0. accountId is passed as given with no -1 lookup.
        DingFangApi.requestProductBuyState(accountId, listId, 0, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        
        return receipt;
	}

    /**
     * 获取用户信息，方法名称也称为userId（以适应在线源需要与此名称对应），实质获取的是accNo
     */
    @Override
    public ProviderRequest onRequestUserId(final int trId,Map<String,Object> params){
        logger.debug("onRequestUserId");
        JsonResponse receipt = new JsonResponse();

        // The request carries no id. Whatever identifier DingFangApi returns reaches the caller
        // only through transactionAccomplish under trId.
        DingFangApi.requestUserAccountNo(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });

        return receipt;
    }

    @Override
    public ProviderRequest onRequestTrialInfo(int trId, Map<String, Object> params, long userId) {
        return null;
    }

    @Override
    public ProviderRequest onRequestOrderPlanListByPlanTyep(int trId, Map<String, Object> params, long userId, int planType) {
        return null;
    }

    @Override
    public ProviderRequest onRequestUserProfileByPlanType(final int trId, Map<String, Object> params, long userId, int planType) {

        logger.debug("onRequestUserProfileByPlanType");

        JsonResponse receipt = new JsonResponse();

        // Only the monthly package is handled; any other plan type returns null without a request.
        if (planType != PLAN_TYPE_MONTHLY_PKG) {
            logger.error("onRequestUserProfileByPlanType unknown plantype : " + planType);
            return null;
        }
        // Example: planType 1 with userId 8 calls requestStreamValidInfo for user 8, while
        // planType 2 logs an error and returns null. userId is used as given, even when it is -1.
        DingFangApi.requestStreamValidInfo(userId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });

        return receipt;
    }
	
	@Override
    public ProviderRequest onRequestActiveUser(final int trId,Map<String,Object> params,long userId) {
        logger.debug("onRequestActiveUser");
        JsonResponse receipt = new JsonResponse();
        // params is read only when userId is -1, so a null map is accepted for any other id. The
        // other by-id methods behave the same way.
        if(userId ==-1){
            if(params == null){
                logger.error("onRequestActiveUser has no id param");
                return null;
            }else{
                Long id = (Long)params.get("userId");
                if(id ==null){
                    logger.error("onRequestActiveUser has no id param");
                    return null;
                }else{
                    userId = id;
                }
            }
        }
        // Example: userId -1 with {userId=8L} calls requestActiveDevice with 8.
        DingFangApi.requestActiveDevice(userId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        return receipt;
    }

    @Override
    public ProviderRequest onRequestBuyProduct(final int trId,Map<String,Object> params,ProviderSettings product){

        logger.debug("onRequestBuyProduct");
        JsonResponse receipt = new JsonResponse();

        // Dispatches on the product's runtime class. Album and single audio share one call and
        // differ only by the order type they carry. Any other ProviderSettings type returns the
        // receipt without a request, so no result ever arrives.
        if (product instanceof ProductMonthPlan) {
            // Only the user id is sent here, because ProductMonthPlan adds no keys to
            // UserBaseProduct.
            DingFangApi.requestBuyMonthPlan(product.getLong("userId"), new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object obj) {
                    transactionAccomplish(trId, resultCode, obj);
                }
            });
        } else if (product instanceof ProductSingleAudio || product instanceof ProductAlbum) {
            // Example: new ProductAlbum(7, 42) sends user 7, order type 1, content 42 and type
            // "newDownload". new ProductSingleAudio(7, 42) differs only by order type 5.
            DingFangApi.requestBuyAlbumOrSingleAudio(product.getLong("userId"),
                    product.getLong(Product_AlbumOrSingleMusic.KEY_ORDER_TYPE),
                    product.getLong(Product_AlbumOrSingleMusic.KEY_CONTENT_ID),
                    product.getString(Product_AlbumOrSingleMusic.KEY_TYPE),
                    new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object obj) {
                            transactionAccomplish(trId, resultCode, obj);
                        }
                    });
        }else if(product instanceof  ProductMusicList){
            // Example: new ProductMusicList(7, 99) sends user 7, list 99 and type "newDownload".
            DingFangApi.requestBuyMusicList(product.getLong("userId"),
                    product.getLong(ProductMusicList.KEY_ID),product.getString(ProductMusicList.KEY_TYPE),
                    new ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Object obj) {
                            transactionAccomplish(trId, resultCode, obj);
                        }
                    });
        }
        // Every branch ends here, including a null product, which fails all three instanceof tests
        // and so starts no request.
        return receipt;
    }

    @Override
    public ProviderRequest onRequestAlbumBuyState(final int trId, Map<String, Object> params, String location,
                                                  long userId, long albumId) {
        JsonResponse receipt = new JsonResponse();
        // With albumId -1 the id is read from the "trackId" key.
        if(albumId ==-1){
            if(params == null){
                // The error messages carry the onRequestTrackBuyState name even though this method
                // checks an album.
                logger.error("onRequestTrackBuyState has no id param");
                return null;
            }else{
                Long id = (Long)params.get("trackId");
                if(id ==null){
                    logger.error("onRequestTrackBuyState has no id param");
                    return null;
                }else{
                    albumId = id;
                }
            }
        }

        // userId is passed as given; only albumId has the -1 lookup.
        DingFangApi.requestAlbumBuyState(userId,albumId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });

        return receipt;
    }

    @Override
    public ProviderRequest onRequestTrackBuyState(final int trId, Map<String, Object> params, String location,
                                                  long accountId, long trackId) {
        JsonResponse receipt = new JsonResponse();
        if (trackId == -1) {
            if (params == null) {
                logger.error("onRequestTrackBuyState has no id param");
                return null;
            } else {
                Long id = (Long) params.get("trackId");
                if (id == null) {
                    logger.error("onRequestTrackBuyState has no id param");
                    return null;
                } else {
                    trackId = id;
                }
            }

        }
        // Same shape as onRequestAlbumBuyState, but it calls requestTrackBuyState with the account
        // id.
        DingFangApi.requestTrackBuyState(accountId, trackId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object obj) {
                transactionAccomplish(trId, resultCode, obj);
            }
        });
        return receipt;
    }
    
    /**
     * Base for purchase settings. getLong answers only "userId" and returns -1 for every other
     * name.
     */
    public static class UserBaseProduct extends ProviderSettings{

        /**
         * Returned by getLong("userId"). Subclasses fall back to that method for names they do not
         * handle themselves.
         */
        protected long userId;
        public UserBaseProduct(long user){
            // Tags every product built from this class with the DingFang provider name.
            super(DingFangProvider.MY_PROVIDER);
            userId = user;
        }
        @Override
        public long getLong(String name){
            // The match is case-sensitive, and a null name throws a NullPointerException from
            // equals.
            if(name.equals("userId")){
                return userId;
            }else{
                return -1;
            }
        }
    }

    /**
     * getLong here answers only "productId". Every other name, "userId" included, gives -1.
     */
    public static class IdBaseProduct extends UserBaseProduct{
        protected long userId;
        /**
         * Set from the second constructor argument and returned for "productId".
         */
        protected long mId;
        public IdBaseProduct(long user,long albumId){
            super(user);
            mId = albumId;
        }

        /**
         * onRequestBuyProduct has no branch for IdBaseProduct, so passing one starts no request.
         */
        @Override
        public long getLong(String name) {
            if(name.equals("productId")){
                return mId;
            }else{
                return -1;
            }
        }
    }

    /**
     * Order type comes from the subclasses: 1 for ProductAlbum, 5 for ProductSingleAudio. The type
     * string is always "newDownload". Unknown names fall through to the parent, so "userId" still
     * resolves.
     */
    public static class Product_AlbumOrSingleMusic extends UserBaseProduct{

        /**
         * These are the key names onRequestBuyProduct asks for. Changing a value here changes
         * which getLong or getString branch matches.
         */
        public static final String KEY_ORDER_TYPE = "ordertype";
        public static final String KEY_CONTENT_ID = "contentid";
        public static final String KEY_TYPE = "type";

        long ordertype;
        long contentid;
        String type = "newDownload";
        /**
         * The argument order is order type, content id, user, unlike the subclasses, which take
         * the user first.
         */
        public Product_AlbumOrSingleMusic(long orderType, long contendId, long user){
            super(user);
            ordertype = orderType;
            contentid = contendId;
        }
        @Override
        public long getLong(String name) {
            // For ProductAlbum(7, 42), "ordertype" gives 1, "contentid" gives 42, "userId" gives 7
            // through the parent, and any other name gives -1.
            if(name.equals(KEY_ORDER_TYPE)){
                return ordertype;
            }else if(name.equals(KEY_CONTENT_ID)){
                return contentid;
            }else{
                return super.getLong(name);
            }
        }

        @Override
        public String getString(String name) {
            if(name.equals(KEY_TYPE)){
                return type;
            }else{
                // Names other than "type" are left to ProviderSettings.getString.
                return super.getString(name);
            }
        }
    }

    public static class ProductAlbum extends Product_AlbumOrSingleMusic{

        /**
         * Order type 1, and the albumId becomes the content id.
         */
        public ProductAlbum(long user,long albumId){
            super(1,albumId,user);
        }
    }

    public static class ProductSingleAudio extends Product_AlbumOrSingleMusic{

        /**
         * Order type 5, and the second argument, named albumId, is stored as the content id.
         */
        public ProductSingleAudio(long user,long albumId){
            super(5,albumId,user);
        }
    }

    public static class ProductMonthPlan extends UserBaseProduct{

        /**
         * Adds nothing to UserBaseProduct; its class alone selects the month-plan branch in
         * onRequestBuyProduct.
         */
        public ProductMonthPlan(long user){
            super(user);
        }
    }

    /**
     * Music list purchase. getLong("id") gives the list id, getString("type") gives "newDownload",
     * and "userId" comes from the parent.
     */
    public static class ProductMusicList extends UserBaseProduct{
        /**
         * This holds the same key string "type" as Product_AlbumOrSingleMusic.KEY_TYPE, so both
         * product kinds answer the same getString name.
         */
        public static final String KEY_ID = "id";
        public static final String KEY_TYPE = "type";

        long musiclistId;
        String type = "newDownload";
        public ProductMusicList (long user,long id){
            super(user);
            musiclistId = id;
        }
        @Override
        public long getLong(String name) {
            // Any name other than "id" falls back to UserBaseProduct, which gives -1 except for
            // "userId".
            if(name.equals(KEY_ID)){
                return musiclistId;
            }else{
                return super.getLong(name);
            }
        }

        @Override
        public String getString(String name) {
            // Names other than "type" are left to ProviderSettings.getString, as in
            // Product_AlbumOrSingleMusic.
            if(name.equals(KEY_TYPE)){
                return type;
            }else{
                return super.getString(name);
            }
        }
    }

    
}
