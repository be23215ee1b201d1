// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall.models;

/**
 * Receives the offer wall's events.
 */
public interface OfferWallListener {

    void onFailed(String message);

    void onOfferWallClosed();

    void onOfferWallShowed();

    void onRewardClaimed(Reward reward);
}
