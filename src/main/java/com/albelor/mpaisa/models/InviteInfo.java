package com.albelor.mpaisa.models;

/**
 * Plain holder for one line of the invite explanation: a question, its answer, a drawable id for
 * the icon and whether the divider under the line is shown.
 */
public class InviteInfo {
    int id;
    String title;
    String subtitle;
    int icon;
    boolean showDivider;

    public InviteInfo(int id, String title, String subtitle, int icon, boolean showDivider) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.showDivider = showDivider;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isShowDivider() {
        return showDivider;
    }
}
