/*
 * Watches connectivity and turns each change of the active network type into listener callbacks.
 * startWatch records the current type in mLastType and registers a receiver for
 * CONNECTIVITY_ACTION on the application context. Each broadcast reads the new type, compares it
 * with mLastType, fires callbacks only when they differ, and then stores the new type. stopWatch
 * unregisters the receiver, and the isWatching flag makes repeated start or stop calls do nothing.
 * The static helpers use the same type lookup and do not need a started watchdog.
 */
package com.dorvidex.taoke.utils.ali.WatchDog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：WiFi 与移动网络之间的切换、断网与重连
 */
public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private static final int NONE = -1;

    private final Context mContext;
    private NetChangeListener mNetChangeListener;
    private NetConnectedListener mNetConnectedListener;
    private boolean isWatching = false;
    /**
     * ConnectivityManager type of the last known network, NONE when offline.
     */
    private int mLastType;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = getNetType(context);
            // Repeated broadcasts for an unchanged state are dropped, so a second WIFI notice or a
            // second disconnect notice fires nothing.
            if (type == mLastType) return;
            if (type == NONE) {
                if (mNetChangeListener != null) mNetChangeListener.onNetDisconnected();
                if (mNetConnectedListener != null) mNetConnectedListener.onNetUnConnected();
            } else {
                // A reconnect is reported only when coming back from NONE, and a direct WIFI to
                // MOBILE switch skips it. For example, NONE to WIFI calls onReNetConnected(true)
                // first and then on4GToWifi below.
                if (mLastType == NONE && mNetConnectedListener != null) {
                    mNetConnectedListener.onReNetConnected(true);
                }
                if (mNetChangeListener != null) {
                    // The callback is chosen by the new type alone, so NONE to MOBILE also calls
                    // onWifiTo4G. Other types, such as ethernet, fire no type callback but still
                    // update mLastType.
                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        mNetChangeListener.onWifiTo4G();
                    } else if (type == ConnectivityManager.TYPE_WIFI) {
                        mNetChangeListener.on4GToWifi();
                    }
                }
            }
            mLastType = type;
        }
    };

    public NetWatchdog(Context context) {
        // The application context outlives activities, so the receiver registered on it is not
        // tied to one screen.
        mContext = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener listener) {
        mNetChangeListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mNetConnectedListener = listener;
    }

    public void startWatch() {
        if (isWatching) return;
        // Seeding the field before registering means the first broadcast, often the sticky one
        // delivered at registration, is compared with the real current state and not with the
        // field's default 0.
        mLastType = getNetType(mContext);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        isWatching = true;
    }

    public void stopWatch() {
        if (!isWatching) return;
        mContext.unregisterReceiver(mReceiver);
        isWatching = false;
    }

    private static int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active network counts. A connecting or absent network, or a missing
        // ConnectivityManager, gives NONE.
        return info != null && info.isConnected() ? info.getType() : NONE;
    }

    public static boolean is4GConnected(Context context) {
        return getNetType(context) == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean hasNet(Context context) {
        return getNetType(context) != NONE;
    }
}
