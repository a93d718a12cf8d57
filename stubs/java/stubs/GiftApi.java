// Stands in for the app's backend (which can't be had here): the gift-exchange ("Moozi") orders that
// consumers book for a store, day and shift (seed "giftOrders"), listed for the store, looked up by
// the code the consumer's QR shows (its MooziOrderCode), and confirmed (AC) or cancelled (DL) by the PG.
// A status change is kept as a posted "GiftOrderStatus" row and applied over the seed row.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubs.BackendServer.*;

final class GiftApi {

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private GiftApi() {}

    static void register() {
        get("api/Product/GetOrderMooziTracking", GiftApi::list);
        get("api/Product/GetOrderMooziTrackingWithCode", GiftApi::byCode);
        post("api/Product/UpdateStatusMooziOrder", GiftApi::updateStatus);
    }

    // ------------------------------------------------------------------ state

    /** The order with this MooziOrderCode (or OrderCode) as it stands now, or null. */
    static JsonObject order(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        for (JsonObject o : seedList("giftOrders")) {
            if (str(o, "MooziOrderCode").equalsIgnoreCase(code.trim()) || str(o, "OrderCode").equalsIgnoreCase(code.trim())) {
                return current(o);
            }
        }
        return null;
    }

    private static List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : seedList("giftOrders")) out.add(current(o));
        return out;
    }

    /** The seed row with the last status change posted for it; "ChangedAt" holds that change's time. */
    private static JsonObject current(JsonObject seedRow) {
        JsonObject o = seedRow.deepCopy();
        for (JsonObject change : table("GiftOrderStatus")) {
            if (str(change, "MooziOrderCode").equalsIgnoreCase(str(o, "MooziOrderCode"))) {
                o.addProperty("Status", str(change, "Status"));
                o.addProperty("Note", str(change, "Note"));
                o.addProperty("ChangedAt", str(change, "ServerTime"));
            }
        }
        return o;
    }

    /** The appointment day: today plus the seed's DayOffset. */
    private static LocalDate visitDay(JsonObject o) {
        return LocalDate.now().plusDays((long) num(o, "DayOffset"));
    }

    /**
     * The order as entities.ExchangeGiftOrder reads it. ShiftDescr is the shift's name, or for a
     * cancelled order the time it was cancelled (the app labels it so). ListGift holds the gift
     * lines with the store's stock when withGifts, else [] (the detail screen then asks by code).
     */
    private static JsonObject row(JsonObject o, boolean withGifts) {
        JsonObject out = pick(o, "OrderCode", "MooziOrderCode", "ShopCode", "PGCode", "ShiftCode", "ProgramCode",
                "Status", "CustomerPhone", "CustomerName", "Note");
        out.addProperty("VisitDate", visitDay(o).format(DMY));
        String descr = MasterDataApi.shiftName(str(o, "ShiftCode"));
        if (str(o, "Status").equalsIgnoreCase("DL")) {
            // cancelled here: the change's time; in the seed: CancelTime (HH:mm)
            descr = str(o, "ChangedAt").isEmpty() ? str(o, "CancelTime") : time(str(o, "ChangedAt"));
        }
        out.addProperty("ShiftDescr", descr);
        JsonArray gifts = new JsonArray();
        if (withGifts) {
            JsonObject shop = customer(str(o, "ShopCode"));
            JsonElement lines = member(o, "ListGift");
            if (lines != null && lines.isJsonArray()) {
                for (JsonElement e : lines.getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject product = find("products", "ProductCode", str(line, "ProductCode"));
                    gifts.add(obj("ProductCode", str(line, "ProductCode"),
                            "ProductName", product == null ? "" : str(product, "ProductName"),
                            "Qty", (int) num(line, "Qty"),
                            "Stock", stock(shop == null ? "" : str(shop, "SiteCode"), str(line, "ProductCode"))));
                }
            }
        }
        out.add("ListGift", gifts);
        return out;
    }

    private static int stock(String siteCode, String productCode) {
        for (JsonObject s : seedList("stock")) {
            if (str(s, "SiteCode").equalsIgnoreCase(siteCode) && str(s, "ProductCode").equalsIgnoreCase(productCode)) {
                return (int) num(s, "Qty");
            }
        }
        return 0;
    }

    // ------------------------------------------------------------------ endpoints

    // GET GetOrderMooziTracking?UserCode&CustCode&FromDate&ToDate&Status&shiftCode: the store's
    // orders of the shift (all shifts when empty) booked between the dates, of the status ("%" = all).
    private static Resp list(Req r) {
        String cust = r.q("CustCode"), shift = r.q("shiftCode");
        LocalDate from = day(r.q("FromDate")), to = day(r.q("ToDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : orders()) {
            LocalDate d = visitDay(o);
            if (str(o, "ShopCode").equalsIgnoreCase(cust)
                    && (shift.isEmpty() || str(o, "ShiftCode").equalsIgnoreCase(shift))
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))
                    && like(r.q("Status"), str(o, "Status"))) {
                found.add(o);
            }
        }
        found.sort(Comparator.comparing(GiftApi::visitDay).thenComparing(o -> str(o, "OrderCode")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : found) rows.add(row(o, false));
        return Resp.ok(envelope(true, "", array(rows)));
    }

    // GET GetOrderMooziTrackingWithCode?orderCode&userCode&custCode&shiftCode: one order with its
    // gifts, when it is booked at this store (and shift, when both have one).
    private static Resp byCode(Req r) {
        String code = r.q("orderCode");
        JsonObject o = order(code);
        if (o == null) {
            return Resp.ok(envelope(false, "Không tìm thấy đơn đổi quà có mã " + code, null));
        }
        if (!str(o, "ShopCode").equalsIgnoreCase(r.q("custCode"))) {
            return Resp.ok(envelope(false, "Đơn đổi quà " + code + " không thuộc cửa hàng này", null));
        }
        String shift = r.q("shiftCode");
        if (!shift.isEmpty() && !str(o, "ShiftCode").isEmpty() && !str(o, "ShiftCode").equalsIgnoreCase(shift)) {
            return Resp.ok(envelope(false, "Đơn đổi quà " + code + " đặt cho " + MasterDataApi.shiftName(str(o, "ShiftCode"))
                    + ", không thuộc ca làm việc này", null));
        }
        return Resp.ok(envelope(true, "", row(o, true)));
    }

    // POST UpdateStatusMooziOrder {Status AC|DL, MooziOrderCode, OrderCode, ShopCode, Note, ...}:
    // a new order of the store is confirmed, or cancelled with a note.
    private static Resp updateStatus(Req r) {
        JsonObject body = r.json();
        String status = str(body, "Status").toUpperCase();
        String note = str(body, "Note").trim();
        JsonObject o = order(str(body, "MooziOrderCode").isEmpty() ? str(body, "OrderCode") : str(body, "MooziOrderCode"));
        String error = null;
        if (o == null) {
            error = "Không tìm thấy đơn đổi quà";
        } else if (!str(o, "ShopCode").equalsIgnoreCase(str(body, "ShopCode"))) {
            error = "Đơn đổi quà không thuộc cửa hàng này";
        } else if (!status.equals("AC") && !status.equals("DL")) {
            error = "Trạng thái không hợp lệ";
        } else if (!str(o, "Status").equalsIgnoreCase("NW")) {
            error = "Đơn đổi quà đã được xử lý trước đó";
        } else if (status.equals("DL") && note.isEmpty()) {
            error = "Vui lòng nhập ghi chú khi hủy đơn";
        }
        if (error != null) {
            return Resp.ok(obj("Success", false, "MessageCode", error));
        }
        insert("GiftOrderStatus", obj("MooziOrderCode", str(o, "MooziOrderCode"), "OrderCode", str(o, "OrderCode"),
                "Status", status, "Note", note, "PGCode", r.user, "ShopCode", str(o, "ShopCode")));
        return Resp.ok(obj("Success", true, "MessageCode",
                status.equals("AC") ? "Đã xác nhận đơn đổi quà" : "Đã hủy đơn đổi quà"));
    }
}
