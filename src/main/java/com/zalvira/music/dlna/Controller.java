package com.zalvira.music.dlna;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Drives a renderer through its AVTransport service. Each action runs on the control point and is
 * waited for; its status, when one is given, is told how it ended. getPositionInfo keeps the
 * renderer's position and the track's duration for getRealtime and getDuration.
 */
public class Controller {

	private static final UDAServiceType AV_TRANSPORT = new UDAServiceType("AVTransport");
	private static final int TIMEOUT_SECONDS = 10;

	private ControlPoint controlPoint;
	private String realtime;
	private String duration;

	public void setControlPoint(ControlPoint controlPoint) {
		this.controlPoint = controlPoint;
	}

	public boolean play(Device device, String url, ActionStatus status) {
		ActionInvocation setUri = invocation(device, "SetAVTransportURI");
		if (setUri == null) {
			return false;
		}
		setUri.setInput("CurrentURI", url);
		setUri.setInput("CurrentURIMetaData", "");
		if (!execute(setUri, null)) {
			if (setUri.getFailure() == null) {
				if (status != null) {
					status.onFailure(setUri.getActionName() + " did not complete");
				}
				return false;
			}
			return report(setUri, status);
		}
		ActionInvocation play = invocation(device, "Play");
		play.setInput("Speed", "1");
		return execute(play, status);
	}

	public boolean stop(Device device, ActionStatus status) {
		return execute(invocation(device, "Stop"), status);
	}

	public boolean pause(Device device, ActionStatus status) {
		return execute(invocation(device, "Pause"), status);
	}

	public boolean seek(Device device, String realTime, ActionStatus status) {
		ActionInvocation seek = invocation(device, "Seek");
		if (seek != null) {
			seek.setInput("Unit", "REL_TIME");
			seek.setInput("Target", realTime);
		}
		return execute(seek, status);
	}

	/** The renderer's transport state, such as PLAYING or STOPPED; null when it can't be read. */
	public String getTransportState(Device device, ActionStatus status) {
		ActionInvocation info = invocation(device, "GetTransportInfo");
		return execute(info, status) ? info.getOutput("CurrentTransportState") : null;
	}

	public boolean getPositionInfo(DeviceItem deviceItem, ActionStatus status) {
		ActionInvocation info = invocation(deviceItem.getDevice(), "GetPositionInfo");
		if (!execute(info, status)) {
			return false;
		}
		realtime = info.getOutput("RelTime");
		duration = info.getOutput("TrackDuration");
		return true;
	}

	public String getRealtime() {
		return realtime;
	}

	public String getDuration() {
		return duration;
	}

	private static ActionInvocation invocation(Device device, String action) {
		Service service = device == null ? null : device.findService(AV_TRANSPORT);
		if (service == null) {
			return null;
		}
		ActionInvocation invocation = new ActionInvocation(service, action);
		invocation.setInput("InstanceID", "0");
		return invocation;
	}

	/** Runs the action and waits for it; false when there is no control point, service or answer. */
	private boolean execute(ActionInvocation invocation, ActionStatus status) {
		if (invocation == null || controlPoint == null) {
			return false;
		}
		final CountDownLatch done = new CountDownLatch(1);
		controlPoint.execute(new ActionCallback.Default(invocation) {
			@Override
			public void success(ActionInvocation invocation) {
				done.countDown();
			}

			@Override
			public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
				done.countDown();
			}
		});
		try {
			if (!done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				if (status != null) {
					status.onFailure(invocation.getActionName() + " timed out");
				}
				return false;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		return report(invocation, status);
	}

	private static boolean report(ActionInvocation invocation, ActionStatus status) {
		boolean ok = invocation.getFailure() == null;
		if (status != null) {
			if (ok) {
				status.onSuccess();
			} else {
				status.onFailure(invocation.getFailure().getMessage());
			}
		}
		return ok;
	}
}
