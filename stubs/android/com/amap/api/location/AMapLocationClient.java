// A plain stand-in for the AMap location SDK's client, written from the app's calls: startLocation
// reports the device's newest last known fix from Android's LocationManager, with an address from
// Geocoder where one is available, as one AMapLocation on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        final String[] providers = option.getLocationMode().providers;
        // Geocoder does network I/O, so the lookup runs off the main thread.
        new Thread(() -> {
            AMapLocation result;
            try {
                Location fix = lastKnownFix(providers);
                result = fix == null ? new AMapLocation(ERROR_NO_FIX, "没有可用的定位结果")
                        : new AMapLocation(fix.getLatitude(), fix.getLongitude(), addressOf(fix));
            } catch (SecurityException e) {
                result = new AMapLocation(ERROR_NO_PERMISSION, "缺少定位权限");
            }
            final AMapLocation location = result;
            handler.post(() -> {
                if (!destroyed) {
                    listener.onLocationChanged(location);
                }
            });
        }).start();
    }

    /**
     * Stops delivery; a location still on its way is dropped.
     */
    public void onDestroy() {
        destroyed = true;
    }

    /**
     * The newest last known fix among the enabled providers, or null.
     */
    private Location lastKnownFix(String[] providers) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : providers) {
            if (!manager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * The address lines joined, or null without a Geocoder or a match.
     */
    private String addressOf(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                text.append(address.getAddressLine(i));
            }
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }
}
