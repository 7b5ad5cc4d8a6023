/*
 * Carries five String values for one cash entry (amount out, amount in, status, date, item), set
 * together by the constructor and replaceable through setters, with nothing parsed or checked.
 */
package com.ixrelin.cwy.info;

import java.io.Serializable;

public class CashJournalInfo implements Serializable{
    private String amountout;
    private String amountget;
    private String status;
    private String date;
    private String item;

    /**
     * Both amounts are stored as given; nothing requires one to be empty when the other is set or
     * checks that either parses as a number, so "100" and "" are both accepted.
     */
    public CashJournalInfo(String amountout, String amountget, String status, String date, String item) {
        this.amountout = amountout;
        this.amountget = amountget;
        this.status = status;
        this.date = date;
        this.item = item;
    }

    public String getAmountout() {
        return amountout;
    }

    public void setAmountout(String amountout) {
        this.amountout = amountout;
    }

    public String getAmountget() {
        return amountget;
    }

    public void setAmountget(String amountget) {
        this.amountget = amountget;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Every field is quoted, so an empty amount shows as amountout=''.
     */
    @Override
    public String toString() {
        return "CashJournalInfo{" +
                "amountout='" + amountout + '\'' +
                ", amountget='" + amountget + '\'' +
                ", status='" + status + '\'' +
                ", date='" + date + '\'' +
                ", item='" + item + '\'' +
                '}';
    }
}
