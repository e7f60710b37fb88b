/*
 * Robolectric tests that parse native-ad images and ratings from JSON with fromJSONObject.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    @Test
    public void imageReadsUrlAndSize() throws Exception {
        NativeAd$Image image = NativeAd$Image.fromJSONObject(new JSONObject("{\"url\":\"https://example.com/a.png\",\"width\":320,\"height\":50}"));
        assertEquals("https://example.com/a.png", image.getUrl());
        assertEquals(320, image.getWidth());
        assertEquals(50, image.getHeight());
        // An image without a url gives null rather than an image with default values, and so does
        // a null object.
        assertNull(NativeAd$Image.fromJSONObject(new JSONObject("{\"width\":320}")));
        assertNull(NativeAd$Image.fromJSONObject(null));
    }

    @Test
    public void ratingNeedsNonZeroValueAndScale() throws Exception {
        NativeAd$Rating rating = NativeAd$Rating.fromJSONObject(new JSONObject("{\"value\":5.44,\"scale\":10}"));
        // A delta of 0 demands exact equality, so 5.44 must come back unrounded.
        assertEquals(5.44, rating.getValue(), 0);
        assertEquals(10, rating.getScale(), 0);
        // A value of zero gives null even when a scale is present, as do a missing scale and a
        // null object.
        assertNull(NativeAd$Rating.fromJSONObject(new JSONObject("{\"value\":0,\"scale\":10}")));
        assertNull(NativeAd$Rating.fromJSONObject(new JSONObject("{\"value\":5.44}")));
        assertNull(NativeAd$Rating.fromJSONObject(null));
    }
}
