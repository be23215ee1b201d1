// Stand-in for the PubScale offer-wall SDK: a plain stand-in with only the members the app calls.
package com.pubscale.sdkone.offerwall.models;

/**
 * A reward claimed on the offer wall; the app reads none of it.
 */
public class Reward {
}
