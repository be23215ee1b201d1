// Stand-in for the BitLabs survey SDK: a plain stand-in with only the members the app calls.
package ai.bitlabs.sdk;

import android.content.Context;

import java.util.function.Consumer;

import standin.WallActivity;

/**
 * Kotlin-style object: records the token and user id given to init; surveys count as available
 * once init has run, and the wall opens the shared stand-in wall.
 */
public final class BitLabs {

    public static final BitLabs INSTANCE = new BitLabs();

    private String token;
    private String userId;

    private BitLabs() {
    }

    public void init(Context context, String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public void checkSurveys(Consumer<Boolean> onResponse, Consumer<Exception> onException) {
        onResponse.accept(token != null);
    }

    public void launchOfferWall(Context context) {
        WallActivity.open(context, "BitLabs", userId, null);
    }
}
