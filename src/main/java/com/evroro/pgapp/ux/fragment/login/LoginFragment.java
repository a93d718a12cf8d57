/*
 * Shows a login form with an account field prefilled from stored settings and a password field,
 * and hands the entered values to the host activity through LoginDialogInterface. The confirm
 * button and the keyboard send action both go through CheckTimeAutomatic. It moves on to
 * validation and login only when the device uses automatic date and time; otherwise it offers the
 * system date settings. The version label also shows the device's Android ID, and tapping it
 * copies and shares the ID. The host callback is captured on attach and cleared on detach, and
 * requests tagged for the login dialog are cancelled on stop.
 */
package com.evroro.pgapp.ux.fragment.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.interfaces.LoginDialogInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.OnTouchPasswordListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.fragment.ForgotPasswordFragment;
import com.google.android.material.textfield.TextInputLayout;

import timber.log.Timber;

public class LoginFragment extends Fragment implements View.OnClickListener {
    public static final String MSG_RESPONSE = "response: %s";
    private String FID = "";
    /**
     * Host callback that receives the account and password; it stays null when the attaching
     * context does not implement the interface.
     */
    private LoginDialogInterface loginDialogInterface;
    private TextInputLayout loginEmailPasswordWrapper;
    private TextInputLayout loginEmailPhoneWrapper;
    private TextView txtChangePass;
    private TextView txtCopyright;

    private enum FormState {
        BASE,
        REGISTRATION,
        EMAIL,
        FORGOTTEN_PASSWORD,
        CODE
    }

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the callback null, and
        // invokeLoginWithEmail then returns without logging in.
        if (context instanceof LoginDialogInterface) {
            loginDialogInterface = (LoginDialogInterface) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        Timber.d("%s - OnCreateView", this.getClass().getSimpleName());

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Resize mode lets the window shrink when the keyboard opens, so the form fields and
        // confirm button stay reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The order matters: prepareInputBoxes looks up txtCopyright, and prepareActionButtons
        // then writes into it and attaches its tap handler.
        initView(view);
        prepareInputBoxes(view);
        prepareActionButtons(view);


        return view;
    }

    private void initView(View view) {

        txtChangePass = view.findViewById(R.id.txt_forgot);
        txtChangePass.setOnClickListener(this);

    }

