// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall.models;

import com.pubscale.sdkone.offerwall.models.errors.InitError;

/**
 * Receives the outcome of init.
 */
public interface OfferWallInitListener {

    void onInitSuccess();

    void onInitFailed(InitError initError);
}
