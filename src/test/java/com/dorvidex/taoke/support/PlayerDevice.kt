package com.dorvidex.taoke.support

import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dorvidex.taoke.service.PlayTKService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * What the course screens need of the device: Robolectric binds no service by itself, so the app's
 * PlayTKService is handed to bindService as the OS would; and Wi-Fi (Robolectric's default network is
 * mobile data, where the player asks first).
 */
fun bindPlayServiceOnWifi() {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(PlayTKService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayTKService::class.java), service.onBind(Intent()))
    shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
}
