// Stand-in for the FairBid SDK (the served one has another RewardedListener): a plain stand-in
// with only the members the app calls.
package com.fyber;

import android.app.Activity;

/**
 * Records the app id the SDK was started with.
 */
public final class FairBid {

    private static String appId;

    private FairBid() {
    }

    public static void start(String appId, Activity activity) {
        FairBid.appId = appId;
    }
}
