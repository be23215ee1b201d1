package com.albelor.mpaisa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.albelor.mpaisa.bottomsheets.NoInternetBottomSheet;

import org.junit.Test;

/**
 * Job 22, first part: losing the network shows the no-internet sheet; regaining it shows nothing.
 */
public class ConnectivityTest extends HostTest {

    @Test
    public void droppedNetworkShowsNoInternetSheet() {
        MainActivity activity = launch();
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertNull(find(activity, NoInternetBottomSheet.class));

        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        assertNotNull(find(activity, NoInternetBottomSheet.class));
    }
}
