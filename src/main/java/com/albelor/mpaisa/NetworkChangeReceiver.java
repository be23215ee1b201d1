/*
 * Turns each connectivity broadcast into a boolean on the shared AppViewModel: true only when an
 * active network exists and reports itself connected.
 */
package com.albelor.mpaisa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class NetworkChangeReceiver extends BroadcastReceiver {

    AppViewModel appViewModel;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context must be a ViewModelStoreOwner, such as the activity that registered this
        // receiver; any other context makes the cast throw.
        appViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(AppViewModel.class);
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        appViewModel.setNetworkState(networkInfo != null && networkInfo.isConnected());
    }
}
