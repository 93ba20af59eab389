/*
 * Declares the types that LocationManager hands to callers. These are callback interfaces with a
 * success and a failure method, and thin wrappers around SDK location, nearby-user and
 * point-of-interest objects. Each wrapper keeps a reference to its SDK object and reads from it on
 * every getter call. Coordinates and distance are turned into strings along the way.
 */
package app.frontia;

import com.baidu.frontia.module.lbs.Location;
import com.baidu.frontia.module.lbs.NearUser;
import com.baidu.frontia.module.lbs.POI;

import java.util.List;

/**
 * 地理位置模型类接口
 *
 */
public interface LocationModels {

	/**
	 * Stores coordinates as strings built by string concatenation of the doubles, so 39.9 becomes
	 * "39.9" and 116.0 becomes "116.0".
	 */
	class LatLng {
		private String latitude;
		private String longitude;
		
		public LatLng (double latitude, double longitude) {
			this.latitude = latitude + "";
			this.longitude = longitude + "";
		}
		
		public String getLatitude() {
			return latitude;
		}
		
		public String getLongitude() {
			return longitude;
		}

	}
	
	public interface LocationCallback {
		public void onSuccess(LocationInfo object);
		public void onFailure(int errorCode, String errorMessage);
	}
	

	/**
	 * Each getter reads straight from the wrapped Location. A null Location is accepted here but
	 * throws NullPointerException at the first getter call.
	 */
	class LocationInfo {
		private Location location;
		
		public LocationInfo(Location location) {
			this.location = location ;
		}
		
		public String getProvince() {
			return this.location.getProvince();
		}
	
		public String getCity() {
			return location.getCity();
		}

		public String getDistrict() {
			return location.getDistrict();
		}

		public String getStreet() {
			return location.getStreet();
		}

		public String getStreetNumber() {
			return location.getStreetNumber();
		}

		public String getCountry() {
			return location.getCountry();
		}

		public String getCityCode() {
			return location.getCityCode();
		}
	}
	
	public interface NearUserCallback {
		public void onSuccess(List<NearUserItem> object);
		public void onFailure(int errorCode, String errorMessage);
	}

	class NearUserItem {
		private NearUser user;

		public NearUserItem(NearUser user) {
			this.user = user;
		}

		public String getId() {
			return user.getId();
		}

		public LatLng getLocation() {
			// A new LatLng is built on each call from the user's latitude and longitude.
			return new LatLng(user.getLattitude(), user.getLongitude());
		}
		
		public LocationInfo getAddress() {
			// Passes the NearUser itself as the Location, so the address getters read the user's
			// own address fields.
			return new LocationInfo(this.user);
		}

	}

	public interface POICallback {
		public void onSuccess(List<POIItem> object);
		public void onFailure(int errorCode, String errorMessage);
	}
	

	class POIItem {

		private POI poi;

		public POIItem(POI poi) {
			this.poi = poi;
		}

		public String getAddress() {
			return poi.getAddress();
		}

		public String getCp() {
			return poi.getCP();
		}

		public String getDistance() {
			// Returns the distance as Double.toString text; for example, 250.0 gives "250.0".
			return Double.toString(poi.getDistance());
		}

		public String getName() {
			return poi.getName();
		}

		public String getType() {
			return poi.getType();
		}

		/**
		 * A new LatLng is built on each call from the POI's coordinates.
		 */
		public LatLng getLocation() {
			return new LatLng(poi.getLattitude(), poi.getLongitude());
		}

		public String getTelephone() {
			return poi.getTelephone();
		}

		public String getZipCode() {
			return poi.getZipCode();
		}
		

	}
}
