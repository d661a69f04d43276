/*
 * Answers connectivity questions from the ConnectivityManager's active network, reading it fresh
 * on each call.
 */
package com.example.myyk.util

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as not connected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun isWifiAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // True only for a connected Wi-Fi network; mobile data or no network gives false.
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
