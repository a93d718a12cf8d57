// Stands in for the app's backend (which can't be had here): login token, version check and
// password reset, checked against the users and versions of the seed file.
package stubs;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.BackendServer.*;

final class LoginApi {

    private record ResetCode(String code, long expiresAtMillis) {}

    /** Reset codes issued by RequestResetPassword, by upper-cased user code. */
    private static final Map<String, ResetCode> resetCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    private LoginApi() {}

    static void register() {
        route("POST", "token", false, LoginApi::token);
        route("POST", "api/user/CheckVersion", false, LoginApi::checkVersion);
        route("POST", "api/user/RequestResetPassword", false, LoginApi::requestReset);
        route("POST", "api/user/ResetPassword", false, LoginApi::resetPassword);
    }

    static void clear() {
        resetCodes.clear();
    }

    static String resetCode(String userCode) {
        ResetCode r = resetCodes.get(userCode.toUpperCase());
        return r == null ? null : r.code();
    }

    // POST token  (form: username, password, grant_type=password, imei, createdScreen)
    private static Resp token(Req req) {
        Map<String, String> f = req.form();
        String username = f.getOrDefault("username", "").trim();
        String password = f.getOrDefault("password", "");
        if (username.isEmpty() || !"password".equals(f.get("grant_type"))) {
            return tokenError("login_error", "Thiếu tên đăng nhập hoặc grant_type không hợp lệ.");
        }
        JsonObject u = user(username);
        if (u == null || !str(u, "Password").equals(password)) {
            return tokenError("invalid_grant", "Tên đăng nhập hoặc mật khẩu không đúng.");
        }
        String code = str(u, "UserCode");
        if (!"AC".equalsIgnoreCase(str(u, "Status"))) {
            // the app stores error_description as the user code of the unactivated account
            return tokenError("unactivated_user", code);
        }
        String boundImei = str(u, "Imei");
        if (!boundImei.isEmpty() && !boundImei.equalsIgnoreCase(f.getOrDefault("imei", ""))) {
            return tokenError("invalid_UserImei", "Tài khoản đã được đăng ký trên thiết bị khác.");
        }
        int lifetime = configInt("tokenLifetimeSeconds", 86400);
        String token = issueToken(code, lifetime);
        insert("LoginHistory", obj("UserCode", code, "Imei", f.getOrDefault("imei", ""),
                "CreatedScreen", f.getOrDefault("createdscreen", "")));
        Instant now = Instant.now();
        // Keys of entities.User; "userName", "expires_in", ".issued", ".expires" are the usual OAuth extras.
        return Resp.ok(obj(
                "access_token", token,
                "token_type", "bearer",
                "expires_in", lifetime - 1,
                "userName", code,
                "UserCode", code,
                "Name", str(u, "Name"),
                "CpnyCode", str(u, "CpnyCode"),
                "Type", str(u, "Type"),
                "UserType", str(u, "UserType"),
                "ProvinceCode", str(u, "ProvinceCode"),
                ".issued", now.toString(),
                ".expires", now.plusSeconds(lifetime).toString()));
    }

    private static Resp tokenError(String error, String description) {
        return Resp.json(400, obj("error", error, "error_description", description));
    }

    // POST api/user/CheckVersion  {"Version", "UserOS"}
    private static Resp checkVersion(Req req) {
        String version = str(req.json(), "Version");
        String os = str(req.json(), "UserOS");
        boolean accepted = false;
        for (JsonObject v : seedList("appVersions")) {
            if (str(v, "Version").equalsIgnoreCase(version) && str(v, "UserOS").equalsIgnoreCase(os)
                    && "AC".equalsIgnoreCase(str(v, "Status"))) {
                accepted = true;
            }
        }
        return Resp.ok(obj("Success", accepted,
                "MessageCode", accepted ? "" : "Phiên bản " + version + " không còn được hỗ trợ, vui lòng cập nhật."));
    }

    // POST api/user/RequestResetPassword  {"UserCode"}
    private static Resp requestReset(Req req) {
        String code = param(req, "UserCode");
        JsonObject u = user(code);
        if (u == null) return Resp.ok(envelope(false, "Tài khoản không tồn tại.", null));
        String userCode = str(u, "UserCode");
        String resetCode = String.format("%06d", random.nextInt(1_000_000));
        int minutes = configInt("resetCodeMinutes", 15);
        resetCodes.put(userCode.toUpperCase(), new ResetCode(resetCode, System.currentTimeMillis() + minutes * 60_000L));
        String phone = str(u, "Phone");
        String masked = phone.length() > 6 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 3) : phone;
        log("reset code for " + userCode + ": " + resetCode + " (sent to " + phone + ")");
        return Resp.ok(envelope(true, "Mã xác nhận đã được gửi tới số điện thoại " + masked + ".",
                obj("UserCode", userCode, "SentTo", masked, "ExpiresInMinutes", minutes)));
    }

    // POST api/user/ResetPassword  {"UserCode", "ResetCode" (or "OldPassword"), "NewPassword"}
    private static Resp resetPassword(Req req) {
        JsonObject u = user(param(req, "UserCode"));
        if (u == null) return Resp.ok(envelope(false, "Tài khoản không tồn tại.", null));
        String userCode = str(u, "UserCode");
        String newPassword = param(req, "NewPassword");
        String resetCode = param(req, "ResetCode");
        String oldPassword = param(req, "OldPassword");

        boolean proven;
        if (!resetCode.isEmpty()) {
            ResetCode r = resetCodes.get(userCode.toUpperCase());
            if (r != null && r.expiresAtMillis() < System.currentTimeMillis()) {
                return Resp.ok(envelope(false, "Mã xác nhận đã hết hạn, vui lòng yêu cầu mã mới.", null));
            }
            proven = r != null && r.code().equals(resetCode.trim());
        } else {
            proven = !oldPassword.isEmpty() && oldPassword.equals(str(u, "Password"));
        }
        if (!proven) return Resp.ok(envelope(false, resetCode.isEmpty() ? "Mật khẩu cũ không đúng." : "Mã xác nhận không đúng.", null));
        if (newPassword.length() < 6) return Resp.ok(envelope(false, "Mật khẩu mới phải có ít nhất 6 ký tự.", null));
        if (newPassword.equals(configString("firstLoginPassword", "1234567")) || newPassword.equals(str(u, "Password"))) {
            return Resp.ok(envelope(false, "Mật khẩu mới không được trùng mật khẩu cũ hoặc mật khẩu mặc định.", null));
        }
        u.addProperty("Password", newPassword);
        resetCodes.remove(userCode.toUpperCase());
        insert("PasswordChanges", obj("UserCode", userCode, "Method", resetCode.isEmpty() ? "OldPassword" : "ResetCode"));
        return Resp.ok(envelope(true, "Đổi mật khẩu thành công.", obj("UserCode", userCode)));
    }

    /** A field of the JSON body, else of the query string. */
    private static String param(Req req, String name) {
        String v = str(req.json(), name);
        return v.isEmpty() ? req.q(name) : v;
    }

    private static String configString(String key, String dflt) {
        String v = str(config(), key);
        return v.isEmpty() ? dflt : v;
    }
}
