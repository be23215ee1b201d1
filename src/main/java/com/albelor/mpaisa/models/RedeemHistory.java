/*
 * Carries one redemption record as a mutable bean. A caller builds it empty and sets only the
 * fields it has, and readers get them back through the matching getters.
 */
package com.albelor.mpaisa.models;

import java.util.Date;

/**
 * Plain holder for one past redemption, filled through its setters. Fields the server row lacks
 * stay null.
 */
public class RedeemHistory {
    String id;
    Date date;
    /**
     * Stays false unless setAccountRequired is called. Its getter and setter follow the bean form
     * for booleans: isAccountRequired() and setAccountRequired.
     */
    boolean isAccountRequired;
    String icon;
    String game;
    String name;
    String redeemCode;
    String redeemPin;
    String status;
    String info;
    String account;

    /**
     * Supports the fill-by-setter style. No setter validates its input, so any field may be null
     * or empty when read back.
     */
    public RedeemHistory() {}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The Date object is kept as given, not copied, so changing it later also changes this record.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isAccountRequired() {
        return isAccountRequired;
    }

    public void setAccountRequired(boolean accountRequired) {
        isAccountRequired = accountRequired;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getRedeemPin() {
        return redeemPin;
    }

    public void setRedeemPin(String redeemPin) {
        this.redeemPin = redeemPin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
