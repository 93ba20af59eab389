package com.zalvira.music.sydavik.mediaprovider.onedrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.R;

import f.o.a.a.I;
import f.o.a.b.q_2;
import f.o.a.c.b_2;
import f.o.a.c.e_2;
import f.o.a.c.g_2;
import f.o.a.d.Pa;
import f.o.a.d.Y;
import f.o.a.g.d_2;

import java.util.concurrent.atomic.AtomicReference;

public class OneDriveLoginHelper {
    public static final String TAG = "OneDriveLoginHelper";
    public Context mContext;
    public Activity mActivity;
    /**
     * Null means not signed in: set only on login success, cleared only on logout success.
     */
    public final AtomicReference<Y> mClient = new AtomicReference<>();


    public OneDriveLoginHelper(Context context) {
        this.mContext = context;
    }

    private g_2 createConfig() {
        // Client id and scopes are read from app resources each time the config asks for them.
        g_2 config = e_2.a(new I() {
            @Override
            public String getClientId() {
                return HibyMusicSdk.context().getResources().getString(R.string.oauth_app_id);
            }

            @Override
            public String[] getScopes() {
                return HibyMusicSdk.context().getResources().getStringArray(R.array.oauth_scopes);
            }
        });
        config.d().a(d_2.Debug);
        return config;
    }

    /**
     * Create a OneDriveClient instance asynchronously
     *
     * @param activity The calling activity
     * @param callback The callback to be called after the OneDriveClient is created
     */
    public synchronized void createOneDriveClient(final Activity activity,
                                           final q_2<Y> callback) {
        new Pa.a_2()
                .a(createConfig())
                .a(activity, callback);
    }

    public synchronized Y getOneDriveClient() {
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
        if (callback != null) {
            callback.onLoginStart();
        }
        if (getOneDriveClient() == null) {
            createOneDriveClient(activity, new q_2<Y>() {
                @Override
                public void failure(b_2 error) {
                    error.printStackTrace();
                    Log.d(TAG, "failure: ");
                    // On failure the stored client stays unchanged.
                    if (callback != null){
                        callback.onLoginFailed(error);
                    }
                }

                @Override
                public void success(Y unused) {
                    Log.d(TAG, "success: " + mClient.get()+",unused: "+unused);
                    // Stored before notifying, so isLogin() is already true inside
                    // onLoginCompleted.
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

    /**
     * Without a client this returns at once and qcallback is never called. On failure the client
     * stays set, so the user remains logged in.
     */
    public void logout(Activity activity, q_2 qcallback) {
        if (getOneDriveClient() == null){
            return;
        }
        getOneDriveClient().f().logout(new q_2<Void>() {
            @Override
            public void failure(b_2 error) {
                qcallback.failure(error);
            }

            @Override
            public void success(Void result) {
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
