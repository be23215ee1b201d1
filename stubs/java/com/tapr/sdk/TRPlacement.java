// Stand-in for the TapResearch survey SDK: a plain stand-in with only the members the app calls.
package com.tapr.sdk;

import android.content.Context;

import standin.WallActivity;

/**
 * A placement; code -1 marks one that cannot show surveys. Its survey wall is the shared
 * stand-in wall.
 */
public class TRPlacement {

    private final Context context;
    private final String placementIdentifier;
    private final int placementCode;
    private final String userId;

    TRPlacement(Context context, String placementIdentifier, int placementCode, String userId) {
        this.context = context;
        this.placementIdentifier = placementIdentifier;
        this.placementCode = placementCode;
        this.userId = userId;
    }

    public int getPlacementCode() {
        return placementCode;
    }

    public void showSurveyWall(SurveyListener listener) {
        WallActivity.open(context, "TapResearch", userId, listener::onSurveyWallDismissed);
        listener.onSurveyWallOpened();
    }
}
