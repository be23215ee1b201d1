package com.albelor.mpaisa;

import android.util.Log;

import androidx.ads.identifier.AdvertisingIdInfo;

import com.google.common.util.concurrent.FutureCallback;

/**
 * Callback for an asynchronous Advertising ID lookup. A failure only logs the cause's message, and
 * neither outcome changes the repository it holds.
 */
class AdvertisingIdCallback implements FutureCallback<AdvertisingIdInfo> {

    final AppRepository repository;

    AdvertisingIdCallback(AppRepository repository) {
        this.repository = repository;
    }

    @Override
    public void onSuccess(AdvertisingIdInfo adInfo) {
        // Successfully connected to the Advertising ID provider and received
        // AdvertisingIdInfo; the values are read but not used.
        adInfo.getId();
        adInfo.getProviderPackageName();
        adInfo.isLimitAdTrackingEnabled();
    }



    @Override
    public void onFailure(Throwable t) {
        // Failed to connect to the Advertising ID provider.
        Log.e("MY_APP_TAG", "Failed to connect to Advertising ID provider." + t.getMessage());
    }

}
