// Stands in for the app's backend (which can't be had here): stock counting at a visit — whether
// counting is open (the visit is checked in and not out), the product groups and products to count
// with the counted quantities and near-expiry lots, and the counts the app posts ("OutletCountStock",
// one row per product; a later row of the same user, customer, day and product replaces an earlier
// one). Seed keys: productGroups and products (items of ProductType "I" are counted), stockLots
// (lots known at a store before its first count: CustCode, ProductCode, LotID, ExpireDate, Qty, QRCode).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.BackendServer.*;

final class StockApi {

    static final String TABLE = "OutletCountStock";

    private StockApi() {}

    static void register() {
        get("api/category/CheckCountStockActive_v1", StockApi::checkActive);
        get("api/category/GetListProductGroupStock", StockApi::groups);
        get("api/Category/GetListProductCountStock_v1", StockApi::products);
        post("api/Category/InsertTableOM_OutletCountStock_v1", StockApi::insertCount);
    }

    // ------------------------------------------------------------------ what is counted

    /** The products that are counted (not gifts), of a group ("%" or "" = all). */
    static List<JsonObject> countedProducts(String groupCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : seedList("products")) {
            if (str(p, "ProductType").equalsIgnoreCase("I") && like(groupCode, str(p, "ProductGroup"))) out.add(p);
        }
        return out;
    }

    /** The groups that hold counted products, for a company ("" in the seed = every company). */
    static List<JsonObject> countedGroups(String cpnyCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : seedList("productGroups")) {
            boolean ofCompany = str(g, "CpnyCode").isEmpty() || like(cpnyCode, str(g, "CpnyCode"));
            if (ofCompany && !countedProducts(str(g, "Code")).isEmpty()) out.add(g);
        }
        return out;
    }

    /**
     * The latest counted row of each product of a user's count at a customer on a day, by product
     * code in arrival order; cust "" = every customer (rows of several customers are kept apart
     * under "cust|product").
     */
    static Map<String, JsonObject> counted(String user, String cust, LocalDate day) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject row : table(TABLE)) {
            if (!str(row, "UserCode").equalsIgnoreCase(user) || !day.equals(day(str(row, "VisitDate")))) continue;
            if (!cust.isEmpty() && !str(row, "CustCode").equalsIgnoreCase(cust)) continue;
            String key = (cust.isEmpty() ? str(row, "CustCode") + "|" : "") + str(row, "ProductCode").toUpperCase();
            out.remove(key);
            out.put(key, row);
        }
        return out;
    }

    static String countCode(String user, String cust, LocalDate day) {
        return "KT-" + user + "-" + cust + "-" + day.toString().replace("-", "");
    }

    // ------------------------------------------------------------------ endpoints

    /** Counting needs an open visit: the store is the user's and checked in today, not yet out. */
    private static String refusal(String user, String cust) {
        if (customer(cust) == null) return "Không tìm thấy cửa hàng " + cust + ".";
        if (!MasterDataApi.canVisit(user, cust)) return "Cửa hàng " + cust + " không thuộc danh sách bạn quản lý.";
        for (VisitApi.Visit v : VisitApi.visits(user, LocalDate.now())) {
            if (v.custCode().equalsIgnoreCase(cust) && v.open()) return null;
        }
        return "Bạn cần check in cửa hàng này trước khi kiểm tồn.";
    }

    // GET CheckCountStockActive_v1?cpnyCode&userCode&visitDate&shiftCode&custCode
    //  -> {"results": {"ErrorCode": 0 open | 1 refused, "Msg"}}
    private static Resp checkActive(Req r) {
        String msg = refusal(r.userParam("userCode"), r.q("custCode"));
        return Resp.ok(results(obj("ErrorCode", msg == null ? 0 : 1, "Msg", msg == null ? "OK" : msg)));
    }

    // GET GetListProductGroupStock?UserCode&CustCode&CpnyCode&VisitDate&ShiftCode
    //  -> {"results": [{Code, Descr, CpnyCode, ParentCode, Image, OrderNbr, ID, TotalStock}]}
    private static Resp groups(Req r) {
        Map<String, JsonObject> counted = counted(r.userParam("UserCode"), r.q("CustCode"), dayOrToday(r.q("VisitDate")));
        List<JsonObject> list = new ArrayList<>();
        int nbr = 0;
        for (JsonObject g : countedGroups(r.q("CpnyCode"))) {
            int total = 0;
            for (JsonObject p : countedProducts(str(g, "Code"))) {
                JsonObject row = counted.get(str(p, "ProductCode").toUpperCase());
                if (row != null) total += (int) num(row, "Qty");
            }
            nbr++;
            list.add(obj("Code", str(g, "Code"), "Descr", str(g, "Descr"), "CpnyCode", r.q("CpnyCode"), "ParentCode", "",
                    "Image", "", "OrderNbr", String.valueOf(nbr), "ID", String.valueOf(nbr), "TotalStock", total));
        }
        return Resp.ok(results(list));
    }

    // GET GetListProductCountStock_v1?UserCode&CustCode&CpnyCode&VisitDate&ShiftCode&ProductGroupCode
    //  -> {"results": [{ProductCode, ProductName, Qty, CountCode, Amount "0", ListLot: [{LotID, ExpireDate, Qty, QRCode, ProductCode, ProductName}]}]}
    // Qty and lots are the day's count when there is one, else "0" and the lots known at the store.
    private static Resp products(Req r) {
        String user = r.userParam("UserCode"), cust = r.q("CustCode");
        LocalDate day = dayOrToday(r.q("VisitDate"));
        Map<String, JsonObject> counted = counted(user, cust, day);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : countedProducts(r.q("ProductGroupCode"))) {
            String code = str(p, "ProductCode");
            JsonObject row = counted.get(code.toUpperCase());
            JsonArray lots = new JsonArray();
            if (row != null) {
                lots = member(row, "ListLot").getAsJsonArray().deepCopy();
            } else {
                for (JsonObject lot : seedList("stockLots")) {
                    if (str(lot, "CustCode").equalsIgnoreCase(cust) && str(lot, "ProductCode").equalsIgnoreCase(code)) {
                        lots.add(obj("LotID", str(lot, "LotID"), "ExpireDate", str(lot, "ExpireDate"), "Qty", str(lot, "Qty"),
                                "QRCode", str(lot, "QRCode"), "ProductCode", code, "ProductName", str(p, "ProductName")));
                    }
                }
            }
            list.add(obj("ProductCode", code, "ProductName", str(p, "ProductName"), "Qty", row == null ? "0" : str(row, "Qty"),
                    "CountCode", row == null ? "" : str(row, "CountCode"), "Amount", "0", "ListLot", lots));
        }
        return Resp.ok(results(list));
    }

    // POST InsertTableOM_OutletCountStock_v1 {UserCode, CpnyCode, CustCode, ShiftCode, VisitDate, CreatedScreen,
    //   lstCountStock: [{ProductCode, Qty, ListLot: [{LotID, ExpireDate, Qty, QRCode}]}]} -> envelope A
    private static Resp insertCount(Req r) {
        JsonObject b = r.json();
        if (!str(b, "UserCode").isEmpty() && !str(b, "UserCode").equalsIgnoreCase(r.user)) {
            return Resp.ok(envelope(false, "Sai thông tin người dùng.", null));
        }
        String cust = str(b, "CustCode");
        String msg = refusal(r.user, cust);
        if (msg != null) return Resp.ok(envelope(false, msg, null));
        JsonElement rows = member(b, "lstCountStock");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().isEmpty()) {
            return Resp.ok(envelope(false, "Không có sản phẩm nào được đếm.", null));
        }
        LocalDate day = LocalDate.now();
        String countCode = countCode(r.user, cust, day);
        List<JsonObject> toStore = new ArrayList<>();
        for (JsonElement e : rows.getAsJsonArray()) {
            if (!e.isJsonObject()) return Resp.ok(envelope(false, "Dữ liệu không hợp lệ.", null));
            JsonObject in = e.getAsJsonObject();
            String code = str(in, "ProductCode");
            JsonObject p = countedProducts("%").stream().filter(x -> str(x, "ProductCode").equalsIgnoreCase(code)).findFirst().orElse(null);
            if (p == null) return Resp.ok(envelope(false, "Sản phẩm " + code + " không thuộc danh sách kiểm tồn.", null));
            Integer qty = count(str(in, "Qty"));
            if (qty == null) return Resp.ok(envelope(false, "Số lượng tồn của sản phẩm " + code + " không hợp lệ.", null));
            JsonArray lots = new JsonArray();
            int lotTotal = 0;
            JsonElement inLots = member(in, "ListLot");
            for (JsonElement le : inLots != null && inLots.isJsonArray() ? inLots.getAsJsonArray() : new JsonArray()) {
                JsonObject lot = le.getAsJsonObject();
                LocalDate expire = day(str(lot, "ExpireDate"));
                Integer lotQty = count(str(lot, "Qty"));
                if (expire == null) return Resp.ok(envelope(false, "Hạn sử dụng của lô hàng sản phẩm " + code + " không hợp lệ.", null));
                if (lotQty == null || lotQty == 0) return Resp.ok(envelope(false, "Số lượng lô hàng sản phẩm " + code + " không hợp lệ.", null));
                lotTotal += lotQty;
                lots.add(obj("LotID", str(lot, "LotID"), "ExpireDate", expire.toString(), "Qty", String.valueOf(lotQty),
                        "QRCode", str(lot, "QRCode"), "ProductCode", str(p, "ProductCode"), "ProductName", str(p, "ProductName")));
            }
            if (lotTotal > qty) {
                return Resp.ok(envelope(false, "Số lượng sản phẩm hết hạn không được vượt quá số lượng tồn (" + code + ").", null));
            }
            toStore.add(obj("UserCode", r.user, "CpnyCode", str(b, "CpnyCode"), "CustCode", cust, "ShiftCode", str(b, "ShiftCode"),
                    "VisitDate", day.toString(), "CountCode", countCode, "ProductCode", str(p, "ProductCode"),
                    "ProductName", str(p, "ProductName"), "ProductGroup", str(p, "ProductGroup"), "Qty", String.valueOf(qty),
                    "ListLot", lots, "CreatedScreen", str(b, "CreatedScreen")));
        }
        toStore.forEach(row -> insert(TABLE, row));
        return Resp.ok(envelope(true, "Lưu kết quả kiểm tồn thành công.", countCode));
    }

    /** A whole non-negative number, or null. */
    private static Integer count(String s) {
        try {
            int v = Integer.parseInt(s.trim());
            return v < 0 ? null : v;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
