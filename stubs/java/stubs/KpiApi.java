// Stands in for the app's backend (which can't be had here): day-of-work, KPI overview/report and
// the new-user report, computed from the seed's targets and from what the app posted (visits,
// photos, orders, consumers).
package stubs;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.BackendServer.*;

final class KpiApi {

    private KpiApi() {}

    static void register() {
        // also LOAD_DAYOFWORK (GetDayOfWork?VisitDate=..., user from the token)
        get("api/CategorySync/GetDayOfWork", KpiApi::dayOfWork);
        // GET_LIST_OVERVIEW (salesmanCode, visitDate) and LOAD_KPI_OVERVIEW (SalesmanCode, VisitDate)
        get("api/CategorySync/GetKPI_Overviews", r -> Resp.ok(results(overview(r.userParam("salesmanCode"), dayOrToday(r.q("visitDate"))))));
        get("api/CategorySync/GetKPI_Reports", KpiApi::kpiReport);
        get("api/category/GetReportNu_v1", KpiApi::reportNu);
    }

    // GET GetDayOfWork?userCode&visitDate&custCode ("0" = all customers)
    //  -> {"results": {DayOfCurrent, DayOfWork, FirstTimeCust, LastTimeCust, Process}}
    private static Resp dayOfWork(Req r) {
        String user = r.userParam("userCode");
        String cust = r.q("custCode").equals("0") ? "" : r.q("custCode");
        LocalDate date = dayOrToday(r.q("visitDate"));
        int worked = 0;
        for (LocalDate d = date.withDayOfMonth(1); !d.isAfter(date); d = d.plusDays(1)) {
            if (visitsOf(user, d, cust).size() > 0) worked++;
        }
        List<VisitApi.Visit> today = visitsOf(user, date, cust);
        String first = today.isEmpty() ? "" : today.get(0).checkIn();
        String last = "";
        for (VisitApi.Visit v : today) if (!v.open()) last = v.checkOut();
        JsonObject u = user(user);
        int target = u != null && num(u, "WorkingDays") > 0 ? (int) num(u, "WorkingDays") : configInt("workingDaysPerMonth", 26);
        float process = target > 0 ? Math.round(worked * 1000f / target) / 10f : 0;
        return Resp.ok(results(obj("DayOfCurrent", String.valueOf(worked), "DayOfWork", String.valueOf(target),
                "FirstTimeCust", first, "LastTimeCust", last, "Process", process)));
    }

    private static List<VisitApi.Visit> visitsOf(String user, LocalDate day, String cust) {
        List<VisitApi.Visit> out = new ArrayList<>();
        for (VisitApi.Visit v : VisitApi.visits(user, day)) {
            if (cust.isEmpty() || v.custCode().equalsIgnoreCase(cust)) out.add(v);
        }
        return out;
    }

    /** Month-to-date KPI rows of a user (a team leader counts his whole team). */
    static List<JsonObject> overview(String userCode, LocalDate date) {
        List<String> users = MasterDataApi.team(userCode);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : seedList("kpis")) {
            JsonObject targets = member(k, "Targets") != null && member(k, "Targets").isJsonObject() ? member(k, "Targets").getAsJsonObject() : new JsonObject();
            double target = num(targets, userCode);
            double actual = actual(str(k, "Measure"), users, date);
            double percent = target > 0 ? actual * 100 / target : 0;
            out.add(obj("KPICode", str(k, "KPICode"), "SortNbr", str(k, "SortNbr"), "Descr", str(k, "Descr"),
                    "Target", plain(target), "Process_Month", plain(actual),
                    "Percent", String.format(Locale.ROOT, "%.1f", percent)));
        }
        return out;
    }

    /** The month-to-date value of one measure: visits, photos, orders or sales. */
    private static double actual(String measure, List<String> users, LocalDate date) {
        LocalDate from = date.withDayOfMonth(1);
        double total = 0;
        switch (measure) {
            case "visits" -> {
                for (String u : users)
                    for (LocalDate d = from; !d.isAfter(date); d = d.plusDays(1)) total += VisitApi.visits(u, d).size();
            }
            case "photos" -> {
                for (String t : List.of("OutletPicsTracking", "POSMTracking", "DisplayTracking"))
                    for (JsonObject row : table(t)) if (inMonth(row, str(row, "UserCode"), users, from, date)) total++;
            }
            case "orders", "sales" -> {
                for (JsonObject o : table("Orders")) {
                    LocalDate d = day(str(o, "OrderDate"));
                    if (d == null || d.isBefore(from) || d.isAfter(date) || !contains(users, str(o, "SalesmanCode"))) continue;
                    total += measure.equals("orders") ? 1 : num(o, "Amount");
                }
            }
            default -> { }
        }
        return total;
    }

    private static boolean inMonth(JsonObject row, String user, List<String> users, LocalDate from, LocalDate to) {
        LocalDate d = VisitApi.rowDay(row);
        return d != null && !d.isBefore(from) && !d.isAfter(to) && contains(users, user);
    }

    private static boolean contains(List<String> users, String u) {
        return users.stream().anyMatch(x -> x.equalsIgnoreCase(u));
    }

    private static String plain(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }

    // GET GetKPI_Reports?SalesmanCode&VisitDate -> {"KPI_Reports": [{KPICode, Descr, SortNbr, Target, Process, CurrentDay}]}
    private static Resp kpiReport(Req r) {
        LocalDate date = dayOrToday(r.q("VisitDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : overview(r.userParam("SalesmanCode"), date)) {
            list.add(obj("KPICode", str(o, "KPICode"), "Descr", str(o, "Descr"), "SortNbr", str(o, "SortNbr"),
                    "Target", str(o, "Target"), "Process", str(o, "Process_Month"), "CurrentDay", date.toString()));
        }
        return Resp.ok(obj("KPI_Reports", list));
    }

    // GET GetReportNu_v1?UserCode -> {"records": [{Month (int), Type_of_New_User__c, TotalNumber}]}
    // Seed rows give a month relative to now (MonthOffset); consumers the app posted ("Consumers") add to them.
    private static Resp reportNu(Req r) {
        String user = r.userParam("UserCode");
        LocalDate now = LocalDate.now();
        Map<String, Integer> totals = new LinkedHashMap<>();
        for (JsonObject row : seedList("nuReport")) {
            if (!str(row, "UserCode").equalsIgnoreCase(user)) continue;
            int month = now.plusMonths((long) num(row, "MonthOffset")).getMonthValue();
            totals.merge(month + "|" + str(row, "Type_of_New_User__c"), (int) num(row, "TotalNumber"), Integer::sum);
        }
        for (JsonObject c : table("Consumers")) {
            if (!str(c, "SalesmanCode").equalsIgnoreCase(user)) continue;
            LocalDate d = day(str(c, "ServerTime"));
            String type = "1".equals(str(c, "IsNew")) ? "Khách hàng mới" : "Khách hàng chuyển đổi";
            if (d != null) totals.merge(d.getMonthValue() + "|" + type, 1, Integer::sum);
        }
        List<JsonObject> records = new ArrayList<>();
        totals.forEach((k, n) -> {
            String[] p = k.split("\\|", 2);
            records.add(obj("Month", Integer.parseInt(p[0]), "Type_of_New_User__c", p[1], "TotalNumber", n));
        });
        return Resp.ok(obj("records", records));
    }
}
