package com.evroro.pgapp.entities;

/**
 * Groups nine mutable strings: session number, customer code and class, company, project code and
 * type, name, last activity and order code. The constructor sets every field to an empty string,
 * so a new instance yields no null until a setter or direct assignment stores one. The fields are
 * public and also have getters and setters, so both access paths read and write the same storage.
 */
public class SaveData {
    /**
     * Initializes all nine fields, so callers can compare or concatenate them on a new object
     * without null checks.
     */
    public SaveData() {
        lastActivity = "";
        sessionNbr = "";
        cuscode = "";
        cpnyCode = "";
        projectCode = "";
        projectType = "";
        name = "";
        custClassCode = "";
        orderCode = "";
    }
    /**
     * These are public, so any code can assign them directly and bypass the setters. Validation
     * added to a setter would not cover those direct writes.
     */
    public String lastActivity;
    public String sessionNbr;
    public String cuscode;
    public String cpnyCode;
    public String projectCode;
    public String projectType;
    public String name;
    public String custClassCode;
    public String orderCode;

    public String getCustClassCode() {
        return custClassCode;
    }

    public void setCustClassCode(String custClassCode) {
        this.custClassCode = custClassCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public void setSessionNbr(String sessionNbr) {
        this.sessionNbr = sessionNbr;
    }

    public String getCuscode() {
        return cuscode;
    }

    public void setCuscode(String cuscode) {
        this.cuscode = cuscode;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProjectType() {
        return projectType;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
