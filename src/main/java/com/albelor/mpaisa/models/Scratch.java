package com.albelor.mpaisa.models;

import java.util.Date;

/**
 * Plain holder for one scratch card: its object id, the coins under it, when it was created and
 * whether it has been scratched (collected).
 */
public class Scratch {
    String id;
    int coins;
    Date date;
    boolean isCollected;

    public Scratch(String id, int coins, Date date, boolean isCollected) {
        this.id = id;
        this.coins = coins;
        this.date = date;
        this.isCollected = isCollected;
    }

    public String getId() {
        return id;
    }

    public int getCoins() {
        return coins;
    }

    public Date getDate() {
        return date;
    }

    public boolean isCollected() {
        return isCollected;
    }
}
