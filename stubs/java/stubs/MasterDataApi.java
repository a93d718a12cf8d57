// Stands in for the app's backend (which can't be had here): routes, customers, the team leader's
// filter lists and the master-data tables the app keeps in SQLite, all built from the seed file
// (and, for last-order dates and van-sale stock, from what the app posted).
package stubs;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.BackendServer.*;

final class MasterDataApi {

    private static final List<String> WEEK = List.of("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
    private static final Map<String, String> DAY_NAMES = Map.of("Mon", "Thứ Hai", "Tue", "Thứ Ba", "Wed", "Thứ Tư",
            "Thu", "Thứ Năm", "Fri", "Thứ Sáu", "Sat", "Thứ Bảy", "Sun", "Chủ Nhật");

    private MasterDataApi() {}

    static void register() {
        get("api/categorysync/GetTableSalesRoute", r -> Resp.ok(results(salesRoutes(r.user))));
        get("api/Category/GetListCompany", MasterDataApi::companies);
        get("api/Category/GetListPG", MasterDataApi::pgs);
        get("api/Category/GetListCustomerTL", r -> customerList(r, r.userParam("usercode"), r.q("pgCode")));
        get("api/Category/GetListCustomerByRoute_v3", r -> customerList(r, r.userParam("usercode"), ""));
        get("api/categorysync/GetTableRouteDetail", MasterDataApi::routeDetail);
        get("api/categorysync/GetTableCustomerGroup", r -> Resp.ok(obj("CustomerGroups", seedList("customerGroups"))));
        get("api/CategorySync/GetCustNoOrder", MasterDataApi::custNoOrder);
        get("api/CategorySync/GetTableTax", r -> Resp.ok(obj("Taxes", seedList("taxes"))));
        get("api/CategorySync/GetTableWhseLoc", MasterDataApi::whseLoc);
        get("api/CategorySync/GetTableDisplayHeader", r -> displays(r, false));
        get("api/CategorySync/GetTableDisplayDetail", r -> displays(r, true));
        get("api/CategorySync/getItemSite", MasterDataApi::vanSaleStock);
        get("api/CategorySync/GetTableSalesPrice", MasterDataApi::salesPrices);
        get("api/CategorySync/GetTableProduct", r -> Resp.ok(results(seedList("products"))));
        get("api/CategorySync/GetTableDiscFreeItem", r -> Resp.ok(obj("DiscFreeItems", seedList("discFreeItems"))));
    }

    // ------------------------------------------------------------------ shared lookups

    /** The user and the users he manages (ManagerCode). */
    static List<String> team(String userCode) {
        List<String> out = new ArrayList<>();
        JsonObject me = user(userCode);
        if (me == null) return out;
        out.add(str(me, "UserCode"));
        for (JsonObject u : seedList("users")) {
            if (str(u, "ManagerCode").equalsIgnoreCase(userCode)) out.add(str(u, "UserCode"));
        }
        return out;
    }

    /** The customers whose salesman is the user or one of his team. */
    static List<JsonObject> customersOf(String userCode) {
        List<String> team = team(userCode);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : seedList("customers")) {
            if (team.stream().anyMatch(t -> t.equalsIgnoreCase(str(c, "Salesman")))) out.add(c);
        }
        return out;
    }

    static boolean canVisit(String userCode, String custCode) {
        return customersOf(userCode).stream().anyMatch(c -> str(c, "CustCode").equalsIgnoreCase(custCode));
    }

    static JsonObject routeOf(JsonObject customer) {
        return find("routes", "Code", str(customer, "Route"));
    }

    /** The weekdays ("Mon".."Sun") on which a customer is visited. */
    static List<String> routeDays(JsonObject customer) {
        JsonObject r = routeOf(customer);
        return r == null ? List.of() : strings(r, "Days");
    }

    static String shiftName(String shiftCode) {
        JsonObject s = find("shifts", "ShiftCode", shiftCode);
        return s == null ? "" : str(s, "ShiftName");
    }

