package com.albelor.mpaisa.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One streak badge, kept in the local database (table Streak). The primary key is the badge id
 * ("day7", "day15", ...); value is the number of days it takes and icon a drawable id. A badge
 * starts neither acquired nor with its congratulation dialog shown.
 */
@Entity
public class Streak {
    @PrimaryKey
    @NonNull
    String id;
    String title;
    int icon;
    int value;
    int coins;
    boolean isAcquired;
    boolean isDialogShown;

    public Streak(@NonNull String id, String title, int icon, int value, int coins) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.value = value;
        this.coins = coins;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    public int getCoins() {
        return coins;
    }

    public boolean isAcquired() {
        return isAcquired;
    }

    public void setAcquired(boolean acquired) {
        isAcquired = acquired;
    }

    public boolean isDialogShown() {
        return isDialogShown;
    }

    /**
     * Room sets the stored flag through this when it reads a row.
     */
    public void setDialogShown(boolean dialogShown) {
        isDialogShown = dialogShown;
    }
}
