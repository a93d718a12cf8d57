package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * An end consumer met at a store. Parsed from the "results" rows of the consumer lookup, or built
 * by hand from a Salesforce account or lead, or from the screen. The *SFID fields hold the
 * Salesforce ids of the address levels.
 */
public class Consumer {
    @SerializedName("Code")
    private String code;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("Phone")
    private String phone;
    /**
     * The JSON key is "Name", as sent by the consumer save.
     */
    @SerializedName("Name")
    private String custName;
    /**
     * First, middle and last name are set apart from custName; nothing here builds one from the
     * others.
     */
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Email")
    private String email;
    @SerializedName("Province")
    private String province;
    /**
     * Each address level carries a name, a code and a Salesforce id. Keep all three in step when
     * one changes.
     */
    @SerializedName("ProvinceCode")
    private String provinceCode;
    @SerializedName("ProvinceSFID")
    private String provinceSFID;
    /**
     * Filled from Salesforce, this holds the ward-level name; the district code and SFID follow
     * the same rule.
     */
    @SerializedName("District")
    private String district;
    @SerializedName("DistrictCode")
    private String districtCode;
    @SerializedName("DistrictSFID")
    private String districtSFID;
    /**
     * The ward name; its code and Salesforce id are in the next two fields.
     */
    @SerializedName("Ward")
    private String ward;
    @SerializedName("WardCode")
    private String wardCode;
    @SerializedName("WardSFID")
    private String wardSFID;
    /**
     * House number, as the server stores it. Read only, for a consumer found on the server.
     */
    @SerializedName("Addr1")
    private String addr1;
    /**
     * Street, as the server stores it. Read only, for a consumer found on the server.
     */
    @SerializedName("Addr2")
    private String addr2;
    @SerializedName("Village")
    private String village;
    @SerializedName("Street")
    private String street;
    @SerializedName("BillingAddress")
    private String billingAddress;
    @SerializedName("Note")
    private String note;
    /**
     * Kept as sent, as a string; no date parsing is done here.
     */
    @SerializedName("Birthday")
    private String birthday;
    @SerializedName("Product")
    private String product;
    /**
     * Set only; no getter.
     */
    @SerializedName("ChannelCode")
    private String channelCode;
    /**
     * Where the record came from, set on the device: "acc" for a Salesforce account, otherwise a
     * lead or a local consumer.
     */
    @SerializedName("Type")
    private String type;

    /**
     * Gson fills this through the field names. Hand-built records use the setters instead.
     */
    public Consumer() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Backed by the "Name" key, not "CustName" as in Customer.
     */
    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceSFID() {
        return provinceSFID;
    }

    public void setProvinceSFID(String provinceSFID) {
        this.provinceSFID = provinceSFID;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getDistrictSFID() {
        return districtSFID;
    }

    public void setDistrictSFID(String districtSFID) {
        this.districtSFID = districtSFID;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getWardCode() {
        return wardCode;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public String getWardSFID() {
        return wardSFID;
    }

    public void setWardSFID(String wardSFID) {
        this.wardSFID = wardSFID;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getAddr2() {
        return addr2;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * "acc" marks a Salesforce account; any other value is a lead or a local consumer.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
