/*
 * Holds one line of an asset statement for a company and month as a mutable, serializable value
 * object. The constructor fills all nine fields at once, getters and setters read or replace them
 * one at a time, and toString renders them for logging. Every value, including both balances, is
 * kept as the String it was given, with no parsing, validation or defaulting, so callers own any
 * numeric conversion.
 */
package com.ixrelin.cwy.info;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and bytes written under the old shape then fail to read
 * back.
 */
public class AssetDataInfo implements Serializable {
    private String endingBalance;   //期末金额
    private String time;            //月份
    private String lineNumber;      //行次
    private String beginningBalance;//年初余额
    private String fatherId;       //父id
    private String  bsId;           //项目ID
    private String type;            //项目类型
    private String title;           //项目名称
    private String companyId;       //公司ID

    /**
     * All nine parameters are Strings in field order, so swapping two arguments, such as
     * endingBalance and beginningBalance, still compiles and silently stores each value in the
     * other field.
     */
    public AssetDataInfo(String endingBalance, String time, String lineNumber, String beginningBalance, String fatherId, String bsId, String type, String title, String companyId) {
        this.endingBalance = endingBalance;
        this.time = time;
        this.lineNumber = lineNumber;
        this.beginningBalance = beginningBalance;
        this.fatherId = fatherId;
        this.bsId = bsId;
        this.type = type;
        this.title = title;
        this.companyId = companyId;
    }

    public String getEndingBalance() {
        return endingBalance;
    }

    public void setEndingBalance(String endingBalance) {
        this.endingBalance = endingBalance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(String lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getBeginningBalance() {
        return beginningBalance;
    }

    public void setBeginningBalance(String beginningBalance) {
        this.beginningBalance = beginningBalance;
    }

    public String getFatherId() {
        return fatherId;
    }

    public void setFatherId(String fatherId) {
        this.fatherId = fatherId;
    }

    public String getBsId() {
        return bsId;
    }

    public void setBsId(String bsId) {
        this.bsId = bsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * Null fields print as the text null inside quotes, so a null title shows as title='null' and
     * looks the same as the string "null".
     */
    @Override
    public String toString() {
        return "AssetDataInfo{" +
                "endingBalance='" + endingBalance + '\'' +
                ", time='" + time + '\'' +
                ", lineNumber='" + lineNumber + '\'' +
                ", beginningBalance='" + beginningBalance + '\'' +
                ", fatherId='" + fatherId + '\'' +
                ", bsId='" + bsId + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }
}
