// Stands in for the AMap location SDK's AMapLocation: a fix with its city, or an error code
// (0 is a fix; see AMapLocationClient for the others).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String city;

    AMapLocation(Location fix, String city) {
        super(fix);
        this.errorCode = 0;
        this.city = city;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
        this.city = "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
