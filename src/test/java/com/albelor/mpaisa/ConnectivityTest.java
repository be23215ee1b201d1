package com.albelor.mpaisa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.albelor.mpaisa.bottomsheets.NoInternetBottomSheet;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

/**
 * Job 22, first part: losing the network shows the no-internet sheet; regaining it shows nothing.
 */
public class ConnectivityTest extends HostTest {

    /**
     * Android hands a receiver registered by an activity that activity as its context; Robolectric
     * hands it its base context, so the broadcast is delivered here as Android does.
     */
    private static void deliverConnectivityChange(MainActivity activity) {
        Intent intent = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(intent.getAction())) wrapper.getBroadcastReceiver().onReceive(activity, intent);
        }
        idle();
    }

    @Test
    public void droppedNetworkShowsNoInternetSheet() {
        MainActivity activity = launch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        deliverConnectivityChange(activity);
        assertNull(find(activity, NoInternetBottomSheet.class));

        shadowOf(manager).setActiveNetworkInfo(null);
        deliverConnectivityChange(activity);
        assertNotNull(find(activity, NoInternetBottomSheet.class));
    }
}