    /** A customer as the app's Customer entity reads it (keys of entities.Customer, plus RouteID/RouteName). */
    static JsonObject customerRow(JsonObject c, LocalDate visitDate, String weekday) {
        List<String> days = routeDays(c);
        if (weekday.isEmpty()) weekday = days.contains(weekday(visitDate)) ? weekday(visitDate) : (days.isEmpty() ? "" : days.get(0));
        JsonObject group = find("customerGroups", "Code", str(c, "CustClassCode"));
        JsonObject route = routeOf(c);
        JsonObject salesman = user(str(c, "Salesman"));
        JsonObject row = pick(c, "CustCode", "CustName", "Addr1", "Addr2", "Addr3", "Addr4", "Phone", "Email", "Fax", "Status",
                "Lat", "Lng", "CpnyCode", "ShiftCode", "CustClassCode", "SiteCode", "NationCode", "Province", "ProvinceCode",
                "District", "DistrictCode", "Ward", "WardCode", "Village", "Street", "Note", "Salesman", "Channel", "ChannelCode",
                "Program", "ProgramCode", "SF_ID");
        String groupName = group == null ? "" : str(group, "Description");
        row.addProperty("Lat", num(c, "Lat"));
        row.addProperty("Lng", num(c, "Lng"));
        row.addProperty("IsSync", "true");
        row.addProperty("ShiftName", shiftName(str(c, "ShiftCode")));
        row.addProperty("Type", weekday);
        row.addProperty("CustClassDescr", groupName);
        row.addProperty("CustTypeCode", str(c, "CustClassCode"));
        row.addProperty("Description", groupName);
        row.addProperty("UserRef", "");
        row.addProperty("VisitDate", visitDate.toString());
        row.addProperty("Flag", noOrderFlag(c, visitDate));
        row.addProperty("RouteID", routeId(weekday));
        row.addProperty("RouteName", route == null ? "" : str(route, "Name"));
        row.addProperty("SalesmanName", salesman == null ? "" : str(salesman, "Name"));
        return row;
    }

    // ------------------------------------------------------------------ routes and customers

    /** One SalesRoute row per weekday on which the user's team has a route (RouteID "1".."6", "0" = Sun). */
    static List<JsonObject> salesRoutes(String userCode) {
        Set<String> routeCodes = new LinkedHashSet<>();
        for (JsonObject c : customersOf(userCode)) routeCodes.add(str(c, "Route"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : seedList("routes")) {
            if (!routeCodes.contains(str(r, "Code"))) continue;
            for (String d : strings(r, "Days")) {
                out.add(obj("RouteID", routeId(d), "RouteName", str(r, "Name") + " - " + DAY_NAMES.getOrDefault(d, d),
                        "DayofWeek", d, "RouteCode", str(r, "Code")));
            }
        }
        out.sort(Comparator.comparingInt(o -> WEEK.indexOf(str(o, "DayofWeek"))));
        return out;
    }

    private static Resp companies(Req r) {
        String userCode = r.userParam("userCode");
        Set<String> codes = new LinkedHashSet<>();
        JsonObject u = user(userCode);
        if (u != null) codes.add(str(u, "CpnyCode"));
        for (JsonObject c : customersOf(userCode)) codes.add(str(c, "CpnyCode"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : seedList("companies")) {
            if (codes.contains(str(c, "Code"))) list.add(pick(c, "Code", "Descr"));
        }
        return Resp.ok(envelope(!list.isEmpty(), list.isEmpty() ? "Không có nhà phân phối" : "", list));
    }

    private static Resp pgs(Req r) {
        String userCode = r.userParam("userCode");
        List<JsonObject> list = new ArrayList<>();
        for (String code : team(userCode)) {
            JsonObject u = user(code);
            if (code.equalsIgnoreCase(userCode) || !"AC".equalsIgnoreCase(str(u, "Status"))) continue;
            list.add(obj("Code", code, "Name", str(u, "Name")));
        }
        return Resp.ok(envelope(!list.isEmpty(), list.isEmpty() ? "Không có PG trực thuộc" : "", list));
    }

    /** GET_TABLE_CUSTOMER_TL and GET_TABLE_CUSTOMER: the user's (team's) customers on a route day. */
    private static Resp customerList(Req r, String userCode, String pgCode) {
        LocalDate visitDate = dayOrToday(r.q("visitDate"));
        String routeId = r.q("routeId").trim();
        String weekday = routeId.isEmpty() || routeId.equals("%") ? "" : weekdayOfRouteId(routeId);
        if (!routeId.isEmpty() && !routeId.equals("%") && weekday.isEmpty()) {
            return Resp.ok(envelope(true, "Không có cửa hàng", List.of()));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : customersOf(userCode)) {
            if (!like(r.q("cpnyCode"), str(c, "CpnyCode")) || !like(pgCode, str(c, "Salesman"))) continue;
            if (!weekday.isEmpty() && !routeDays(c).contains(weekday)) continue;
            list.add(customerRow(c, visitDate, weekday));
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "Salesman")).thenComparing(o -> str(o, "CustCode")));
        return Resp.ok(envelope(true, list.isEmpty() ? "Không có cửa hàng" : "", list));
    }

