// Stands in for the app's backend (which can't be had here): store visits (check-in/out checks and
// state), the tracking rows and photos the app posts, rate-visit and log posts. A visit is opened
// by a LocationTracking row of Type "CI" and closed by one of Type "CO".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubs.BackendServer.*;

final class VisitApi {

    /** One visit of a user at a customer (and shift) on a day; checkOut is "" while it is open. */
    record Visit(String custCode, String shiftCode, LocalDate day, String checkIn, String checkOut) {
        boolean open() {
            return checkOut.isEmpty();
        }
    }

    private VisitApi() {}

    static void register() {
        post("api/Category/CheckActiveTimeAndGPS_v3", VisitApi::checkActiveTime);
        get("api/category/CheckWorkingTime_v1", VisitApi::checkWorkingTime);
        get("api/category/CheckCICO", VisitApi::checkCico);
        get("api/category/GetCustomerSalesInfo", VisitApi::customerSalesInfo);
        get("api/CategorySync/GetTableTypeOfShoot", VisitApi::typeOfShoot);
        get("api/Category/GetListProductPOSM", VisitApi::posmTypes);
        post("api/CategorySync/InsertTableLocationTracking", r -> track(r, "LocationTracking", "lstPLTracking"));
        post("api/CategorySync/InsertTableOutletPicsTracking", r -> track(r, "OutletPicsTracking", "lstPOPTracking"));
        post("api/CategorySync/InsertTablePOSMTracking", r -> track(r, "POSMTracking", "lstPOSMTracking"));
        post("api/CategorySync/InsertTableDisplayTracking", r -> track(r, "DisplayTracking", "lstDisplayTracking"));
        route("*", "api/CategorySync/FileUpload", false, VisitApi::fileUpload);
        post("api/Category/InsertTableRateVisit", VisitApi::rateVisit);
        post("api/Category/InsertLog", VisitApi::insertLog);
    }

    // ------------------------------------------------------------------ visit state

    /** The user's visits on a day, from the LocationTracking rows in arrival order. */
    static List<Visit> visits(String userCode, LocalDate day) {
        List<Visit> out = new ArrayList<>();
        for (JsonObject t : table("LocationTracking")) {
            if (!str(t, "UserCode").equalsIgnoreCase(userCode) || !day.equals(rowDay(t))) continue;
            String cust = custOf(t), shift = str(t, "ShiftCode"), at = time(firstNonEmpty(str(t, "CheckTime"), str(t, "ServerTime")));
            if (str(t, "Type").equalsIgnoreCase("CI")) {
                if (find(out, cust, shift, true) == null) out.add(new Visit(cust, shift, day, at, ""));
            } else if (str(t, "Type").equalsIgnoreCase("CO")) {
                Visit v = find(out, cust, shift, true);
                if (v != null) out.set(out.indexOf(v), new Visit(v.custCode(), v.shiftCode(), day, v.checkIn(), at.isEmpty() ? "--:--" : at));
            }
        }
        return out;
    }

    /** The latest visit at a customer and shift ("%" or "" = any shift), optionally only an open one. */
    private static Visit find(List<Visit> visits, String cust, String shift, boolean openOnly) {
        Visit found = null;
        for (Visit v : visits) {
            if (v.custCode().equalsIgnoreCase(cust) && sameShift(v.shiftCode(), shift) && (!openOnly || v.open())) found = v;
        }
        return found;
    }

    private static boolean sameShift(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals("%") || b.equals("%") || a.equalsIgnoreCase(b);
    }

    private static Visit openElsewhere(List<Visit> visits, String cust) {
        for (Visit v : visits) if (v.open() && !v.custCode().equalsIgnoreCase(cust)) return v;
        return null;
    }

    static LocalDate rowDay(JsonObject row) {
        LocalDate d = day(str(row, "VisitDate"));
        if (d == null) d = day(str(row, "CheckTime"));
        return d != null ? d : day(str(row, "ServerTime"));
    }

    static String custOf(JsonObject row) {
        return firstNonEmpty(str(row, "CustomerCode"), str(row, "CustCode"));
    }

