// Stand-in for the CPX Research survey SDK: a plain stand-in with only the members the app calls.
package com.makeopinion.cpxresearchlib.models;

/**
 * Builds the configuration from the app id, user id, secure hash and banner style.
 */
public class CPXConfigurationBuilder {

    private final String appId;
    private final String userId;
    private final String secureHash;
    private final CPXStyleConfiguration style;

    public CPXConfigurationBuilder(String appId, String userId, String secureHash, CPXStyleConfiguration style) {
        this.appId = appId;
        this.userId = userId;
        this.secureHash = secureHash;
        this.style = style;
    }

    public CPXConfiguration build() {
        return new CPXConfiguration(appId, userId, secureHash, style);
    }
}
