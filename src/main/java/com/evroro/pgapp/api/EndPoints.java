/*
 * Holds the web addresses, a local SQL query template and payload key names the app uses to talk
 * to its backend, a product lookup service and a CRM. Nearly every address is built by appending a
 * relative path to one private base URL. Constants holding %s slots are templates that callers
 * fill with String.format, passing arguments in the order the slots appear. Constants without
 * slots are used as they stand, mostly as targets for posted bodies or as plain sync downloads.
 * The class keeps no mutable state, so the values never change at run time.
 */
package com.evroro.pgapp.api;

/**
 * Only constants live here, and the private constructor at the end stops anyone from creating an
 * instance.
 */
public class EndPoints {
    /**
     * Ends with a slash, while every relative path below starts without one, so each concat call
     * yields exactly one separator between host and path. Being a literal, this is a compile-time
     * constant, so the concat calls below can read it no matter where it sits in the class.
     */
    private static final String API_URL = "https://pg-api.example/";
    /**
     * An absolute address outside the base URL, with a single %s for the scanned code; everything
     * after that slot, including the fixed coordinate pair, stays literal. For example,
     * String.format(GET_PRODUCT_VIA_QRCODE, "ABC") replaces only the slot before the final path
     * segment.
     */
    public static final String GET_PRODUCT_VIA_QRCODE = "https://product-lookup.example/DesktopModules/WebServicesProduct/api/Product/GetProductByCode/%s/21.0228424,105.9365616";
    /**
     * A SQL query template for the local database, not a URL. The doubled %% in the date pattern
     * turns into a single % after String.format, so the date pattern arrives intact; a lone %Y
     * would be read as a format conversion and make format throw. The four %s slots take customer
     * code, user code, company code and visit date in that order, and they are not wrapped in
     * quotes. Each argument is therefore inserted exactly as passed, so any quoting a text value
     * needs must already be part of that argument.
     */
    public static final String GET_IMAGE_NOT_ID = "SELECT ImageName, TypeOfShootID, SessionTime FROM OutletPicsTracking WHERE CustCode=%s AND UserCodE=%s AND CpnyCode=%s AND strftime('%%Y-%%m-%%d',VisitDate)=%s;";
    /**
     * This and the next six constants are bare key names with no base URL or placeholders, so they
     * are used verbatim as field names for notification data.
     */
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_MESSAGE = "alert";
    public static final String NOTIFICATION_LINK = "link";
    /**
     * A key string shared by its plain name rather than a notification prefix; it is also not an
     * address despite the name.
     */
    public static final String URL = "url";
    public static final String NOTIFICATION_IMAGE_URL = "image_url";
    public static final String NOTIFICATION_SHOP_ID = "shop_id";
    public static final String NOTIFICATION_UTM = "utm";
    /**
     * Has no slots, so it is passed as is; the login request details live in the body, not the
     * query string.
     */
    public static final String USER_LOGIN_EMAIL = API_URL.concat("token");
    /**
     * Two slots, salesman code then visit date. String.format(NOTIFICATION, "S01", "2") gives the
     * base URL followed by api/categorySync/GetTableNotice?SalesmanCode=S01&visitDate=2. Format
     * does not URL-encode, so values holding spaces or & must be encoded before they are passed.
     */
    public static final String NOTIFICATION = API_URL.concat("api/categorySync/GetTableNotice?SalesmanCode=%s&visitDate=%s");
    public static final String REGISTER_NOTIFICATION = API_URL.concat("api/categorySync/SendTokenDevice");
    /**
     * Builds a file path from two segments rather than query values: String.format(FILE, "a",
     * "b.jpg") produces the base URL plus Images/a/b.jpg.
     */
    public static final String FILE = API_URL.concat("Images/%s/%s");
    public static final String USER_RESET_PASSWORD = API_URL.concat("api/user/ResetPassword");
    public static final String USER_RESET_REQUEST = API_URL.concat("api/user/RequestResetPassword");
    /**
     * Takes three values in the order user code, visit date, route id. Passing fewer arguments
     * than slots makes String.format throw MissingFormatArgumentException, while extra arguments
     * are silently ignored.
     */
    public static final String GET_TABLE_CUSTOMER = API_URL.concat("api/Category/GetListCustomerByRoute_v3?usercode=%s&visitDate=%s&routeId=%s");
    public static final String GET_TYPE_SHOOT = API_URL.concat("api/CategorySync/GetTableTypeOfShoot?Type=%s");
    public static final String GET_POSM_TYPE = API_URL.concat("api/Category/GetListProductPOSM?userCode=%s&custCode=%s&visitdate=%s");
    /**
     * Like the other Insert and Upload constants without slots, this is a fixed target, so all
     * data travels in the request body.
     */
    public static final String UPLOAD_IMAGE = API_URL.concat("api/CategorySync/FileUpload");
    public static final String INSERT_TABLE_LOCATION_TRACKING = API_URL.concat("api/CategorySync/InsertTableLocationTracking");
    public static final String INSERT_TABLE_OUTLETTRACKING = API_URL.concat("api/CategorySync/InsertTableOutletPicsTracking");
    public static final String INSERT_TABLE_DISPLAYTRACKING = API_URL.concat("api/CategorySync/InsertTableDisplayTracking");
    public static final String INSERT_TABLE_POSMTRACKING = API_URL.concat("api/CategorySync/InsertTablePOSMTracking");
    public static final String INSERT_TABLE_TRACKING_ADD_PROMOTION = API_URL.concat("api/Category/InsertOM_GiftProm_TrackingHistory");
    public static final String CITY = API_URL.concat("api/CategorySync/GetTableProvince");
    public static final String DISTRICT = API_URL.concat("api/CategorySync/GetTableDistrict?ProvinceCode=%s");
    public static final String WARD = API_URL.concat("api/CategorySync/GetTableWard?ProvinceCode=%s&DistrictCode=%s");
    public static final String CHANNEL = API_URL.concat("api/CategorySync/GetTableChannel");
    public static final String GET_LIST_PRODUCT = API_URL.concat("api/CategorySync/GetTableProduct");
    /**
     * The longest template here, with seven slots filled positionally: user code, customer code,
     * company code, channel, visit date, brand code, shift code. Mixing up two of these still
     * yields a valid URL, so argument order must be checked against this query string.
     */
    public static final String GET_PRODUCT_ORDER = API_URL.concat("api/Category/GetListProductOrder_v1?userCode=%s&custCode=%s&cpnyCode=%s&channel=%s&visitDate=%s&brandCode=%s&shiftCode=%s");
    public static final String INSERT_OUTLET_COUNT_STOCK = API_URL.concat("api/Category/InsertTableOM_OutletCountStock_v1");
    public static final String GET_OUTLET_PICK_TRACKING = API_URL.concat("api/CategorySync/GetTableOutletPicsTracking?UserCode=%s");
    public static final String GET_OM_NoOrder = API_URL.concat("api/CategorySync/GetTableOM_NoOrder?UserCode=%s");
    public static final String LIST_ROUTE = API_URL.concat("api/categorysync/GetTableSalesRoute");
    public static final String CHECK_EXIST_CONSUMER = API_URL.concat("api/Category/CheckExistConsumer?phone=%s");
    public static final String LIST_PRODUCT_REPORT = API_URL.concat("api/Category/GetListReportProduct?userCode=%s&brandCode=%s");
    public static final String LIST_DOCUMENT = API_URL.concat("api/category/GetListDocument?userCode=%s&visitDate=%s");
    /**
     * flagGet is filled by %s like the rest, so a number or boolean argument is turned into its
     * text form by String.format.
     */
    public static final String LIST_REPORT_ORDER = API_URL.concat("api/Category/GetListOrder?userCode=%s&visitDate=%s&flagGet=%s&custCode=%s");
    public static final String LIST_REPORT_ORDER_DETAIL = API_URL.concat("api/Category/GetOrderDetail?userCode=%s&OrderCode=%s");
    /**
     * Shares its path with LOAD_DAYOFWORK but takes three slots (user code, visit date, customer
     * code), while that one takes only the visit date.
     */
    public static final String GET_DAYOFWORK = API_URL.concat("api/CategorySync/GetDayOfWork?userCode=%s&visitDate=%s&custCode=%s");
    /**
     * Same path as LOAD_KPI_OVERVIEW; only the letter case of the salesmanCode parameter name
     * differs between the two.
     */
    public static final String GET_LIST_OVERVIEW = API_URL.concat("api/CategorySync/GetKPI_Overviews?salesmanCode=%s&visitDate=%s");
    public static final String API_POST_CASE = API_URL.concat("api/Category/InsertTableOM_Case");
    public static final String API_POST_LOG = API_URL.concat("api/Category/InsertLog");
    public static final String LIST_TEST_EXAM = API_URL.concat("api/category/GetListTestExam?userCode=%s&visitDate=%s");
    public static final String GET_CUSTOMER_SALE_INFO = API_URL.concat("api/category/GetCustomerSalesInfo?userCode=%s&CustCode=%s&visitDate=%s&shiftCode=%s");
    public static final String GET_LIST_PRODUCT_GIFT = API_URL.concat("api/category/GetListProductGift_v1?userCode=%s&custCode=%s&programCode=%s");
    public static final String CHECK_WORK_OUR = API_URL.concat("api/category/CheckWorkingTime_v1?hours=%s&date=%s");
    /**
     * Five slots; the last, isCheckOut, is often a boolean, which %s renders as true or false. A
     * null argument in any slot is written as the text null, not left empty.
     */
    public static final String CHECK_CICO = API_URL.concat("api/category/CheckCICO?userCode=%s&shiftCode=%s&custCode=%s&visitDate=%s&isCheckOut=%s");
    public static final String GET_PRODUCTS_NOT_SYNC_SF = API_URL.concat("api/category/GetListProductNotSync?userCode=%s&custCode=%s");
    public static final String API_CHECK_ACTIVE_PROMOTION = API_URL.concat("api/Category/CheckPromotionActive");
    public static final String CHECK_NEW_SCHEDULE = API_URL.concat("api/category/CheckNewSchedule");
    public static final String CHECK_ACTIVE_QR_CODE = API_URL.concat("api/category/CheckActiveScanQRCode?UserCode=%s&CpnyCode=%s&Method=%s");
    public static final String API_CHECK_QR_BRAVO = API_URL.concat("api/Category/CheckQRCode?qrCode=%s");
    public static final String API_GET_REPORT_NU = API_URL.concat("api/category/GetReportNu_v1?UserCode=%s");
    public static final String API_GET_REPORT_COUNT_STOCK = API_URL.concat("api/category/GetListReportCountStock?UserCode=%s&flagGet=%s");
    public static final String API_GET_PRODUCT_GROUP_STOCK = API_URL.concat("api/category/GetListProductGroupStock?UserCode=%s&CustCode=%s&CpnyCode=%s&VisitDate=%s&ShiftCode=%s");
    /**
     * Six slots ending with the product group code, the same order used by the group-stock
     * template above plus that one extra value.
     */
    public static final String API_GET_PRODUCT_COUNTSTOCK_v1 = API_URL.concat("api/Category/GetListProductCountStock_v1?UserCode=%s&CustCode=%s&CpnyCode=%s&VisitDate=%s&ShiftCode=%s&ProductGroupCode=%s");
    public static final String API_GET_REPORT_PRODUCT_STOCK = API_URL.concat("api/category/GetListReportProductCountStock?UserCode=%s&ProductGroupCode=%s&CpnyCode=%s&VisitDate=%s");
    public static final String API_GET_REPORT_PRODUCT_GROUP_STOCK = API_URL.concat("api/category/GetListReportProductGroupStock?UserCode=%s&CpnyCode=%s&CustCode=%s&VisitDate=%s");
    public static final String API_GET_REPORT_PROMOTION = API_URL.concat("api/category/GetListReportPromotion?UserCode=%s&CustCode=%s");
    public static final String GET_LIST_SAMPLING = API_URL.concat("api/Category/GetListSamplingProgram?UserCode=%s&CpnyCode=%s");
    /**
     * Six slots in this order: user code, company code, created screen, phone, customer code,
     * sampling code. The phone number sits in the middle of the list, not at the end.
     */
    public static final String GET_CHECK_EXIST_PHONE_SAMPLING = API_URL.concat("api/Category/CheckReceiveGiftPhone?UserCode=%s&CpnyCode=%s&CreatedScreen=%s&Phone=%s&CustCode=%s&SamplingCode=%s");
    public static final String GET_CHECK_OTP = API_URL.concat("api/Category/CheckOtpActive?UserCode=%s&CpnyCode=%s&OTP=%s&phone=%s");
    public static final String CHECK_ACTIVE_COUNTSTOCK = API_URL.concat("api/category/CheckCountStockActive_v1?cpnyCode=%s&userCode=%s&visitDate=%s&shiftCode=%s&custCode=%s");

