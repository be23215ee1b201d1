// Stand-in for the TapResearch survey SDK: a plain stand-in with only the members the app calls.
package com.tapr.sdk;

/**
 * Receives a placement once it is initialised.
 */
public interface PlacementListener {

    void onPlacementReady(TRPlacement placement);
}
