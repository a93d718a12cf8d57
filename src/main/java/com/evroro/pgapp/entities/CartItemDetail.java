/*
 * Holds one cart or order line as a plain bean that Gson reads from and writes to JSON, with each
 * @SerializedName fixing the wire key and every unannotated field keyed by its Java name under
 * Gson's default naming. There is no logic beyond accessors: the only non-null starting values are
 * the empty strings on bottleCode and the three qtyAvail fields, false on isMatch and 0.0 on the
 * doubles, and getBottleCode is the only getter that rewrites what it returns. Most quantities,
 * prices and discounts are held as text, so callers parse them before arithmetic, while amounts
 * and the total are doubles.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class CartItemDetail {

    /**
     * sf_ID and the customer fields below carry no annotation, so their keys are the exact field
     * names, underscore and letter case included; renaming one changes the wire format.
     */
    private String sf_ID;
    @SerializedName("BottleCode")
    private String bottleCode = "";
    @SerializedName("CnvtFact")
    private String cnvtfact;
    @SerializedName("Code")
    private String code;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    private String custName;
    private String addr1;
    private String addr2;
    private String custClassCode;
    private String channel;
    /**
     * Amount, TaxAmt, TxbAmt and OrigAmt are doubles: an absent key leaves 0.0, and a value Gson
     * cannot read as a number makes it throw for the whole object.
     */
    @SerializedName("Amount")
    private double amount;
    @SerializedName("TaxAmt")
    private double taxAmt;
    @SerializedName("TxbAmt")
    private double txbAmt;
    @SerializedName("DiscID")
    private String discID;
    @SerializedName("DiscSeq")
    private String discSeq;
    @SerializedName("OrigAmt")
    private double origAmt;
    @SerializedName("FreeItem")
    private String freeItem;
    @SerializedName("GroupDisc")
    private String groupDisc;
    /**
     * The three groupDisc keys start in lower case, unlike the other annotated keys, but are still
     * fixed by the annotation if a field is renamed.
     */
    @SerializedName("groupDiscID")
    private String groupDiscID;
    @SerializedName("groupDiscSeq")
    private String groupDiscSeq;
    @SerializedName("groupDiscPercent")
    private String groupDiscPercent;
    /**
     * These two IDs and the docDisc fields below have no annotation, so unlike most line and group
     * discount fields their keys follow the field names.
     */
    private String docDiscID;
    private String docDiscSeqID;
    @SerializedName("LineDisc")
    private String lineDisc;

    @SerializedName("LineDiscPercent")
    private String lineDiscPercent;
    @SerializedName("LineDiscPercentManual")
    private String lineDiscPercentManual;

    @SerializedName("LineDiscManual")
    private String lineDiscManual;
    @SerializedName("groupDiscManual")
    private String groupDiscManual;
    /**
     * A double with no annotation that defaults to 0.0, while the other line discount fields are
     * text.
     */
    private double lineDiscInput;

    private String docDisc;
    private String docDiscManual;
    private String docDiscPercent;

    /**
     * The availability fields start as empty strings, but their getters, unlike getBottleCode,
     * pass a later null straight through.
     */
    private String qtyAvailCS = "";
    private String qtyAvailEA = "";
    private String qtyAvail = "";

    private String typePromotion;
    private String descr;
    @SerializedName("ProductName")
    private String name;
    private String lineFor;
    private String lineref;

    private String IsPromotion;
    @SerializedName("ParentProductCode")
    private String parentProductCode;
    @SerializedName("PalletCode")
    private String palletCode;

    /**
     * No annotation, so it is read and written under the key isMatch; it starts false until
     * setMatch changes it.
     */
    private boolean isMatch = false;
    @SerializedName("OrderCode")
    private String orderCode;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductType")
    private String ProductType;
    /**
     * Java names and keys differ here: qtyBox maps to QtyCS, qty to Qty and qtyOdd to QtyEA, all
     * three as text.
     */
    @SerializedName("QtyCS")
    private String qtyBox;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("QtyEA")
    private String qtyOdd;
    @SerializedName("UnitRate")
    private String unitRate;
    @SerializedName("Unit")
    private String unit;
    @SerializedName("UnitMullDiv")
    private String unitMuldiv;
    /**
     * Price, PriceManual, VAT and PriceVAT are text, so a price of "12.50" must be parsed before
     * it can be multiplied by a quantity.
     */
    @SerializedName("Price")
    private String price;
    @SerializedName("PriceManual")
    private String priceManual;
    @SerializedName("VAT")
    private String VAT;
    /**
     * The total is a double, unlike the text price and quantity fields; nothing here derives it
     * from them, so whoever sets it keeps it consistent.
     */
    @SerializedName("Total")
    private double total;
    @SerializedName("SiteCode")
    private String siteCode;
    @SerializedName("WhseLoc")
    private String whseLoc;
    @SerializedName("PriceVAT")
    private String priceVAT;
    @SerializedName("TaxID")
    private String taxID;
    @SerializedName("Status")
    private String status;
    @SerializedName("Note")
    private String note;
    /**
     * Gson can build instances through this no-argument constructor, so the field initializers run
     * first and keys missing from the JSON leave those defaults in place.
     */
    public CartItemDetail() {
    }
    /**
     * Sets only code and name; every other field keeps its default, such as "" for bottleCode,
     * false for isMatch, 0.0 for amount and null for qty.
     */
    public CartItemDetail(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * The accessor pair is isMatch and setMatch, not getIsMatch, in the usual bean style for a
     * boolean.
     */
    public boolean isMatch() {
        return isMatch;
    }

    public void setMatch(boolean match) {
        isMatch = match;
    }

    public String getSf_ID() {
        return sf_ID;
    }

    public void setSf_ID(String sf_ID) {
        this.sf_ID = sf_ID;
    }

    public String getDocDiscID() {
        return docDiscID;
    }

    public void setDocDiscID(String docDiscID) {
        this.docDiscID = docDiscID;
    }

    public String getDocDiscSeqID() {
        return docDiscSeqID;
    }

    public void setDocDiscSeqID(String docDiscSeqID) {
        this.docDiscSeqID = docDiscSeqID;
    }

    public String getDocDisc() {
        return docDisc;
    }

    public void setDocDisc(String docDisc) {
        this.docDisc = docDisc;
    }

    public String getDocDiscManual() {
        return docDiscManual;
    }

    public void setDocDiscManual(String docDiscManual) {
        this.docDiscManual = docDiscManual;
    }

    public String getDocDiscPercent() {
        return docDiscPercent;
    }

    public void setDocDiscPercent(String docDiscPercent) {
        this.docDiscPercent = docDiscPercent;
    }

    public String getQtyAvailCS() {
        return qtyAvailCS;
    }

    public void setQtyAvailCS(String qtyAvailCS) {
        this.qtyAvailCS = qtyAvailCS;
    }

    public String getQtyAvailEA() {
        return qtyAvailEA;
    }

    public void setQtyAvailEA(String qtyAvailEA) {
        this.qtyAvailEA = qtyAvailEA;
    }

    public String getQtyAvail() {
        return qtyAvail;
    }

    public void setQtyAvail(String qtyAvail) {
        this.qtyAvail = qtyAvail;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getAddr1() {
        return addr1;
    }

    public void setAddr1(String addr1) {
        this.addr1 = addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public void setAddr2(String addr2) {
        this.addr2 = addr2;
    }

    public String getCustClassCode() {
        return custClassCode;
    }

    public void setCustClassCode(String custClassCode) {
        this.custClassCode = custClassCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public double getLineDiscInput() {
        return lineDiscInput;
    }

    public void setLineDiscInput(double lineDiscInput) {
        this.lineDiscInput = lineDiscInput;
    }

    public String getTypePromotion() {
        return typePromotion;
    }

    public void setTypePromotion(String typePromotion) {
        this.typePromotion = typePromotion;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getLineFor() {
        return lineFor;
    }

    public void setLineFor(String lineFor) {
        this.lineFor = lineFor;
    }

    public String getLineref() {
        return lineref;
    }

    public void setLineref(String lineref) {
        this.lineref = lineref;
    }

    /**
     * Returns the stored text as is; deciding what counts as a promotion is left to callers.
     */
    public String getIsPromotion() {
        return IsPromotion;
    }

    public void setIsPromotion(String isPromotion) {
        IsPromotion = isPromotion;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    /**
     * Turns a stored null into an empty string so callers can use string methods on the result:
     * after setBottleCode(null) this returns "" while the field stays null, and default Gson
     * output would then leave the BottleCode key out.
     */
    public String getBottleCode() {
        return bottleCode == null ? "" : bottleCode;
    }

    /**
     * Stores the argument as given, null included; only the getter normalizes it.
     */
    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTaxAmt() {
        return taxAmt;
    }

    public void setTaxAmt(double taxAmt) {
        this.taxAmt = taxAmt;
    }

    public double getTxbAmt() {
        return txbAmt;
    }

    public void setTxbAmt(double txbAmt) {
        this.txbAmt = txbAmt;
    }

    public double getOrigAmt() {
        return origAmt;
    }

    public void setOrigAmt(double origAmt) {
        this.origAmt = origAmt;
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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getParentProductCode() {
        return parentProductCode;
    }

    public void setParentProductCode(String parentProductCode) {
        this.parentProductCode = parentProductCode;
    }

    /**
     * The field is capitalised as ProductType, but the accessors keep normal bean names.
     */
    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    /**
     * Returns the text carried under the QtyCS key.
     */
    public String getQtyBox() {
        return qtyBox;
    }

    public void setQtyBox(String qtyBox) {
        this.qtyBox = qtyBox;
    }

    public String getCnvtfact() {
        return cnvtfact;
    }

    public void setCnvtfact(String cnvtfact) {
        this.cnvtfact = cnvtfact;
    }

    /**
     * Returns the text carried under the Qty key, separate from the QtyCS and QtyEA values.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Returns the text carried under the QtyEA key.
     */
    public String getQtyOdd() {
        return qtyOdd;
    }

    public void setQtyOdd(String qtyOdd) {
        this.qtyOdd = qtyOdd;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitMuldiv() {
        return unitMuldiv;
    }

    public void setUnitMuldiv(String unitMuldiv) {
        this.unitMuldiv = unitMuldiv;
    }

    /**
     * Returns the price text unparsed; a null means no Price key was present or it was set to
     * null.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceManual() {
        return priceManual;
    }

    public void setPriceManual(String priceManual) {
        this.priceManual = priceManual;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String VAT) {
        this.VAT = VAT;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getFreeItem() {
        return freeItem;
    }

    public void setFreeItem(String freeItem) {
        this.freeItem = freeItem;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getWhseLoc() {
        return whseLoc;
    }

    public void setWhseLoc(String whseLoc) {
        this.whseLoc = whseLoc;
    }

    public String getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(String lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getLineDiscPercent() {
        return lineDiscPercent;
    }

    public void setLineDiscPercent(String lineDiscPercent) {
        this.lineDiscPercent = lineDiscPercent;
    }

    public String getLineDiscPercentManual() {
        return lineDiscPercentManual;
    }

    public void setLineDiscPercentManual(String lineDiscPercentManual) {
        this.lineDiscPercentManual = lineDiscPercentManual;
    }

    public String getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(String priceVAT) {
        this.priceVAT = priceVAT;
    }

    public String getTaxID() {
        return taxID;
    }

    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDiscSeq() {
        return discSeq;
    }

    public void setDiscSeq(String discSeq) {
        this.discSeq = discSeq;
    }

    public String getLineDiscManual() {
        return lineDiscManual;
    }

    public void setLineDiscManual(String lineDiscManual) {
        this.lineDiscManual = lineDiscManual;
    }

    public String getGroupDisc() {
        return groupDisc;
    }

    public void setGroupDisc(String groupDisc) {
        this.groupDisc = groupDisc;
    }

    public String getGroupDiscID() {
        return groupDiscID;
    }

    public void setGroupDiscID(String groupDiscID) {
        this.groupDiscID = groupDiscID;
    }

    public String getGroupDiscSeq() {
        return groupDiscSeq;
    }

    public void setGroupDiscSeq(String groupDiscSeq) {
        this.groupDiscSeq = groupDiscSeq;
    }

    public String getGroupDiscPercent() {
        return groupDiscPercent;
    }

    public void setGroupDiscPercent(String groupDiscPercent) {
        this.groupDiscPercent = groupDiscPercent;
    }

    public String getGroupDiscManual() {
        return groupDiscManual;
    }

    public void setGroupDiscManual(String groupDiscManual) {
        this.groupDiscManual = groupDiscManual;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