    private static String firstNonEmpty(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    // ------------------------------------------------------------------ checks

    // POST CheckActiveTimeAndGPS_v3 {UserCode, CpnyCode, CustCode, ShiftCode, Method CI|CO, Lat, Lng, Time}
    //  -> {"results": {"ErrorCode": 1 ok | 0 refused | -2 wrong device date | -3 open visit elsewhere | -4 out of GPS range, "Msg"}}
    private static Resp checkActiveTime(Req r) {
        JsonObject b = r.json();
        String cust = str(b, "CustCode"), shift = str(b, "ShiftCode"), method = str(b, "Method");
        if (!str(b, "UserCode").isEmpty() && !str(b, "UserCode").equalsIgnoreCase(r.user)) return check(0, "Sai thông tin người dùng.");
        JsonObject c = customer(cust);
        if (c == null) return check(0, "Không tìm thấy cửa hàng " + cust + ".");
        if (!MasterDataApi.canVisit(r.user, cust)) return check(0, "Cửa hàng " + cust + " không thuộc danh sách bạn quản lý.");
        LocalDate today = LocalDate.now();
        LocalDate sent = day(str(b, "Time"));
        if (sent != null && !sent.equals(today)) return check(-2, "Ngày giờ trên điện thoại không đúng, vui lòng bật thời gian tự động.");
        List<Visit> visits = visits(r.user, today);
        if (method.equalsIgnoreCase("CI")) {
            Visit other = openElsewhere(visits, cust);
            if (other != null) {
                JsonObject oc = customer(other.custCode());
                return check(-3, "Bạn chưa check out cửa hàng " + other.custCode() + (oc == null ? "" : " - " + str(oc, "CustName"))
                        + ". Vui lòng check out trước khi check in cửa hàng khác.");
            }
        } else if (method.equalsIgnoreCase("CO")) {
            if (find(visits, cust, shift, true) == null) return check(0, "Bạn chưa check in cửa hàng này hôm nay.");
        } else {
            return check(0, "Phương thức không hợp lệ: " + method);
        }
        // The distance rule needs a fix from the device: 0/0 is what the app sends when it has none
        // (no location provider, e.g. a phone without Google Play services).
        int radius = configInt("gpsRadiusMeters", 0);
        boolean hasFix = num(b, "Lat") != 0 || num(b, "Lng") != 0;
        if (radius > 0 && hasFix && num(c, "Lat") != 0 && num(c, "Lng") != 0) {
            double dist = distanceMeters(num(b, "Lat"), num(b, "Lng"), num(c, "Lat"), num(c, "Lng"));
            if (dist > radius) {
                return check(-4, String.format(new java.util.Locale("vi", "VN"), "Bạn đang cách cửa hàng %,.0f m, ngoài phạm vi cho phép (%d m).", dist, radius));
            }
        }
        return check(1, "OK");
    }

    private static Resp check(int errorCode, String msg) {
        return Resp.ok(results(obj("ErrorCode", errorCode, "Msg", msg)));
    }

    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // GET CheckWorkingTime_v1?hours&date -> {"results": 1 within working hours | 0 outside | -2 device date wrong}
    private static Resp checkWorkingTime(Req r) {
        LocalDate sent = day(r.q("date"));
        if (sent != null && !sent.equals(LocalDate.now())) return Resp.ok(results(-2));
        String hours = r.q("hours").trim();
        String hm = time(hours);
        String h = !hm.isEmpty() ? hm.substring(0, 2) : hours.replaceAll("^(\\d{1,2}).*$", "$1");
        int result = 1;
        try {
            int hour = Integer.parseInt(h);
            if (hour < configInt("workStartHour", 0) || hour >= configInt("workEndHour", 24)) result = 0;
        } catch (NumberFormatException ignored) {
            // unknown hour format: only the date is checked
        }
        return Resp.ok(results(result));
    }

    // GET CheckCICO?userCode&shiftCode&custCode&visitDate&isCheckOut
    //  -> {"results": 1 not checked in | 2 visit done (checked out) | 3 checked in, not out | 4 open visit at another customer}
    private static Resp checkCico(Req r) {
        String user = r.userParam("userCode"), cust = r.q("custCode"), shift = r.q("shiftCode");
        List<Visit> visits = visits(user, dayOrToday(r.q("visitDate")));
        Visit here = find(visits, cust, shift, false);
        int result;
        if (here != null) result = here.open() ? 3 : 2;
        else result = openElsewhere(visits, cust) != null ? 4 : 1;
        return Resp.ok(obj("results", result));
    }

    // GET GetCustomerSalesInfo?userCode&CustCode&visitDate&shiftCode -> {"results": {Amount, CheckinTime, CheckoutTime}}
    private static Resp customerSalesInfo(Req r) {
        String user = r.userParam("userCode"), cust = r.q("CustCode");
        LocalDate day = dayOrToday(r.q("visitDate"));
        Visit v = find(visits(user, day), cust, r.q("shiftCode"), false);
        double amount = 0;
        for (JsonObject o : table("Orders")) {
            if (str(o, "CustCode").equalsIgnoreCase(cust) && str(o, "SalesmanCode").equalsIgnoreCase(user) && day.equals(day(str(o, "OrderDate")))) {
                amount += num(o, "Amount");
            }
        }
        return Resp.ok(results(obj("Amount", amount, "CheckinTime", v == null ? "" : v.checkIn(),
                "CheckoutTime", v == null ? "" : v.checkOut())));
    }

    // GET GetTableTypeOfShoot?Type=CO -> {"results": [{ID, Type}]}
    private static Resp typeOfShoot(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : seedList("typeOfShoots")) {
            if (like(r.q("Type"), str(t, "For"))) list.add(pick(t, "ID", "Type"));
        }
        return Resp.ok(results(list));
    }

