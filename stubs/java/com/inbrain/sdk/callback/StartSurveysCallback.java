// Stand-in for the inBrain survey SDK: a plain stand-in with only the members the app calls.
package com.inbrain.sdk.callback;

/**
 * Tells whether the surveys could be opened.
 */
public interface StartSurveysCallback {

    void onSuccess();

    void onFail(String errorMessage);
}
