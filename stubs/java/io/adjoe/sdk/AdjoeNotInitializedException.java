// Stand-in for the adjoe Playtime SDK: a plain stand-in with only the members the app calls.
package io.adjoe.sdk;

/**
 * Thrown when the offer wall is asked for before init.
 */
public class AdjoeNotInitializedException extends AdjoeException {

    public AdjoeNotInitializedException(String message) {
        super(message);
    }
}
