/*
 * WorkManager job that asks PlayBarNotifier to start the play service with a null argument.
 */
package com.zalvira.music.service;

import playbar.PlayBarNotifier;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.annotation.NonNull;

public class GroundWorker extends Worker {

    public static final String TAG = "GroundWorker";

    public GroundWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Runs on a background thread and starts the play service.
    @NonNull
    @Override
    public Result doWork() {
        try {
            PlayBarNotifier.getInstance().startPlayService(null);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // Success is reported even after an exception, so WorkManager schedules no retry for this
        // run.
        return Result.success();
    }
}
