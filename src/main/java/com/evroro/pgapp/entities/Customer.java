package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A store (outlet) the user visits. Parsed from the team leader's customer list, or read from the
 * local Customer table through the constructors and setters.
 */
public class Customer {
    /**
     * The JSON key is "CustCode", as in RouteDetail; the local Customer table calls it Code.
     */
    @SerializedName("CustCode")
    private String code;
    @SerializedName("CustName")
    private String custName;
    @SerializedName("Addr1")
    private String addr1;
    @SerializedName("Addr2")
    private String addr2;
    @SerializedName("Addr3")
    private String addr3;
    @SerializedName("Addr4")
    private String addr4;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Email")
    private String email;
    @SerializedName("Fax")
    private String fax;
    /**
     * A status code such as "AC" or "NW".
     */
    @SerializedName("Status")
    private String status;
    /**
     * "true" once the customer has been sent to the server, else "false".
     */
    @SerializedName("IsSync")
    private String isSync;
    /**
     * Primitive doubles, so a missing key reads as 0.0, and 0,0 can mean no position.
     */
    @SerializedName("Lat")
    private double lat;
    @SerializedName("Lng")
    private double lng;
    /**
     * No setter: set only by JSON or by the long constructor.
     */
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The visit shift. May be "", which callers send as "%".
     */
    @SerializedName("ShiftCode")
    private String shiftCode;
    @SerializedName("ShiftName")
    private String shiftName;
    /**
     * The weekday of the customer's route, "Mon".."Sun", compared with Utils.getMon().
     */
    @SerializedName("Type")
    private String type;
    @SerializedName("CustClassCode")
    private String custClassCode;
    /**
     * The name of the customer group (CustomerGroup.Description).
     */
    @SerializedName("CustClassDescr")
    private String custClassDescr;
    @SerializedName("CustTypeCode")
    private String custTypeCode;
    @SerializedName("Description")
    private String description;
    @SerializedName("UserRef")
    private String userRef;
    @SerializedName("SiteCode")
    private String siteCode;
    @SerializedName("NationCode")
    private String nationCode;
    @SerializedName("Province")
    private String province;
    @SerializedName("ProvinceCode")
    private String provinceCode;
    @SerializedName("District")
    private String district;
    @SerializedName("DistrictCode")
    private String districtCode;
    @SerializedName("Ward")
    private String ward;
    @SerializedName("WardCode")
    private String wardCode;
    @SerializedName("Village")
    private String village;
    @SerializedName("Street")
    private String street;
    @SerializedName("Note")
    private String note;
    @SerializedName("Salesman")
    private String salesman;
    @SerializedName("Channel")
    private String channel;
    @SerializedName("ChannelCode")
    private String channelCode;
    @SerializedName("VisitDate")
    private String visitDate;
    /**
     * "1" marks a customer without a recent order; otherwise "0".
     */
    @SerializedName("Flag")
    private String flag;
    /**
     * The program name shown under the customer. May be empty or null.
     */
    @SerializedName("Program")
    private String program;
    /**
     * May be null.
     */
    @SerializedName("ProgramCode")
    private String programCode;
    /**
     * The Salesforce id of the store.
     */
    @SerializedName("SF_ID")
    private String sf_ID;
    /**
     * The route id ("0".."6") of the list the customer is shown in; set on the device by the
     * customer list, not read from JSON.
     */
    private transient String routeId;
    /**
     * Whether the customer is ticked in the list; set on the device.
     */
    private transient boolean check;

    /**
     * For Gson; every field stays null, 0.0 or false until parsed or set.
     */
    public Customer() {
    }

    /**
     * Leaves status, position, shift and route fields unset: null, or 0.0 for lat and lng.
     */
    public Customer(String code, String custName, String addr1, String addr2) {
        this.code = code;
        this.custName = custName;
        this.addr1 = addr1;
        this.addr2 = addr2;
    }

    /**
     * Used for customers read from the local tables. shiftCode is "" there, and type is the
     * weekday of the route (RouteDetail.DayofWeek).
     */
    public Customer(String code, String custName, String addr1, String addr2, String status,
                    double lat, double lng, String cpnyCode, String shiftCode, String type,
                    String custClassCode, String custClassDescr, String siteCode,
                    String provinceCode, String channel, String visitDate, String flag) {
        // isSync, phone, shiftName, the address parts and the Salesforce id are not set here and
        // stay null.
        this.code = code;
        this.custName = custName;
        this.addr1 = addr1;
        this.addr2 = addr2;
        this.status = status;
        this.lat = lat;
        this.lng = lng;
        this.cpnyCode = cpnyCode;
        this.shiftCode = shiftCode;
        this.type = type;
        this.custClassCode = custClassCode;
        this.custClassDescr = custClassDescr;
        this.siteCode = siteCode;
        this.provinceCode = provinceCode;
        this.channel = channel;
        this.visitDate = visitDate;
        this.flag = flag;
    }

    /**
     * The same value as RouteDetail's CustCode and the local table's Code.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getAddr3() {
        return addr3;
    }

    public void setAddr3(String addr3) {
        this.addr3 = addr3;
    }

    public String getAddr4() {
        return addr4;
    }

    public void setAddr4(String addr4) {
        this.addr4 = addr4;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A string, "true" or "false", so compare it as text, not as a Boolean.
     */
    public String getIsSync() {
        return isSync;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    /**
     * 0.0 when the position was never given.
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    /**
     * May be "" for local customers; callers send that as "%".
     */
    public String getShiftCode() {
        return shiftCode;
    }

    /**
     * Only filled from JSON; null for customers built by the constructors.
     */
    public String getShiftName() {
        return shiftName;
    }

    /**
     * A weekday name such as "Mon", not a customer kind.
     */
    public String getType() {
        return type;
    }

    public String getCustClassCode() {
        return custClassCode;
    }

    public void setCustTypeCode(String custTypeCode) {
        this.custTypeCode = custTypeCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public void setWardCode(String wardCode) {
        this.wardCode = wardCode;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    /**
     * The string "1" or "0"; compare as text.
     */
    public String getFlag() {
        return flag;
    }

    public String getProgram() {
        return program;
    }

    /**
     * May be null even when getProgram has a name.
     */
    public String getProgramCode() {
        return programCode;
    }

    /**
     * Null for customers built by the constructors.
     */
    public String getSf_ID() {
        return sf_ID;
    }

    /**
     * Null until the customer list sets it; transient, so never read from or written to JSON.
     */
    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * transient, so false after parsing, and never sent.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
