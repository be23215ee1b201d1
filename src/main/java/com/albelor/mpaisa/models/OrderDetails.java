package com.albelor.mpaisa.models;

/**
 * Plain holder for one row of a delivery form: a key, its label (title) and the value entered
 * (subtitle).
 */
public class OrderDetails {
    String id;
    String title;
    String subtitle;

    public OrderDetails(String id, String title, String subtitle) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
