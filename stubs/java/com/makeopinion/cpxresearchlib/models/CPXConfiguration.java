// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib.models;

/**
 * The app id, user id, secure hash and banner style the SDK runs with.
 */
public class CPXConfiguration {

    private final String appId;
    private final String userId;
    private final String secureHash;
    private final CPXStyleConfiguration style;

    CPXConfiguration(String appId, String userId, String secureHash, CPXStyleConfiguration style) {
        this.appId = appId;
        this.userId = userId;
        this.secureHash = secureHash;
        this.style = style;
    }

    public String getUserId() {
        return userId;
    }
}
