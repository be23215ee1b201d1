package com.albelor.mpaisa.models;

import java.util.Date;

/**
 * Plain holder for one row of the user's coin history: the row's object id, its title, the coins
 * it moved and when it was last updated.
 */
public class AccountHistory {
    String id;
    String title;
    int coins;
    Date date;

    public AccountHistory(String id, String title, int coins, Date date) {
        this.id = id;
        this.title = title;
        this.coins = coins;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCoins() {
        return coins;
    }

    public Date getDate() {
        return date;
    }
}
