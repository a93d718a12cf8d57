/*
 * Carries one product's data as a plain mutable bean. Gson fills the annotated fields from the
 * capitalised JSON keys named in @SerializedName. The unannotated fields are either matched by
 * Gson on their own Java names or set by callers through setters and constructors. No method
 * computes anything: every getter returns the stored field and every setter overwrites it, so any
 * holder of the reference sees another holder's changes. Several prices exist in two forms, with
 * shipPrice and unitPrice kept as strings beside poPrice and soPrice kept as doubles, and callers
 * must parse the string forms themselves.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * With no annotation, Gson reads this from a key spelled custCode unless the Gson instance
     * uses a field naming policy. Otherwise it is set only by the three-argument constructor or
     * setCustCode.
     */
    private String custCode;
    @SerializedName("Name1")
    private String name1;
    @SerializedName("BriefDescr")
    private String briefDescr;
    @SerializedName("TotalDescr")
    private String totalDescr;
    @SerializedName("Barcode")
    private String barCode;
    @SerializedName("Serial")
    private String serial;
    /**
     * Kept as a String, like promotionPrice, unitPrice and discount. Gson's string adapter also
     * accepts a JSON number here and keeps its text, so 12.5 arrives as "12.5" and any arithmetic
     * needs an explicit parse.
     */
    @SerializedName("ShipPrice")
    private String shipPrice;

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    /**
     * Unannotated and declared between its own accessors; it is filled only by setSalePriceCode or
     * by a JSON key spelled like the Java field.
     */
    private String salePriceCode;
    @SerializedName("PromotionPrice")
    private String promotionPrice;
    @SerializedName("UnitPrice")
    private String unitPrice;
    @SerializedName("Discount")
    private String discount;
    @SerializedName("Promotion")
    private String promotion;
    /**
     * Primitive int, so an absent key leaves 0 rather than null, and a fractional JSON value such
     * as 2.5 makes Gson reject the whole parse.
     */
    @SerializedName("StkQtyMin")
    private int stkQtyMin;
    @SerializedName("ProductGroup")
    private String productGroup;
    @SerializedName("DfltSOUnit")
    private String dfltSOUnit;
    @SerializedName("DfltPOUnit")
    private String dfltPOUnit;
    @SerializedName("DfltStkUnit")
    private String dfltStkUnit;
    @SerializedName("DfltSiteCode")
    private String dfltSiteCode;
    @SerializedName("DfltWhseLoc")
    private String dfltWhseLoc;
    @SerializedName("IsNew")
    private String isNew;
    @SerializedName("Sets")
    private String sets;
    @SerializedName("Status")
    private String status;
    @SerializedName("RelatedType")
    private String relatedType;
    @SerializedName("Image")
    private String image;
    /**
     * The product's code comes from "ProductCode" and its name from "ProductName" below; "Name1"
     * feeds the separate name1 field and never these two.
     */
    @SerializedName("ProductCode")
    private String code;
    /**
     * Starts as an empty string. When the key is absent, or when any of the first four
     * constructors is used, getBottleCode returns "" instead of null, because Gson creates the
     * object through the no-arg constructor and so runs this initialiser. The ten-argument
     * constructor replaces it with whatever is passed, null included.
     */
    @SerializedName("BottleCode")
    private String bottleCode = "";
    @SerializedName("ProductName")
    private String name;
    /**
     * Both unannotated strings, set together only by the four-argument constructor or separately
     * by their setters.
     */
    private String stock, suggest;
    /**
     * An int here but a double in ProductGift, so copying between the two classes needs a cast
     * that drops any fraction, and a fractional JSON value fails the parse.
     */
    @SerializedName("CnvtFact")
    private int cnvtFact;
    @SerializedName("WarrantyInfo")
    private String warrantyInfo;
    @SerializedName("TaxCateCode")
    private String taxCateCode;
    @SerializedName("PalletCode")
    private String palletCode;
    @SerializedName("SupplierCode")
    private String supplierCode;
    /**
     * These three flags have getters but no setters, so only Gson or reflection writes them; with
     * the key missing each stays false.
     */
    @SerializedName("UnRequiredQRBox")
    private boolean unRequiredQRBox;
    @SerializedName("UnRequiredQROdd")
    private boolean unRequiredQROdd;
    @SerializedName("OnlyQRBox")
    private boolean onlyQRBox;

    /**
     * The mapping is crossed. This field named type is read from "ProductType", while productType
     * below is read from "Type", so getType and getProductType return two different JSON values.
     */
    @SerializedName("ProductType")
    private String type;

    public String getSf_ID() {
        return sf_ID;
    }

    public void setSf_ID(String sf_ID) {
        this.sf_ID = sf_ID;
    }

    @SerializedName("SF_ID")
    private String sf_ID;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Read from "Unit" and independent of dfltSOUnit, dfltPOUnit and dfltStkUnit, which come from
     * their own keys and are never derived from it.
     */
    @SerializedName("Unit")
    private String unit;

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Read from the "Type" key; see the type field above for the value from "ProductType".
     */
    @SerializedName("Type")
    private String productType;

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * Unannotated int, 0 until setQtyGift is called or a key spelled qtyGift is parsed.
     */
    private int qtyGift;

    public int getQtyGift() {
        return qtyGift;
    }

    public void setQtyGift(int qtyGift) {
        this.qtyGift = qtyGift;
    }

    /**
     * lineRef, discID and discSeqId carry no annotation and stay null until their setters run.
     */
    private String lineRef;

    public String getLineRef() {
        return lineRef;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    private String discID;

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    /**
     * Spelled discSeqId here but discSeqID in PromotionDetail and PromotionEvent, so values move
     * between those classes only through explicit getter and setter calls.
     */
    private String discSeqId;

    public String getDiscSeqId() {
        return discSeqId;
    }

    public void setDiscSeqId(String discSeqId) {
        this.discSeqId = discSeqId;
    }

    /**
     * These four prices are doubles, so an absent key yields 0.0, which reads the same as a real
     * zero price.
     */
    @SerializedName("POPrice")
    private double poPrice;
    @SerializedName("PriceVAT")
    private double priceVAT;
    @SerializedName("WholePriceVAT")
    private double wholePriceVAT;
    @SerializedName("SOPrice")
    private double soPrice;
    /**
     * Unlike priceVAT, vat and totalQty are plain unannotated strings. Of the constructors, only
     * the ten-argument one sets vat.
     */
    private String totalQty;
    private String vat;

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPoPrice() {
        return poPrice;
    }

    public void setPoPrice(double poPrice) {
        this.poPrice = poPrice;
    }

    public double getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(double priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public double getSoPrice() {
        return soPrice;
    }

    public void setSoPrice(double soPrice) {
        this.soPrice = soPrice;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getBriefDescr() {
        return briefDescr;
    }

    public void setBriefDescr(String briefDescr) {
        this.briefDescr = briefDescr;
    }

    public String getTotalDescr() {
        return totalDescr;
    }

    public void setTotalDescr(String totalDescr) {
        this.totalDescr = totalDescr;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getStkQtyMin() {
        return stkQtyMin;
    }

    public void setStkQtyMin(int stkQtyMin) {
        this.stkQtyMin = stkQtyMin;
    }

    public String getProductGroup() {
        return productGroup;
    }

    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }

    public String getDfltSOUnit() {
        return dfltSOUnit;
    }

    public void setDfltSOUnit(String dfltSOUnit) {
        this.dfltSOUnit = dfltSOUnit;
    }

    public String getDfltPOUnit() {
        return dfltPOUnit;
    }

    public void setDfltPOUnit(String dfltPOUnit) {
        this.dfltPOUnit = dfltPOUnit;
    }

    public String getDfltStkUnit() {
        return dfltStkUnit;
    }

    public void setDfltStkUnit(String dfltStkUnit) {
        this.dfltStkUnit = dfltStkUnit;
    }

    public String getDfltSiteCode() {
        return dfltSiteCode;
    }

    public void setDfltSiteCode(String dfltSiteCode) {
        this.dfltSiteCode = dfltSiteCode;
    }

    public String getDfltWhseLoc() {
        return dfltWhseLoc;
    }

    public void setDfltWhseLoc(String dfltWhseLoc) {
        this.dfltWhseLoc = dfltWhseLoc;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getSets() {
        return sets;
    }

    public void setSets(String sets) {
        this.sets = sets;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTaxCateCode() {
        return taxCateCode;
    }

    public void setTaxCateCode(String taxCateCode) {
        this.taxCateCode = taxCateCode;
    }

    public String getWarrantyInfo() {
        return warrantyInfo;
    }

    public void setWarrantyInfo(String warrantyInfo) {
        this.warrantyInfo = warrantyInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBottleCode() {
        return bottleCode;
    }

    public void setBottleCode(String bottleCode) {
        this.bottleCode = bottleCode;
    }

    public String getPalletCode() {
        return palletCode;
    }

    public void setPalletCode(String palletCode) {
        this.palletCode = palletCode;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public boolean isUnRequiredQRBox() {
        return unRequiredQRBox;
    }

    public boolean isUnRequiredQROdd() {
        return unRequiredQROdd;
    }

    public boolean isOnlyQRBox() {
        return onlyQRBox;
    }

    /**
     * Gson creates the instance through this constructor before writing fields, which is why field
     * initialisers such as bottleCode's empty string take effect on parsed objects.
     */
    public Product() {

    }

    /**
     * Sets only code and name; every other field keeps its default (null, 0, 0.0 or false), and
     * bottleCode keeps "".
     */
    public Product(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Takes three strings in the order cpnyCode, code, custCode. A two-string call resolves to the
     * code/name constructor instead, so the argument count decides which fields are filled.
     */
    public Product(String cpnyCode, String code, String custCode) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.custCode = custCode;
    }

    /**
     * Fills code, name, stock and suggest only; all prices stay 0.0.
     */
    public Product(String code, String name, String stock, String suggest) {
        this.code = code;
        this.name = name;
        this.stock = stock;
        this.suggest = suggest;
    }

    /**
     * Arguments run cpnyCode, code, name, type, bottleCode, dfltStkUnit, priceVAT, wholePriceVAT,
     * cnvtFact, vat, while the assignments run in another order. Seven of the ten are Strings, so
     * swapping two of them still compiles. The type argument goes to the field read from
     * "ProductType", not to productType. For example, new Product("C1", "P01", "Water", "T", "B1",
     * "EA", 11000.0, 9900.0, 24, "10") stores 24 in cnvtFact and the text "10" in vat.
     */
    public Product(String cpnyCode, String code, String name, String type, String bottleCode, String dfltStkUnit, double priceVAT, double wholePriceVAT, int cnvtFact, String vat) {
        this.cpnyCode = cpnyCode;
        this.code = code;
        this.name = name;
        this.priceVAT = priceVAT;
        this.wholePriceVAT = wholePriceVAT;
        this.dfltStkUnit = dfltStkUnit;
        this.type = type;
        this.bottleCode = bottleCode;
        this.cnvtFact = cnvtFact;
        this.vat = vat;
    }

}
