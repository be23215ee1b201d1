// Stand-in for the adjoe Playtime SDK: a plain stand-in with only the members the app calls.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;

import standin.WallActivity;

/**
 * Records the SDK hash and the user id of the options given to init; the offer wall intent opens
 * the shared stand-in wall.
 */
public final class Adjoe {

    private static String sdkHash;
    private static String userId;

    private Adjoe() {
    }

    public static void init(Context context, String sdkHash, Options options) {
        Adjoe.sdkHash = sdkHash;
        Adjoe.userId = options.userId;
    }

    public static boolean isInitialized() {
        return sdkHash != null;
    }

    public static Intent getOfferwallIntent(Context context) throws AdjoeNotInitializedException {
        if (!isInitialized()) {
            throw new AdjoeNotInitializedException("adjoe is not initialised");
        }
        return WallActivity.intent(context, "adjoe", userId);
    }

    /**
     * Options for init.
     */
    public static class Options {

        private String userId;

        public Options setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
