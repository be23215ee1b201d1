// Stand-in for the Fyber offer-wall SDK: a plain stand-in with only the members the app calls.
package com.fyber.requesters;

import android.content.Context;

import com.fyber.Fyber;

import standin.WallActivity;

/**
 * Requests the offer wall: once the SDK was started the callback gets an intent for the shared
 * stand-in wall, otherwise a request error.
 */
public class OfferWallRequester {

    private final RequestCallback callback;
    private String placementId;
    private boolean closeOnRedirect;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public OfferWallRequester closeOnRedirect(boolean closeOnRedirect) {
        this.closeOnRedirect = closeOnRedirect;
        return this;
    }

    public void request(Context context) {
        String userId = Fyber.getStartedUserId();
        if (userId == null) {
            callback.onRequestError(RequestError.SDK_NOT_STARTED);
        } else {
            callback.onAdAvailable(WallActivity.intent(context, "Fyber", userId));
        }
    }
}
