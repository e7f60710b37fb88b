// Stand-in for WorkManager, not the real library.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    public ListenableWorker(Context context, WorkerParameters workerParams) {
    }

    /**
     * Unlike WorkManager, this stub's Result has no failure() or retry().
     */
    public static class Result {
        private static final Result SUCCESS = new Result();

        public static Result success() {
            return SUCCESS;
        }
    }
}
