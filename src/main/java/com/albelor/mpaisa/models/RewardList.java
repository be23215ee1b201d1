/*
 * Holds one reward entry's display, input and eligibility settings as a plain mutable bean with no
 * behavior of its own. It is built either with the empty constructor and then the setters, or with
 * the long constructor that fills every field at once, and its values are read back through the
 * getters. RewardComparator in the sorter package orders these entries by coin.
 */
package com.albelor.mpaisa.models;

public class RewardList {
    /**
     * These three defaults apply only to objects built through the empty constructor; the long
     * constructor overwrites all three with its last three arguments.
     */
    String input_type = "";
    int input_length_min = 1;
    /**
     * Starts at -1 rather than 0 when nothing sets it, so code reading getInput_length_max must be
     * ready for that value.
     */
    int input_length_max = -1;
    /**
     * Fields have package access, so other classes in this package can read or write them without
     * going through the accessors.
     */
    boolean isActive;
    int order_value;
    boolean isAccRequired;
    boolean isOnce;
    int priority;
    String name;
    boolean isDebug;
    int inr;
    String instruction;
    int coin;
    String game;
    String reward_no;
    String country;
    int version;
    String title;
    String icon;
    String tag;
    String image;
    String input_value;
    String account_text;

    /**
     * Leaves every field except input_type, input_length_min and input_length_max at the Java
     * defaults: false, 0 or null.
     */
    public RewardList() {}

    /**
     * The parameter order differs from the field order, with input_type and the two length limits
     * last. Positional callers must follow this list, and neighbouring arguments of the same type,
     * such as the many Strings, are not checked by the compiler.
     */
    public RewardList(boolean isActive, int order_value, boolean isAccRequired, boolean isOnce, int priority, String name, boolean isDebug, int inr, String instruction, int coin, String game, String reward_no, String country, int version, String title, String icon, String tag, String image, String input_value, String account_text, String input_type, int input_length_min, int input_length_max) {
        this.isActive = isActive;
        this.order_value = order_value;
        this.isAccRequired = isAccRequired;
        this.isOnce = isOnce;
        this.priority = priority;
        this.name = name;
        this.isDebug = isDebug;
        this.inr = inr;
        this.instruction = instruction;
        this.coin = coin;
        this.game = game;
        this.reward_no = reward_no;
        this.country = country;
        this.version = version;
        this.title = title;
        this.icon = icon;
        this.tag = tag;
        this.image = image;
        this.input_value = input_value;
        this.account_text = account_text;
        this.input_type = input_type;
        this.input_length_min = input_length_min;
        this.input_length_max = input_length_max;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public int getInput_length_min() {
        return input_length_min;
    }

    public void setInput_length_min(int input_length_min) {
        this.input_length_min = input_length_min;
    }

    public int getInput_length_max() {
        return input_length_max;
    }

    public void setInput_length_max(int input_length_max) {
        this.input_length_max = input_length_max;
    }

    public String getAccount_text() {
        return account_text;
    }

    public void setAccount_text(String account_text) {
        this.account_text = account_text;
    }

    /**
     * Boolean accessors use the bean form with the is prefix dropped from the setter: the field
     * isActive is read by isActive() and written by setActive(). isAccRequired, isOnce and isDebug
     * follow the same pattern.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public int getOrder_value() {
        return order_value;
    }

    public void setOrder_value(int order_value) {
        this.order_value = order_value;
    }

    public boolean isAccRequired() {
        return isAccRequired;
    }

    public void setAccRequired(boolean accRequired) {
        isAccRequired = accRequired;
    }

    public boolean isOnce() {
        return isOnce;
    }

    public void setOnce(boolean once) {
        isOnce = once;
    }

    /**
     * Not the sort key for this type: RewardComparator orders RewardList items by getCoin, not by
     * priority.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public int getInr() {
        return inr;
    }

    public void setInr(int inr) {
        this.inr = inr;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    /**
     * This is the value RewardComparator compares, so entries sorted with it come out in ascending
     * coin order.
     */
    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * Held as a String, not a number, so comparisons on it are textual.
     */
    public String getReward_no() {
        return reward_no;
    }

    public void setReward_no(String reward_no) {
        this.reward_no = reward_no;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInput_value() {
        return input_value;
    }

    public void setInput_value(String input_value) {
        this.input_value = input_value;
    }
}
