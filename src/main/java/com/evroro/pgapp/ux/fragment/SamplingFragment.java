/*
 * Runs a chain of requests for one customer: loadPrograms fills the program spinner, checkPhone
 * asks the server about the phone for the chosen program, and checkOtp checks the OTP and, on
 * success, postSampling posts the record. The phone and program the server accepted are kept in
 * checkedPhone and checkedProgram, and the OTP layout is visible only while they are set. resetOtp
 * clears both, so a new check must pass before the confirm button does anything. checkPhone,
 * checkOtp and postSampling queue through send, and failures show a warning or the network error.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SamplingPrograms;
import com.evroro.pgapp.entities.SamplingProgramsResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.SuccessDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sampling at a visit (job 10): the user picks a sampling program and enters the consumer's phone;
 * the server checks that the phone has not yet received the program's sample and sends it an OTP;
 * the OTP the consumer reads out is checked, then the consumer's sampling is posted.
 */
public class SamplingFragment extends Fragment {

    /**
     * Set only by newInstance; its code and shift code go into the check and the post.
     */
    private Customer customer;
    private User user;
    private ProgressDialog progressDialog;
    /**
     * Kept across view rebuilds, so programs are loaded once per fragment instance; the spinner
     * shows each program through its toString.
     */
    private final List<SamplingPrograms> programs = new ArrayList<>();
    /** The program and phone the server accepted; the OTP and the post use these. */
    private SamplingPrograms checkedProgram;
    private String checkedPhone;

    private AppCompatSpinner spinnerProgram;
    private TextInputLayout phoneInput;
    private TextInputLayout otpInput;
    private View layoutOtp;