    // GET GetListProductPOSM?userCode&custCode&visitdate -> {"results": [{ProductCode, ProductName}]}
    private static Resp posmTypes(Req r) {
        JsonObject c = customer(r.q("custCode"));
        String custClass = c == null ? "" : str(c, "CustClassCode");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : seedList("posm")) {
            List<String> classes = strings(p, "CustClassCodes");
            if (classes.isEmpty() || classes.stream().anyMatch(x -> x.equalsIgnoreCase(custClass))) {
                list.add(pick(p, "ProductCode", "ProductName"));
            }
        }
        return Resp.ok(results(list));
    }

    // ------------------------------------------------------------------ posts

    /**
     * Stores the rows of a tracking post ({"UserCode", "CreatedScreen", "<listKey>": [rows]}); each row
     * keeps its own fields plus UserCode and CreatedScreen. Inline Base64 photos are kept as files.
     */
    private static Resp track(Req r, String table, String listKey) {
        JsonObject b = r.json();
        if (!str(b, "UserCode").isEmpty() && !str(b, "UserCode").equalsIgnoreCase(r.user)) {
            return Resp.ok(envelope(false, "Sai thông tin người dùng.", null));
        }
        JsonArray rows = listOf(b, listKey);
        if (rows == null || rows.isEmpty()) return Resp.ok(envelope(false, "Không có dữ liệu để lưu.", null));
        List<JsonObject> toStore = new ArrayList<>();
        for (JsonElement e : rows) {
            if (!e.isJsonObject()) return Resp.ok(envelope(false, "Dữ liệu không hợp lệ.", null));
            JsonObject row = e.getAsJsonObject().deepCopy();
            String cust = custOf(row);
            if (!cust.isEmpty() && customer(cust) == null) return Resp.ok(envelope(false, "Không tìm thấy cửa hàng " + cust + ".", null));
            String base64 = str(row, "Base64");
            if (!base64.isEmpty()) {
                try {
                    byte[] img = Base64.getMimeDecoder().decode(base64);
                    putFile(firstNonEmpty(str(row, "Image"), str(row, "ImageName")), img);
                    row.remove("Base64");
                    row.addProperty("ImageSize", img.length);
                } catch (IllegalArgumentException ex) {
                    return Resp.ok(envelope(false, "Ảnh " + str(row, "Image") + " không hợp lệ.", null));
                }
            }
            row.addProperty("UserCode", r.user);
            row.addProperty("CreatedScreen", str(b, "CreatedScreen"));
            toStore.add(row);
        }
        toStore.forEach(row -> insert(table, row));
        return Resp.ok(envelope(true, "Lưu dữ liệu thành công.", toStore.size()));
    }

    /** The named array member, or else the first array member whose key starts with "lst". */
    private static JsonArray listOf(JsonObject b, String key) {
        JsonElement e = member(b, key);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        for (Map.Entry<String, JsonElement> en : b.entrySet()) {
            if (en.getKey().toLowerCase().startsWith("lst") && en.getValue().isJsonArray()) return en.getValue().getAsJsonArray();
        }
        return null;
    }

    // multipart FileUpload (no auth: the app sends only cookies here)
    private static Resp fileUpload(Req r) {
        List<String> names = new ArrayList<>();
        JsonObject row = new JsonObject();
        for (Part p : r.parts()) {
            if (p.filename() != null && !p.filename().isEmpty()) {
                String name = p.filename().replaceAll("^.*[/\\\\]", "");
                putFile(name, p.data());
                names.add(name);
            } else if (p.name() != null) {
                row.addProperty(p.name(), new String(p.data(), java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        if (names.isEmpty()) return Resp.json(400, obj("Message", "Không có tệp tải lên."));
        row.add("Files", GSON.toJsonTree(names));
        insert("FileUpload", row);
        return Resp.ok(envelope(true, "Tải lên " + names.size() + " tệp thành công.", names));
    }

    // POST InsertTableRateVisit {CreatedScreen, UserCode, VisitDate, Descr, CustCode}
    private static Resp rateVisit(Req r) {
        JsonObject b = r.json().deepCopy();
        JsonObject u = user(r.user);
        if (u == null || !"TL".equalsIgnoreCase(str(u, "Type"))) return Resp.ok(envelope(false, "Chỉ trưởng nhóm được đánh giá viếng thăm.", null));
        if (str(b, "Descr").isBlank()) return Resp.ok(envelope(false, "Vui lòng nhập nội dung đánh giá.", null));
        if (customer(str(b, "CustCode")) == null) return Resp.ok(envelope(false, "Không tìm thấy cửa hàng.", null));
        b.addProperty("UserCode", r.user);
        insert("RateVisit", b);
        return Resp.ok(envelope(true, "Gửi đánh giá thành công.", null));
    }

    // POST InsertLog (any JSON body)
    private static Resp insertLog(Req r) {
        JsonObject b = r.json().deepCopy();
        if (b.size() == 0 && r.body.length > 0) b.addProperty("Text", r.text());
        b.addProperty("TokenUser", r.user);
        insert("Log", b);
        return Resp.ok(envelope(true, "", null));
    }
}
