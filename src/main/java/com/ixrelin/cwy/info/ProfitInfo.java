/*
 * Holds one profit statement line for a company and period: a line number, an item id and title,
 * an amount for the month and one for the year, all Strings filled by the constructor and
 * replaceable through setters, with no parsing or checks.
 */
package com.ixrelin.cwy.info;

import java.io.Serializable;

public class ProfitInfo implements Serializable {
    private String lineNumber;
    private String companyId;
    private String monthAmount;
    private String time;
    private String psId;
    /**
     * yearAmount is not accumulated from monthAmount; the two are set independently, so a month of
     * "50" beside a year of "40" is kept as given.
     */
    private String yearAmount;
    private String title;

    /**
     * Parameters follow field declaration order, with monthAmount third and yearAmount sixth; all
     * are Strings, so swapping the two compiles and stores each amount in the other field.
     */
    public ProfitInfo(String lineNumber, String companyId, String monthAmount, String time, String psId, String yearAmount, String title) {
        this.lineNumber = lineNumber;
        this.companyId = companyId;
        this.monthAmount = monthAmount;
        this.time = time;
        this.psId = psId;
        this.yearAmount = yearAmount;
        this.title = title;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPsId() {
        return psId;
    }

    public void setPsId(String psId) {
        this.psId = psId;
    }

    public String getYearAmount() {
        return yearAmount;
    }

    public void setYearAmount(String yearAmount) {
        this.yearAmount = yearAmount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null fields print as 'null' inside quotes, the same as the string "null".
     */
    @Override
    public String toString() {
        return "ProfitInfo{" +
                "lineNumber='" + lineNumber + '\'' +
                ", companyId='" + companyId + '\'' +
                ", monthAmount='" + monthAmount + '\'' +
                ", time='" + time + '\'' +
                ", psId='" + psId + '\'' +
                ", yearAmount='" + yearAmount + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
