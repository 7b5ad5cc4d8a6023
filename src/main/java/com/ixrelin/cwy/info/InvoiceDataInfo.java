/*
 * Holds one invoice record as eighteen mutable String fields: the applicant and time, the billed
 * unit, the goods line (name, quantity, measurement unit, unit price, total), remarks, status,
 * handling details, last-modification data and the owning company. The constructor takes every
 * field at once, each field has a getter and setter, and toString prints all eighteen. No value is
 * parsed, validated or derived here. The class implements Serializable without a declared
 * serialVersionUID, so changing its fields alters the computed serialization identity.
 */
package com.ixrelin.cwy.info;

import java.io.Serializable;

public class InvoiceDataInfo implements Serializable {
    private String invoiceId;
    private String applyOaUserId;
    private String applyAt;
    private String ticketUnit;
    private String nameOfGoods;
    /**
     * number, unitPrice and total are independent strings: total is never computed from or checked
     * against number times unitPrice, so number "3", unitPrice "2.00" and total "7.00" are stored
     * unchanged.
     */
    private String number;
    private String measurementUnit;
    private String unitPrice;
    private String total;
    private String remarks;
    /**
     * status is free text; no set of allowed values or order of transitions is enforced, and
     * setStatus can move it to any value at any time.
     */
    private String status;
    private String handleUser;
    private String handleUserPhone;
    private String handleUserId;
    private String handleDate;
    private String modifyByOaUserId;
    /**
     * applyAt, handleDate and modifyAt carry no format check, and no setter touches modifyAt or
     * modifyByOaUserId, so callers must set them explicitly after changing other fields.
     */
    private String modifyAt;
    private String companyId;

    /**
     * Fields are listed in declaration order, the same order the constructor takes them, so a log
     * line can be matched position by position against a constructor call.
     */
    @Override
    public String toString() {
        return "InvoiceDataInfo{" +
                "invoiceId='" + invoiceId + '\'' +
                ", applyOaUserId='" + applyOaUserId + '\'' +
                ", applyAt='" + applyAt + '\'' +
                ", ticketUnit='" + ticketUnit + '\'' +
                ", nameOfGoods='" + nameOfGoods + '\'' +
                ", number='" + number + '\'' +
                ", measurementUnit='" + measurementUnit + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", total='" + total + '\'' +
                ", remarks='" + remarks + '\'' +
                ", status='" + status + '\'' +
                ", handleUser='" + handleUser + '\'' +
                ", handleUserPhone='" + handleUserPhone + '\'' +
                ", handleUserId='" + handleUserId + '\'' +
                ", handleDate='" + handleDate + '\'' +
                ", modifyByOaUserId='" + modifyByOaUserId + '\'' +
                ", modifyAt='" + modifyAt + '\'' +
                ", companyId='" + companyId + '\'' +
                '}';
    }

    /**
     * Eighteen String parameters in field order; because they share one type, a swapped pair such
     * as handleUser and handleUserPhone compiles and lands in the wrong fields. Declaring this
     * constructor means the compiler supplies no no-argument one.
     */
    public InvoiceDataInfo(String invoiceId, String applyOaUserId, String applyAt, String ticketUnit, String nameOfGoods, String number, String measurementUnit, String unitPrice, String total, String remarks, String status, String handleUser, String handleUserPhone, String handleUserId, String handleDate, String modifyByOaUserId, String modifyAt, String companyId) {
        this.invoiceId = invoiceId;
        this.applyOaUserId = applyOaUserId;
        this.applyAt = applyAt;
        this.ticketUnit = ticketUnit;
        this.nameOfGoods = nameOfGoods;
        this.number = number;
        this.measurementUnit = measurementUnit;
        this.unitPrice = unitPrice;
        this.total = total;
        this.remarks = remarks;
        this.status = status;
        this.handleUser = handleUser;
        this.handleUserPhone = handleUserPhone;
        this.handleUserId = handleUserId;
        this.handleDate = handleDate;
        this.modifyByOaUserId = modifyByOaUserId;
        this.modifyAt = modifyAt;
        this.companyId = companyId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getApplyOaUserId() {
        return applyOaUserId;
    }

    public void setApplyOaUserId(String applyOaUserId) {
        this.applyOaUserId = applyOaUserId;
    }

    public String getApplyAt() {
        return applyAt;
    }

    public void setApplyAt(String applyAt) {
        this.applyAt = applyAt;
    }

    public String getTicketUnit() {
        return ticketUnit;
    }

    public void setTicketUnit(String ticketUnit) {
        this.ticketUnit = ticketUnit;
    }

    public String getNameOfGoods() {
        return nameOfGoods;
    }

    public void setNameOfGoods(String nameOfGoods) {
        this.nameOfGoods = nameOfGoods;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getHandleUserPhone() {
        return handleUserPhone;
    }

    public void setHandleUserPhone(String handleUserPhone) {
        this.handleUserPhone = handleUserPhone;
    }

    public String getHandleUserId() {
        return handleUserId;
    }

    public void setHandleUserId(String handleUserId) {
        this.handleUserId = handleUserId;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getModifyByOaUserId() {
        return modifyByOaUserId;
    }

    public void setModifyByOaUserId(String modifyByOaUserId) {
        this.modifyByOaUserId = modifyByOaUserId;
    }

    public String getModifyAt() {
        return modifyAt;
    }

    public void setModifyAt(String modifyAt) {
        this.modifyAt = modifyAt;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
}
