// Stand-in for the FairBid SDK (the served one has another RewardedListener): a plain stand-in
// with only the members the app calls.
package com.fyber.fairbid.ads;

/**
 * Details of an ad impression; the app reads none.
 */
public class ImpressionData {
}
