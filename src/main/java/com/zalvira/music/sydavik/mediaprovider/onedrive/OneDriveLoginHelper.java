/*
 * Signs in to OneDrive through the SDK's MSA authenticator and keeps the resulting client in an
 * atomic reference. A non-null client is what counts as logged in. login reports its start, then
 * either completes at once when a client already exists or builds one asynchronously and stores it
 * on success. logout clears the reference only after the authenticator reports success. The client
 * id and scopes are read from app resources each time the authenticator asks for them.
 */
package com.zalvira.music.sydavik.mediaprovider.onedrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;

import java.util.concurrent.atomic.AtomicReference;

public class OneDriveLoginHelper {
    public static final String TAG = "OneDriveLoginHelper";
    public Context mContext;
    public Activity mActivity;
    /**
     * Null until a login succeeds and again after a logout succeeds. isLogin and login both test
     * it.
     */
    public final AtomicReference<IOneDriveClient> mClient = new AtomicReference<>();


    public OneDriveLoginHelper(Context context) {
        this.mContext = context;
    }

    private IClientConfig createConfig() {
        // The client id and scopes come from the SDK-wide context's resources, not from mContext.
        IClientConfig config = DefaultClientConfig.createWithAuthenticator(new MSAAuthenticator() {
            @Override
            public String getClientId() {
                return HibyMusicSdk.context().getResources().getString(R.string.oauth_app_id);
            }

            @Override
            public String[] getScopes() {
                return HibyMusicSdk.context().getResources().getStringArray(R.array.oauth_scopes);
            }
        });
        // Every client built from this config logs at Debug level.
        config.getLogger().setLoggingLevel(LoggerLevel.Debug);
        return config;
    }

    /**
     * Create a OneDriveClient instance asynchronously
     *
     * @param activity The calling activity
     * @param callback The callback to be called after the OneDriveClient is created
     */
    public synchronized void createOneDriveClient(final Activity activity,
                                           final ICallback<IOneDriveClient> callback) {
        // Starts an interactive sign-in on the given activity and hands the built client only to
        // the callback. Nothing is stored here, so login's callback must set mClient.
        new OneDriveClient.Builder()
                .fromConfig(createConfig())
                .loginAndBuildClient(activity, callback);
    }

    public synchronized IOneDriveClient getOneDriveClient() {
        return mClient.get();
    }

    public boolean isLogin(){
        return getOneDriveClient() != null;
    }
    /**
     * @param activity The calling activity
     * @param callback The callback to be called after the sign-in completed
     */
    public void login(final Activity activity, final OneDriveManager.LoginCallback callback) {
        this.mActivity = activity;
        // onLoginStart fires before the client check, so a caller that is already signed in still
        // sees start followed by completed.
        if (callback != null) {
            callback.onLoginStart();
        }
        if (getOneDriveClient() == null) {
            createOneDriveClient(activity, new ICallback<IOneDriveClient>() {
                @Override
                public void failure(ClientException error) {
                    // On failure mClient is left unchanged, so isLogin stays false and the next
                    // login attempts a fresh sign-in.
                    error.printStackTrace();
                    Log.d(TAG, "failure: ");
                    if (callback != null){
                        callback.onLoginFailed(error);
                    }
                }

                @Override
                public void success(IOneDriveClient unused) {
                    Log.d(TAG, "success: " + mClient.get()+",unused: "+unused);
                    // Storing the new client is what makes isLogin true and lets later logins
                    // complete without prompting.
                    mClient.set(unused);
                    if (callback != null){
                        callback.onLoginCompleted();
                    }
                }
            });
        } else {
            if (callback != null){
                callback.onLoginCompleted();
            }
        }
    }

    public void logout(Activity activity, ICallback qcallback) {
        // With no client, this returns without calling qcallback, so the caller gets no reply at
        // all.
        if (getOneDriveClient() == null){
            return;
        }
        getOneDriveClient().getAuthenticator().logout(new ICallback<Void>() {
            @Override
            public void failure(ClientException error) {
                qcallback.failure(error);
            }

            @Override
            public void success(Void result) {
                // The reference is cleared only when the logout succeeds. On failure the client
                // stays set and isLogin still reports true.
                mClient.set(null);
                qcallback.success(result);
            }
        });
    }

    /**
     * To be called from an activity's onActivityResult method.
     */
    public void onActivityResult(int i, int i1, Intent intent) {
    }
}
