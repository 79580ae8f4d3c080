package com.calriria.godinspiredquotes.notifications;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Broadcast receiver that receives connectivity information from the OS
 * and notifies the interface through the interface {@link ConnectivityReceiverListener}
 */

public class ConnectivityReceiver extends BroadcastReceiver {
    private final ConnectivityReceiverListener connectivityReceiverListener;


    /**
     * Constructor without a listener; changes are not reported
     */
    public ConnectivityReceiver() {
        // With no listener, onReceive does nothing, so this form never reports connectivity.
        this.connectivityReceiverListener = null;
    }

    public ConnectivityReceiver(ConnectivityReceiverListener connectivityReceiverListener) {
        this.connectivityReceiverListener = connectivityReceiverListener;
    }

    /**
     * Defines the method that receives connectivity information when the
     * the OS notifies the app of network connection change
     *
     * @param intent Intent containing connectivity data
     */
    @Override
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            // The state is only computed when a listener exists; it is reported on every
            // broadcast, even if unchanged.
            connectivityReceiverListener.onNetworkConnectionChanged(isConnectedOrConnecting(context));
        }
    }

    /**
     * Checks if the details of the current network connection and set the status
     * if a network connection is available.
     *
     * @param context Context message from the calling activity
     * @return a boolean value indicating the network connectivity state
     */
    private boolean isConnectedOrConnecting(Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //first retrieve the connectivity manager
        if (connectivityManager != null) {
            // Below API 23 getActiveNetwork is unavailable, so the NetworkInfo path is used there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //using old connection pathway
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    // Only Wi-Fi or mobile networks that are fully connected count; other types
                    // such as Ethernet report false.
                    isNetworkAvailable = activeNetwork.isConnected() && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
                }
            } else {
                //using new method for connectivity check pathway
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    // getNetworkCapabilities returns null for a network that just went away, which
                    // counts as offline.
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    // This path checks transports only, not whether the network is validated, so
                    // it can report true before traffic is possible.
                    isNetworkAvailable = networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
                }
            }
        }
        // Stays false when the service, active network or a matching transport is missing.
        return isNetworkAvailable;
    }

    /**
     * Interface for communicating with the calling activity to change the
     * network connectivity status
     */
    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
