/*
 * A WorkManager task whose doWork only logs a line and returns success, so the scheduler marks
 * each run as finished without retrying; it performs no other work.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";
    public MyWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }
    @Override
    public ListenableWorker.Result doWork() {

        Log.d(TAG, "----Performing long running task in scheduled job");
        return ListenableWorker.Result.success();
    }
}