    /**
     * No query slots, so this check takes all its inputs from a posted body.
     */
    public static final String API_CHECK_ACTIVE_TIME = API_URL.concat("api/Category/CheckActiveTimeAndGPS_v3");
    public static final String API_CHECK_EXIST_QRCODE = API_URL.concat("api/Category/CheckExistQRCode?UserCode=%s&CpnyCode=%s&qrCode=%s");
    public static final String API_POST_CONSUMER = API_URL.concat("api/Category/InsertTableConsumer");
    public static final String API_POST_ALL_ORDER = API_URL.concat("api/Category/InsertFullOrder_v3");
    public static final String API_POST_CONSUMER_SAMPLING = API_URL.concat("api/Category/InsertSamplingConsumerInfo");
    public static final String API_POST_RATE_VISIT = API_URL.concat("api/Category/InsertTableRateVisit");

    public static final String LOAD_CUSTOMER_GROUP = API_URL.concat("api/categorysync/GetTableCustomerGroup");
    /**
     * The path segment here is lower-case categorysync while others use CategorySync; each
     * constant keeps its own spelling and query names such as Salesman and VisitDate exactly as
     * written.
     */
    public static final String LIST_ROUTE_DETAIL = API_URL.concat("api/categorysync/GetTableRouteDetail?Salesman=%s&VisitDate=%s");
    public static final String UPLOAD_CUSTOMER = API_URL.concat("api/categorysync/InsertTableCustomer");
    public static final String UPLOAD_CUSTOMER_IMAGE = API_URL.concat("api/categorysync/InsertCustomerImage");
    public static final String UPLOAD_ORDER = API_URL.concat("api/categorysync/InsertTableOrder");
    public static final String LOAD_ORDER = API_URL.concat("api/categorysync/GetTableOrder?UserCode=%s");
    public static final String LOAD_ORDER_DETAIL = API_URL.concat("api/categorysync/GetTableOrderDetail?UserCode=%s");
    public static final String UPLOAD_ORDER_DETAIL = API_URL.concat("api/categorysync/InsertTableOrderDetail");
    public static final String UPLOAD_OM_CHECKSYNC = API_URL.concat("api/categorysync/InsertOM_CheckSync");

