/*
 * Holds one product record that Gson maps to and from JSON, with each public field filled from the
 * key named in its @SerializedName. Besides the product's own codes, name, packing and prices,
 * each record carries flattened copies of provider, depot, distributor and shipment details, plus
 * audit stamps and check data. Gson reads and writes the fields directly by reflection and does
 * not go through the getter and setter pairs; those pairs serve the app's own code and touch the
 * same storage as the public fields. Almost every value, including prices, dates, counts and
 * yes/no flags, is kept as a String, so users must parse it; only TotalPackage is an int.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class QrProduct {

    /**
     * The annotation value, not the Java field name, decides which JSON key fills the field.
     * Renaming the field keeps the mapping, but editing the quoted string changes which key is
     * read. The same rule holds for every field below.
     */
    @SerializedName("Id") public String Id;
    /**
     * The three prices are kept exactly as the JSON gives them. Convert them to numbers before
     * comparing or adding, and expect null when the key is absent.
     */
    @SerializedName("InputPrice") public String InputPrice; // gía nhập
    @SerializedName("WholesalePrice") public String WholesalePrice; // gía sỉ
    @SerializedName("RetailPrice") public String RetailPrice; // gía bán lẻ
    /**
     * The only numeric field. Its initializer runs in the implicit no-arg constructor, so JSON
     * without a TotalPackage key leaves 0 here. A non-numeric value for this key makes Gson's
     * parse fail instead.
     */
    @SerializedName("TotalPackage") public int TotalPackage = 0;
    /**
     * A plain string with nothing here checking that another record carries this id. ParentCode
     * below is a separate key and is not derived from it.
     */
    @SerializedName("ParentId") public String ParentId;
    @SerializedName("ParentCode") public String ParentCode;
    @SerializedName("ProductNameId") public String ProductNameId;
    /**
     * Code, ProductCode, CodeView and CodeCheck are separate JSON keys. Nothing in this class
     * derives one from another, so read the field that matches the key the server actually fills.
     */
    @SerializedName("Code") public String Code;
    @SerializedName("ProductCode") public  String ProductCode;
    @SerializedName("Name") public  String Name;
    @SerializedName("CateId") public  String CateId;
    @SerializedName("CategoryName") public  String CategoryName;
    /**
     * ProviderId through ProviderImages, plus ProviderLocation further down, are copied into each
     * product record. Nothing here keeps two records with the same ProviderId in step.
     */
    @SerializedName("ProviderId") public  String ProviderId;
    @SerializedName("ProviderName") public String ProviderName;
    @SerializedName("ProviderAddress") public String ProviderAddress;
    @SerializedName("ProviderEmail") public String ProviderEmail;
    @SerializedName("ProviderTel") public String ProviderTel;
    @SerializedName("ProviderFax") public String ProviderFax;
    @SerializedName("ProviderWebsite") public String ProviderWebsite;
    @SerializedName("ProviderDescription") public String ProviderDescription;
    @SerializedName("ProviderImages") public String ProviderImages;
    /**
     * Expiry, ExpiryType and ExpiryDate arrive as three separate strings. No date parsing or
     * format check happens in this class, so callers must handle the server's format and a null
     * for any missing key.
     */
    @SerializedName("Expiry") public  String Expiry;
    @SerializedName("ExpiryType") public String ExpiryType;
    @SerializedName("ExpiryDate") public String ExpiryDate;
    /**
     * Number pairs with NumberType, and Weigh pairs with WeighType, as value-and-kind strings.
     * Neither value is converted, so a caller needs both halves to read one of them correctly.
     */
    @SerializedName("Number") public String Number;
    @SerializedName("NumberType") public String NumberType;
    @SerializedName("Weigh") public String Weigh;
    @SerializedName("WeighType") public  String WeighType;
    /**
     * Like the other descriptive fields, it is plain text that is only stored and returned.
     */
    @SerializedName("UnitName") public String UnitName;
    @SerializedName("PackingId") public String PackingId;
    @SerializedName("PackingName") public  String PackingName;
    @SerializedName("Images") public String Images;
    @SerializedName("Description") public String Description;
    /**
     * IsEnabled and IsDeleted, like IsSold, IsAllot, IsSpecial, IsCheck and IsLink below, are
     * Strings rather than booleans. A test needs an explicit comparison with the text the server
     * sends, and an absent key leaves null rather than false.
     */
    @SerializedName("IsEnabled") public String IsEnabled;
    @SerializedName("IsDeleted") public String IsDeleted;
    /**
     * Audit stamps are plain strings. CreatedOn and ModifiedOn are not parsed into dates, so
     * ordering by them compares text, not time.
     */
    @SerializedName("CreatedBy") public String CreatedBy;
    @SerializedName("CreatedOn") public String CreatedOn;
    @SerializedName("ModifiedBy") public String ModifiedBy;
    @SerializedName("ModifiedOn") public String ModifiedOn;
    /**
     * Mapped from the key spelled PortalID with both final letters capitalized. Its accessors keep
     * that spelling too.
     */
    @SerializedName("PortalID") public String PortalID;
    @SerializedName("Origin") public String Origin;
    /**
     * ManufactureDate, ExportDate and SalesDate further down are also unparsed strings.
     */
    @SerializedName("ManufactureDate") public  String ManufactureDate;
    @SerializedName("ExportDate") public  String ExportDate;
    /**
     * ShipmentId, ShipmentCode and MShipmentCode are three independent keys. ShipmentDecription
     * near the end is a fourth shipment value, mapped from the key spelled exactly that way.
     */
    @SerializedName("ShipmentId") public  String ShipmentId;
    @SerializedName("ShipmentCode") public  String ShipmentCode;
    @SerializedName("MShipmentCode") public  String MShipmentCode;
    /**
     * A count held as text, so it must be parsed before it can be incremented or compared
     * numerically.
     */
    @SerializedName("TotalView") public String TotalView;
    @SerializedName("IsSold") public String IsSold;
    @SerializedName("IsAllot") public String IsAllot;
    /**
     * DepotId through DepotLocation form a flattened depot block. The provider and distributor
     * blocks use the same shape, with address, tel, fax, email, website and location strings for
     * each.
     */
    @SerializedName("DepotId") public String DepotId;
    @SerializedName("DepotName") public String DepotName;
    @SerializedName("DepotAddress") public String DepotAddress;
    @SerializedName("DepotTel") public String DepotTel;
    @SerializedName("DepotFax") public String DepotFax;
    @SerializedName("DepotEmail") public String DepotEmail;
    @SerializedName("DepotWebsite") public String DepotWebsite;
    @SerializedName("DepotLocation") public String DepotLocation;
    /**
     * DistributorId is a different key from DistributionCode further down. The class does not
     * connect the two.
     */
    @SerializedName("DistributorId") public String DistributorId;
    @SerializedName("DistributorName") public String DistributorName;
    @SerializedName("DistributorAddress") public String DistributorAddress;
    @SerializedName("DistributorTel") public String DistributorTel;
    @SerializedName("DistributorFax") public String DistributorFax;
    @SerializedName("DistributorEmail") public String DistributorEmail;
    @SerializedName("DistributorWebsite") public String DistributorWebsite;
    @SerializedName("DistributorLocation") public String DistributorLocation;
    /**
     * Arrives on each record as a string. Code that pages through results has to parse it, and it
     * may be null if the server omits it.
     */
    @SerializedName("TotalRowCount") public String TotalRowCount;
    @SerializedName("ExportBy") public String ExportBy;
    @SerializedName("SalesDate") public String SalesDate;
    /**
     * Stored as text with no link to any other object in this class.
     */
    @SerializedName("SalesmanId") public String SalesmanId;
    @SerializedName("IsSpecial") public String IsSpecial;
    @SerializedName("IsCheck") public String IsCheck;
    @SerializedName("ProviderLocation") public String ProviderLocation;
    /**
     * CodeCheck, CheckLocation and CheckOn arrive as three separate strings. No validation ties
     * them together.
     */
    @SerializedName("CodeCheck") public String CodeCheck;
    @SerializedName("CheckLocation") public String CheckLocation;
    @SerializedName("CheckOn") public String CheckOn;
    @SerializedName("CodeView") public String CodeView;
    /**
     * Mapped from the key spelled Youtobe. The annotation string must keep that spelling for the
     * value to be read.
     */
    @SerializedName("Youtobe") public String Youtobe;
    @SerializedName("ReportCategoryId") public String ReportCategoryId;
    @SerializedName("ListId") public String ListId;
    /**
     * IsLink and Link are stored independently, so Link may hold a value whatever IsLink says.
     */
    @SerializedName("IsLink") public String IsLink;
    @SerializedName("Link") public String Link;
    /**
     * Backs getType and setType. As with the other fields, the JSON key is the annotation string,
     * not the accessor name.
     */
    @SerializedName("Type") public String Type;
    @SerializedName("StatusName") public String StatusName;
    @SerializedName("HistoryId") public String HistoryId;
    @SerializedName("Language") public String Language;
    @SerializedName("PlantingId") public String PlantingId;
    /**
     * Status and StatusName are separate keys, and neither is derived from the other here.
     */
    @SerializedName("Status") public String Status;
    @SerializedName("DistributionCode") public String DistributionCode;
    @SerializedName("NameDistribution") public String NameDistribution;
    /**
     * ClientId sits alongside the distributor, depot and provider ids as one more independent
     * string.
     */
    @SerializedName("ClientId") public String ClientId;
    @SerializedName("ShipmentDecription") public String ShipmentDecription;

    /**
     * Returns whatever Gson or setId last stored, which is null until one of them runs.
     */
    public String getId() {
        return Id;
    }

    /**
     * The parameter differs from the field only in case, so Id = id assigns the field. Naming the
     * parameter Id would shadow the field and make this a self-assignment. Every setter below
     * follows this same pattern.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public String getProductNameId() {
        return ProductNameId;
    }

    public void setProductNameId(String productNameId) {
        ProductNameId = productNameId;
    }

    /**
     * Returns the Code key only, not ProductCode or CodeView.
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCateId() {
        return CateId;
    }

    public void setCateId(String cateId) {
        CateId = cateId;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getExpiry() {
        return Expiry;
    }

    public void setExpiry(String expiry) {
        Expiry = expiry;
    }

    public String getExpiryType() {
        return ExpiryType;
    }

    public void setExpiryType(String expiryType) {
        ExpiryType = expiryType;
    }

    /**
     * Returns the raw string. No date object is built and no format is checked.
     */
    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getNumberType() {
        return NumberType;
    }

    public void setNumberType(String numberType) {
        NumberType = numberType;
    }

    public String getWeigh() {
        return Weigh;
    }

    public void setWeigh(String weigh) {
        Weigh = weigh;
    }

    public String getWeighType() {
        return WeighType;
    }

    public void setWeighType(String weighType) {
        WeighType = weighType;
    }

    public String getPackingId() {
        return PackingId;
    }

    public void setPackingId(String packingId) {
        PackingId = packingId;
    }

    public String getPackingName() {
        return PackingName;
    }

    public void setPackingName(String packingName) {
        PackingName = packingName;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Returns the raw flag text, so callers decide which values count as enabled.
     */
    public String getIsEnabled() {
        return IsEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        IsEnabled = isEnabled;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getPortalID() {
        return PortalID;
    }

    public void setPortalID(String portalID) {
        PortalID = portalID;
    }

    public String getOrigin() {
        return Origin;
    }

    public void setOrigin(String origin) {
        Origin = origin;
    }

    public String getManufactureDate() {
        return ManufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        ManufactureDate = manufactureDate;
    }

    public String getExportDate() {
        return ExportDate;
    }

    public void setExportDate(String exportDate) {
        ExportDate = exportDate;
    }

    public String getShipmentId() {
        return ShipmentId;
    }

    public void setShipmentId(String shipmentId) {
        ShipmentId = shipmentId;
    }

    public String getShipmentCode() {
        return ShipmentCode;
    }

    public void setShipmentCode(String shipmentCode) {
        ShipmentCode = shipmentCode;
    }

    /**
     * The accessor names keep the field's leading capital M, so the property is reached through
     * getMShipmentCode and setMShipmentCode.
     */
    public String getMShipmentCode() {
        return MShipmentCode;
    }

    /**
     * The parameter mShipmentCode differs from the field MShipmentCode only in case, so the
     * unqualified assignment reaches the field.
     */
    public void setMShipmentCode(String mShipmentCode) {
        MShipmentCode = mShipmentCode;
    }

    public String getTotalView() {
        return TotalView;
    }

    public void setTotalView(String totalView) {
        TotalView = totalView;
    }

    public String getIsSold() {
        return IsSold;
    }

    public void setIsSold(String isSold) {
        IsSold = isSold;
    }

    public String getIsAllot() {
        return IsAllot;
    }

    public void setIsAllot(String isAllot) {
        IsAllot = isAllot;
    }

    public String getDepotId() {
        return DepotId;
    }

    public void setDepotId(String depotId) {
        DepotId = depotId;
    }

    public String getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(String distributorId) {
        DistributorId = distributorId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getProviderName() {
        return ProviderName;
    }

    public void setProviderName(String providerName) {
        ProviderName = providerName;
    }

    public String getProviderAddress() {
        return ProviderAddress;
    }

    public void setProviderAddress(String providerAddress) {
        ProviderAddress = providerAddress;
    }

    public String getProviderEmail() {
        return ProviderEmail;
    }

    public void setProviderEmail(String providerEmail) {
        ProviderEmail = providerEmail;
    }

    public String getProviderTel() {
        return ProviderTel;
    }

    public void setProviderTel(String providerTel) {
        ProviderTel = providerTel;
    }

    public String getProviderFax() {
        return ProviderFax;
    }

    public void setProviderFax(String providerFax) {
        ProviderFax = providerFax;
    }

    public String getProviderWebsite() {
        return ProviderWebsite;
    }

    public void setProviderWebsite(String providerWebsite) {
        ProviderWebsite = providerWebsite;
    }

    public String getProviderDescription() {
        return ProviderDescription;
    }

    public void setProviderDescription(String providerDescription) {
        ProviderDescription = providerDescription;
    }

    public String getProviderImages() {
        return ProviderImages;
    }

    public void setProviderImages(String providerImages) {
        ProviderImages = providerImages;
    }

    /**
     * Returns text. Parse it, and handle null, before using it as a number.
     */
    public String getTotalRowCount() {
        return TotalRowCount;
    }

    public void setTotalRowCount(String totalRowCount) {
        TotalRowCount = totalRowCount;
    }

    public String getExportBy() {
        return ExportBy;
    }

    public void setExportBy(String exportBy) {
        ExportBy = exportBy;
    }

    public String getSalesDate() {
        return SalesDate;
    }

    public void setSalesDate(String salesDate) {
        SalesDate = salesDate;
    }

    public String getSalesmanId() {
        return SalesmanId;
    }

    public void setSalesmanId(String salesmanId) {
        SalesmanId = salesmanId;
    }

    public String getDistributorName() {
        return DistributorName;
    }

    public void setDistributorName(String distributorName) {
        DistributorName = distributorName;
    }

    public String getDistributorAddress() {
        return DistributorAddress;
    }

    public void setDistributorAddress(String distributorAddress) {
        DistributorAddress = distributorAddress;
    }

    public String getDistributorTel() {
        return DistributorTel;
    }

    public void setDistributorTel(String distributorTel) {
        DistributorTel = distributorTel;
    }

    public String getDistributorFax() {
        return DistributorFax;
    }

    public void setDistributorFax(String distributorFax) {
        DistributorFax = distributorFax;
    }

    public String getDistributorEmail() {
        return DistributorEmail;
    }

    public void setDistributorEmail(String distributorEmail) {
        DistributorEmail = distributorEmail;
    }

    public String getDistributorWebsite() {
        return DistributorWebsite;
    }

    public void setDistributorWebsite(String distributorWebsite) {
        DistributorWebsite = distributorWebsite;
    }

    public String getDepotName() {
        return DepotName;
    }

    public void setDepotName(String depotName) {
        DepotName = depotName;
    }

    public String getDepotAddress() {
        return DepotAddress;
    }

    public void setDepotAddress(String depotAddress) {
        DepotAddress = depotAddress;
    }

    public String getDepotTel() {
        return DepotTel;
    }

    public void setDepotTel(String depotTel) {
        DepotTel = depotTel;
    }

    public String getDepotFax() {
        return DepotFax;
    }

    public void setDepotFax(String depotFax) {
        DepotFax = depotFax;
    }

    public String getDepotEmail() {
        return DepotEmail;
    }

    public void setDepotEmail(String depotEmail) {
        DepotEmail = depotEmail;
    }

    public String getDepotWebsite() {
        return DepotWebsite;
    }

    public void setDepotWebsite(String depotWebsite) {
        DepotWebsite = depotWebsite;
    }

    public String getIsCheck() {
        return IsCheck;
    }

    public void setIsCheck(String isCheck) {
        IsCheck = isCheck;
    }

    public String getIsSpecial() {
        return IsSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        IsSpecial = isSpecial;
    }

    public String getProviderLocation() {
        return ProviderLocation;
    }

    public void setProviderLocation(String providerLocation) {
        ProviderLocation = providerLocation;
    }

    public String getDistributorLocation() {
        return DistributorLocation;
    }

    public void setDistributorLocation(String distributorLocation) {
        DistributorLocation = distributorLocation;
    }

    public String getDepotLocation() {
        return DepotLocation;
    }

    public void setDepotLocation(String depotLocation) {
        DepotLocation = depotLocation;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getCodeCheck() {
        return CodeCheck;
    }

    public void setCodeCheck(String codeCheck) {
        CodeCheck = codeCheck;
    }

    public String getCheckOn() {
        return CheckOn;
    }

    public void setCheckOn(String checkOn) {
        CheckOn = checkOn;
    }

    public String getCheckLocation() {
        return CheckLocation;
    }

    public void setCheckLocation(String checkLocation) {
        CheckLocation = checkLocation;
    }

    /**
     * Returns a primitive int, so unlike every other getter here it cannot return null. It gives 0
     * when the JSON had no TotalPackage key.
     */
    public int getTotalPackage() {
        return TotalPackage;
    }

    /**
     * No range check is done, so negative values are stored as given.
     */
    public void setTotalPackage(int totalPackage) {
        TotalPackage = totalPackage;
    }

    /**
     * Returns the stored text as is. Converting it to a number and handling null are left to the
     * caller.
     */
    public String getInputPrice() {
        return InputPrice;
    }

    public void setInputPrice(String inputPrice) {
        InputPrice = inputPrice;
    }

    /**
     * Like getInputPrice, returns unconverted text that may be null.
     */
    public String getWholesalePrice() {
        return WholesalePrice;
    }

    public void setWholesalePrice(String wholesalePrice) {
        WholesalePrice = wholesalePrice;
    }

    /**
     * Like getInputPrice, returns unconverted text that may be null.
     */
    public String getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        RetailPrice = retailPrice;
    }

    public String getCodeView() {
        return CodeView;
    }

    public void setCodeView(String codeView) {
        CodeView = codeView;
    }

    public String getReportCategoryId() {
        return ReportCategoryId;
    }

    public void setReportCategoryId(String reportCategoryId) {
        ReportCategoryId = reportCategoryId;
    }

    public String getListId() {
        return ListId;
    }

    public void setListId(String listId) {
        ListId = listId;
    }

    public String getIsLink() {
        return IsLink;
    }

    public void setIsLink(String isLink) {
        IsLink = isLink;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    /**
     * Returns the Type field. getType is the accessor name other code calls for it.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String statusName) {
        StatusName = statusName;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    /**
     * The accessor names follow the field's spelling exactly, so other code must call them with
     * that spelling.
     */
    public String getShipmentDecription() {
        return ShipmentDecription;
    }

    public void setShipmentDecription(String shipmentDecription) {
        ShipmentDecription = shipmentDecription;
    }

    /**
     * The accessor names follow the field's spelling, so changing either one breaks every caller
     * that uses it.
     */
    public String getYoutobe() {
        return Youtobe;
    }

    public void setYoutobe(String youtobe) {
        Youtobe = youtobe;
    }

    public String getPlantingId() {
        return PlantingId;
    }

    public void setPlantingId(String plantingId) {
        PlantingId = plantingId;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getHistoryId() {
        return HistoryId;
    }

    public void setHistoryId(String historyId) {
        HistoryId = historyId;
    }

    /**
     * Returns Status only. StatusName is read through getStatusName.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * Returns DistributionCode, which is separate from the distributor id and name fields.
     */
    public String getDistributionCode() {
        return DistributionCode;
    }

    public void setDistributionCode(String distributionCode) {
        DistributionCode = distributionCode;
    }

    public String getNameDistribution() {
        return NameDistribution;
    }

    /**
     * Like every setter here, it stores the value without checks, so null or empty text is kept as
     * given.
     */
    public void setNameDistribution(String nameDistribution) {
        NameDistribution = nameDistribution;
    }
}
