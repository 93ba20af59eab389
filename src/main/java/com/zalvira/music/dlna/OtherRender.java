/*
 * Drives a remote UPnP media renderer through the Controller base class, kept as a single lazily
 * created shared instance. loadDevice must come first: it stores the device, its item, the content
 * being played and the Cling control point. Until then the control methods return false or null,
 * and getRenderName throws. Artist and album come from the DIDL metadata of the content item
 * passed to loadDevice.
 */
package com.zalvira.music.dlna;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.support.model.item.MusicTrack;

public class OtherRender extends Controller{

	private Device device;
	private DeviceItem deviceItem;
	private AndroidUpnpService upnpService;
	public static OtherRender otherRender;
	/**
	 * Created on the first call and shared afterwards.
	 */
	public static OtherRender getInstance(){
		if(otherRender==null){
			otherRender = new OtherRender();
		}
		return otherRender;
	}
	
	/**
	 * Starts as true; this class only stores the flag for callers.
	 */
	private boolean isNativeRender =true;
	
	public boolean isNativeRender() {
		return isNativeRender;
	}
	public void setNativeRender(boolean isNativeRender) {
		this.isNativeRender = isNativeRender;
	}


	public void loadDevice(DeviceItem deviceItem, ContentItem item, AndroidUpnpService upnpService){
		this.upnpService = upnpService;
		this.device = deviceItem.getDevice();
		this.deviceItem = deviceItem;
		this.curContentItem = item;
		setControlPoint(upnpService.getControlPoint());
	}
	public String getRenderName(){
		return deviceItem.toString();
	}
	public boolean Playsong(String url,ActionStatus status){
		if(device != null){
			boolean result = play(device, url,status);
			// Requests position info after every play attempt, whatever its result, and the play
			// result is returned.
			getPositionInfo(null);
			return result; 
		}
		return false;
		
	}
	public boolean stop(ActionStatus status){
		return device != null ? stop(device,status):false;
	}
	public boolean pause(ActionStatus status){
		return device != null ? pause(device,status):false;
	}
	public String getStatus(ActionStatus status){
		return device != null ? getTransportState(device,status):null;
	}
	
	public boolean seek(String realTime,ActionStatus status){
		return device != null ? seek(device, realTime,status):false;
	}
	public boolean getPositionInfo(ActionStatus status){
		// Unlike the other controls, this one takes the device item rather than the device.
		return deviceItem != null ? getPositionInfo(deviceItem ,status):false;
		
	}
	
	public String GetRealTime() {
		return getRealtime();
	}
	
	public String GetDuration() {
		return getDuration();
	}
	public String GetArtrist() {
		if (curContentItem == null)
		{
			return null;
		}
		// An item that is not a MusicTrack gives null.
		MusicTrack track = curContentItem.getItem() instanceof MusicTrack ? (MusicTrack) curContentItem.getItem() : null;
		if
		(track == null)
		{
			return null;
		}
		return track.getCreator();
	}
	
	public String GeAlbum() {
		if (curContentItem == null)
		{
			return null;
		}
		MusicTrack track =
		curContentItem.getItem() instanceof MusicTrack ? (MusicTrack) curContentItem.getItem() : null;
		if
		(track == null)
		{
			return null;
		}
		return track.getAlbum();
	}
	
	private ContentItem curContentItem;

	
}
