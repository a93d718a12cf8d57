/*
 * Mutable holder that combines discount-sequence fields (IDs, active flag, break type) with
 * company-level fields (company code, discount class and type, line reference, unit), plus a
 * quantity threshold and two amounts. Values go in and come out only through the paired getters
 * and setters. No field carries a Gson @SerializedName annotation, so this class does not bind its
 * names to JSON keys.
 */
package com.evroro.pgapp.entities;

import java.util.List;

/**
 * No constructor is declared. The implicit no-argument one leaves every String field null and
 * breakQty, breakAmt and discAmt at zero until a setter runs.
 */
public class DiscSeq_DiscCpny1 {
    private String discID;
    private String discSeqID;
    private String active;
    private String breakBy;

    /**
     * From here on the fields sit beside the sequence fields above. Both groups are plain Strings
     * except the three numeric fields at the end.
     */
    private String cpnyCode;
    private String discClass;
    private String discType;
    private String discFor;
    private String proAplForItem;
    private String lineRef;
    private String unit;
    /**
     * breakQty is an int, kept apart from the double breakAmt. breakBy is only a String, and
     * nothing in this class links it to which of the two thresholds is read.
     */
    private int breakQty;

    /**
     * These amounts are doubles, so arithmetic on them carries binary rounding. For example, 0.1 +
     * 0.2 yields 0.30000000000000004, which matters when amounts are summed or compared for
     * equality.
     */
    private double breakAmt;
    private double discAmt;

    private List<PromotionQty> list;

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeqID() {
        return discSeqID;
    }

    public void setDiscSeqID(String discSeqID) {
        this.discSeqID = discSeqID;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getBreakBy() {
        return breakBy;
    }

    public void setBreakBy(String breakBy) {
        this.breakBy = breakBy;
    }

    public String getDiscFor() {
        return discFor;
    }

    public void setDiscFor(String discFor) {
        this.discFor = discFor;
    }

    public String getProAplForItem() {
        return proAplForItem;
    }

    public void setProAplForItem(String proAplForItem) {
        this.proAplForItem = proAplForItem;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public double getBreakAmt() {
        return breakAmt;
    }

    public void setBreakAmt(double breakAmt) {
        this.breakAmt = breakAmt;
    }

    public double getDiscAmt() {
        return discAmt;
    }

    public void setDiscAmt(double discAmt) {
        this.discAmt = discAmt;
    }

    public int getBreakQty() {
        return breakQty;
    }

    public void setBreakQty(int breakQty) {
        this.breakQty = breakQty;
    }


}
