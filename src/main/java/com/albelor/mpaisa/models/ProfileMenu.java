package com.albelor.mpaisa.models;

import com.albelor.mpaisa.AppRepository;

/**
 * Plain holder for one profile menu entry: the entry, its title and a drawable id for its icon.
 * win is the number shown on the entry's badge; no entry sets it, so it stays 0 and the badge is
 * hidden.
 */
public class ProfileMenu {
    AppRepository.ProfileMenuEnum id;
    String title;
    int icon;
    int win;

    public ProfileMenu(AppRepository.ProfileMenuEnum id, String title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public AppRepository.ProfileMenuEnum getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getWin() {
        return win;
    }
}
