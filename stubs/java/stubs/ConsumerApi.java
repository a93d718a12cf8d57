// Stands in for the app's backend (which can't be had here) and for the CRM behind it
// (api/SalesForce/...): consumers by phone, the address tables, CRM accounts and leads, consumer
// promo-code gifts, and the consumers, leads, cases and gift tracking the app posts.
// Seed keys: provinces, districts, wards, consumers, crmAccounts, crmLeads, consumerGiftCodes.
package stubs;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.BackendServer.*;

final class ConsumerApi {

    private static final AtomicInteger leadNumber = new AtomicInteger();

    private ConsumerApi() {}

    static void register() {
        get("api/CategorySync/GetTableProvince", r -> Resp.ok(results(places(seedList("provinces")))));
        get("api/CategorySync/GetTableDistrict", r -> Resp.ok(results(places(filter(seedList("districts"), "ProvinceCode", r.q("ProvinceCode"))))));
        get("api/CategorySync/GetTableWard", r -> Resp.ok(results(places(filter(filter(seedList("wards"),
                "ProvinceCode", r.q("ProvinceCode")), "DistrictCode", r.q("DistrictCode"))))));
        get("api/Category/CheckExistConsumer", ConsumerApi::checkExistConsumer);
        get("api/SalesForce/GetAccountFromSF", r -> Resp.ok(obj("records", crmRecords(accounts(), r.q("phone")))));
        get("api/SalesForce/GetLeadsFromSF", r -> Resp.ok(obj("records", crmRecords(leads(), r.q("phone")))));
        post("api/SalesForce/CreateLead", ConsumerApi::createLead);
        get("api/SalesForce/GetLastOrderDate", ConsumerApi::lastOrderDate);
        post("api/Category/InsertTableConsumer", ConsumerApi::insertConsumer);
        post("api/Category/InsertTableOM_Case", ConsumerApi::insertCase);
        get("api/Category/GetCustomerGiftCodeAddCons", ConsumerApi::consumerGiftCode);
        post("api/Category/InsertOM_GiftProm_TrackingHistory", ConsumerApi::giftTracking);
    }

    // ------------------------------------------------------------------ address tables

    private static List<JsonObject> filter(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (str(o, key).equalsIgnoreCase(value)) out.add(o);
        return out;
    }

    private static List<JsonObject> places(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(pick(o, "Code", "Descr", "NationCode", "SFID"));
        return out;
    }

    private static JsonObject province(String key, String value) {
        return find("provinces", key, value);
    }

    /** A district by its code or SFID; district codes are unique only within a province. */
    private static JsonObject district(String provinceCode, String key, String value) {
        for (JsonObject d : filter(seedList("districts"), key, value)) {
            if (provinceCode == null || str(d, "ProvinceCode").equalsIgnoreCase(provinceCode)) return d;
        }
        return null;
    }

    // ------------------------------------------------------------------ consumers

    /**
     * The consumer of a phone: the app's latest post for it, else the seed. The app posts the
     * province's and district's SFIDs in ProvinceCode / DistrictCode; the answer gives codes,
     * names and SFIDs.
     */
    private static Resp checkExistConsumer(Req r) {
        String phone = r.q("phone").trim();
        JsonObject found = null;
        for (JsonObject c : table("Consumers")) {
            if (str(c, "Phone").equals(phone)) found = c;
        }
        List<JsonObject> list = new ArrayList<>();
        if (found != null) {
            JsonObject p = province("SFID", str(found, "ProvinceCode"));
            JsonObject d = district(null, "SFID", str(found, "DistrictCode"));
            list.add(consumerRow(found, p, d));
        } else {
            JsonObject c = find("consumers", "Phone", phone);
            if (c != null) {
                JsonObject p = province("Code", str(c, "ProvinceCode"));
                list.add(consumerRow(c, p, district(str(c, "ProvinceCode"), "Code", str(c, "DistrictCode"))));
            }
        }
        return Resp.ok(results(list));
    }

