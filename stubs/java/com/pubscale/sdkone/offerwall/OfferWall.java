// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall;

import android.app.Activity;

import com.pubscale.sdkone.offerwall.models.OfferWallInitListener;
import com.pubscale.sdkone.offerwall.models.OfferWallListener;

import standin.WallActivity;

/**
 * Records the configuration given to init; launching opens the shared stand-in wall and reports
 * it shown, and closed when it finishes.
 */
public final class OfferWall {

    private static OfferWallConfig config;

    private OfferWall() {
    }

    public static void init(OfferWallConfig config, OfferWallInitListener listener) {
        OfferWall.config = config;
        listener.onInitSuccess();
    }

    public static void launch(Activity activity, OfferWallListener listener) {
        if (config == null) {
            listener.onFailed("Offer wall is not initialised");
            return;
        }
        WallActivity.open(activity, "PubScale", config.uniqueId, listener::onOfferWallClosed);
        listener.onOfferWallShowed();
    }
}
