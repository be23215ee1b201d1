package com.albelor.mpaisa.models;

/**
 * Plain holder for one reward group on the redeem screen: title, tagline (subtitle), icon address
 * and the priority it is sorted by.
 */
public class Redeem {
    String title;
    String subtitle;
    String icon;
    int priority;

    public Redeem(String title, String subtitle, String icon, int priority) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public int getPriority() {
        return priority;
    }
}
