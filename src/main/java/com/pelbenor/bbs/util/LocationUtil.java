/*
 * Gets a location fix through the AMap location client in battery-saving mode and hands latitude,
 * longitude and address to a LocationListener. The constructor builds the options and the client,
 * but the options reach the client only when startLocation is called. destoryLocation releases the
 * client when done.
 */
package com.pelbenor.bbs.util;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.pelbenor.bbs.app.MyApp;

public class LocationUtil {
    public AMapLocationClient mLocationClient = null;
    AMapLocationClientOption mLocationOption = null;
    private LocationListener locationListener;

    public interface LocationListener {
        public void getLocation(double latitude, double longitude, String address);
    }

    public LocationUtil(LocationListener locationListener) {
        this.locationListener = locationListener;
        initLocation();
        mLocationClient = new AMapLocationClient(MyApp.getAppContext());
        mLocationClient.setLocationListener((AMapLocation amapLocation) -> {
            // Error code 0 marks a successful fix; any other code is only logged, and the listener
            // is not called.
            if (amapLocation.getErrorCode() == 0) {
                if (locationListener != null) {
                    locationListener.getLocation(amapLocation.getLatitude(), amapLocation.getLongitude(), amapLocation.getAddress());
                }
            } else {
                LogUtil.i("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        });
    }

    private void initLocation() {
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
    }

    public void startLocation() {
        // 给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    public void destoryLocation() {
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }

}
