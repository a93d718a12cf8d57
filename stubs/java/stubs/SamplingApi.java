// Stands in for the app's backend (which can't be had here): sampling programs, the check that a
// consumer's phone has not yet received a program's sample (which then sends the phone an OTP by
// SMS; here the OTP is kept in the "SamplingOtp" table), the OTP check, and the consumers' samplings
// the app posts ("SamplingConsumer"). Seed keys: samplingPrograms (SamplingCode, Descr, StartDate,
// EndDate, CpnyCode "" = every company), samplingReceived (Phone, SamplingCode: samples given before);
// config otpMinutes (how long an OTP holds).
package stubs;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import static stubs.BackendServer.*;

public final class SamplingApi {

    private static final SecureRandom random = new SecureRandom();

    private SamplingApi() {}

    static void register() {
        get("api/Category/GetListSamplingProgram", SamplingApi::programs);
        get("api/Category/CheckReceiveGiftPhone", SamplingApi::checkPhone);
        get("api/Category/CheckOtpActive", SamplingApi::checkOtp);
        post("api/Category/InsertSamplingConsumerInfo", SamplingApi::insertSampling);
    }

    /** The last OTP sent to a phone (what the consumer's SMS would carry), or null. */
    public static String otp(String phone) {
        JsonObject last = lastOtp(phone);
        return last == null ? null : str(last, "OTP");
    }

    private static JsonObject lastOtp(String phone) {
        JsonObject last = null;
        for (JsonObject o : table("SamplingOtp")) if (str(o, "Phone").equals(phone)) last = o;
        return last;
    }

    // ------------------------------------------------------------------ rules

    private static List<JsonObject> activePrograms(String cpnyCode) {
        LocalDate today = LocalDate.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : seedList("samplingPrograms")) {
            LocalDate from = day(str(p, "StartDate")), to = day(str(p, "EndDate"));
            boolean ofCompany = str(p, "CpnyCode").isEmpty() || str(p, "CpnyCode").equalsIgnoreCase(cpnyCode);
            if (ofCompany && (from == null || !today.isBefore(from)) && (to == null || !today.isAfter(to))) out.add(p);
        }
        return out;
    }

    private static JsonObject program(String cpnyCode, String code) {
        for (JsonObject p : activePrograms(cpnyCode)) if (str(p, "SamplingCode").equalsIgnoreCase(code)) return p;
        return null;
    }

    private static boolean received(String phone, String samplingCode) {
        List<JsonObject> given = new ArrayList<>(seedList("samplingReceived"));
        given.addAll(table("SamplingConsumer"));
        return given.stream().anyMatch(g -> str(g, "Phone").equals(phone) && str(g, "SamplingCode").equalsIgnoreCase(samplingCode));
    }

    /** Why the user may not give the program's sample to the phone at the customer, or null. */
    private static String refusal(String user, String cpnyCode, String cust, String samplingCode, String phone) {
        if (program(cpnyCode, samplingCode) == null) return "Chương trình sampling không tồn tại hoặc đã kết thúc.";
        if (customer(cust) == null || !MasterDataApi.canVisit(user, cust)) return "Cửa hàng " + cust + " không thuộc danh sách bạn quản lý.";
        if (!phone.matches("0\\d{9}")) return "Số điện thoại không hợp lệ.";
        if (received(phone, samplingCode)) return "Số điện thoại " + phone + " đã nhận mẫu thử của chương trình này.";
        return null;
    }

    /** The OTP last sent to the phone if it matches otp and still holds, else why not. */
    private static String otpRefusal(String user, String phone, String otp) {
        JsonObject last = lastOtp(phone);
        if (last == null || !str(last, "UserCode").equalsIgnoreCase(user)) return "Chưa gửi mã OTP cho số điện thoại này.";
        if (!str(last, "OTP").equals(otp)) return "Mã OTP không đúng.";
        LocalDateTime sent = LocalDateTime.parse(str(last, "ServerTime"));
        if (sent.plusMinutes(configInt("otpMinutes", 5)).isBefore(LocalDateTime.now())) return "Mã OTP đã hết hạn.";
        return null;
    }

    private static Resp check(String msg, String okMsg) {
        return Resp.ok(results(obj("ErrorCode", msg == null ? 0 : 1, "Msg", msg == null ? okMsg : msg)));
    }

    // ------------------------------------------------------------------ endpoints

    // GET GetListSamplingProgram?UserCode&CpnyCode -> {"results": [{SamplingCode, Descr, StartDate, EndDate}]}
    private static Resp programs(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : activePrograms(r.q("CpnyCode"))) list.add(pick(p, "SamplingCode", "Descr", "StartDate", "EndDate"));
        return Resp.ok(results(list));
    }

    // GET CheckReceiveGiftPhone?UserCode&CpnyCode&CreatedScreen&Phone&CustCode&SamplingCode
    //  -> {"results": {"ErrorCode": 0 may receive (an OTP is sent) | 1 refused, "Msg"}}
    private static Resp checkPhone(Req r) {
        String user = r.userParam("UserCode"), phone = r.q("Phone").trim();
        String msg = refusal(user, r.q("CpnyCode"), r.q("CustCode"), r.q("SamplingCode"), phone);
        if (msg == null) {
            String otp = String.format("%06d", random.nextInt(1_000_000));
            insert("SamplingOtp", obj("UserCode", user, "Phone", phone, "SamplingCode", r.q("SamplingCode"),
                    "CustCode", r.q("CustCode"), "OTP", otp));
            log("sampling OTP for " + phone + ": " + otp);
        }
        return check(msg, "Mã OTP đã được gửi đến số điện thoại " + phone + ".");
    }

    // GET CheckOtpActive?UserCode&CpnyCode&OTP&phone -> {"results": {"ErrorCode": 0 right | 1 wrong or expired, "Msg"}}
    private static Resp checkOtp(Req r) {
        return check(otpRefusal(r.userParam("UserCode"), r.q("phone").trim(), r.q("OTP").trim()), "Mã OTP hợp lệ.");
    }

    // POST InsertSamplingConsumerInfo {UserCode, CpnyCode, CustCode, ShiftCode, SamplingCode, Phone, OTP, VisitDate, CreatedScreen}
    //  -> envelope A
    private static Resp insertSampling(Req r) {
        JsonObject b = r.json().deepCopy();
        if (!str(b, "UserCode").isEmpty() && !str(b, "UserCode").equalsIgnoreCase(r.user)) {
            return Resp.ok(envelope(false, "Sai thông tin người dùng.", null));
        }
        String phone = str(b, "Phone").trim();
        String msg = refusal(r.user, str(b, "CpnyCode"), str(b, "CustCode"), str(b, "SamplingCode"), phone);
        if (msg == null) msg = otpRefusal(r.user, phone, str(b, "OTP").trim());
        if (msg == null && !str(lastOtp(phone), "SamplingCode").equalsIgnoreCase(str(b, "SamplingCode"))) {
            msg = "Mã OTP không dành cho chương trình này.";
        }
        if (msg != null) return Resp.ok(envelope(false, msg, null));
        b.addProperty("UserCode", r.user);
        b.addProperty("Phone", phone);
        insert("SamplingConsumer", b);
        return Resp.ok(envelope(true, "Lưu thông tin sampling thành công.", null));
    }
}
