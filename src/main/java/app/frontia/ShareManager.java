/*
 * Turns a ShareParams into the share SDK's ShareContent and hands it to SocialShare, either for
 * one media type, for a list of media types, or through the SDK's share view with a chosen theme.
 * Each entry point builds a fresh ShareContentBuilder and a ShareRecord. The record's listener
 * relays the SDK outcome to the caller's ShareListener and logs it through StatUtils with the
 * record's event code, content string and start time. One ShareManager is kept in a static field,
 * and its appContext is the context every SocialShare and SocialConfig lookup here uses. Client
 * ids are registered with SocialConfig through init or setClientId3, not by the share calls.
 */
package app.frontia;

import android.content.Context;
import android.view.View;

import app.module.PushEntry;

import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.module.authorization.BaiduException;
import com.baidu.frontia.module.authorization.IBaiduListener;
import com.baidu.frontia.module.authorization.core.MediaType;
import com.baidu.frontia.module.authorization.oauth.SocialConfig;
import com.baidu.frontia.module.authorization.util.Validator;
import com.baidu.frontia.module.social.share.ShareContent;
import com.baidu.frontia.module.social.share.SocialShare;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

public class ShareManager implements PushEntry {

	/**
	 * Ties one share call to its caller callback and its log entry; callback may be null, in which
	 * case only the log entry is written.
	 */
	public class ShareRecord {
		public String eventCode;
		public String content;
		public ShareListener callback;
		/**
		 * Wall-clock milliseconds taken when the share starts, logged together with whichever
		 * outcome arrives later.
		 */
		public long timestamp;

		public ShareRecord(long time, String code, String c, ShareListener listener) {
			callback = listener;
			timestamp = time;
			content = c;
			eventCode = code;
		}

		public IBaiduListener getListener() {
			return baiduListener;
		}

		/**
		 * Created as a field initializer, so each ShareRecord owns one listener bound to its own
		 * eventCode, content and timestamp; outcomes log code 0 for success, the SDK error code
		 * for errors and -1 for cancel.
		 */
		public IBaiduListener baiduListener = new IBaiduListener() {

			// Reports success and logs code 0 with "complete"; onComplete(JSONObject) and onComplete()
			// below do the same.
			@Override
			public void onComplete(JSONArray arg0) {
				if (ShareRecord.this.callback != null) {
					ShareRecord.this.callback.onSuccess();
				}
				StatUtils.insertBehavior(ShareManager.getContext(ShareManager.this), ShareRecord.this.eventCode, 0, ShareRecord.this.content, "complete", ShareRecord.this.timestamp);
			}

			@Override
			public void onError(BaiduException e) {
				if (ShareRecord.this.callback != null) {
					ShareRecord.this.callback.onError(e.getErrorCode(), e.getMessage());
				}
				// The exception's message is logged in the slot where the success paths write
				// "complete".
				StatUtils.insertBehavior(ShareManager.getContext(ShareManager.this), ShareRecord.this.eventCode, e.getErrorCode(), ShareRecord.this.content, e.getMessage(), ShareRecord.this.timestamp);
			}

			@Override
			public void onComplete(JSONObject arg0) {
				if (ShareRecord.this.callback != null) {
					ShareRecord.this.callback.onSuccess();
				}
				StatUtils.insertBehavior(ShareManager.getContext(ShareManager.this), ShareRecord.this.eventCode, 0, ShareRecord.this.content, "complete", ShareRecord.this.timestamp);
			}

			@Override
			public void onComplete() {
				if (ShareRecord.this.callback != null) {
					ShareRecord.this.callback.onSuccess();
				}
				StatUtils.insertBehavior(ShareManager.getContext(ShareManager.this), ShareRecord.this.eventCode, 0, ShareRecord.this.content, "complete", ShareRecord.this.timestamp);
			}

			@Override
			public void onCancel() {
				if (ShareRecord.this.callback != null) {
					ShareRecord.this.callback.onCancel();
				}
				// No error message for cancel case, set message as string "cancel"
				StatUtils.insertBehavior(ShareManager.getContext(ShareManager.this), ShareRecord.this.eventCode, -1, ShareRecord.this.content, "cancel", ShareRecord.this.timestamp);
			}
		};
	}

	public enum ShareTheme {
		LIGHT,
		DARK,
		NIGHT,
	}

	/**
	 * Copies the params onto a new ShareContent; build reads params at call time, so changes made
	 * to params before build are picked up.
	 */
	public class ShareContentBuilder {
		public ShareContent shareContent;
		public ShareParams params;

		public ShareContentBuilder(ShareParams params) {
			this.shareContent = new ShareContent();
			this.params = params;
		}

