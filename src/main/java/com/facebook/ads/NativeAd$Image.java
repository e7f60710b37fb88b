package com.facebook.ads;

import org.json.JSONObject;

/**
     * The NativeAd.Image contains a url for a particular image as well as the intrinsic
     * height and width.
     */
    public class NativeAd$Image {

        /**
         * These fields are final and set only in the constructor, so an Image never changes after
         * it is built.
         */
        private final String url;
        private final int width;
        private final int height;

        /**
         * Construct a NativeAd.Image.
         *
         * @param url    {@link String} url.
         * @param width  {@link Integer} intrinsic width.
         * @param height {@link Integer} intrinsic height.
         */
        public NativeAd$Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        /**
         * Convert a json object to a NativeAd.Image
         *
         * @param  jsonObject json object holding the image fields.
         * @return NativeAd.Image or null if the json object is null or has no url.
         */
        public static NativeAd$Image fromJSONObject(JSONObject jsonObject) {
            NativeAd$Image result = null;
            // A null object gives a null result rather than an exception.
            if (jsonObject == null)
                return result;

            // Try to pull the url out of the json object. If it doesn't exist, just return.
            String url = jsonObject.optString("url", "");
            // A missing or empty url ends the parse, so getUrl() of a parsed Image is never empty.
            if (url.isEmpty())
                return result;

            // Width and height are not checked, so zero or negative sizes pass through unchanged.
            int width = jsonObject.optInt("width", 0);
            int height = jsonObject.optInt("height", 0);

            result = new NativeAd$Image(url, width, height);
            return result;
        }

        /**
         * Returns the url to the image
         *
         * @return {@link String} representing url.
         */
        public String getUrl() {
            return url;
        }

        /**
         * Returns the intrinsic width of the image.
         *
         * @return {@link Integer} intrinsic width.
         */
        public int getWidth() {
            return width;
        }

        /**
         * Returns the intrinsic height of the image.
         *
         * @return {@link Integer} intrinsic height.
         */
        public int getHeight() {
            return height;
        }
    }
