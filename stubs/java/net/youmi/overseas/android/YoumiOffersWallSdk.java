// Stand-in for the Youmi overseas offer-wall SDK: a plain stand-in with only the members the app
// calls.
package net.youmi.overseas.android;

import android.app.Activity;
import android.content.Context;

import standin.WallActivity;

/**
 * Records the app id given to init; the offer wall opens the shared stand-in wall for the given
 * user.
 */
public class YoumiOffersWallSdk {

    private static final YoumiOffersWallSdk instance = new YoumiOffersWallSdk();

    private String appId;

    public static YoumiOffersWallSdk getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void startOffersWall(Activity activity, String userId) {
        WallActivity.open(activity, "Youmi", userId, null);
    }
}
