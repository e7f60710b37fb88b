package com.facebook.ads;

import org.json.JSONObject;

/**
     * The NativeAd.Rating contains the rating as well as the rating scale. For example, a rating
     * might have a value of 5.44 and a scale of 10, on a scale of 0 to 10 the rating
     * given to the ad is 5.44.
     */
    public class NativeAd$Rating {

        /**
         * These fields are final, so a Rating never changes. The value is not normalised against
         * the scale, so 5.44 on 10 is stored as 5.44 and 10.
         */
        private final double value;
        private final double scale;

        /**
         * Construct a NativeAd.Rating.
         *
         * @param value {@link Double} value of the rating.
         * @param scale {@link Double} scale of the rating.
         */
        public NativeAd$Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        /**
         * Convert a json object to a NativeAd.Rating.
         *
         * @param  jsonObject json object holding the rating fields.
         * @return NativeAd.Rating or null if the json object is null or value or scale is zero.
         */
        public static NativeAd$Rating fromJSONObject(JSONObject jsonObject) {
            NativeAd$Rating result = null;
            if (jsonObject == null)
                return result;

            double score = jsonObject.optDouble("value", 0.0);
            double max = jsonObject.optDouble("scale", 0.0);
            // Both numbers must be nonzero, so a real rating of 0.0 gives null. Negative or NaN
            // values, and a value above its scale such as 12 on 10, are still accepted.
            if (score != 0.0 && max != 0.0)
                result = new NativeAd$Rating(score, max);
            return result;
        }

        /**
         * Returns the value of the rating.
         *
         * @return {@link Double} representing the value of the rating.
         */
        public double getValue() {
            return value;
        }

        /**
         * Returns the scale of the rating.
         *
         * @return {@link Double} representing the scale of the rating.
         */
        public double getScale() {
            return scale;
        }
    }
