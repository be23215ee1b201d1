// Stand-in for the OfferToro offer-wall SDK: a plain stand-in with only the members the app calls.
package com.offertoro.sdk.sdk;

import android.app.Activity;

import com.offertoro.sdk.OTOfferWallSettings;

import standin.WallActivity;

/**
 * Once created, opens the offer wall as the shared stand-in wall for the configured user.
 */
public class OffersInit {

    private static final OffersInit instance = new OffersInit();

    private boolean created;

    public static OffersInit getInstance() {
        return instance;
    }

    public void create(Activity activity) {
        created = true;
    }

    public void showOfferWall(Activity activity) {
        if (created) {
            WallActivity.open(activity, "OfferToro", OTOfferWallSettings.getInstance().getUserId(), null);
        }
    }
}