    private void prepareInputBoxes(View view) {
        txtCopyright = view.findViewById(R.id.txt_copyright);

        loginEmailPhoneWrapper = view.findViewById(R.id.login_email_phone_wrapper);

        EditText editText = loginEmailPhoneWrapper.getEditText();
        if (editText != null) {
            // Prefills the account field with the hint stored in SettingsMy, so the user may only
            // need to type the password.
            editText.setText(SettingsMy.getUserEmailHint());
        }

        loginEmailPasswordWrapper = view.findViewById(R.id.login_email_password_wrapper);
        EditText passEditText = loginEmailPasswordWrapper.getEditText();

        loginEmailPasswordWrapper.getEditText().setOnTouchListener(new OnTouchPasswordListener(loginEmailPasswordWrapper.getEditText()));
        if (passEditText != null) {
            passEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The send action and the other listed action id both take the same
                    // time-checked login path as the button; returning true consumes the event, so
                    // the keyboard skips its default handling.
                    if (i == EditorInfo.IME_ACTION_SEND || i == 124) {
                        CheckTimeAutomatic();
                        return true;
                    }
                    return false;
                }
            });
        }

    }

    private void prepareActionButtons(View view) {
        // Called on its own line before the label is built, because getVersion also fills FID. The
        // label then reads as two lines: the version prefixed with V, then the device ID.
        String version = getVersion();
        txtCopyright.setText("V" + version + "\r\n" + FID);

        txtCopyright.setOnClickListener(v -> {
            // With no ID read, only an error toast appears. Otherwise the ID is copied to the
            // clipboard, offered as plain text through a share chooser, and confirmed with a
            // toast.
            if (FID.isEmpty()) {
                MsgUtils.showToast(getActivity(), 2, "Không load được mã thiết bị", MsgUtils.ToastLength.SHORT);
            } else {
                //copy vào clipboard
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", FID);
                clipboard.setPrimaryClip(clip);

                //chia sẻ
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, FID);
                getActivity().startActivity(Intent.createChooser(sendIntent, "Chia sẻ mã thiết bị"));

                Toast.makeText(getActivity(), "Đã sao chép mã thiết bị", Toast.LENGTH_LONG).show();
            }
        });

        Button loginConfirm = view.findViewById(R.id.login_email_confirm);

        // The button reaches the same time check as the keyboard send action, so both entry points
        // behave identically.
        loginConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                CheckTimeAutomatic();
            }
        });
    }

    /**
     * Login is gated on the device using automatic date and time. When it does not, a warning
     * dialog is shown whose warn callback opens the system date settings. The other dialog
     * callbacks do nothing, so the user has to submit again after changing the setting.
     */
    public void CheckTimeAutomatic() {
        if (Utils.isTimeAutomatic(getActivity())) {
            invokeLoginWithEmail();
        } else {
            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",
                    getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(
                                    Settings.ACTION_DATE_SETTINGS), 0);
                        }
                    }).show(getFragmentManager(), "WarnDialog");
        }

    }

    /**
     * Returns the app's versionName from the package manager, or an empty string if the lookup
     * throws. On its first successful run it also stores the Android ID in FID. On failure, the
     * exception message is shown as a toast and offered through a share chooser.
     */
    public String getVersion() {
        String versionName = "";
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName = pInfo.versionName;
            if (FID.isEmpty()) {
                FID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 2, e.getMessage(), MsgUtils.ToastLength.LONG);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, e.getMessage());
            getActivity().startActivity(Intent.createChooser(intent, "Share using"));

        }
        return versionName;
    }

    private void invokeLoginWithEmail() {

        // The keyboard is hidden before the host check, so it closes even when no host callback is
        // attached.
        hideSoftKeyboard();


        if (loginDialogInterface == null) {
            return;
        }

        // The field texts are read and passed on only after both have been checked as non-empty.
        if (isRequiredFields(this.loginEmailPhoneWrapper, this.loginEmailPasswordWrapper)) {
            loginDialogInterface.login(loginEmailPhoneWrapper.getEditText().getText().toString(), loginEmailPasswordWrapper.getEditText().getText().toString());
        }
    }

    private void hideSoftKeyboard() {
        if (getActivity() != null && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }


    /**
     * Checks each field independently, so every empty field shows its own error in the same pass;
     * cnt counts the non-empty fields and must reach 2. For example, an empty account with a
     * filled password gives cnt 1: the account wrapper shows Required_field and the method returns
     * false.
     */
    private boolean isRequiredFields(TextInputLayout accountWrapper, TextInputLayout passwordWrapper) {

        int cnt = 0;

        if (accountWrapper == null || passwordWrapper == null) {
            // A missing wrapper logs a RuntimeException so the stack trace is recorded, shows a
            // toast with no message text, and fails validation.
            Timber.e(new RuntimeException(), "Called isRequiredFields with null parameters.");
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.LONG);
            return false;
        }

        EditText accountEditText = accountWrapper.getEditText();
        EditText passwordEditText = passwordWrapper.getEditText();

        if (accountEditText == null || passwordEditText == null) {
            Timber.e(new RuntimeException(), "Called isRequiredFields with null editTexts in wrappers.");
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.LONG);
            return false;
        }

        if (accountEditText.getText().toString().equalsIgnoreCase("")) {
            accountWrapper.setErrorEnabled(true);
            accountWrapper.setError(getString(R.string.Required_field));
            cnt = cnt + 0;
        } else {
            // Turning the error off clears any Required_field message left over from an earlier
            // failed attempt.
            accountWrapper.setErrorEnabled(false);
            cnt = cnt + 1;
        }


        if (passwordEditText.getText().toString().equalsIgnoreCase("")) {
            passwordWrapper.setErrorEnabled(true);
            passwordWrapper.setError(getString(R.string.Required_field));
            cnt = cnt + 0;
        } else {
            passwordWrapper.setErrorEnabled(false);
            cnt = cnt + 1;
        }


        if (cnt == 2) {
            return true;
        }

        Timber.e("Some fields are required.");
        return false;
    }


    @Override
    public void onStop() {
        super.onStop();

        // Cancellation of all pending requests adhering to the given tag
        MyApplication.getInstance().getRequestQueue().cancelAll("login_dialog_requests");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the fragment from holding a detached activity; later login
        // attempts then return early.
        loginDialogInterface = null;
    }


    @Override
    public void onClick(View v) {
        // Only the forgot-password text registers this fragment as its click listener, so that is
        // the only id handled.
        int vId = v.getId();
        if (vId == R.id.txt_forgot) {
            Intent intent = new Intent(getActivity(), ForgotPasswordFragment.class);
            startActivity(intent);
        }
    }
}
