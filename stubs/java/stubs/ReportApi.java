// Stands in for the app's backend (which can't be had here): the reports of the visit hub, computed
// from what the app posted — the orders ("Orders" / "OrderDetails", see OrderApi) of the day, week
// (Monday to Sunday) or month of a date, an order's lines and gifts, the gifts given (the gift lines
// of the orders, isPromotion "T", and the gift codes handed out, "GiftPromTracking" of ConsumerApi),
// and the stock counts ("OutletCountStock", see StockApi) by count, group and product with their lots.
// Seed keys read: customers, productGroups, products, prices, consumerGiftCodes.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.BackendServer.*;

final class ReportApi {

    private ReportApi() {}

    static void register() {
        get("api/Category/GetListOrder", ReportApi::orders);
        get("api/Category/GetOrderDetail", ReportApi::orderDetail);
        get("api/category/GetListReportPromotion", ReportApi::gifts);
        get("api/category/GetListReportCountStock", ReportApi::counts);
        get("api/category/GetListReportProductGroupStock", ReportApi::countGroups);
        get("api/category/GetListReportProductCountStock", ReportApi::countProducts);
    }

    // ------------------------------------------------------------------ periods

    /** Whether day falls in the period of flagGet around date: "0" the day, "1" its week (Mon-Sun), "2" its month. */
    static boolean inPeriod(LocalDate day, String flagGet, LocalDate date) {
        if (day == null) return false;
        return switch (flagGet.trim()) {
            case "1" -> {
                LocalDate monday = date.with(DayOfWeek.MONDAY);
                yield !day.isBefore(monday) && !day.isAfter(monday.plusDays(6));
            }
            case "2" -> day.getYear() == date.getYear() && day.getMonth() == date.getMonth();
            default -> day.equals(date);
        };
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    /** "yyyy-MM-ddTHH:mm:ss": the day of a row with the time it reached the server. */
    private static String dateTime(LocalDate day, JsonObject row) {
        String time = time(str(row, "ServerTime"));
        return day + "T" + (time.isEmpty() ? "00:00" : time) + ":00";
    }

    private static boolean allCustomers(String custCode) {
        return custCode.isEmpty() || custCode.equals("0") || custCode.equals("%");
    }

    // ------------------------------------------------------------------ orders

    private static String orderCode(JsonObject o) {
        return str(o, "OrderCode").isEmpty() ? str(o, "Code") : str(o, "OrderCode");
    }

    private static List<JsonObject> linesOf(JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : table("OrderDetails")) {
            if (str(l, "OrderCode").equalsIgnoreCase(orderCode(order)) && str(l, "SalesmanCode").equalsIgnoreCase(str(order, "SalesmanCode"))) {
                out.add(l);
            }
        }
        return out;
    }

