package com.albelor.mpaisa.models;

import com.albelor.mpaisa.AppRepository;

/**
 * Plain holder for one survey or task wall in the offers sheet. The id is the wall to open; icon
 * is a drawable id.
 */
public class Offers {
    AppRepository.SurveyTaskEnum id;
    String title;
    String subtitle;
    int icon;

    public Offers(AppRepository.SurveyTaskEnum id, String title, String subtitle, int icon) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public AppRepository.SurveyTaskEnum getId() {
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
}
