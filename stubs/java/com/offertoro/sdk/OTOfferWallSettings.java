// Stand-in for the OfferToro offer-wall SDK: a plain stand-in with only the members the app calls.
package com.offertoro.sdk;

/**
 * Records the app id, secret key and user id the offer wall runs with.
 */
public class OTOfferWallSettings {

    private static final OTOfferWallSettings instance = new OTOfferWallSettings();

    private String appId;
    private String secretKey;
    private String userId;

    public static OTOfferWallSettings getInstance() {
        return instance;
    }

    public void configInit(String appId, String secretKey, String userId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
