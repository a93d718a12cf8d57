package com.evroro.pgapp.entities;

/**
 * Plain pair of a sales price code and what it applies to. It has no Gson annotations, so any JSON
 * mapping would use the field names salesPriceCode and applyFor.
 */
public class Sales {
    public Sales(){};
    public Sales(String salesPriceCode, String applyFor) {
        this.salesPriceCode = salesPriceCode;
        this.applyFor = applyFor;
    }

    private String salesPriceCode;
    private String applyFor;

    public String getSalesPriceCode() {
        return salesPriceCode;
    }

    public void setSalesPriceCode(String salesPriceCode) {
        this.salesPriceCode = salesPriceCode;
    }

    public String getApplyFor() {
        return applyFor;
    }

    public void setApplyFor(String applyFor) {
        this.applyFor = applyFor;
    }
}
