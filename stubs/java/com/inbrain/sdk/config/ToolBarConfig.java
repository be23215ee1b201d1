// Stand-in for the inBrain survey SDK: a plain stand-in with only the members the app calls.
package com.inbrain.sdk.config;

/**
 * Toolbar settings for the survey screens.
 */
public class ToolBarConfig {

    private String title;
    private int toolbarColorResId;
    private int backButtonColorResId;
    private int titleColorResId;
    private boolean elevationEnabled;

    public ToolBarConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolBarConfig setToolbarColorResId(int resId) {
        this.toolbarColorResId = resId;
        return this;
    }

    public ToolBarConfig setBackButtonColorResId(int resId) {
        this.backButtonColorResId = resId;
        return this;
    }

    public ToolBarConfig setTitleColorResId(int resId) {
        this.titleColorResId = resId;
        return this;
    }

    public ToolBarConfig setElevationEnabled(boolean enabled) {
        this.elevationEnabled = enabled;
        return this;
    }
}
