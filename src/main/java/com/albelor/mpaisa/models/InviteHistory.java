package com.albelor.mpaisa.models;

import java.util.Date;

/**
 * Plain holder for one referred friend: the referral row's object id, the friend's name, the coins
 * it earned and when it was last updated.
 */
public class InviteHistory {
    String id;
    String name;
    int coins;
    Date date;

    public InviteHistory(String id, String name, int coins, Date date) {
        this.id = id;
        this.name = name;
        this.coins = coins;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCoins() {
        return coins;
    }

    public Date getDate() {
        return date;
    }
}
