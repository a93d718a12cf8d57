// Stands in for the app's backend (which can't be had here) for ordering: the QR-scan mode, brands,
// products with prices and points, gift products, order promo codes, the full order post (kept as
// "Orders" / "OrderDetails" rows for the reports) and the CRM's purchase objects
// (https://crm.example/services/data/..., reached through CrmTunnel).
// Seed keys: productGroups, products, prices, customers, users, giftProducts, promoCodes, qrScanModes.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static stubs.BackendServer.*;

final class OrderApi {

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final AtomicInteger crmNumber = new AtomicInteger();

    private OrderApi() {}

    static void register() {
        get("api/category/CheckActiveScanQRCode", OrderApi::scanMode);
        get("api/CategorySync/GetTableProductGroup", OrderApi::productGroups);
        get("api/Category/GetListProductOrder_v1", OrderApi::products);
        get("api/category/GetListProductGift_v1", OrderApi::giftProducts);
        get("api/category/GetListProductNotSync", OrderApi::productsNotSynced);
        get("api/Category/GetCustomerGiftCode", OrderApi::promoCode);
        post("api/Category/CheckPromotionActive", OrderApi::checkPromotionActive);
        post("api/Category/InsertFullOrder_v3", OrderApi::insertOrder);
        post("services/data/v46.0/sobjects/Purchase__c", OrderApi::crmPurchase);
        post("services/data/v46.0/composite/tree/Purchase_Detail__c", OrderApi::crmPurchaseDetails);
    }

    // ------------------------------------------------------------------ catalogue

    /** {"results": {"ErrorCode"}}: 1 scanning off, 2 QR quantities only, 4 loose units only; 0 normal. */
    private static Resp scanMode(Req r) {
        String user = r.userParam("UserCode");
        int mode = 0;
        for (JsonObject m : seedList("qrScanModes")) {
            if (str(m, "UserCode").equalsIgnoreCase(user) && like(str(m, "CpnyCode"), r.q("CpnyCode"))) mode = (int) num(m, "ErrorCode");
        }
        return Resp.ok(results(obj("ErrorCode", mode, "Msg", "")));
    }

    private static boolean ofCompany(JsonObject row, String cpnyCode) {
        String c = str(row, "CpnyCode");
        return c.isEmpty() || cpnyCode.isEmpty() || c.equalsIgnoreCase(cpnyCode);
    }

