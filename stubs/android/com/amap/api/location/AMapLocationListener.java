// A plain stand-in for the AMap location SDK's listener, written from the app's calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
