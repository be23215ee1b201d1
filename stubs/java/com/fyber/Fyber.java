// Stand-in for the Fyber offer-wall SDK: a plain stand-in with only the members the app calls.
package com.fyber;

import android.app.Activity;

import java.util.Map;

/**
 * Records the app id, user id, parameters and security token given to the chain that with()
 * starts; start() makes them the SDK's settings, which offer wall requests need.
 */
public class Fyber {

    private static Fyber started;

    private final String appId;
    private String userId;
    private Map<String, String> parameters;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Fyber withParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void start() {
        started = this;
    }

    /**
     * The user id of the started SDK, or null when start() has not run.
     */
    public static String getStartedUserId() {
        return started == null ? null : started.userId;
    }
}
