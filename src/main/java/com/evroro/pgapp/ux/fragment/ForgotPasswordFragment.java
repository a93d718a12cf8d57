/*
 * Runs a two-step password reset in one screen. The first button checks the user code field and
 * posts it; only after a successful reply are the code, password and confirmation fields and the
 * second button made visible. The second button posts user code, reset code and new password, and
 * closes the activity on success. Both requests go through send, which shows the server's
 * MessageCode in a WarnDialog and runs the next step only from that dialog's OK.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password (an Activity, as LoginPageActivity and LoginFragment start it): the user
 * asks for a reset code with USER_RESET_REQUEST, then sets the new password with that code through
 * USER_RESET_PASSWORD. The extra "user" fills in the user code.
 */
public class ForgotPasswordFragment extends AppCompatActivity {
    private TextInputLayout userWrapper;
    private TextInputLayout codeWrapper;
    private TextInputLayout passwordWrapper;
    private TextInputLayout confirmWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        userWrapper = findViewById(R.id.user_wrapper);
        codeWrapper = findViewById(R.id.code_wrapper);
        passwordWrapper = findViewById(R.id.password_wrapper);
        confirmWrapper = findViewById(R.id.confirm_wrapper);
        // The extra is optional; without it the user code field stays empty.
        String user = getIntent().getStringExtra("user");
        if (user != null) {
            userWrapper.getEditText().setText(user);
        }
        findViewById(R.id.btn_send_code).setOnClickListener(v -> requestCode());
        findViewById(R.id.btn_change_password).setOnClickListener(v -> changePassword());
    }

    /**
     * Checks every given field without stopping at the first empty one, setting or clearing each
     * error; e.g. an empty code and password with the user code filled gives two errors and false.
     */
    private boolean isFilled(TextInputLayout... wrappers) {
        boolean filled = true;
        for (TextInputLayout wrapper : wrappers) {
            boolean empty = Utils.getTextFromInputLayout(wrapper).isEmpty();
            wrapper.setError(empty ? getString(R.string.Required_field) : null);
            filled &= !empty;
        }
        return filled;
    }

    private void requestCode() {
        // Only the user code is needed to ask for a reset code.
        if (!isFilled(userWrapper)) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("UserCode", Utils.getTextFromInputLayout(userWrapper));
        } catch (JSONException e) {
            // On a JSON error nothing is sent and nothing is shown.
            return;
        }
        send(EndPoints.USER_RESET_REQUEST, body, () -> {
            codeWrapper.setVisibility(View.VISIBLE);
            passwordWrapper.setVisibility(View.VISIBLE);
            confirmWrapper.setVisibility(View.VISIBLE);
            findViewById(R.id.btn_change_password).setVisibility(View.VISIBLE);
        });
    }

    private void changePassword() {
        if (!isFilled(userWrapper, codeWrapper, passwordWrapper, confirmWrapper)) {
            return;
        }
        String password = Utils.getTextFromInputLayout(passwordWrapper);
        // Exact, case-sensitive comparison; on a mismatch only the confirmation field gets the
        // error.
        if (!password.equals(Utils.getTextFromInputLayout(confirmWrapper))) {
            confirmWrapper.setError("Mật khẩu xác nhận không khớp");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("UserCode", Utils.getTextFromInputLayout(userWrapper));
            body.put("ResetCode", Utils.getTextFromInputLayout(codeWrapper));
            body.put("NewPassword", password);
        } catch (JSONException e) {
            return;
        }
        // On success the activity finishes, returning to whichever screen started it.
        send(EndPoints.USER_RESET_PASSWORD, body, this::finish);
    }

    /** Posts the body; a "Success" answer runs next after its message is read, else the message shows. */
    private void send(String url, JSONObject body, Runnable next) {
        JsonRequest request = new JsonRequest(Request.Method.POST, url, body, response -> {
            // Read before building the dialog so the anonymous callback can capture it; a missing
            // Success counts as false.
            boolean success = response.optBoolean("Success");
            WarnDialog.newInstance("Thông báo", response.optString("MessageCode"), new PopupInterface() {
                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void successDialog() {
                }

                @Override
                public void warnDialog() {
                    // Runs the next step only from the OK button of a successful reply; a failure
                    // reply just closes the dialog and leaves the form as it was.
                    if (success) {
                        next.run();
                    }
                }
            }).show(getSupportFragmentManager(), "WarnDialog");
        }, error -> MsgUtils.logAndShowErrorMessage(this, error), getSupportFragmentManager());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }
}
