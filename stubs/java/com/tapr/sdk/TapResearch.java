// Stand-in for the TapResearch survey SDK: a plain stand-in with only the members the app calls.
package com.tapr.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Records the API token and user id; a placement is ready (code 0) once configure has run, else
 * it carries code -1.
 */
public class TapResearch {

    private static final TapResearch instance = new TapResearch();

    private String apiToken;
    private Context context;
    private String userId;

    public static void configure(String apiToken, Activity activity) {
        instance.apiToken = apiToken;
        instance.context = activity.getApplicationContext();
    }

    public static TapResearch getInstance() {
        return instance;
    }

    public void setUniqueUserIdentifier(String userId) {
        this.userId = userId;
    }

    public void initPlacement(String placementIdentifier, PlacementListener listener) {
        listener.onPlacementReady(new TRPlacement(context, placementIdentifier, apiToken != null ? 0 : -1, userId));
    }
}