    // GET GetListOrder?userCode&visitDate&flagGet&custCode ("0" = every customer)
    //  -> {"results": [{Code, ContractCode, Note, CustCode, CustName, Amount, OrderDate, Program}]}, newest first
    private static Resp orders(Req r) {
        String user = r.userParam("userCode"), cust = r.q("custCode");
        LocalDate date = dayOrToday(r.q("visitDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : table("Orders")) {
            LocalDate d = day(str(o, "OrderDate"));
            if (!str(o, "SalesmanCode").equalsIgnoreCase(user) || !inPeriod(d, r.q("flagGet"), date)) continue;
            if (!allCustomers(cust) && !str(o, "CustCode").equalsIgnoreCase(cust)) continue;
            JsonObject c = customer(str(o, "CustCode"));
            list.add(obj("Code", orderCode(o), "ContractCode", str(o, "ContractCode"), "Note", str(o, "Note"),
                    "CustCode", str(o, "CustCode"), "CustName", c == null ? str(o, "CustName") : str(c, "CustName"),
                    "Amount", plain(num(o, "Amount")), "OrderDate", dateTime(d, o), "Program", str(o, "Program")));
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "OrderDate")).reversed());
        return Resp.ok(results(list));
    }

    // GET GetOrderDetail?userCode&OrderCode
    //  -> {"ListProductDetail": [{Code, Name, ProductCode, ProductName, Unit, Qty, Price, Amount}],
    //      "ListGift": [{GiftCode, GiftName, Qty, GiftPoint, TotalPoint}]}
    private static Resp orderDetail(Req r) {
        String user = r.userParam("userCode"), code = r.q("OrderCode");
        JsonObject order = null;
        for (JsonObject o : table("Orders")) {
            if (orderCode(o).equalsIgnoreCase(code) && str(o, "SalesmanCode").equalsIgnoreCase(user)) order = o;
        }
        if (order == null) return Resp.json(400, obj("Message", "Không tìm thấy đơn hàng " + code + "."));
        List<JsonObject> products = new ArrayList<>(), gifts = new ArrayList<>();
        for (JsonObject l : linesOf(order)) {
            int qty = (int) num(l, "Qty");
            if (str(l, "isPromotion").equalsIgnoreCase("F")) {
                products.add(obj("Code", str(l, "ProductCode"), "Name", str(l, "ProductName"), "ProductCode", str(l, "ProductCode"),
                        "ProductName", str(l, "ProductName"), "Unit", str(l, "Unit"), "Qty", qty, "Price", num(l, "Price"),
                        "Amount", num(l, "Amount")));
            } else if (str(l, "isPromotion").equalsIgnoreCase("T")) {
                gifts.add(obj("GiftCode", str(l, "ProductCode"), "GiftName", str(l, "ProductName"), "Qty", qty,
                        "GiftPoint", num(l, "Price"), "TotalPoint", qty * num(l, "Price")));
            }
        }
        return Resp.ok(obj("ListProductDetail", products, "ListGift", gifts));
    }

    // ------------------------------------------------------------------ gifts given

    private static JsonObject consumerOf(String phone) {
        JsonObject found = null;
        for (JsonObject c : table("Consumers")) if (!phone.isEmpty() && str(c, "Phone").equals(phone)) found = c;
        return found != null ? found : find("consumers", "Phone", phone);
    }

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    // GET GetListReportPromotion?UserCode&CustCode -> envelope A, returnObj [{ActiveDate ("dd/MM/yyyy HH:mm"), ConsumerName,
    // GiftCode, Phone, Status, PromotionCode}], newest first
    private static Resp gifts(Req r) {
        String user = r.userParam("UserCode"), cust = r.q("CustCode");
        List<Map.Entry<String, JsonObject>> rows = new ArrayList<>();
        for (JsonObject o : table("Orders")) {
            if (!str(o, "SalesmanCode").equalsIgnoreCase(user) || (!allCustomers(cust) && !str(o, "CustCode").equalsIgnoreCase(cust))) continue;
            LocalDateTime at = LocalDateTime.parse(dateTime(day(str(o, "OrderDate")), o));
            for (JsonObject l : linesOf(o)) {
                if (!str(l, "isPromotion").equalsIgnoreCase("T")) continue;
                rows.add(Map.entry(at.toString(), obj("ActiveDate", at.format(SHOWN), "ConsumerName", str(o, "ConsumerName"),
                        "GiftCode", str(l, "ProductCode"), "Phone", str(o, "ContractCode"), "Status", "Đã tặng",
                        "PromotionCode", str(o, "ProgramCode"))));
            }
        }
        for (JsonObject t : table("GiftPromTracking")) {
            if (!str(t, "UserCode").equalsIgnoreCase(user) || (!allCustomers(cust) && !str(t, "CustCode").equalsIgnoreCase(cust))) continue;
            JsonObject code = find("consumerGiftCodes", "GiftCode", str(t, "Descr"));
            String phone = !str(t, "Phone").isEmpty() || code == null ? str(t, "Phone") : str(code, "PhoneNbr");
            JsonObject consumer = consumerOf(phone);
            LocalDateTime at = LocalDateTime.parse(str(t, "ServerTime"));
            rows.add(Map.entry(at.toString(), obj("ActiveDate", at.format(SHOWN), "ConsumerName", consumer == null ? "" : str(consumer, "Name"),
                    "GiftCode", str(t, "Descr"), "Phone", phone, "Status", "Đã tặng",
                    "PromotionCode", code == null ? "" : str(code, "PromotionCode"))));
        }
        rows.sort(Map.Entry.<String, JsonObject>comparingByKey().reversed());
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.getValue()));
        return Resp.ok(envelope(true, "", list));
    }

    // ------------------------------------------------------------------ stock counts

    // GET GetListReportCountStock?UserCode&flagGet -> {"results": [{CustCode, CustName, VisitDate, Qty}]}: one row per
    // store and day of the period around today, newest first
    private static Resp counts(Req r) {
        String user = r.userParam("UserCode");
        LocalDate today = LocalDate.now();
        Map<String, JsonObject> byCount = new LinkedHashMap<>();
        for (JsonObject row : latestCounts(user)) {
            LocalDate d = day(str(row, "VisitDate"));
            if (!inPeriod(d, r.q("flagGet"), today)) continue;
            String key = d + "|" + str(row, "CustCode").toUpperCase();
            JsonObject c = customer(str(row, "CustCode"));
            JsonObject count = byCount.computeIfAbsent(key, k -> obj("CustCode", str(row, "CustCode"),
                    "CustName", c == null ? "" : str(c, "CustName"), "VisitDate", d.toString(), "Qty", "0"));
            count.addProperty("Qty", plain(num(count, "Qty") + num(row, "Qty")));
        }
        List<JsonObject> list = new ArrayList<>(byCount.values());
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "VisitDate")).reversed());
        return Resp.ok(results(list));
    }

    /** The latest counted row of each product of each of the user's counts (store and day). */
    private static List<JsonObject> latestCounts(String user) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        for (JsonObject row : table(StockApi.TABLE)) {
            if (!str(row, "UserCode").equalsIgnoreCase(user)) continue;
            String key = str(row, "VisitDate") + "|" + str(row, "CustCode").toUpperCase() + "|" + str(row, "ProductCode").toUpperCase();
            latest.remove(key);
            latest.put(key, row);
        }
        return new ArrayList<>(latest.values());
    }

    // GET GetListReportProductGroupStock?UserCode&CpnyCode&CustCode&VisitDate
    //  -> {"results": [{Code, Descr, CpnyCode, TotalStock, ...}]}: the groups counted at that store that day
    private static Resp countGroups(Req r) {
        Map<String, JsonObject> counted = StockApi.counted(r.userParam("UserCode"), r.q("CustCode"), dayOrToday(r.q("VisitDate")));
        List<JsonObject> list = new ArrayList<>();
        int nbr = 0;
        for (JsonObject g : StockApi.countedGroups(r.q("CpnyCode"))) {
            int total = 0;
            boolean any = false;
            for (JsonObject row : counted.values()) {
                if (str(row, "ProductGroup").equalsIgnoreCase(str(g, "Code"))) {
                    any = true;
                    total += (int) num(row, "Qty");
                }
            }
            if (!any) continue;
            nbr++;
            list.add(obj("Code", str(g, "Code"), "Descr", str(g, "Descr"), "CpnyCode", r.q("CpnyCode"), "ParentCode", "",
                    "Image", "", "OrderNbr", String.valueOf(nbr), "ID", String.valueOf(nbr), "TotalStock", total));
        }
        return Resp.ok(results(list));
    }

    // GET GetListReportProductCountStock?UserCode&ProductGroupCode&CpnyCode&VisitDate
    //  -> {"results": [{ProductCode, ProductName, Qty, CountCode, Amount (whole number: Qty x price with VAT), ListLot}]}:
    // the user's counted products of the group ("%" = all) that day, the stores' counts added up
    private static Resp countProducts(Req r) {
        LocalDate day = dayOrToday(r.q("VisitDate"));
        Map<String, JsonObject> byProduct = new LinkedHashMap<>();
        for (JsonObject row : StockApi.counted(r.userParam("UserCode"), "", day).values()) {
            if (!like(r.q("ProductGroupCode"), str(row, "ProductGroup"))) continue;
            String code = str(row, "ProductCode");
            JsonObject price = OrderApi.price(code, r.q("CpnyCode"), day);
            JsonObject p = byProduct.computeIfAbsent(code.toUpperCase(), k -> obj("ProductCode", code, "ProductName", str(row, "ProductName"),
                    "Qty", "0", "CountCode", str(row, "CountCode"), "Amount", "0", "ListLot", new JsonArray()));
            double qty = num(p, "Qty") + num(row, "Qty");
            p.addProperty("Qty", plain(qty));
            p.addProperty("Amount", String.valueOf(Math.round(qty * (price == null ? 0 : num(price, "PriceVAT")))));
            JsonElement lots = member(row, "ListLot");
            if (lots != null && lots.isJsonArray()) p.getAsJsonArray("ListLot").addAll(lots.getAsJsonArray().deepCopy());
        }
        return Resp.ok(results(new ArrayList<>(byProduct.values())));
    }
}
