/*
 * Logs the purchase history records returned by the Play Billing library under GoogleHandler's
 * tag, without storing them or acting on them.
 */
package org.bp.bs2;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
	
	@Override
	public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
		Log.d(GoogleHandler.TAG, "----GoogleHandler.queryPurchaseHistoryAsyncInApp----" + "getResponseCode = " + billingResult.getResponseCode());
		// A non-OK code or a null list logs only the response code.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
			&& purchaseHistoryRecordList != null) {
			for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {
				Log.d(GoogleHandler.TAG, "----GoogleHandler.queryPurchaseHistoryAsyncInApp----" + "record = " + record);
			}
		}
		
	}
}
