// Stand-in for the Fyber offer-wall SDK: a plain stand-in with only the members the app calls.
package com.fyber.ads;

/**
 * The kind of ad a request was for.
 */
public enum AdFormat {
    OFFER_WALL
}
