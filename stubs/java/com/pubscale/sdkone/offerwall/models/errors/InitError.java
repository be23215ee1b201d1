// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall.models.errors;

/**
 * Why init failed; the app only logs it.
 */
public class InitError {
}
