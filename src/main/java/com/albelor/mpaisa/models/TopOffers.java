package com.albelor.mpaisa.models;

/**
 * Plain holder for one top offer: id, title, coins paid, image address, short instruction and
 * the address that opens the offer.
 */
public class TopOffers {
    String id;
    String title;
    long coins;
    String image;
    String instruction;
    String url;

    public TopOffers(String id, String title, long coins, String image, String instruction, String url) {
        this.id = id;
        this.title = title;
        this.coins = coins;
        this.image = image;
        this.instruction = instruction;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCoins() {
        return coins;
    }

    public String getImage() {
        return image;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getUrl() {
        return url;
    }
}
