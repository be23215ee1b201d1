// Stand-in for the AdGate Media offer-wall SDK: a plain stand-in with only the members the app
// calls.
package com.adgatemedia.sdk.classes;

import android.content.Context;

import java.util.Map;
import java.util.function.Consumer;

import standin.WallActivity;

/**
 * Loading records the wall code and user id and reports the wall loaded once the SDK was
 * initialised; showing opens the shared stand-in wall and runs the given listener when it closes.
 */
public class AdGateMedia {

    private static final AdGateMedia instance = new AdGateMedia();
    private static boolean initialized;

    private String vcCode;
    private String userId;
    private Map<String, String> subIds;

    public static void initializeSdk(Context context) {
        initialized = true;
    }

    public static AdGateMedia getInstance() {
        return instance;
    }

    public void loadOfferWall(Context context, String vcCode, String userId, Map<String, String> subIds, Runnable onLoaded, Consumer<String> onFailed) {
        if (!initialized) {
            onFailed.accept("SDK not initialised");
            return;
        }
        this.vcCode = vcCode;
        this.userId = userId;
        this.subIds = subIds;
        onLoaded.run();
    }

    public void showOfferWall(Context context, Runnable onClosed) {
        if (vcCode != null) {
            WallActivity.open(context, "AdGate", userId, onClosed);
        }
    }
}
