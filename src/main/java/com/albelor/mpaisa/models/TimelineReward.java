package com.albelor.mpaisa.models;

/**
 * Plain holder for one referral timeline reward: the reward itself (invites needed, type "coins"
 * or "product", coins or product details) and, set later from the user's claim history, its claim
 * state and delivery details.
 */
public class TimelineReward {
    String id;
    int invites;
    String rewardType;
    int rewardCoins;
    String productImage;
    String productTitle;
    String productDescription;
    boolean isClaimed;
    /**
     * Starts as an empty string, which marks a reward with no claim yet; the screens compare it
     * with "" and call string methods on it.
     */
    String status = "";
    String name;
    String phone;
    String altPhone;
    String address;
    String pincode;
    String state;
    String city;

    public TimelineReward(String id, int invites, String rewardType, int rewardCoins, String productImage, String productTitle, String productDescription) {
        this.id = id;
        this.invites = invites;
        this.rewardType = rewardType;
        this.rewardCoins = rewardCoins;
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.productDescription = productDescription;
    }

    public String getId() {
        return id;
    }

    public int getInvites() {
        return invites;
    }

    public String getRewardType() {
        return rewardType;
    }

    public int getRewardCoins() {
        return rewardCoins;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public boolean isClaimed() {
        return isClaimed;
    }

    public void setClaimed(boolean claimed) {
        isClaimed = claimed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAltPhone() {
        return altPhone;
    }

    public void setAltPhone(String altPhone) {
        this.altPhone = altPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
