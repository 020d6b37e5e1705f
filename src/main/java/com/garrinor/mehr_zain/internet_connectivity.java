/*
 * Asks the ConnectivityManager for the active network and returns true only when one exists and
 * reports itself connected, false when there is none.
 */
package com.garrinor.mehr_zain;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class internet_connectivity {
    Context mcontext;

    public internet_connectivity(Context context) {
        this.mcontext = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
