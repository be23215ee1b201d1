package com.albelor.mpaisa.models;

/**
 * Plain holder for one prize pool row: id, the rank or rank range as text (e.g. "4-10") and its
 * coins.
 */
public class PrizePool {
    String id;
    String rank;
    int coins;

    public PrizePool(String id, String rank, int coins) {
        this.id = id;
        this.rank = rank;
        this.coins = coins;
    }

    public String getId() {
        return id;
    }

    public String getRank() {
        return rank;
    }

    public int getCoins() {
        return coins;
    }
}
