/*
 * Runs the login job through LoginPageActivity against BackendServer, covering a normal login and
 * the automatic login on the next start, an empty form, a wrong password, a device mismatch, the
 * first-login password change and an outdated version. One test drives a LoginPageActivity
 * controller directly to pause and stop the screen while a reply is pending. The last test sends a
 * request with the stored token after the server has been reset, so a 401 opens the login dialog,
 * and logging in again through it replaces the token.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import androidx.fragment.app.DialogFragment;

import com.android.volley.Request;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.DayOfWorkResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.ux.fragment.ForgotPasswordFragment;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.BackendServer;
import stubs.Phone;

/** The login job through LoginPageActivity, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        // BackendServer is started on the http.proxyPort port and reset, so the seed users and
        // passwords are the same for every test.
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = new Phone().start();
    }

    private void logIn(String user, String password) {
        phone.type("login_email_phone_wrapper", user);
        phone.type("login_email_password_wrapper", password);
        phone.click("login_email_confirm");
    }

    @Test
    public void seedUserLogsInAndMainActivityStartsThenLogsInBySelfOnNextStart() {
        // The login stores the active user with an access token in SettingsMy.
        logIn("PG001", "Lan@2024");
        assertTrue(phone.top() instanceof MainActivity);
        User user = SettingsMy.getActiveUser(phone.top());
        assertEquals("PG001", user.getUserCode());
        assertNotNull(user.getAccessToken());

        // A second Phone lands on MainActivity without typing anything, because the stored active
        // user is found at start.
        Phone next = new Phone().start();
        assertTrue(next.top() instanceof MainActivity);
    }

    @Test
    public void emptyFieldsShowTheRequiredError() {
        // With both fields empty, confirm shows the Required_field error and the app stays on the
        // login screen.
        phone.click("login_email_confirm");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("textinput_error: " + phone.top().getString(R.string.Required_field)));
        assertTrue(phone.top() instanceof LoginPageActivity);
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() {
        logIn("PG001", "wrong");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Đăng nhập thất bại"));
        assertTrue(screen, screen.contains(phone.top().getString(R.string.Incorrect_login)));
        assertTrue(phone.top() instanceof LoginPageActivity);
    }

    @Test
    public void accountBoundToAnotherDeviceIsRefused() {
        // The seed's PG002 is refused with the device mismatch message.
        logIn("PG002", "Mai@2024");
        assertTrue(phone.screen().contains("Mã thiết bị và tài khoản không trùng khớp"));
    }

    @Test
    public void firstLoginPasswordLeadsToThePasswordChange() {
        logIn("PG003", "1234567");
        assertTrue(phone.screen().contains("Đây là lần đầu tiên đăng nhập"));
        phone.click("btn_yes");
        // After the first-login notice, the top screen is ForgotPasswordFragment, with the user
        // code passed in the "user" extra.
        assertTrue(phone.top() instanceof ForgotPasswordFragment);
        assertEquals("PG003", phone.top().getIntent().getStringExtra("user"));

        phone.click("btn_send_code");
        phone.click("btn_yes");
        // The code is read from BackendServer for PG003 after the send step has requested one. The
        // new password then works for a normal login.
        phone.type("code_wrapper", BackendServer.resetCode("PG003"));
        phone.type("password_wrapper", "Hoa@2025");
        phone.type("confirm_wrapper", "Hoa@2025");
        phone.click("btn_change_password");
        phone.click("btn_yes");
        assertTrue(phone.top() instanceof LoginPageActivity);

        logIn("PG003", "Hoa@2025");
        assertTrue(phone.top() instanceof MainActivity);
    }

    @Test
    public void outdatedVersionShowsTheUpdateDialog() {
        // Setting the installed versionName to 0.9.8 makes the login stop at the update dialog
        // instead of opening MainActivity.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "0.9.8";
        logIn("PG001", "Lan@2024");
        assertTrue(phone.screen().contains("Cập nhật phiên bản mới"));
        assertTrue(phone.top() instanceof LoginPageActivity);
    }

    @Test
    public void updateReplyThatComesAfterTheUserLeftIsShownWhenHeComesBack() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "0.9.8";
        // This test uses its own activity controller so it can pause and stop the screen right
        // after the click. The idle call then delivers the reply while the screen is stopped.
        ActivityController<LoginPageActivity> screen = Robolectric.buildActivity(LoginPageActivity.class).setup();
        ((TextInputLayout) screen.get().findViewById(R.id.login_email_phone_wrapper)).getEditText().setText("PG001");
        ((TextInputLayout) screen.get().findViewById(R.id.login_email_password_wrapper)).getEditText().setText("Lan@2024");
        screen.get().findViewById(R.id.login_email_confirm).performClick();
        screen.pause().stop();
        phone.idle();

        // After start and resume, the WarnDialog fragment must be showing, which proves the reply
        // was kept until the user came back.
        screen.start().resume();
        phone.idle();
        DialogFragment update = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("WarnDialog");
        assertTrue(update.getDialog().isShowing());
    }

    @Test
    public void unauthorizedLaterCallOpensTheLoginDialogWhichLogsInAgain() {
        logIn("PG001", "Lan@2024");
        // The reset happens after the login, and the next call with the stored token gets a 401,
        // as the assertion below confirms.
        BackendServer.reset();
        MainActivity main = (MainActivity) phone.top();
        String url = String.format(EndPoints.GET_DAYOFWORK, "PG001", "2026-12-12", "0");
        // The request is given MainActivity's fragment manager and the current token, and the 401
        // handling uses them to open the login dialog.
        GsonRequest<DayOfWorkResponse> request = new GsonRequest<>(Request.Method.GET, url, null, DayOfWorkResponse.class,
                response -> { }, error -> { }, main.getSupportFragmentManager(),
                SettingsMy.getActiveUser(main).getAccessToken());
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        phone.idle();
        assertEquals(401, request.getStatusCode());
        assertTrue(phone.screen().contains(main.getString(R.string.Please_log_in_again)));

        // The old token is saved so the new login can be shown to have replaced it. After the new
        // login, OpenDialog is stored as "False".
        String oldToken = SettingsMy.getActiveUser(main).getAccessToken();
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        assertEquals("False", SettingsMy.getDataSave("OpenDialog"));
        assertTrue(!oldToken.equals(SettingsMy.getActiveUser(main).getAccessToken()));
    }
}