    public static final String POST_EXAM_ANSWER = API_URL.concat("api/Category/InsertExamAnswer");
    public static final String POST_OM_ORDER_GIFT = API_URL.concat("api/Category/InsertTableOM_OrderGift");

    /**
     * Takes only the company code; the other GetTable sync downloads in this block have no slots
     * and fetch whole tables.
     */
    public static final String GET_TABLE_PRODUCT_GROUP = API_URL.concat("api/CategorySync/GetTableProductGroup?CpnyCode=%s");
    public static final String GET_UNIT_CONVERSION = API_URL.concat("api/CategorySync/GetTableUnitConversion");
    public static final String GET_TABLE_SALE_PRICE = API_URL.concat("api/CategorySync/GetTableSalesPrice?UserCode=%s");
    public static final String GET_TABLE_SALE_PRICE_APPLYFOR = API_URL.concat("api/CategorySync/GetTableSalesPriceApplyFor");
    public static final String GET_TABLE_DISPLAY_DETAIL = API_URL.concat("api/CategorySync/GetTableDisplayDetail");
    public static final String GET_TABLE_DISPLAY_HEADER = API_URL.concat("api/CategorySync/GetTableDisplayHeader");
    public static final String GET_TABLE_REASON = API_URL.concat("api/CategorySync/GetTableReason");
    public static final String GET_WHSELOC = API_URL.concat("api/CategorySync/GetTableWhseLoc");
    public static final String GET_TAX = API_URL.concat("api/CategorySync/GetTableTax");
    public static final String GET_CYCLE = API_URL.concat("api/CategorySync/GetTableSI_Cycle");
    public static final String GET_WEEK_CYCLE = API_URL.concat("api/CategorySync/GetTableSI_WeekCycle");

