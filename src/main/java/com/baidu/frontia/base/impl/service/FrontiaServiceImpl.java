/*
 * Mirrors the callbacks of an Android Service so that a host service can delegate to it. Every
 * callback except onStartCommand does nothing or returns a fixed value. onStartCommand does the
 * work on a new thread: it reads the intent's "interest" extra and looks up the class name stored
 * for that interest through FrontiaServiceRegister. It then creates that class reflectively as an
 * IFrontiaService and hands it the command. The only shared state is the application context taken
 * in the constructor, which is also used for the database lookup.
 */
package com.baidu.frontia.base.impl.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public class FrontiaServiceImpl {

    /**
     * Holds the application context rather than the one passed in, so a short-lived component
     * given to the constructor is not kept alive by this object.
     */
    Context appContext = null;

    public FrontiaServiceImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        
    }

    public IBinder onBind(Intent intent) {        
        // Returning null means binding clients receive no interface from this implementation.
        return null;
    }

    public boolean onUnbind(Intent intent) {        
        return false;
    }

    public final void startForeground(int id, Notification notification) {
        
    }

    public final void stopForeground(boolean removeNotification) {
        
    }

    public final void stopSelf() {
        
    }

    public final void stopSelf(int startId) {
        
        
    }

    public void onCreate() {
    }

    public void onStart(Intent intent, int startId) {

    }

    public void onTrimMemory(int level) {

    }

    public void onTaskRemoved(Intent rootIntent) {

    }

    public void onDestroy() {

    }

    public void onLowMemory() {        
        
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        // Look up the service class registered for the intent's interest and forward the command to it
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                // A sticky restart passes a null intent, which carries no interest to forward.
                if (intent == null) {
                    return;
                }
                String interest = intent.getStringExtra("interest");
                String className = (new FrontiaServiceRegister()).queryClassName(appContext, interest);
                try {
                    // Every failure here is caught below and only printed. This includes a null
                    // class name when nothing is registered for the interest, an unknown class, a
                    // class without a public no-argument constructor, and a class that does not
                    // implement IFrontiaService.
                    Class<?> serviceClass = Class.forName(className);
                    if(serviceClass != null) {
                        // A fresh instance is created for every command, so a registered service
                        // keeps nothing in its own fields from one command to the next.
                        IFrontiaService service = (IFrontiaService) serviceClass.newInstance();
                        if(service != null) {
                            service.onStartCommand(appContext, intent, flags, startId);
                        }
                    } 
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();   

        // Returned at once, before the thread has looked up or run the registered service, so that
        // service's outcome never affects this value.
        return Service.START_STICKY;        
    }

}