    public static SamplingFragment newInstance(Customer customer) {
        SamplingFragment fragment = new SamplingFragment();
        fragment.setArguments(new Bundle());
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sampling, container, false);
        MainActivity activity = (MainActivity) getActivity();
        activity.txtTitle.setVisibility(View.VISIBLE);
        activity.txtTitle.setText("Sampling");
        activity.icon_home.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        activity.viewInfo.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        spinnerProgram = view.findViewById(R.id.spinner_program);
        phoneInput = view.findViewById(R.id.phone_wrapper);
        otpInput = view.findViewById(R.id.otp_wrapper);
        layoutOtp = view.findViewById(R.id.layout_otp);
        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Another phone has to be checked again.
                if (checkedPhone != null && !checkedPhone.equals(s.toString().trim())) {
                    // The trimmed text is compared, so spaces around the accepted number keep the
                    // check; any other change clears it, and typing the number back does not
                    // restore it, because checkedPhone is then null.
                    resetOtp();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.btn_check_phone).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkPhone();
            }
        });
        view.findViewById(R.id.btn_confirm_sampling).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkOtp();
            }
        });

        // Programs already held when the view is rebuilt are reused without a request.
        if (programs.isEmpty()) {
            loadPrograms();
        } else {
            setPrograms();
        }
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void loadPrograms() {
        progressDialog.show();
        String url = String.format(EndPoints.GET_LIST_SAMPLING, user.getUserCode(), user.getCpnyCode());
        GsonRequest<SamplingProgramsResponse> request = new GsonRequest<>(Request.Method.GET, url, null,
                SamplingProgramsResponse.class, response -> {
            // A late answer that arrives after leaving the screen is dropped.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            progressDialog.cancel();
            // A null or empty list shows a notice and leaves the spinner without an adapter, so no
            // program can be selected and checkPhone stops at the program check.
            if (response.getList() == null || response.getList().isEmpty()) {
                warn("Hiện không có chương trình sampling nào.");
                return;
            }
            // Programs are added rather than replaced because this load only starts when the list
            // is empty.
            programs.addAll(response.getList());
            setPrograms();
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        send(request);
    }

    private void setPrograms() {
        spinnerProgram.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, programs));
    }

    /**
     * Clears the accepted pair and hides the OTP field; it runs before each check, on a phone edit
     * and after a saved sampling.
     */
    private void resetOtp() {
        checkedPhone = null;
        checkedProgram = null;
        otpInput.getEditText().setText("");
        layoutOtp.setVisibility(View.GONE);
    }

    /** Asks whether the phone may receive the program's sample; when it may, the server sends it an OTP. */
    private void checkPhone() {
        String phone = phoneInput.getEditText().getText().toString().trim();
        // Null when no program list was loaded.
        SamplingPrograms program = (SamplingPrograms) spinnerProgram.getSelectedItem();
        if (program == null) {
            warn("Vui lòng chọn chương trình sampling");
            return;
        }
        if (phone.isEmpty()) {
            warn("Vui lòng nhập số điện thoại");
            return;
        }
        // Any earlier acceptance is dropped before asking, so a failed check leaves no OTP step
        // open.
        resetOtp();
        progressDialog.show();
        // The pattern takes the user, company, app version tag, phone, customer code and program
        // code, in that order.
        String url = String.format(EndPoints.GET_CHECK_EXIST_PHONE_SAMPLING, user.getUserCode(), user.getCpnyCode(),
                "android_" + Utils.getVersion(getActivity()), phone, customer.getCode(), program.getSamplingCode());
        send(new JsonRequest(Request.Method.GET, url, null, response -> {
            progressDialog.cancel();
            JSONObject result = response.optJSONObject("results");
            // Here, unlike the QR check, ErrorCode 0 means accepted, and the default of -1 makes a
            // missing key a refusal. Example: results {ErrorCode:0} stores the phone and program
            // and shows the OTP field, while {ErrorCode:1, Msg:...} shows Msg.
            if (result != null && result.optInt("ErrorCode", -1) == 0) {
                checkedPhone = phone;
                checkedProgram = program;
                layoutOtp.setVisibility(View.VISIBLE);
            } else {
                // A missing results object gives an empty warning.
                warn(result == null ? "" : result.optString("Msg"));
            }
        }, this::onError, getFragmentManager(), user.getAccessToken()));
    }

    private void checkOtp() {
        String otp = otpInput.getEditText().getText().toString().trim();
        // Nothing happens until a phone has been accepted, because the OTP is checked against
        // checkedPhone.
        if (checkedPhone == null) {
            return;
        }
        if (otp.isEmpty()) {
            warn("Vui lòng nhập mã OTP");
            return;
        }
        progressDialog.show();
        String url = String.format(EndPoints.GET_CHECK_OTP, user.getUserCode(), user.getCpnyCode(), otp, checkedPhone);
        // On a good OTP the progress dialog stays open while postSampling continues; the post's
        // answer or error closes it.
        send(new JsonRequest(Request.Method.GET, url, null, response -> {
            JSONObject result = response.optJSONObject("results");
            if (result != null && result.optInt("ErrorCode", -1) == 0) {
                postSampling(otp);
            } else {
                progressDialog.cancel();
                warn(result == null ? "" : result.optString("Msg"));
            }
        }, this::onError, getFragmentManager(), user.getAccessToken()));
    }

    private void postSampling(String otp) {
        // The body uses the accepted phone and program, not what the inputs show now; a null shift
        // code is sent as an empty string.
        JSONObject body = new JSONObject();
        try {
            body.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            body.put("UserCode", user.getUserCode());
            body.put("CpnyCode", user.getCpnyCode());
            body.put("CustCode", customer.getCode());
            body.put("ShiftCode", customer.getShiftCode() == null ? "" : customer.getShiftCode());
            body.put("SamplingCode", checkedProgram.getSamplingCode());
            body.put("Phone", checkedPhone);
            body.put("OTP", otp);
            body.put("VisitDate", Utils.getDay());
        } catch (JSONException e) {
            progressDialog.cancel();
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        send(new JsonRequest(Request.Method.POST, EndPoints.API_POST_CONSUMER_SAMPLING, body, response -> {
            progressDialog.cancel();
            // On success the phone and the OTP step are cleared so the next consumer starts fresh;
            // MessageCode gives the text shown, with a default only on success.
            if (response.optBoolean("Success")) {
                resetOtp();
                phoneInput.getEditText().setText("");
                SuccessDialog.newInstance(response.optString("MessageCode", "Lưu thông tin sampling thành công"), popup())
                        .show(getFragmentManager(), "SuccessDialog");
            } else {
                warn(response.optString("MessageCode"));
            }
        }, this::onError, getFragmentManager(), user.getAccessToken()));
    }

    /**
     * Error path shared by checkPhone, checkOtp and postSampling: it closes the dialog and shows
     * the network error.
     */
    private void onError(VolleyError error) {
        progressDialog.cancel();
        MsgUtils.logAndShowErrorMessage(getActivity(), error);
    }

    /**
     * Every request of this screen gets the same retry policy, no cache and the same queue tag.
     */
    private void send(Request<?> request) {
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void warn(String message) {
        WarnDialog.newInstance("Thông báo", message, popup()).show(getFragmentManager(), "WarnDialog");
    }

    /**
     * A new PopupInterface with no actions, so closing a dialog only closes it.
     */
    private static PopupInterface popup() {
        return new PopupInterface() {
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
            }
        };
    }
}