    private static JsonObject consumerRow(JsonObject c, JsonObject province, JsonObject district) {
        JsonObject row = pick(c, "Code", "Name", "Phone", "Addr1", "Addr2", "Product", "Birthday", "Note", "BillingAddress", "CpnyCode");
        row.addProperty("Province", province == null ? "" : str(province, "Descr"));
        row.addProperty("ProvinceCode", province == null ? "" : str(province, "Code"));
        row.addProperty("ProvinceSFID", province == null ? "" : str(province, "SFID"));
        row.addProperty("District", district == null ? "" : str(district, "Descr"));
        row.addProperty("DistrictCode", district == null ? "" : str(district, "Code"));
        row.addProperty("DistrictSFID", district == null ? "" : str(district, "SFID"));
        row.addProperty("Ward", "");
        row.addProperty("WardCode", "");
        row.addProperty("WardSFID", "");
        return row;
    }

    private static Resp insertConsumer(Req r) {
        JsonObject b = r.json().deepCopy();
        String phone = str(b, "Phone").trim();
        if (!phone.matches("0\\d{9}")) return Resp.ok(envelope(false, "Số điện thoại không hợp lệ", null));
        if (str(b, "Name").trim().isEmpty()) return Resp.ok(envelope(false, "Vui lòng nhập tên khách hàng", null));
        if (province("SFID", str(b, "ProvinceCode")) == null) return Resp.ok(envelope(false, "Tỉnh/Thành phố không hợp lệ", null));
        b.addProperty("SalesmanCode", str(b, "SalesmanCode").isEmpty() ? r.user : str(b, "SalesmanCode"));
        insert("Consumers", b);
        return Resp.ok(envelope(true, "", null));
    }

    private static Resp insertCase(Req r) {
        JsonObject b = r.json().deepCopy();
        if (str(b, "Phone").trim().isEmpty()) return Resp.ok(envelope(false, "Vui lòng nhập số điện thoại", null));
        b.addProperty("UserCode", r.user);
        insert("Cases", b);
        return Resp.ok(envelope(true, "", null));
    }

    // ------------------------------------------------------------------ CRM accounts and leads

    private static List<JsonObject> accounts() {
        return seedList("crmAccounts");
    }

    /** The seed's leads, then those the app created. */
    private static List<JsonObject> leads() {
        List<JsonObject> out = new ArrayList<>(seedList("crmLeads"));
        out.addAll(table("Leads"));
        return out;
    }

