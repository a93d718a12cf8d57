// Stands in for the app's backend (which can't be had here) for training: the guide documents of a
// day (LIST_DOCUMENT) and their pages ("Documents/<code>", opened in the app's WebView without a
// token), the exams of a user (LIST_TEST_EXAM) and the posted answers (POST_EXAM_ANSWER), which are
// scored here and mark the exam done for the user (kept as "ExamResults" / "ExamAnswers" rows).
// Seed keys: documents (Code, Descr, FromDate, ToDate, Html), exams (Code, Descr, StartDate,
// EndDate, Users, Questions [{Code, Descr, Type "SC"|"MC", Answers [{Code, Descr, IsCorrect}]}]).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static stubs.BackendServer.*;

final class TrainingApi {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private TrainingApi() {}

    static void register() {
        get("api/category/GetListDocument", TrainingApi::documents);
        route("GET", "Documents/*", false, TrainingApi::page);
        get("api/category/GetListTestExam", TrainingApi::exams);
        post("api/Category/InsertExamAnswer", TrainingApi::answer);
    }

    // ------------------------------------------------------------------ documents

    // GET GetListDocument?userCode&visitDate -> {"results": [{Code, Descr, Link}]}
    private static Resp documents(Req r) {
        LocalDate day = dayOrToday(r.q("visitDate"));
        String host = r.header("Host") == null ? "pg-api.example" : r.header("Host");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : seedList("documents")) {
            if (NoticeApi.inDates(d, "FromDate", "ToDate", day)) {
                list.add(obj("Code", str(d, "Code"), "Descr", str(d, "Descr"), "Link", "http://" + host + "/Documents/" + str(d, "Code")));
            }
        }
        return Resp.ok(results(list));
    }

    // GET Documents/<code> -> the document's HTML page
    private static Resp page(Req r) {
        String code = r.path.substring(r.path.lastIndexOf('/') + 1);
        JsonObject d = find("documents", "Code", code);
        if (d == null) {
            return new Resp(404, "text/html; charset=utf-8", "<html><body>Không tìm thấy tài liệu</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        return new Resp(200, "text/html; charset=utf-8", str(d, "Html").getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ exams

    /** The user's result of an exam, or null while it is not done. */
    private static JsonObject result(String userCode, String examCode) {
        for (JsonObject row : table("ExamResults")) {
            if (str(row, "UserCode").equalsIgnoreCase(userCode) && str(row, "ExamCode").equalsIgnoreCase(examCode)) return row;
        }
        return null;
    }

    // GET GetListTestExam?userCode&visitDate
    //  -> {"results": {"Exams": [{Code, Descr, StartDate, EndDate, IsDone, Score, MaxScore, Questions}]}}
    // The exams open on the day; the right answers are not sent.
    private static Resp exams(Req r) {
        String user = r.userParam("userCode");
        LocalDate day = dayOrToday(r.q("visitDate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : seedList("exams")) {
            if (!NoticeApi.forUser(e, user) || !NoticeApi.inDates(e, "StartDate", "EndDate", day)) continue;
            JsonObject done = result(user, str(e, "Code"));
            JsonArray questions = new JsonArray();
            for (JsonObject q : questionsOf(e)) {
                JsonArray answers = new JsonArray();
                for (JsonObject a : answersOf(q)) answers.add(obj("Code", str(a, "Code"), "Descr", str(a, "Descr"), "IsCheck", false));
                questions.add(obj("Code", str(q, "Code"), "Descr", str(q, "Descr"), "Type", str(q, "Type"), "Answers", answers));
            }
            list.add(obj("Code", str(e, "Code"), "Descr", str(e, "Descr"),
                    "StartDate", shown(str(e, "StartDate")), "EndDate", shown(str(e, "EndDate")),
                    "IsDone", done != null, "Score", done == null ? 0 : (int) num(done, "Score"),
                    "MaxScore", questions.size(), "Questions", questions));
        }
        return Resp.ok(results(obj("Exams", list)));
    }

    private static String shown(String date) {
        LocalDate d = day(date);
        return d == null ? date : d.format(SHOWN);
    }

    private static List<JsonObject> questionsOf(JsonObject exam) {
        return objects(member(exam, "Questions"));
    }

    private static List<JsonObject> answersOf(JsonObject question) {
        return objects(member(question, "Answers"));
    }

    private static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) out.add(x.getAsJsonObject());
        return out;
    }

    // POST InsertExamAnswer {UserCode, ExamCode, VisitDate, lstExamAnswer [{QuestionCode, AnswerCode}]}
    //  -> {"Success", "MessageCode", "returnObj": {Score, MaxScore}}
    // A question scores 1 when the answers ticked are exactly its right answers. An exam is taken
    // once, while it is open.
    private static synchronized Resp answer(Req r) {
        JsonObject body = r.json();
        String user = str(body, "UserCode").isEmpty() ? r.user : str(body, "UserCode");
        String examCode = str(body, "ExamCode");
        JsonObject exam = find("exams", "Code", examCode);
        if (exam == null || !NoticeApi.forUser(exam, user)) {
            return Resp.ok(envelope(false, "Không tìm thấy bài kiểm tra " + examCode, null));
        }
        if (!NoticeApi.inDates(exam, "StartDate", "EndDate", dayOrToday(str(body, "VisitDate")))) {
            return Resp.ok(envelope(false, "Bài kiểm tra không còn mở", null));
        }
        if (result(user, examCode) != null) {
            return Resp.ok(envelope(false, "Bạn đã làm bài kiểm tra này", null));
        }
        List<JsonObject> rows = objects(member(body, "lstExamAnswer"));
        int score = 0;
        List<JsonObject> questions = questionsOf(exam);
        for (JsonObject q : questions) {
            Set<String> right = new TreeSet<>(), ticked = new TreeSet<>();
            for (JsonObject a : answersOf(q)) if (Boolean.parseBoolean(str(a, "IsCorrect"))) right.add(str(a, "Code").toUpperCase());
            for (JsonObject row : rows) {
                if (str(row, "QuestionCode").equalsIgnoreCase(str(q, "Code"))) ticked.add(str(row, "AnswerCode").toUpperCase());
            }
            if (ticked.equals(right)) score++;
        }
        for (JsonObject row : rows) {
            JsonObject kept = row.deepCopy();
            kept.addProperty("UserCode", user);
            kept.addProperty("ExamCode", examCode);
            insert("ExamAnswers", kept);
        }
        insert("ExamResults", obj("UserCode", user, "ExamCode", examCode, "VisitDate", str(body, "VisitDate"),
                "Score", score, "MaxScore", questions.size()));
        return Resp.ok(envelope(true, "Đã nộp bài kiểm tra", obj("Score", score, "MaxScore", questions.size())));
    }
}
