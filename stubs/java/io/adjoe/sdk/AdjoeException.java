// Stand-in for the adjoe Playtime SDK: a plain stand-in with only the members the app calls.
package io.adjoe.sdk;

/**
 * An error reported by the SDK.
 */
public class AdjoeException extends Exception {

    public AdjoeException(String message) {
        super(message);
    }
}
