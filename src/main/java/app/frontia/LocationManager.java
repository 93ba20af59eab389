/*
 * Serves location lookups for the current address, nearby users and nearby points of interest.
 * Each lookup is forwarded to the SDK location manager, and the results come back as the app's own
 * model types. Every request creates a fresh holder that pairs the caller's callback with an SDK
 * listener. On success the listener wraps each SDK object in LocationInfo, NearUserItem or POIItem
 * before calling back, and on failure it passes the code and message through unchanged. One shared
 * instance is built from the first non-null context, and init sets the API key on it.
 */
package app.frontia;

import android.content.Context;

import com.baidu.frontia.module.lbs.LbsQueryTask;
import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.LocationManagerImpl;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import app.frontia.LocationModels.LocationCallback;
import app.frontia.LocationModels.LocationInfo;
import app.frontia.LocationModels.NearUserCallback;
import app.frontia.LocationModels.NearUserItem;
import app.frontia.LocationModels.POICallback;
import app.frontia.LocationModels.POIItem;
import app.module.PushEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理位置属性访问服务
 *
 */
public class LocationManager implements PushEntry {

	private static final String TAG = "FrontiaLocation";
	private static LocationManager instance;

	private LocationManagerImpl manager; 
	private LocationManager(Context context) {
		manager = new LocationManagerImpl(context);
	}
	
	
	/**
	 * A null context gives null instead of an instance. Double-checked locking on the TAG string
	 * builds exactly one instance, so only the first caller's context is used.
	 */
	public static LocationManager getInstance(Context context) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			synchronized(TAG) {
				if (instance == null) {
					instance = new LocationManager(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void init(String apiKey) {
		manager.setApiKey(apiKey); 
	}

	/**
	 * A new holder per call gives each request its own callback, so overlapping requests do not
	 * overwrite each other's callback.
	 */
	public void getCurrentLocation(LocationCallback callback) {
		manager.getCurrentLocation(new LocationCallbackHolder(callback).getListener());
	}
	
	/**
	 * radius and pageSize are forwarded unchanged, with no range check here.
	 */
	public void getNearUsers(int radius, int pageSize, NearUserCallback callback) {
		manager.getNearUsers(radius, pageSize, new NearUserCallbackHolder(callback).getListener());
	}
	
	public void getNearPOIs(POICallback callback) {
		manager.getNearPOIs( new POICallbackHolder(callback).getListener());
	}
	
	/**
	 * Adapts the SDK's Location listener to LocationCallback. The anonymous listener reads the
	 * holder's callback field only when it is invoked, so the value set by the constructor is the
	 * one it sees.
	 */
	private class LocationCallbackHolder {
		private LocationCallback callback = null;
		private LbsQueryTask.LbsQueryListener<Location> listener = new LbsQueryTask.LbsQueryListener<Location>() {
			@Override
			public void onSuccess(Location object) {
				LocationInfo locInfo = new LocationInfo(object);
				// callback is used without a null check, so callers must pass a non-null callback.
				callback.onSuccess(locInfo);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);				
			}

			// Casts and delegates to onSuccess. An argument that is not a Location throws
			// ClassCastException.
			public void c(Object object) {
				onSuccess((Location) object);
			}};
		
			LocationCallbackHolder(LocationCallback callback) {
				this.callback = callback;
			}
		
			public LbsQueryTask.LbsQueryListener<Location> getListener() {
				return listener;
			}
	}
	
	/**
	 * Adapts the SDK's nearby-user list listener to NearUserCallback, in the same way as the
	 * location holder.
	 */
	private class NearUserCallbackHolder {
		private NearUserCallback callback = null;
		private LbsQueryTask.LbsQueryListener<List<NearUser>> listener = new LbsQueryTask.LbsQueryListener<List<NearUser>>() {

			@Override
			public void onSuccess(List<NearUser> object) {
				// Builds one NearUserItem per NearUser, in the SDK's order. An empty list yields
				// an empty list, but a null list throws NullPointerException in the for-each loop.
				List<NearUserItem> userList = new ArrayList<NearUserItem> ();
				for (NearUser item : object) {
					userList.add(new NearUserItem(item));
				}
				callback.onSuccess(userList);		
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

			@SuppressWarnings("unchecked")
			public void c(Object object) {
				// The cast is unchecked, so a wrong element type only surfaces as
				// ClassCastException inside the loop in onSuccess.
				onSuccess((List<NearUser>) object);
			}};
		
			NearUserCallbackHolder(NearUserCallback callback) {
				this.callback = callback;
			}
		
			public LbsQueryTask.LbsQueryListener<List<NearUser>> getListener() {
				return listener;
			}
	}			

	/**
	 * Adapts the SDK's POI list listener to POICallback.
	 */
	private class POICallbackHolder {
		private POICallback callback = null;
		private LbsQueryTask.LbsQueryListener<List<POI>> listener = new LbsQueryTask.LbsQueryListener<List<POI>>() {

			@Override
			public void onSuccess(List<POI> object) {
				// Same mapping as for nearby users: one POIItem per POI, with the order kept.
				List<POIItem> itemList = new ArrayList<POIItem> ();
				for (POI item : object) {
					itemList.add(new POIItem(item));
				}
				callback.onSuccess(itemList);		
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				callback.onFailure(errorCode, errorMessage);
			}

			@SuppressWarnings("unchecked")
			public void c(Object object) {
				// This unchecked cast has the same effect as in the near-user holder: element
				// types are checked only when onSuccess iterates the list.
				onSuccess((List<POI>) object);
			}
		};
		
		POICallbackHolder(POICallback callback) {
			this.callback = callback;
		}
		
		public LbsQueryTask.LbsQueryListener<List<POI>> getListener() {
			return listener;
		}
	}
}
