// Stand-in for the FairBid SDK (the served one has another RewardedListener): a plain stand-in
// with only the members the app calls.
package com.fyber.fairbid.user;

/**
 * Records the user id the ads are shown to.
 */
public final class UserInfo {

    private static String userId;

    private UserInfo() {
    }

    public static void setUserId(String userId) {
        UserInfo.userId = userId;
    }
}