		public ShareContent build() {
			shareContent.setTitle(this.params.getTitle());
			shareContent.setContent(this.params.getContent());
			// getEmailBody falls back to content, CRLF and link when no body was set, so the SDK
			// gets a non-null body string.
			shareContent.setEmailBody(this.params.getEmailBody(), this.params.getEmailBody());
			shareContent.setLinkUrl(this.params.getLinkUrl());
			shareContent.setImageUri(this.params.getImageUri());
			shareContent.setImageData(this.params.getImageBitmap());
			shareContent.setLocation(this.params.getLocation());
			shareContent.setCompressDataQuality(this.params.getCompressQuality());
			shareContent.setWXMediaObjectType(this.params.getWxMediaObjectType());
			shareContent.setWXMediaContent(this.params.getWxMediaContent());
			shareContent.setWXMediaContentPath(this.params.getWxMediaContentPath());
			shareContent.setQQFlagType(this.params.getQqFlagType());
			shareContent.setQQRequestType(this.params.getQqRequestType());
			return shareContent;
		}
	}

	/**
	 * Shared instance created lazily by getInstance; it is public and mutable, so it can also be
	 * replaced or cleared from outside.
	 */
	public static ShareManager instance = null;
	public Context appContext;

	/**
	 * Double-checked creation under the class lock; once instance exists the outer check skips the
	 * block, so later calls get it back with its first context, and the inner else only runs when
	 * another thread created it between the two checks. The context is handed to Validator.notNull
	 * before any of this.
	 */
	public static ShareManager getInstance(Context context) {
		Validator.notNull(context, "context");
		if (instance == null) {
			synchronized (ShareManager.class) {
				if (instance == null) {
					instance = new ShareManager(context);
				} else {
					instance.setContext(context);
				}
			}
		}
		return instance;
	}

	public ShareManager(Context context) {
		this.appContext = context;
	}

	public void setContext(Context context) {
		this.appContext = context;
	}

	/**
	 * Static accessor the ShareRecord listener uses to reach the manager's current context when
	 * logging.
	 */
	public static Context getContext(ShareManager ins) {
		return ins.appContext;
	}

	/**
	 * Registers cid as the client id for MediaType.BAIDU; setClientId3 does the same for any media
	 * type.
	 */
	@Override
	public void init(String cid) {
		SocialConfig.getInstance(this.appContext).setClientId(cid, MediaType.BAIDU.toString());
	}


	public void setClientId3(String mediaType, String cid) {
		SocialConfig.getInstance(this.appContext).setClientId(cid, mediaType);
	}

	/**
	 * setClientName takes the media type first, whereas setClientId takes the id first.
	 */
	public void setClientName2(String mediaType, String cname) {
		SocialConfig.getInstance(this.appContext).setClientName(mediaType, cname);
	}

	public void setParentView2(View parent) {
		SocialShare.getInstance(this.appContext).setParentView(parent);
	}

	/**
	 * Shares to one media type, passing show as false.
	 */
	public void share2(ShareParams params, String type, ShareListener callback) {
		this.shareWithMediaType(params, type, callback, false);
	}

	public void shareWithMediaType(ShareParams params, String type, ShareListener callback, boolean show) {
		// Log content example: params with only title "Hi" and type "x" give "content=Title:Hi
		// Content: null linkUrl: null mImageUri: null&mediaType=x".
		String content = "content=" + params.toString() + "&mediaType=" + type;
		ShareRecord share = new ShareRecord(System.currentTimeMillis(), "010901", content, callback);
		ShareContentBuilder builder = new ShareContentBuilder(params);
		SocialShare.getInstance(this.appContext).share(builder.build(), type, share.getListener(), show);
	}

	public void shareToMediaList(ShareParams params, String[] medias, ShareListener callback, boolean show) {
		// With medias {"a","b"} the suffix is "&mediaType=[a, b]" via Arrays.toString; with null
		// medias the suffix is left off but null is still passed to the SDK.
		String content = "content=" + (medias != null ? params.toString() + "&mediaType=" + Arrays.toString(medias) : params.toString());
		ShareRecord share = new ShareRecord(System.currentTimeMillis(), "010902", content, callback);
		ShareContentBuilder builder = new ShareContentBuilder(params);
		SocialShare.getInstance(this.appContext).share(builder.build(), medias, share.getListener(), show);
	}

	public void showShareView(View parent, ShareParams params, ShareTheme theme, ShareListener callback) {
		// theme must be non-null, since toString is called on it here before the switch.
		String content = "content=" + params.toString() + "&style=" + theme.toString();
		ShareRecord share = new ShareRecord(System.currentTimeMillis(), "010903", content, callback);
		ShareContentBuilder builder = new ShareContentBuilder(params);
		// DARK and NIGHT map to their SDK themes; LIGHT is handled by the default branch.
		switch (theme) {
			case DARK:
				SocialShare.getInstance(this.appContext).show(parent, builder.build(), SocialShare.Theme.DARK, share.getListener());
				break;
			case NIGHT:
				SocialShare.getInstance(this.appContext).show(parent, builder.build(), SocialShare.Theme.NIGHT, share.getListener());
				break;
			default:
				SocialShare.getInstance(this.appContext).show(parent, builder.build(), SocialShare.Theme.LIGHT, share.getListener());
				break;
		}
	}


}
