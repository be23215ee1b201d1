// Stand-in for the Pollfish survey SDK: a plain stand-in with only the members the app calls.
package com.pollfish.builder;

/**
 * The API key, modes and user id Pollfish runs with, made by its Builder.
 */
public class Params {

    private final String apiKey;
    private boolean rewardMode;
    private boolean offerwallMode;
    private String requestUUID;

    private Params(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getRequestUUID() {
        return requestUUID;
    }

    /**
     * Sets the parameters one by one.
     */
    public static class Builder {

        private final Params params;

        public Builder(String apiKey) {
            params = new Params(apiKey);
        }

        public Builder rewardMode(boolean rewardMode) {
            params.rewardMode = rewardMode;
            return this;
        }

        public Builder offerwallMode(boolean offerwallMode) {
            params.offerwallMode = offerwallMode;
            return this;
        }

        public Builder requestUUID(String requestUUID) {
            params.requestUUID = requestUUID;
            return this;
        }

        public Params build() {
            return params;
        }
    }
}
