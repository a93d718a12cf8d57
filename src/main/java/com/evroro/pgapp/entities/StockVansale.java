package com.evroro.pgapp.entities;

/**
 * One product of the van-sale stock report, read from the local database. qty is the stock in
 * units as a numeric string; cnvtFact is the number of units in a box and is used as a divisor,
 * so it must not be 0.
 */
public class StockVansale {
    private String code;
    private String name;
    private String dfltStkUnit;
    /**
     * Example: qty "25" with cnvtFact 12 is 25 / 12 = 2 boxes and 25 % 12 = 1 unit. A cnvtFact of
     * 0 throws ArithmeticException in int division.
     */
    private int cnvtFact;
    private String productGroup;
    /**
     * qty is text, so parse it before dividing; a null or non-numeric value makes Integer.parseInt
     * throw.
     */
    private String qty;

    public StockVansale() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDfltStkUnit() {
        return dfltStkUnit;
    }

    public void setDfltStkUnit(String dfltStkUnit) {
        this.dfltStkUnit = dfltStkUnit;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