    public static final String UPLOAD_OM_NOORDER = API_URL.concat("api/CategorySync/InsertTableOM_NoOrder");
    /**
     * A separate path from UPLOAD_OM_NOORDER, differing only by the trailing 1, so the two
     * constants are not interchangeable.
     */
    public static final String UPLOAD_OM_NOORDER1 = API_URL.concat("api/CategorySync/InsertTableOM_NoOrder1");
    public static final String GET_CONFIGURATION = API_URL.concat("api/CategorySync/GetTableConfiguration");
    public static final String GET_OM_POSM_REGIST = API_URL.concat("api/CategorySync/GetTableOM_POSM_RegistStore");
    public static final String GET_TABLE_DISCOUNT = API_URL.concat("api/CategorySync/GetTableDiscount");
    public static final String GET_TABLE_SEQUENSE = API_URL.concat("api/CategorySync/GetTableDiscSeq");
    public static final String GET_TABLE_DISCBREAK = API_URL.concat("api/CategorySync/GetTableDiscBreak");
    public static final String GET_TABLE_DISC_FREEITEM = API_URL.concat("api/CategorySync/GetTableDiscFreeItem");
    public static final String GET_TABLE_DISC_ITEMS = API_URL.concat("api/CategorySync/GetTableDiscItem");
    public static final String GET_TABLE_DISC_ITEMS_CLASS = API_URL.concat("api/CategorySync/GetTableDiscItemClass");
    public static final String GET_TABLE_DISC_CUST = API_URL.concat("api/CategorySync/GetTableDiscCust");
    public static final String GET_TABLE_DISC_CUST_CLASS = API_URL.concat("api/CategorySync/GetTableDiscCustClass");
    public static final String GET_TABLE_DISC_COMPANY = API_URL.concat("api/CategorySync/GetTableDiscCpny");
    public static final String GET_TABLE_DISC_SETUP = API_URL.concat("api/CategorySync/GetTableOM_DiscSetup");

