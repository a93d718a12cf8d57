/*
 * The login form is filled with the stored user's code, or with the email hint when no user is
 * stored, and a password is required. A form-encoded password-grant request is then posted. On
 * success the user and password are stored and the dialog closes. A 400 marks the password field,
 * and any other failure goes to the common error message. The FragmentManager from newInstance is
 * only passed on to the request.
 */
package com.evroro.pgapp.ux.dialog;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.utils.MsgUtils;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Opened by the request classes when the backend answers 401: the user logs in again with the
 * login form, the new token is stored as LoginPageActivity stores it, and the "OpenDialog" flag is
 * reset so that a later 401 can open the dialog again.
 */
public class LoginDialog extends DialogFragment {
    /**
     * This is held in a field, not in the arguments Bundle, so it is not restored when the
     * fragment is recreated.
     */
    private FragmentManager fragmentManager;

    public static LoginDialog newInstance(FragmentManager fragmentManager) {
        LoginDialog dialog = new LoginDialog();
        dialog.fragmentManager = fragmentManager;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        TextInputLayout userWrapper = view.findViewById(R.id.login_email_phone_wrapper);
        TextInputLayout passwordWrapper = view.findViewById(R.id.login_email_password_wrapper);
        // The shared login layout is reused here: its forgot link is hidden and its footer text
        // becomes the prompt to log in again.
        view.findViewById(R.id.txt_forgot).setVisibility(View.GONE);
        ((android.widget.TextView) view.findViewById(R.id.txt_copyright)).setText(R.string.Please_log_in_again);
        User user = SettingsMy.getActiveUser(requireContext());
        userWrapper.getEditText().setText(user == null ? SettingsMy.getUserEmailHint() : user.getUserCode());
        view.findViewById(R.id.login_email_confirm).setOnClickListener(v -> {
            EditText userCode = userWrapper.getEditText();
            EditText password = passwordWrapper.getEditText();
            // Only the password is checked for emptiness; an empty user code is sent as it is.
            if (password.getText().toString().isEmpty()) {
                passwordWrapper.setError(getString(R.string.Required_field));
                return;
            }
            login(userCode.getText().toString(), password.getText().toString(), passwordWrapper);
        });
        return view;
    }

    private void login(String userCode, String password, TextInputLayout passwordWrapper) {
        // Each value is URI-encoded so that an '&' or '=' in it cannot split the form fields, for
        // example "a&b" is sent as "a%26b". The device id goes as imei and the app version,
        // prefixed with "android_", as createdScreen.
        String body = "username=" + Uri.encode(userCode) + "&password=" + Uri.encode(password)
                + "&grant_type=password&imei=" + Uri.encode(MyApplication.ANDROID_ID) + "&createdScreen=" + Uri.encode("android_" + MyApplication.APP_VERSION);
        GsonRequest<User> request = new GsonRequest<>(Request.Method.POST, EndPoints.USER_LOGIN_EMAIL, body, User.class, response -> {
            SettingsMy.setActiveUser(response, password, requireContext());
            SettingsMy.setDataSave("OpenDialog", "False");
            MsgUtils.showToast(getActivity(), 1, "Đăng nhập lại thành công", MsgUtils.ToastLength.SHORT);
            dismiss();
        }, error -> {
            // A 400 is taken to mean wrong credentials. Errors with no network response, such as a
            // lost connection or a timeout, take the general path.
            if (error.networkResponse != null && error.networkResponse.statusCode == 400) {
                passwordWrapper.setError(getString(R.string.Incorrect_login));
            } else {
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, fragmentManager, null, true);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is turned off, so every attempt reaches the server.
        request.setShouldCache(false);
        // The tag groups these requests, so the queue can cancel them together by tag.
        MyApplication.getInstance().addToRequestQueue(request, "login_dialog_requests");
    }
}
