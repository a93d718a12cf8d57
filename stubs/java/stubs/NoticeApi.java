// Stands in for the app's backend (which can't be had here) for notices: the notices of a user on a
// day (NOTIFICATION) and their attached files (FILE, "Images/Notice/<name>", opened by the phone's
// browser without the app's token).
// Seed keys: notices (Users: the user codes it is for, empty for everyone; FromDate..ToDate),
// noticeFiles (Name, ContentType, Base64).
package stubs;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static stubs.BackendServer.*;

final class NoticeApi {

    private NoticeApi() {}

    static void register() {
        get("api/categorySync/GetTableNotice", NoticeApi::notices);
        route("GET", "Images/Notice/*", false, NoticeApi::file);
    }

    /** Whether a seed row with a "Users" list is for the user (an empty list is for everyone). */
    static boolean forUser(JsonObject row, String userCode) {
        List<String> users = strings(row, "Users");
        return users.isEmpty() || users.stream().anyMatch(u -> u.equalsIgnoreCase(userCode));
    }

    /** Whether a day lies in a row's from..to dates (a missing bound is open). */
    static boolean inDates(JsonObject row, String fromKey, String toKey, LocalDate day) {
        LocalDate from = day(str(row, fromKey)), to = day(str(row, toKey));
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    // GET GetTableNotice?SalesmanCode&visitDate -> {"results": [{Code, Descr, BriefDescr, TotalDescr, FromDate, ToDate, Media}]}
    private static Resp notices(Req r) {
        String user = r.userParam("SalesmanCode");
        LocalDate day = dayOrToday(r.q("visitDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : seedList("notices")) {
            if (forUser(n, user) && inDates(n, "FromDate", "ToDate", day)) {
                list.add(pick(n, "Code", "Descr", "BriefDescr", "TotalDescr", "FromDate", "ToDate", "Media"));
            }
        }
        return Resp.ok(results(list));
    }

    // GET Images/Notice/<name> -> the file's bytes
    private static Resp file(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject f = find("noticeFiles", "Name", name);
        if (f == null || name.isEmpty()) {
            return Resp.json(404, obj("Message", "File not found: " + name));
        }
        return new Resp(200, str(f, "ContentType"), Base64.getDecoder().decode(str(f, "Base64")));
    }
}
