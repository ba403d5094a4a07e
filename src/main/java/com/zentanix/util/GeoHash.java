/*
 * Encodes a latitude and longitude by halving their ranges over and over, alternating between
 * longitude and latitude. Each five bits are packed into one base-32 character, until twelve are
 * written.
 */
package com.zentanix.util;

/**
 * Standard geohash encoding of a position, 12 characters.
 */
public class GeoHash {
    private static final String BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz";
    private static final int PRECISION = 12;

    public static String encode(double lat, double lon) {
        double[] latRange = {-90, 90};
        double[] lonRange = {-180, 180};
        StringBuilder hash = new StringBuilder();
        boolean even = true;
        int bit = 0;
        int ch = 0;
        while (hash.length() < PRECISION) {
            double[] range = even ? lonRange : latRange;
            double value = even ? lon : lat;
            double mid = (range[0] + range[1]) / 2;
            ch <<= 1;
            // A value on the midpoint goes to the upper half: e.g. lon 0 against mid 0 gives bit 1
            // and range [0,180].
            if (value >= mid) {
                ch |= 1;
                range[0] = mid;
            } else {
                range[1] = mid;
            }
            even = !even;
            if (++bit == 5) {
                hash.append(BASE32.charAt(ch));
                bit = 0;
                ch = 0;
            }
        }
        return hash.toString();
    }
}
