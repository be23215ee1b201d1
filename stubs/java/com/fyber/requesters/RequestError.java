// Stand-in for the Fyber offer-wall SDK: a plain stand-in with only the members the app calls.
package com.fyber.requesters;

/**
 * Why an offer wall request failed.
 */
public enum RequestError {
    SDK_NOT_STARTED
}