    /** RouteDetail rows for the week (Mon..Sun) holding VisitDate. */
    private static Resp routeDetail(Req r) {
        String salesman = r.userParam("Salesman");
        LocalDate date = dayOrToday(r.q("VisitDate"));
        LocalDate monday = date.with(DayOfWeek.MONDAY);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : customersOf(salesman)) {
            for (String d : routeDays(c)) {
                LocalDate visit = monday.plusDays(WEEK.indexOf(d));
                list.add(obj("RouteID", routeId(d), "CpnyCode", str(c, "CpnyCode"), "CustCode", str(c, "CustCode"),
                        "Status", "AC", "Salesman", str(c, "Salesman"),
                        "CycleCode", visit.getYear() + "-W" + visit.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR),
                        "VisitDate", visit.toString(), "Shift1", str(c, "ShiftCode"), "Shift2", "", "Shift3", "",
                        "DayofWeek", d, "VisitSort", str(c, "VisitSort")));
            }
        }
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "VisitDate")).thenComparing(o -> str(o, "VisitSort")));
        return Resp.ok(obj("RouteDetail", list));
    }

    // ------------------------------------------------------------------ orders-derived tables

    /** The customer's last order date: the seed's history or an order the app posted ("Orders" table). */
    static LocalDate lastOrderDate(JsonObject c) {
        LocalDate last = day(str(c, "LastOrderDate"));
        for (JsonObject o : table("Orders")) {
            if (!str(o, "CustCode").equalsIgnoreCase(str(c, "CustCode"))) continue;
            LocalDate d = day(str(o, "OrderDate"));
            if (d != null && (last == null || d.isAfter(last))) last = d;
        }
        return last;
    }

    private static String noOrderFlag(JsonObject c, LocalDate today) {
        LocalDate last = lastOrderDate(c);
        return last == null || ChronoUnit.DAYS.between(last, today) > configInt("custNoOrderDays", 30) ? "1" : "0";
    }

    private static Resp custNoOrder(Req r) {
        LocalDate today = dayOrToday(r.q("CurrentDate"));
        int limit = configInt("custNoOrderDays", 30);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : customersOf(r.userParam("SalesmanCode"))) {
            LocalDate last = lastOrderDate(c);
            // never ordered: no day count, 100 %
            long days = last == null ? -1 : Math.max(0, ChronoUnit.DAYS.between(last, today));
            list.add(obj("CustCode", str(c, "CustCode"), "LastOrderDate", last == null ? "" : last.toString(),
                    "Flag", noOrderFlag(c, today), "NumberOfDate", days < 0 ? "" : String.valueOf(days),
                    "PercentDays", String.valueOf(days < 0 ? 100 : Math.min(100, days * 100 / Math.max(1, limit)))));
        }
        return Resp.ok(obj("CustNoOrders", list));
    }

    /** Van-sale stock of the salesman's site: seed stock minus the quantities of posted order lines ("OrderDetails"). */
    private static Resp vanSaleStock(Req r) {
        String salesman = r.userParam("Salesman");
        JsonObject u = user(salesman);
        String site = u == null ? "" : str(u, "SiteCode");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : seedList("stock")) {
            if (!str(s, "SiteCode").equalsIgnoreCase(site)) continue;
            JsonObject p = find("products", "ProductCode", str(s, "ProductCode"));
            if (p == null) continue;
            double qty = num(s, "Qty");
            for (JsonObject line : table("OrderDetails")) {
                if (str(line, "ProductCode").equalsIgnoreCase(str(p, "ProductCode"))
                        && str(line, "SalesmanCode").equalsIgnoreCase(salesman)) qty -= num(line, "Qty");
            }
            list.add(obj("Code", str(p, "ProductCode"), "Name", str(p, "ProductName"), "Unit", str(p, "Unit"),
                    "DfltStkUnit", str(p, "DfltStkUnit"), "CnvtFact", (int) num(p, "CnvtFact"),
                    "ProductGroup", str(p, "ProductGroup"), "Qty", String.valueOf((long) qty), "SiteCode", site));
        }
        return Resp.ok(obj("ItemSites", list));
    }

    // ------------------------------------------------------------------ other tables

    private static Resp whseLoc(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : customersOf(r.user)) {
            JsonObject loc = find("whseLocs", "CpnyCode", str(c, "CpnyCode"));
            if (loc == null) continue;
            JsonObject row = pick(loc, "CodeLoc", "Descr", "CpnyCode", "SiteCode");
            row.addProperty("CustCode", str(c, "CustCode"));
            list.add(row);
        }
        return Resp.ok(obj("WhseLocs", list));
    }

    private static Resp displays(Req r, boolean details) {
        Set<String> mine = new LinkedHashSet<>();
        for (JsonObject c : customersOf(r.user)) mine.add(str(c, "CustCode"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : seedList("displayPrograms")) {
            List<String> custs = strings(d, "Customers");
            if (custs.stream().noneMatch(mine::contains)) continue;
            if (!details) {
                list.add(pick(d, "DisplayBreakCode", "DisplayCode", "DisplayDescr", "DisplaySeqCode", "DisplayName"));
                continue;
            }
            for (String cust : custs) {
                if (!mine.contains(cust)) continue;
                JsonObject row = pick(d, "DisplaySeqCode", "DisplayBreakCode", "DisplayCode");
                row.addProperty("CustomerCode", cust);
                list.add(row);
            }
        }
        return Resp.ok(obj(details ? "DisplayDetails" : "DisplayHeaders", list));
    }

    private static Resp salesPrices(Req r) {
        JsonObject u = user(r.userParam("UserCode"));
        String cpny = u == null ? "" : str(u, "CpnyCode");
        List<JsonObject> list = new ArrayList<>();
        int id = 1;
        for (JsonObject p : seedList("prices")) {
            String pc = str(p, "CpnyCode");
            if (!pc.isEmpty() && !pc.equalsIgnoreCase(cpny)) continue;
            JsonObject row = pick(p, "SalePriceCode", "ProductCode", "Unit", "Price", "VAT", "PriceVAT", "StartDate", "EndDate");
            row.addProperty("CpnyCode", pc.isEmpty() ? cpny : pc);
            row.addProperty("ID", String.valueOf(id++));
            list.add(row);
        }
        return Resp.ok(obj("SalesPriceDetails", list));
    }
}
