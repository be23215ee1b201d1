package com.albelor.mpaisa.models;

/**
 * Plain holder for one leaderboard entry: id, rank, name, icon (an image address, may be empty)
 * and coins.
 */
public class Leaderboard {
    String id;
    int rank;
    String name;
    String icon;
    int coins;

    public Leaderboard(String id, int rank, String name, String icon, int coins) {
        this.id = id;
        this.rank = rank;
        this.name = name;
        this.icon = icon;
        this.coins = coins;
    }

    public String getId() {
        return id;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getCoins() {
        return coins;
    }
}
