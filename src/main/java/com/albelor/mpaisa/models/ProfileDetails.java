package com.albelor.mpaisa.models;

import com.albelor.mpaisa.AppRepository;

/**
 * Plain holder for one profile field: which field, its label and its value as read from the user
 * row. The value may be of any type and is null when the user has not set the field.
 */
public class ProfileDetails {
    AppRepository.ProfileDetailsEnum id;
    String title;
    Object value;

    public ProfileDetails(AppRepository.ProfileDetailsEnum id, String title, Object value) {
        this.id = id;
        this.title = title;
        this.value = value;
    }

    public AppRepository.ProfileDetailsEnum getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getValue() {
        return value;
    }
}
