/*
 * Forwards analytics calls for the context given at construction: named events, counts, durations
 * and page start/end go to StatService, debug mode, send policy and flushing go to
 * StatisticsSettings, and custom events go to CustomEventSender. Event methods take a
 * StatisticsEvent whose title is the event id and whose content is the label, and skip events with
 * a blank title without reporting. onPageStart and onPageEnd dispatch on the same object types, so
 * a page opened through one is closed through the matching call of the other.
 */
package app.frontia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.common.DebugModeCallback;
import app.common.SendPolicyCallback;
import app.common.StatisticsSettings;
import app.core.CustomEvent;
import app.core.CustomEventSender;
import com.baidu.mobstat.StatService;

/**
 * Thin pass-through to CustomEventSender and StatisticsSettings, bound to the context given at construction.
 */
public class StatisticsManager {

	public static final String TAG = "FrontiaStatistics";

	/**
	 * Combines both settings callbacks so one object can be passed to setDebugMode and
	 * setSendPolicy.
	 */
	public interface StatisticsCallback extends DebugModeCallback,
			SendPolicyCallback {
	}

	public Context context;

	public StatisticsManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns null instead of throwing for a null context, so callers must check the result.
	 */
	public static StatisticsManager create(Context context) {
		return context == null ? null : new StatisticsManager(context);
	}

	public void setDebugMode(boolean debugMode, StatisticsCallback callback) {
		StatisticsSettings.setDebugMode(this.context, debugMode, callback);
	}

	public void startSession() {
		StatService.start(this.context, 1);
	}

	public void onEventStart(StatisticsEvent event) {
		String eventId = event.getTitle();
		// A null, empty or whitespace-only title ends the call with nothing sent; the same check
		// guards each event method below.
		if (eventId == null || eventId.trim().length() == 0) {
			return;
		}

		String eventLabel = event.getContent();
		StatService.onEventStart(this.context, eventId, eventLabel);
	}

	public void onEventEnd(StatisticsEvent event) {
		String eventId = event.getTitle();
		if (eventId == null || eventId.trim().length() == 0) {
			return;
		}

		String eventLabel = event.getContent();
		StatService.onEventEnd(this.context, eventId, eventLabel);
	}

	public void onEvent(String eventId) {
	}

	public void onEventCount(StatisticsEvent event) {
		String eventId = event.getTitle();
		if (eventId == null || eventId.trim().length() == 0) {
			return;
		}
		String eventLabel = event.getContent();
		// mediaType doubles as the event value; StatisticsEvent sets it to 1 by default, so the
		// valued overload is used unless it is set to 0 or below, e.g. -2 sends the event without
		// a value.
		int eventValue = event.getMediaType();
		if (eventValue <= 0) {
			StatService.onEvent(this.context, eventId, eventLabel);
		} else {
			StatService.onEvent(this.context, eventId, eventLabel,
					eventValue);
		}
	}

	public void onEventDuration(StatisticsEvent event) {
		String eventId = event.getTitle();
		if (eventId == null || eventId.trim().length() == 0) {
			return;
		}

		String eventLabel = event.getContent();
		long duration = event.getDuration();
		// Negative durations are clamped, so a duration of -50 is reported as 0.
		if (duration < 0) {
			duration = 0;
		}

		StatService.onEventDuration(this.context, eventId, eventLabel, duration);
	}

	// accepts an Activity, a Fragment or a View
	@SuppressLint({"NewApi"})
	public void onPageStart(Object ctx, String pageLabel) {
		if (ctx == null) {
			return;
		}
		// An Activity goes through onResume and ignores pageLabel; fragments and views are
		// reported by label against their hosting context, and any other type is ignored.
		if (ctx instanceof Activity) {
			StatService.onResume((Activity) ctx);
		} else if (ctx instanceof Fragment) {
			// getActivity returns null for a fragment that is not attached, and that null is
			// passed on as the context.
			Context pageContext = ((Fragment) ctx).getActivity();
			StatService.onPageStart(pageContext, pageLabel);
		} else if (ctx instanceof android.app.Fragment) {
			Context pageContext = ((android.app.Fragment) ctx).getActivity();
			StatService.onPageStart(pageContext, pageLabel);
		} else if (ctx instanceof View) {
			Context pageContext = ((View) ctx).getContext();
			StatService.onPageStart(pageContext, pageLabel);
		}
	}

	@SuppressLint({"NewApi"})
	public void onPageEnd(Object ctx, String pageLabel) {
		if (ctx == null) {
			return;
		}
		if (ctx instanceof Activity) {
			StatService.onPause((Activity) ctx);
		} else if (ctx instanceof Fragment) {
			Context pageContext = ((Fragment) ctx).getActivity();
			StatService.onPageEnd(pageContext, pageLabel);
		} else if (ctx instanceof android.app.Fragment) {
			Context pageContext = ((android.app.Fragment) ctx).getActivity();
			StatService.onPageEnd(pageContext, pageLabel);
		} else if (ctx instanceof View) {
			Context pageContext = ((View) ctx).getContext();
			StatService.onPageEnd(pageContext, pageLabel);
		}
	}

	public void setSendPolicy(int policyType, StatisticsCallback callback) {
		StatisticsSettings.setSendPolicy(this.context, policyType, callback);
	}

	public void setUserId(String uid) {
		StatService.setUserId(uid);
	}

	public void setChannel(String channel, boolean enable) {
		StatService.setAppChannel(this.context, channel, enable);
	}

	public void setReportOnStart(boolean report) {
		StatService.setReportOnStart(report);
	}

	public void setAppVersion(String version) {
		StatService.setAppVersionName(version);
	}

	public void setSessionTimeout(int second) {
		StatService.setSessionTimeOut(second);
	}

	public void flush() {
		StatisticsSettings.flush();
	}

	public void onCustomEvent(CustomEvent event, int duration, int mediaType,
							  boolean append) {

		if (event == null) {
			return;
		}

		// Only APP_START uses duration, recorded before the event is sent; for any other event
		// duration is ignored, and a null event sends nothing.
		if (CustomEvent.APP_START == event) {
			CustomEventSender.setStartDuration(duration);
		}
		CustomEventSender.sendEvent(this.context, event, mediaType, append);
	}

	public static class StatisticsEvent {

		public String title;
		public String content;
		public int mediaType;
		public long duration;

		/**
		 * New events start with mediaType 1 and duration 0.
		 */
		public StatisticsEvent(String pageTitle, String pageContent) {
			title = pageTitle;
			content = pageContent;
			mediaType = 1;
			duration = 0;
		}

		public void setMediaType(int type) {
			mediaType = type;
		}

		public void setDuration(long dur) {
			duration = dur;
		}

		public long getDuration() {
			return duration;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public int getMediaType() {
			return mediaType;
		}
	}
}