    /** The CRM's record of a phone, with the billing fields the app reads ("_New__c" left null). */
    private static List<JsonObject> crmRecords(List<JsonObject> rows, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (!str(o, "Phone").equals(phone.trim())) continue;
            JsonObject p = province("Code", str(o, "ProvinceCode"));
            JsonObject d = district(str(o, "ProvinceCode"), "Code", str(o, "DistrictCode"));
            JsonObject rec = obj("Id", str(o, "Id"), "Phone", str(o, "Phone"), "Name", str(o, "Name"),
                    "Billing_Province_Name__c", p == null ? "" : str(p, "Descr"),
                    "Billing_Province__c", p == null ? "" : str(p, "SFID"),
                    "Billing_Ward_Name__c", d == null ? "" : str(d, "Descr"),
                    "Billing_Ward__c", d == null ? "" : str(d, "SFID"),
                    "Billing_Address__c", str(o, "Billing_Address__c").isEmpty() ? address(o, p, d) : str(o, "Billing_Address__c"),
                    "Billing_Street__c", str(o, "Street"));
            rec.add("Billing_Province_Name_New__c", JsonNull.INSTANCE);
            rec.add("Billing_Province_New__c", JsonNull.INSTANCE);
            rec.add("Billing_Ward_Name_New__c", JsonNull.INSTANCE);
            rec.add("Billing_Ward_New__c", JsonNull.INSTANCE);
            out.add(rec);
        }
        return out;
    }

    private static String address(JsonObject o, JsonObject p, JsonObject d) {
        List<String> parts = new ArrayList<>();
        if (!str(o, "Street").isEmpty()) parts.add(str(o, "Street"));
        if (d != null) parts.add(str(d, "Descr"));
        if (p != null) parts.add(str(p, "Descr"));
        parts.add("Việt Nam");
        return String.join(" - ", parts);
    }

    /**
     * A lead as the CRM's REST API answers: {"id", "success", "errors"}. The phone must be a
     * 10-digit number, and a phone already held by an account or lead is refused.
     */
    private static Resp createLead(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "Phone").trim();
        if (!phone.matches("0\\d{9}")) {
            return Resp.ok(obj("success", false, "errors", List.of("Phone is incorrect format")));
        }
        if (!crmRecords(accounts(), phone).isEmpty() || !crmRecords(leads(), phone).isEmpty()) {
            return Resp.ok(obj("success", false, "errors", List.of("Số điện thoại đã tồn tại trên CRM")));
        }
        if (str(b, "LastName").trim().isEmpty()) {
            return Resp.ok(obj("success", false, "errors", List.of("Required fields are missing: [LastName]")));
        }
        JsonObject p = province("SFID", str(b, "Billing_Province_New__c"));
        JsonObject d = district(null, "SFID", str(b, "Billing_Ward_New__c"));
        // Ids made here have 16 characters: an 11-character prefix and a five-digit count, so the
        // first lead gets 00Q5g00000N00001. Salesforce's REST API returns 18-character ids. The
        // count is never reset, and after 99999 leads it grows to six digits.
        String id = String.format("00Q5g00000N%05d", leadNumber.incrementAndGet());
        JsonObject lead = b.deepCopy();
        lead.addProperty("Id", id);
        lead.addProperty("Name", str(b, "LastName"));
        lead.addProperty("ProvinceCode", p == null ? "" : str(p, "Code"));
        lead.addProperty("DistrictCode", d == null ? "" : str(d, "Code"));
        lead.addProperty("Street", str(b, "Billing_Street__c"));
        lead.addProperty("UserCode", r.user);
        insert("Leads", lead);
        return Resp.ok(obj("id", id, "success", true, "errors", List.of()));
    }

    /** The account's last purchase: the latest purchase posted to the CRM for it, else the seed's. */
    private static Resp lastOrderDate(Req r) {
        String id = r.q("customerId");
        JsonObject account = find("crmAccounts", "Id", id);
        if (account == null) return Resp.ok(obj("records", List.of()));
        String last = str(account, "LastOrderDate");
        for (JsonObject p : table("CrmPurchases")) {
            if (str(p, "Customer_Name__c").equals(id)) last = LocalDateTime.parse(str(p, "ServerTime")).withNano(0).toString();
        }
        JsonObject rec = new JsonObject();
        if (last.isEmpty()) rec.add("expr0", JsonNull.INSTANCE);
        else rec.addProperty("expr0", last);
        return Resp.ok(obj("records", List.of(rec)));
    }

    // ------------------------------------------------------------------ consumer promo-code gifts

    /** True when a gift of the code was already given (tracked with status C). */
    private static boolean given(String giftCode) {
        for (JsonObject t : table("GiftPromTracking")) {
            if (str(t, "Descr").equalsIgnoreCase(giftCode) && str(t, "Status").equalsIgnoreCase("C")) return true;
        }
        return false;
    }

    /**
     * The gifts of a promo code for a new consumer, one row per gift; dates are checked by the app.
     * Unknown code: no row. A code for another phone or already given: one "error" row whose
     * CampaignName is the message.
     */
    private static Resp consumerGiftCode(Req r) {
        String code = r.q("promotionCode").trim(), phone = r.q("phoneNumber").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : seedList("consumerGiftCodes")) {
            if (!str(g, "PromotionCode").equalsIgnoreCase(code)) continue;
            if (!str(g, "PhoneNbr").isEmpty() && !str(g, "PhoneNbr").equals(phone)) {
                return Resp.ok(results(List.of(obj("CTV_ID", "error", "CampaignName", "Mã khuyến mãi không dành cho số điện thoại này"))));
            }
            if (given(str(g, "GiftCode"))) {
                return Resp.ok(results(List.of(obj("CTV_ID", "error", "CampaignName", "Mã khuyến mãi đã được sử dụng"))));
            }
            JsonObject row = pick(g, "CampaignName", "ProductCode", "ProductName", "PromotionCode", "GiftCode", "SessionNbr",
                    "VitaOnline_StartDate", "VitaOnline_EndDate", "PGMS_StartDate", "PGMS_EndDate");
            row.addProperty("CTV_ID", str(g, "PromotionCode"));
            row.addProperty("PhoneNbr", phone);
            rows.add(row);
        }
        return Resp.ok(results(rows));
    }

    private static Resp giftTracking(Req r) {
        JsonObject b = r.json().deepCopy();
        if (given(str(b, "Descr"))) return Resp.ok(envelope(false, "Mã khuyến mãi đã được sử dụng", null));
        b.addProperty("UserCode", r.user);
        insert("GiftPromTracking", b);
        return Resp.ok(envelope(true, "", null));
    }
}
