package com.zalvira.music.tools;

import android.content.Context;
import android.os.Bundle;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AppKeyPair;
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

/**
 * The Dropbox API of the web sign-in: one session whose access token is the one that DropBoxManager keeps, so a
 * sign-in stored here signs the Dropbox browser in too.
 */
public class DropBoxUtil {
	private static DropBoxUtil instance;
	private final Context context;
	private DropboxAPI<AndroidAuthSession> mApi;

	private DropBoxUtil(Context context) {
		this.context = context;
	}

	public static synchronized DropBoxUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DropBoxUtil(context.getApplicationContext());
		}
		return instance;
	}

	public DropboxAPI<AndroidAuthSession> getDropboxAPI() {
		if (mApi == null) {
			// The first commit gives no app key; the session signs in by its access token alone.
			AndroidAuthSession session = new AndroidAuthSession(new AppKeyPair("", ""));
			String token = ShareprefenceTool.getInstance().getStringShareprefence("DROPBOX_ACCESS_TOKEN", context, "");
			if (!token.isEmpty()) {
				session.setOAuth2AccessToken(token);
			}
			mApi = new DropboxAPI<>(session);
		}
		return mApi;
	}

	public void storeAuth(AndroidAuthSession session) {
		Bundle values = new Bundle();
		values.putString("access_token", session.getOAuth2AccessToken());
		DropBoxManager.getInstance().setLoginSuccess(values);
	}

	public void setDropboxAPI(DropboxAPI<AndroidAuthSession> api) {
		mApi = api;
	}
}
