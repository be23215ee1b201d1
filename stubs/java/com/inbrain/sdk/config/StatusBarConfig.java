// Stand-in for the inBrain survey SDK: a plain stand-in with only the members the app calls.
package com.inbrain.sdk.config;

/**
 * Status bar settings for the survey screens.
 */
public class StatusBarConfig {

    private int statusBarColorResId;
    private boolean statusBarIconsLight;

    public StatusBarConfig setStatusBarColorResId(int resId) {
        this.statusBarColorResId = resId;
        return this;
    }

    public StatusBarConfig setStatusBarIconsLight(boolean light) {
        this.statusBarIconsLight = light;
        return this;
    }
}
