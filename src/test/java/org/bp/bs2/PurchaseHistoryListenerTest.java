/*
 * Checks that PurchaseHistoryListener logs one line under GoogleHandler's tag for every response.
 * It adds one line per record only when the code is OK and the list is not null.
 */
package org.bp.bs2;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryListenerTest {
    @Test
    public void logsEachRecordOnlyOnOk() {
        List<PurchaseHistoryRecord> records = List.of(new PurchaseHistoryRecord("{\"productId\":\"a\"}"), new PurchaseHistoryRecord("{\"productId\":\"b\"}"));
        PurchaseHistoryListener listener = new PurchaseHistoryListener();
        listener.onPurchaseHistoryResponse(new BillingResult(BillingClient.BillingResponseCode.USER_CANCELED), records);
        listener.onPurchaseHistoryResponse(new BillingResult(BillingClient.BillingResponseCode.OK), null);
        // The cancelled response and the OK response with a null list log one line each, and no
        // record lines.
        assertEquals(2, ShadowLog.getLogsForTag(GoogleHandler.TAG).size());
        listener.onPurchaseHistoryResponse(new BillingResult(BillingClient.BillingResponseCode.OK), records);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(GoogleHandler.TAG);
        // The OK response with two records adds three lines, one for the response and one per
        // record. The fifth line is the second record.
        assertEquals(5, logs.size());
        assertEquals("----GoogleHandler.queryPurchaseHistoryAsyncInApp----record = PurchaseHistoryRecord {\"productId\":\"b\"}", logs.get(4).msg);
    }
}