    /**
     * The date parameter here is named CurrentDate rather than visitDate, though it is filled the
     * same way with the second argument.
     */
    public static final String GET_CUST_NO_ORDER = API_URL.concat("api/CategorySync/GetCustNoOrder?SalesmanCode=%s&CurrentDate=%s");
    public static final String GET_RENEVUE_SALESMAN = API_URL.concat("api/CategorySync/GetRevenueSalesman?Salesman=%s&VisitDate=%s");
    public static final String GET_ITEM_SITE = API_URL.concat("api/CategorySync/getItemSite?Salesman=%s&VisitDate=%s");
    public static final String GET_CUSTOMER_INFO = API_URL.concat("api/CategorySync/GetCustomerInfoRevenue?Salesman=%s&VisitDate=%s");
    public static final String GET_ORDER_SALEMAN = API_URL.concat("api/CategorySync/GetOrderSaleman?salemancode=%s&CustomerCode=%s");
    public static final String GET_FREQUENCY = API_URL.concat("api/CategorySync/GetFrequencyStores");
    public static final String INSERT_FREQUENCY_NEW_CUST = API_URL.concat("api/CategorySync/InsertFrequencyNewCustomer");

    /**
     * Same endpoint as GET_LIST_OVERVIEW with a capitalised SalesmanCode parameter name; both take
     * salesman code then visit date.
     */
    public static final String LOAD_KPI_OVERVIEW = API_URL.concat("api/CategorySync/GetKPI_Overviews?SalesmanCode=%s&VisitDate=%s");
    public static final String LOAD_KPI_REPORT = API_URL.concat("api/CategorySync/GetKPI_Reports?SalesmanCode=%s&VisitDate=%s");
    /**
     * Only the visit date is sent here; compare GET_DAYOFWORK, which reaches the same path with
     * user and customer codes as well.
     */
    public static final String LOAD_DAYOFWORK = API_URL.concat("api/CategorySync/GetDayOfWork?VisitDate=%s");

