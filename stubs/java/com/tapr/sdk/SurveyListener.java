// Stand-in for the TapResearch survey SDK: a plain stand-in with only the members the app calls.
package com.tapr.sdk;

/**
 * Told when the survey wall opens and when it is dismissed.
 */
public interface SurveyListener {

    void onSurveyWallOpened();

    void onSurveyWallDismissed();
}
