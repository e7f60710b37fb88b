package org.bp.bs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.cocos2dx.lib.ShadowNativeConnector;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingTest extends HostTest {
    /**
     * A catalogue request in the form refreshGoogleIapInfoJson reads: a pidList array of product
     * ids.
     */
    private static final String CATALOGUE = "{\"pidList\":[\"gem_pack_1\",\"starter_bundle\"]}";

    /** The product ids of the purchases handed to the scripts, checked against their signatures. */
    private static List<String> handedPurchases() throws Exception {
        List<String> products = new ArrayList<>();
        for (String[] call : ShadowNativeConnector.calls) {
            // Every currencyFunc call must carry iap as its first argument and a non-empty fourth
            // field. Its third field is the purchase JSON, from which the productId is collected.
            if (!call[0].equals("currencyFunc")) continue;
            assertEquals("iap", call[1]);
            assertFalse(call[3].isEmpty());
            products.add(new JSONObject(call[2]).getString("productId"));
        }
        return products;
    }

    /**
     * Loads the catalogue before buying. An id that is missing from the loaded catalogue hands
     * nothing, as unpaidOrUnknownPurchaseHandsNothing shows.
     */
    private static void buyPaid(String productId) {
        BillingClient.setPaying(true);
        GoogleHandler.refreshGoogleIapInfoJson(CATALOGUE);
        GoogleHandler.buyIap(productId);
    }

    @Test
    public void storeConnectsAtStartAndQueriesOwnedPurchases() {
        assertTrue(GoogleHandler.isServiceConnected);
        assertTrue(GoogleHandler.isReady());
        buyPaid("gem_pack_1");
        // Recreating the activity runs onCreate again. The store reconnects, and the query of
        // owned purchases finds the one unconsumed purchase.
        controller.recreate();
        assertTrue(GoogleHandler.isReady());
        assertEquals(1, GoogleHandler.getInstance().purchaseList.size());
    }

    @Test
    public void catalogueListsTheRequestedProducts() throws Exception {
        GoogleHandler.refreshGoogleIapInfoJson(CATALOGUE);
        assertEquals("", event("googleIapInfoOK"));
        JSONArray products = new JSONArray(GoogleHandler.getGoogleIapInfoJson());
        assertEquals(2, products.length());
        JSONObject gems = products.getJSONObject(0);
        assertEquals("gem_pack_1", gems.getString("productId"));
        assertEquals("inapp", gems.getString("type"));
        assertEquals("$0.99", gems.getString("price"));
        // The price is given in micros, so $0.99 is 990000.
        assertEquals(990000, gems.getLong("price_amount_micros"));
        assertEquals("USD", gems.getString("price_currency_code"));
        assertEquals("A pouch of gems", gems.getString("title"));
        assertEquals("100 gems", gems.getString("description"));
        assertEquals("starter_bundle", products.getJSONObject(1).getString("productId"));
    }

    @Test
    public void badCatalogueRequestsSendNothingAndLaterOnesStillQuery() throws Exception {
        // Input that is not JSON, or JSON without pidList, sends no event and leaves the stored
        // catalogue empty.
        GoogleHandler.refreshGoogleIapInfoJson("not json");
        GoogleHandler.refreshGoogleIapInfoJson("{\"ids\":[\"gem_pack_1\"]}");
        assertNull(event("googleIapInfoOK"));
        assertEquals("", GoogleHandler.getGoogleIapInfoJson());
        GoogleHandler.refreshGoogleIapInfoJson("{\"pidList\":[\"gem_pack_2\"]}");
        // The later CATALOGUE request leaves the gem_pack_2 result in place, so the stored list
        // still holds one product.
        GoogleHandler.refreshGoogleIapInfoJson(CATALOGUE);
        JSONArray products = new JSONArray(GoogleHandler.getGoogleIapInfoJson());
        assertEquals(1, products.length());
        assertEquals("gem_pack_2", products.getJSONObject(0).getString("productId"));
    }

    @Test
    public void paidPurchaseIsHandedToTheScripts() throws Exception {
        buyPaid("gem_pack_1");
        assertEquals(List.of("gem_pack_1"), handedPurchases());
        // The JSON handed last equals the handler's originalJson field, which stays set until
        // notifyConsume.
        assertEquals(GoogleHandler.getInstance().originalJson, ShadowNativeConnector.calls.get(ShadowNativeConnector.calls.size() - 1)[2]);
    }

    @Test
    public void unpaidOrUnknownPurchaseHandsNothing() throws Exception {
        // Without paying, the flow hands nothing. With paying, an id that is absent from the
        // catalogue hands nothing either, and no purchase is left owned.
        GoogleHandler.refreshGoogleIapInfoJson(CATALOGUE);
        GoogleHandler.buyIap("gem_pack_1");
        BillingClient.setPaying(true);
        GoogleHandler.buyIap("unknown_pack");
        assertEquals(List.of(), handedPurchases());
        GoogleHandler.getInstance().queryPurchases();
        assertTrue(GoogleHandler.getInstance().purchaseList.isEmpty());
    }

    @Test
    public void ownedUnconsumedPurchaseIsHandedBeforeTheNextFlow() throws Exception {
        buyPaid("gem_pack_1");
        // buyPaid hands gem_pack_1 once from its flow. The next buyIap first hands the still
        // unconsumed gem_pack_1 again and then its own starter_bundle.
        GoogleHandler.buyIap("starter_bundle");
        assertEquals(List.of("gem_pack_1", "gem_pack_1", "starter_bundle"), handedPurchases());
        BillingClient.setPaying(false);
        ShadowNativeConnector.calls.clear();
        // With paying off, each buyIap still hands one owned, unconsumed purchase, and
        // notifyConsume removes it. The two rounds therefore hand gem_pack_1 and then
        // starter_bundle, and leave nothing owned.
        GoogleHandler.buyIap("gem_pack_1");
        GoogleHandler.notifyConsume();
        GoogleHandler.buyIap("gem_pack_1");
        GoogleHandler.notifyConsume();
        assertEquals(List.of("gem_pack_1", "starter_bundle"), handedPurchases());
        GoogleHandler.getInstance().queryPurchases();
        assertTrue(GoogleHandler.getInstance().purchaseList.isEmpty());
    }

    @Test
    public void consumeRemovesThePurchaseOnce() {
        buyPaid("gem_pack_1");
        GoogleHandler handler = GoogleHandler.getInstance();
        handler.queryPurchases();
        assertEquals(1, handler.purchaseList.size());
        // Consuming empties the list and clears the pending purchase fields. A second
        // notifyConsume with nothing pending makes no call to the scripts.
        GoogleHandler.notifyConsume();
        assertTrue(handler.purchaseList.isEmpty());
        assertNull(handler.notConsumedPurchase);
        assertNull(handler.originalJson);
        assertNull(handler.signature);
        handler.queryPurchases();
        assertTrue(handler.purchaseList.isEmpty());
        int calls = ShadowNativeConnector.calls.size();
        GoogleHandler.notifyConsume();
        assertEquals(calls, ShadowNativeConnector.calls.size());
    }

    @Test
    public void destroyEndsTheConnection() {
        // A pause and resume keeps the store ready, and only the full destroy path ends it.
        controller.pause().resume();
        assertTrue(GoogleHandler.isReady());
        controller.pause().stop().destroy();
        assertFalse(GoogleHandler.isReady());
    }
}
