/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service through the shared application context, and records each answer in a static flag.
 */
package com.ixnoza.net.httphelper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velmeria.common.yuwan.utils.AppUtils;

public class HttpNetUtil {

    /**
     * Starts as true and is overwritten on every isConnected() call before that call returns it.
     */
    private static boolean isConnected = true;

    public static boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            setConnected(false);
            return false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts as disconnected, the same as a network that exists
            // but is not connected.
            setConnected((networkInfo == null || !networkInfo.isConnected()) ? false : true);
            return isConnected;
        }
    }

    private static void setConnected(boolean isConnected){
        HttpNetUtil.isConnected = isConnected;
    }
}