    private static Resp productGroups(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : seedList("productGroups")) {
            if (ofCompany(g, r.q("CpnyCode"))) list.add(pick(g, "Code", "Descr"));
        }
        return Resp.ok(results(list));
    }

    /** The price row of a product valid on a day for a company, or null. */
    static JsonObject price(String productCode, String cpnyCode, LocalDate day) {
        JsonObject found = null;
        for (JsonObject p : seedList("prices")) {
            LocalDate from = day(str(p, "StartDate")), to = day(str(p, "EndDate"));
            if (!str(p, "ProductCode").equalsIgnoreCase(productCode) || !ofCompany(p, cpnyCode)) continue;
            if ((from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))) found = p;
        }
        return found;
    }

    /**
     * The products a customer can order: those of the brand with a price on the visit day, gifts
     * (ProductType G) left out. Points (Promotion) are earned only at a customer with a points
     * programme; elsewhere every product says "-1", which hides the points column.
     */
    private static Resp products(Req r) {
        JsonObject cust = customer(r.q("custCode"));
        if (cust == null || !MasterDataApi.canVisit(r.user, r.q("custCode"))) return Resp.ok(results(List.of()));
        LocalDate day = dayOrToday(r.q("visitDate"));
        boolean points = !str(cust, "ProgramCode").isEmpty();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : seedList("products")) {
            if (str(p, "ProductType").equalsIgnoreCase("G") || !like(r.q("brandCode"), str(p, "ProductGroup"))) continue;
            JsonObject price = price(str(p, "ProductCode"), str(cust, "CpnyCode"), day);
            if (price == null) continue;
            JsonObject row = pick(p, "ProductCode", "ProductName", "ProductGroup", "ProductType", "Unit", "DfltStkUnit", "CnvtFact",
                    "BottleCode", "SF_ID", "UnRequiredQRBox", "UnRequiredQROdd", "TaxCateCode");
            row.addProperty("CnvtFact", (int) num(p, "CnvtFact"));
            row.addProperty("UnRequiredQRBox", Boolean.parseBoolean(str(p, "UnRequiredQRBox")));
            row.addProperty("UnRequiredQROdd", Boolean.parseBoolean(str(p, "UnRequiredQROdd")));
            row.addProperty("Promotion", points ? str(p, "Promotion") : "-1");
            row.addProperty("PriceVAT", num(price, "PriceVAT"));
            row.addProperty("WholePriceVAT", num(price, "PriceVAT"));
            row.addProperty("vat", str(price, "VAT"));
            row.addProperty("CpnyCode", str(cust, "CpnyCode"));
            list.add(row);
        }
        return Resp.ok(results(list));
    }

    /** Gift lines given at a site so far (posted orders' lines isPromotion T). */
    private static double given(String site, String productCode) {
        double qty = 0;
        for (JsonObject line : table("OrderDetails")) {
            if (str(line, "isPromotion").equalsIgnoreCase("T") && str(line, "ProductCode").equalsIgnoreCase(productCode)
                    && str(line, "SiteCode").equalsIgnoreCase(site)) qty += num(line, "Qty");
        }
        return qty;
    }

    private static String siteOf(String userCode) {
        JsonObject u = user(userCode);
        return u == null ? "" : str(u, "SiteCode");
    }

    /** The programme's gifts at the user's site with their points and the stock left. */
    private static Resp giftProducts(Req r) {
        String user = r.userParam("userCode"), site = siteOf(user);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : seedList("giftProducts")) {
            if (!str(g, "ProgramCode").equalsIgnoreCase(r.q("programCode")) || !str(g, "SiteCode").equalsIgnoreCase(site)) continue;
            int stock = (int) Math.max(0, num(g, "Stock") - given(site, str(g, "ProductCode")));
            list.add(obj("ProductCode", str(g, "ProductCode"), "Descr", str(g, "ProductName"), "Stock", stock,
                    "WholePriceVAT", 0, "Unit", str(g, "Unit"), "CnvtFact", 1, "Promotion", num(g, "Points"),
                    "ProductType", "G", "Type", str(g, "ProgramCode"), "SiteCode", site));
        }
        return Resp.ok(results(list));
    }

    /** Products the CRM does not hold (no SF_ID): their lines are not sent to it. */
    private static Resp productsNotSynced(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : seedList("products")) {
            if (str(p, "SF_ID").isEmpty()) list.add(obj("ProductCode", str(p, "ProductCode")));
        }
        return Resp.ok(results(list));
    }

    // ------------------------------------------------------------------ order promo codes

    /** True when an order already holds the promo code as its promotion line. */
    private static boolean used(String code) {
        for (JsonObject line : table("OrderDetails")) {
            if (str(line, "isPromotion").equalsIgnoreCase("P") && str(line, "ProductCode").equalsIgnoreCase(code)) return true;
        }
        return false;
    }

    /**
     * A promo code's row for a phone, or null when the code is unknown. A code of another phone or
     * one already used answers an "error" row whose CampaignName is the message; the dates are the
     * app's to check.
     */
    private static JsonObject promoCodeRow(String code, String phone) {
        JsonObject c = find("promoCodes", "PromotionCode", code.trim());
        if (c == null) return null;
        if (!str(c, "Phone").isEmpty() && !str(c, "Phone").equals(phone.trim())) {
            return obj("CTV_ID", "error", "CampaignName", "Mã khuyến mãi không dành cho số điện thoại này");
        }
        if (used(code.trim())) return obj("CTV_ID", "error", "CampaignName", "Mã khuyến mãi đã được sử dụng");
        return pick(c, "CTV_ID", "CampaignName", "FromDate", "ToDate", "PromotionCode", "CpnyCode", "Phone");
    }

    private static Resp promoCode(Req r) {
        JsonObject row = promoCodeRow(r.q("promotionCode"), r.q("phoneNumber"));
        return Resp.ok(results(row == null ? List.of() : List.of(row)));
    }

    /** Before the order: {"results": {"ErrorCode": 0 running, 1 not, "Msg"}}. */
    private static Resp checkPromotionActive(Req r) {
        JsonObject b = r.json();
        JsonObject row = promoCodeRow(str(b, "PromotionCode"), str(b, "Phone"));
        String msg = "";
        if (row == null) {
            msg = "Mã khuyến mãi không đúng, vui lòng kiểm tra lại!";
        } else if (str(row, "CTV_ID").equalsIgnoreCase("error")) {
            msg = str(row, "CampaignName");
        } else {
            LocalDateTime now = LocalDateTime.now();
            if (now.isBefore(LocalDateTime.parse(str(row, "FromDate"), SERVER_TIME))) msg = "Mã khuyến mãi chưa đến thời gian sử dụng";
            if (now.isAfter(LocalDateTime.parse(str(row, "ToDate"), SERVER_TIME))) msg = "Mã khuyến mãi hết hạn";
        }
        return Resp.ok(results(obj("ErrorCode", msg.isEmpty() ? 0 : 1, "Msg", msg)));
    }

    // ------------------------------------------------------------------ the order

    private static List<JsonObject> objects(JsonObject b, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = member(b, key);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    /**
     * The whole order (InsertFullOrder_v3): {"UserCode", "CustCode", "OrderCode", "lstOrder":
     * [header], "lstOrderDetail": [lines]} with the app's PDA_Upload_Order(Detail) columns. Kept as
     * one "Orders" row (SalesmanCode, CustCode, OrderDate, Amount, the consumer, the gifts and
     * promotion), one "OrderDetails" row per line (isPromotion F product, T gift, P promo code) and
     * one "OrderQRCodes" row per scanned can ("lstQRCode"), which makes the can sold for QrApi.
     */
    private static Resp insertOrder(Req r) {
        JsonObject b = r.json();
        List<JsonObject> headers = objects(b, "lstOrder"), lines = objects(b, "lstOrderDetail");
        if (headers.isEmpty()) return Resp.ok(envelope(false, "Đơn hàng không có thông tin", null));
        JsonObject h = headers.get(headers.size() - 1);
        String code = str(h, "Code"), custCode = str(h, "CustCode");
        for (JsonObject o : table("Orders")) {
            if (str(o, "OrderCode").equalsIgnoreCase(code)) return Resp.ok(envelope(false, "Đơn hàng " + code + " đã được gửi", null));
        }
        JsonObject cust = customer(custCode);
        if (cust == null || !MasterDataApi.canVisit(r.user, custCode)) return Resp.ok(envelope(false, "Cửa hàng không thuộc tuyến của bạn", null));
        double amount = 0, points = 0, giftPoints = 0;
        int qty = 0;
        List<JsonObject> gifts = new ArrayList<>();
        String promotion = "";
        for (JsonObject l : lines) {
            String kind = str(l, "isPromotion");
            if (kind.equalsIgnoreCase("F")) {
                amount += num(l, "Amount");
                qty += (int) num(l, "Qty");
                points += Math.max(0, num(l, "Qty") * num(l, "GroupDisc"));
            } else if (kind.equalsIgnoreCase("T")) {
                giftPoints += num(l, "Qty") * num(l, "Price");
                gifts.add(obj("ProductCode", str(l, "ProductCode"), "ProductName", str(l, "ProductName"), "Qty", (int) num(l, "Qty")));
            } else if (kind.equalsIgnoreCase("P")) {
                promotion = str(l, "ProductCode");
            }
        }
        if (qty == 0) return Resp.ok(envelope(false, "Đơn hàng trống", null));
        if (giftPoints > points) return Resp.ok(envelope(false, "Tổng điểm không đủ để nhận quà", null));
        String site = siteOf(r.user);
        LocalDate day = dayOrToday(str(h, "OrderDate"));
        JsonObject order = obj("OrderCode", code, "Code", code, "SalesmanCode", r.user, "CustCode", custCode, "CustName", str(cust, "CustName"),
                "ShiftCode", str(b, "ShiftCode"), "OrderDate", day.toString(), "Amount", amount, "TotalQty", qty,
                "ContractCode", str(h, "ContractCode"), "ConsumerCode", str(h, "Consumer_SF_ID"), "ConsumerName", str(b, "ConsumerName"),
                "Program", str(cust, "Program"), "ProgramCode", str(cust, "ProgramCode"), "Points", points, "GiftPoints", giftPoints,
                "Gifts", gifts, "PromotionCode", promotion, "Note", str(h, "Note"), "Status", "C");
        insert("Orders", order);
        for (JsonObject l : lines) {
            JsonObject line = pick(l, "Code", "ProductCode", "ProductName", "Qty", "QtyCS", "QtyEA", "Unit", "Price", "Amount",
                    "isPromotion", "FreeItem", "DiscID", "GroupDisc");
            line.addProperty("OrderCode", code);
            line.addProperty("SalesmanCode", r.user);
            line.addProperty("CustCode", custCode);
            line.addProperty("OrderDate", day.toString());
            line.addProperty("SiteCode", site);
            line.addProperty("Qty", num(l, "Qty"));
            insert("OrderDetails", line);
        }
        for (JsonObject can : objects(b, "lstQRCode")) {
            JsonObject row = pick(can, "QRCode", "ProductCode", "LotID", "Qty");
            row.addProperty("OrderCode", code);
            row.addProperty("SalesmanCode", r.user);
            insert("OrderQRCodes", row);
        }
        return Resp.ok(envelope(true, "Gửi đơn hàng thành công", code));
    }

    // ------------------------------------------------------------------ the CRM's purchases

    /** A purchase header as the CRM's REST API answers: {"id", "success", "errors"}. */
    private static Resp crmPurchase(Req r) {
        JsonObject b = r.json().deepCopy();
        if (str(b, "Customer_Name__c").isEmpty() || str(b, "Ecom_ID__c").isEmpty()) {
            return Resp.json(400, List.of(obj("message", "Required fields are missing: [Customer_Name__c, Ecom_ID__c]",
                    "errorCode", "REQUIRED_FIELD_MISSING")));
        }
        String id = String.format("a0X5g00000P%05d", crmNumber.incrementAndGet());
        b.addProperty("Id", id);
        insert("CrmPurchases", b);
        // The CRM's REST API answers a created record with HTTP 201 Created; this stub answers
        // through Resp.ok instead.
        return Resp.ok(obj("id", id, "success", true, "errors", List.of()));
    }

    /** Purchase lines (composite tree): each must name a purchase the CRM holds. */
    private static Resp crmPurchaseDetails(Req r) {
        List<JsonObject> records = objects(r.json(), "records");
        JsonArray results = new JsonArray();
        boolean errors = records.isEmpty();
        for (JsonObject rec : records) {
            boolean known = false;
            for (JsonObject p : table("CrmPurchases")) known |= str(p, "Id").equals(str(rec, "Purchase__c"));
            JsonObject attributes = member(rec, "attributes") != null && member(rec, "attributes").isJsonObject()
                    ? member(rec, "attributes").getAsJsonObject() : new JsonObject();
            if (!known) {
                errors = true;
                results.add(obj("referenceId", str(attributes, "referenceId"), "errors",
                        List.of(obj("statusCode", "INVALID_CROSS_REFERENCE_KEY", "message", "invalid cross reference id"))));
            } else {
                results.add(obj("referenceId", str(attributes, "referenceId"), "id", String.format("a0Y5g00000D%05d", crmNumber.incrementAndGet())));
            }
        }
        if (!errors) for (JsonObject rec : records) insert("CrmPurchaseDetails", rec.deepCopy());
        // For a tree that saved, the CRM's REST API answers 201 Created; for one with any failed
        // record, it answers 400 and saves none of the tree. This stub also saves nothing on any
        // error, but it answers both cases through Resp.ok.
        return Resp.ok(obj("hasErrors", errors, "results", results));
    }
}
