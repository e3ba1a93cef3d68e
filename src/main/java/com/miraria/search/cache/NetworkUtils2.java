package com.miraria.search.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>
 * 描述:网络信息工具类
 * </p>
 */
public class NetworkUtils2 {

    /**
     * <p>
     * 描述:判断当前网络类型
     * </p>
     * @return 1.Wifi, 2.Mobile, 0.Off 
     */
    public static int getNetworkType(Context context) {

        // Wi-Fi is checked before mobile, so a device with both reports 1.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                // CONNECTING counts as available, so this can return 1 before traffic actually
                // flows.
                if (( null != state ) && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    return 1;
                }
            }

            try {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    NetworkInfo.State state = info.getState();
                    if (state != null) {
                        if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
                            // A mobile network in any other state, including a null Wi-Fi result,
                            // yields 0.
                            return 0;
                        } else {
                            return 2;
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        return 0;

    }

}
