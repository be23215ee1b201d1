package com.albelor.mpaisa.models;

/**
 * Plain holder for one social link or share target: id, title, a drawable id for its icon and
 * the text of its button (empty for share targets).
 */
public class SocialMenu {
    String id;
    String title;
    int icon;
    String buttonText;

    public SocialMenu(String id, String title, int icon, String buttonText) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.buttonText = buttonText;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getButtonText() {
        return buttonText;
    }
}
