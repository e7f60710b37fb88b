// Stand-in for WorkManager, not the real library.
package androidx.work;

public class WorkerParameters {
}