    public static final String CHECK_VERSION = API_URL.concat("api/user/CheckVersion");
    /**
     * One slot for the user name, inserted without encoding, so names with reserved URL characters
     * must be encoded by the caller.
     */
    public static final String GET_USER_INFO = API_URL.concat("api/user/GetUserFullInfo?userName=%s");
    public static final String GET_CUSTOMER_GIFT_CODE = API_URL.concat("api/Category/GetCustomerGiftCode?promotionCode=%s&phoneNumber=%s");
    public static final String GET_CUSTOMER_GIFT_CODE_ADD_CONS = API_URL.concat("api/Category/GetCustomerGiftCodeAddCons?promotionCode=%s&phoneNumber=%s");
    public static final String GET_LIST_COMPANY = API_URL.concat("api/Category/GetListCompany?userCode=%s");
    public static final String GET_TABLE_CUSTOMER_TL = API_URL.concat("api/Category/GetListCustomerTL?usercode=%s&visitDate=%s&routeId=%s&cpnyCode=%s&pgCode=%s");
    public static final String GET_SALES_TL = API_URL.concat("api/Category/GetSalesDuringDayTL?usercode=%s");
    public static final String GET_LIST_USED_BRAND = API_URL.concat("api/Category/GetListUsedBrand?userCode=%s");
    public static final String GET_LIST_PG = API_URL.concat("api/Category/GetListPG?userCode=%s");
    public static final String GET_LIST_SF_API = API_URL.concat("api/Category/GetListSFApi");
    /**
     * Six slots: user code, customer code, from date, to date, status, shift code. The two dates
     * bound the range of tracked orders requested.
     */
    public static final String GET_LIST_MOOZI_TRACKING = API_URL.concat("api/Product/GetOrderMooziTracking?UserCode=%s&CustCode=%s&FromDate=%s&ToDate=%s&Status=%s&shiftCode=%s");
    public static final String GET_MOOZI_ORDER = API_URL.concat("api/Product/GetOrderMooziTrackingWithCode?orderCode=%s&userCode=%s&custCode=%s&shiftCode=%s");
    public static final String API_POST_ORDER_GIFT_STATUS = API_URL.concat("api/Product/UpdateStatusMooziOrder");
    public static final String GET_LEAD_SF = API_URL.concat("api/SalesForce/GetLeadsFromSF?phone=%s");
    public static final String GET_ACCOUNT_SF = API_URL.concat("api/SalesForce/GetAccountFromSF?phone=%s");
    public static final String GET_LAST_ORDER_DATE_SF = API_URL.concat("api/SalesForce/GetLastOrderDate?customerId=%s");

    /**
     * These two SalesForce posts go through the app's own base URL, unlike the two absolute CRM
     * addresses below.
     */
    public static final String POST_CONVERT_LEAD_SF = API_URL.concat("api/SalesForce/ConvertLeadToAccount");
    public static final String POST_CREATE_LEAD_SF = API_URL.concat("api/SalesForce/CreateLead");
    //Salesforce
    public static final String API_POST_SF_PURCHASE = "https://crm-org.example/services/data/v46.0/sobjects/Purchase__c";
    /**
     * An absolute CRM address that does not use the base URL; the data API version is fixed in the
     * path, so changing it means editing both CRM constants together.
     */
    public static final String API_POST_SF_PURCHASE_DETAIL = "https://crm-org.example/services/data/v46.0/composite/tree/Purchase_Detail__c";

    /**
     * Private so that the constant holder cannot be created or subclassed from outside the class.
     */
    private EndPoints() {}
}
