/*
 * Sets up process-wide libraries when Android creates the Application: Firebase, OneSignal, Parse
 * with credentials read from string resources, and two offer-wall SDKs at the end. If the private
 * preferences file has no saved referrer, it connects to the Play install-referrer service. The
 * listener then writes the referrer URL and a referred flag from its asynchronous callback. Code
 * that reads those preferences early in the first run may therefore find them empty.
 */
package com.albelor.mpaisa;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.parse.Parse;

import net.youmi.overseas.android.YoumiOffersWallSdk;

public class App extends Application {
    InstallReferrerClient referrerClient;

    @Override
    public void onCreate() {
        super.onCreate();

        // Built before the preference check and kept in a field so that the listener below can
        // query and then close the same connection.
        referrerClient = InstallReferrerClient.newBuilder(this).build();

        FirebaseApp.initializeApp(this);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.back4app_app_id))
                .clientKey(getString(R.string.back4app_client_key))
                .server(getString(R.string.back4app_server_url))
                .build()
        );

        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);

        SharedPreferences preferences = getSharedPreferences(getString(R.string.preferences), MODE_PRIVATE);

        // A null stored referrer means no lookup has stored a value yet, so the referrer query
        // runs on each start until one succeeds.
        if (preferences.getString(getString(R.string.pref_referrer), null) == null) {

            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            long referrerClickTimestamp = response.getReferrerClickTimestampSeconds();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(getString(R.string.pref_referrer), referrerUrl);
                            // The flag is true only for a positive click timestamp; a timestamp of
                            // 0 stores false, though the referrer string is still saved.
                            editor.putBoolean(getString(R.string.pref_referrer_is_referred), referrerClickTimestamp > 0);
                            editor.apply();
                            Log.e("TAG", "onInstallReferrerSetupFinished: " + referrerUrl);
                        } catch (Exception ignored) {
                        }
                    }
                    // Runs for every response code, including failures and after an exception in
                    // the try block, so the service connection is released in every path.
                    referrerClient.endConnection();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });

        }

        AdGateMedia.initializeSdk(this);
        YoumiOffersWallSdk.getInstance().init(this, getString(R.string.KEY_YOUMI_APP_ID));
    }
}
