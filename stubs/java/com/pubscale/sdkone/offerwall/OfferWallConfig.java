// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall;

import android.content.Context;

/**
 * The app key, user id and display mode the offer wall runs with, made by its Builder.
 */
public class OfferWallConfig {

    private final String appKey;
    String uniqueId;
    private boolean fullscreenEnabled;

    private OfferWallConfig(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Sets the configuration's values one by one.
     */
    public static class Builder {

        private final OfferWallConfig config;

        public Builder(Context context, String appKey) {
            config = new OfferWallConfig(appKey);
        }

        public Builder setUniqueId(String uniqueId) {
            config.uniqueId = uniqueId;
            return this;
        }

        public Builder setFullscreenEnabled(boolean enabled) {
            config.fullscreenEnabled = enabled;
            return this;
        }

        public OfferWallConfig build() {
            return config;
        }
    }
}
