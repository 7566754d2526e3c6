// A plain stand-in for the AMap location SDK's client options, written from the app's calls: the
// location mode, which names the LocationManager providers the client reads.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /**
         * Network-based, which the coarse location permission the app asks for can read.
         */
        Battery_Saving(LocationManager.NETWORK_PROVIDER);

        final String[] providers;

        AMapLocationMode(String... providers) {
            this.providers = providers;
        }
    }

    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }
}
