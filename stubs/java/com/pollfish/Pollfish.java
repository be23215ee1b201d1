// Stand-in for the Pollfish survey SDK: a plain stand-in with only the members the app calls.
package com.pollfish;

import android.app.Activity;
import android.content.Context;

import com.pollfish.builder.Params;

import standin.WallActivity;

/**
 * Records the parameters given to initWith; Pollfish is present from then on and show opens the
 * shared stand-in wall for the parameters' user.
 */
public final class Pollfish {

    private static Context context;
    private static Params params;

    private Pollfish() {
    }

    public static void initWith(Activity activity, Params params) {
        Pollfish.context = activity.getApplicationContext();
        Pollfish.params = params;
    }

    public static boolean isPollfishPresent() {
        return params != null;
    }

    public static void show() {
        if (params != null) {
            WallActivity.open(context, "Pollfish", params.getRequestUUID(), null);
        }
    }
}
