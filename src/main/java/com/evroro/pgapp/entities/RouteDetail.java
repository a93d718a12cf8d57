/*
 * Carries one stop on a salesman's route, as Gson reads it from JSON. Each field maps a
 * capitalized key, and every value stays a string, including the visit date, day of week and visit
 * sort. Callers read and change it only through plain getters and setters. Nothing here checks or
 * converts values, so any ordering by visitSort or parsing of visitDate is up to the caller.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class RouteDetail {
    @SerializedName("RouteID")
    private String routeID;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The JSON key is CustCode, but the field and its accessors are named code, so getCode returns
     * the CustCode value.
     */
    @SerializedName("CustCode")
    private String code;
    @SerializedName("Status")
    private String status;
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("CycleCode")
    private String cycleCode;
    @SerializedName("VisitDate")
    private String visitDate;
    /**
     * The three shifts are kept as separate string fields rather than a collection, so adding a
     * shift means adding another field, key and accessor pair.
     */
    @SerializedName("Shift1")
    private String shift1;
    @SerializedName("Shift2")
    private String shift2;
    @SerializedName("Shift3")
    private String shift3;
    @SerializedName("DayofWeek")
    private String dayOfWeek;
    @SerializedName("VisitSort")
    private String visitSort;

    /**
     * Parameter order differs from field order: cpnyCode comes before routeID, so positional calls
     * must follow this signature, not the declarations above. There is no no-argument constructor,
     * so Gson creates instances without running this one and sets the fields straight from JSON.
     */
    public RouteDetail(String cpnyCode, String routeID, String code, String status, String salesman, String cycleCode, String visitDate, String shift1, String shift2, String shift3, String dayOfWeek, String visitSort) {
        this.cpnyCode = cpnyCode;
        this.routeID = routeID;
        this.code = code;
        this.status = status;
        this.salesman = salesman;
        this.cycleCode = cycleCode;
        this.visitDate = visitDate;
        this.shift1 = shift1;
        this.shift2 = shift2;
        this.shift3 = shift3;
        this.dayOfWeek = dayOfWeek;
        this.visitSort = visitSort;
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycleCode() {
        return cycleCode;
    }

    public void setCycleCode(String cycleCode) {
        this.cycleCode = cycleCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public String getShift1() {
        return shift1;
    }

    public void setShift1(String shift1) {
        this.shift1 = shift1;
    }

    public String getShift2() {
        return shift2;
    }

    public void setShift2(String shift2) {
        this.shift2 = shift2;
    }

    public String getShift3() {
        return shift3;
    }

    public void setShift3(String shift3) {
        this.shift3 = shift3;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getVisitSort() {
        return visitSort;
    }

    public void setVisitSort(String visitSort) {
        this.visitSort = visitSort;
    }
}
