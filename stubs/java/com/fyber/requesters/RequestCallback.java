// Stand-in for the Fyber offer-wall SDK: a plain stand-in with only the members the app calls.
package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

/**
 * Receives the outcome of an offer wall request.
 */
public interface RequestCallback {

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
