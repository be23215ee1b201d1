// Stand-in for the ayeT-Studios publisher SDK: a plain stand-in with only the members the app
// calls.
package com.ayetstudios.publishersdk;

import android.app.Application;

import standin.WallActivity;

/**
 * Records the user id given to init; the offer wall opens the shared stand-in wall.
 */
public final class AyetSdk {

    private static String userId;

    private AyetSdk() {
    }

    public static void init(Application application, String userId) {
        AyetSdk.userId = userId;
    }

    public static boolean isInitialized() {
        return userId != null;
    }

    public static void showOfferwall(Application application, String adSlotName) {
        WallActivity.open(application, "ayeT", userId, null);
    }
}
