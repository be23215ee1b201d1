package com.albelor.mpaisa.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One question and answer, kept in the local database (table FAQ). The primary key is the server
 * row's object id, so saving the same FAQ again replaces it. type groups the FAQs of one screen.
 */
@Entity
public class FAQ {
    @PrimaryKey
    @NonNull
    String id;
    String type;
    String faqId;
    String title;
    String message;

    public FAQ(@NonNull String id, String type, String faqId, String title, String message) {
        this.id = id;
        this.type = type;
        this.faqId = faqId;
        this.title = title;
        this.message = message;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFaqId() {
        return faqId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
