/*
 * Checks that MyWorker's doWork returns the success result, compared by identity with
 * ListenableWorker.Result.success().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertSame;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWorkerTest {
    @Test
    public void workSucceeds() {
        MyWorker worker = new MyWorker(RuntimeEnvironment.getApplication(), new WorkerParameters());
        assertSame(ListenableWorker.Result.success(), worker.doWork());
    }
}
