/*
 * Download callback base whose methods all have empty bodies, so a listener overrides only the
 * events it needs.
 */
package com.zalvira.music.sydavik.online.sony.downfilesutils.action;

import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownInfo;

public class FinalDownFileResult {
    public void onStart(){};
    public void onPause(){};
    public void onStop(){};
    public void onCompleted(){};
    public void onSuccess(DownInfo downInfo){};
    public void onErroe(String error ,int code){};
    public void onLoading(long total, long current){};
}
