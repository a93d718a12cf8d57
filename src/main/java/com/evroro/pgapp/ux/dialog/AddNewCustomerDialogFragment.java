/*
 * Records a consumer for the current customer. The user types a phone number, looks it up, fills
 * in or corrects the name and address, can attach a gift code, and then saves. The check button
 * starts a chain in ConsumerPresenter that tries a local record, then an account, then a lead; the
 * found and not-found callbacks each set one of three flags and hand on to the next lookup. The
 * save button first asks the server whether work time allows saving. checkCust then validates the
 * form and uses the three flags to choose between posting a lead, posting a consumer, or moving
 * straight on. Province, district and ward are picked in that order, and each higher pick clears
 * the ones below it.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.AddressCode;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.GiftCode;
import com.evroro.pgapp.entities.GiftPromoTracking;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.AddressInterface;
import com.evroro.pgapp.interfaces.CheckPromotionInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.presenter.ConsumerPresenter;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.fragment.ChooseAddressFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All lookup and save results come back through the presenter callbacks implemented below.
 * progressDialog is shown before each presenter call, and the lookup callbacks that hand on to the
 * next lookup leave it showing.
 */
public class AddNewCustomerDialogFragment extends Fragment implements ConsumerPresenter.ViewConsummer {

    /**
     * An empty string means nothing has been picked yet. The district and ward pickers test for
     * that before opening, and checkCust falls back to provinceName when provinceCode is empty.
     */
    private String provinceCode = "", districtCode = "", wardCode = "", channelCode = "";
    /**
     * These hold the names shown for the picked places. After an account or lead match they keep
     * the matched names while the codes above are empty.
     */
    private String provinceName = "", districtName = "", wardName = "";
    private TextView txtWarnProvince;
    private Button btnAdd;
    private TextInputLayout nameCustInput, phoneInput, addressNumberInput, streetInput, productInput, yearInput;
    private ProgressDialog progressDialog;
    private int count = 0;
    private User user;
    private Customer customer;
    private ConsumerPresenter consumerPresenter;
    private SQLiteDatabase database;
    /**
     * getCustomerFromView generates this code when it is empty and then reuses it. refreshScreen
     * replaces it with the found record's code, and onPause clears it.
     */
    private String comsumerCode = "";
    /**
     * Set by the three pickers and by refreshScreen, and copied into every Consumer built by
     * getCustomerFromView.
     */
    private String provinceSFID, districtSFID, wardSFID;
    /**
     * These flags hold the outcome of the last phone check: a local record, an account, or a lead.
     * Each success callback sets its own flag and each not-found callback clears it. checkCust
     * reads the combination to pick the save path.
     */
    private boolean isDataCheckExits = false;
    private boolean isDataCheckAcc = false;
    private boolean isDataCheckLead = false;
    /**
     * When this is non-empty, initView prefills the phone field and enables saving without a
     * check.
     */
    private String phone = "";
    /**
     * Set by the promotion dialog. While it is null, a save goes straight to onOrder2Selected;
     * otherwise it goes through sendGiftInfo first.
     */
    GiftPromoTracking giftInfo=null;

    /**
     * The customer is stored directly on the field while the arguments bundle stays empty.
     * getCustomerFromView and the save paths read that field.
     */
    public static AddNewCustomerDialogFragment newInstance(Customer customer) {
        Bundle args = new Bundle();
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Also presets the phone number, which lets initView skip the need for a lookup before saving.
     */
    public static AddNewCustomerDialogFragment newInstance(Customer customer, String phone) {
        Bundle args = new Bundle();
        AddNewCustomerDialogFragment fragment = new AddNewCustomerDialogFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.phone = phone;
        return fragment;
    }
    /**
     * ButterKnife.bind in initView fills these views, so they are null until onCreateView has run.
     */
    @BindView(R.id.btn_check)
    public Button btnCheck;

    @BindView(R.id.btn_AddGift)
    public Button btnAddGift;
    @BindView(R.id.tv_province)
    public TextView tvProvince;
    @BindView(R.id.tv_giftInfo)
    public TextView tvGiftInfo;

    @BindView(R.id.tv_district)
    public TextView tvDistrict;
    @BindView(R.id.tv_ward)
    public TextView tvWard;

    /**
     * Hides six toolbar actions while this screen is shown. The framework calls this method
     * because onCreate turned on setHasOptionsMenu.
     */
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // checkWorkHour and sendGiftInfo send requests only when this user is non-null, and both
        // pass its access token.
        user = SettingsMy.getActiveUser(getContext());
        // One progress dialog is created here and reused for every request and lookup in this
        // screen, each show paired with a cancel in a callback.
        progressDialog = Utils.generateProgressDialog(this.getActivity(), false);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before eventAdd, because eventAdd reads btnAdd, which initView looks
        // up.
        View view = inflater.inflate(R.layout.dialog_add_new_customer, container, false);
        initView(view);
        actionBar(view);
        eventAdd();

        return view;
    }

    /**
     * Puts the activity's toolbar into this screen's mode: title shown, bottom bar and home icon
     * hidden, back arrow shown. It then replaces the back handler so that unsaved input needs
     * confirmation.
     */
    private void actionBar(View view) {
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Ghi nhận thông tin người dùng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // checkInfoBeforeBack is true only when phone, name and province code are all
                // empty. Otherwise a yes/no dialog opens, and only yesOption leaves the screen.
                if (checkInfoBeforeBack()) {
                    ((MainActivity) getActivity()).onBackPressed();
                } else {
                    YesNoDialog.newInstance("Thông báo", "Dữ liệu bạn nhập chưa được lưu ," +
                            "bạn có muốn thoát", new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {
                            ((MainActivity) getActivity()).onBackPressed();
                        }

                        @Override
                        public void noOption() {

                        }
                    }, "Có", "Không").show(getFragmentManager(), "YesNoDialog");
                }
            }
        });


    }


    /**
     * Toggles the save and gift buttons together, both their clickability and their background. It
     * is called with false on any phone edit, and with true when a check starts, when a match
     * fills the screen, or when a phone was preset.
     */
    public void checkStatusButtonSave(boolean isStatus) {
        btnAdd.setClickable(isStatus);
        btnAddGift.setClickable(isStatus);
        if(isStatus){
            btnAdd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home, null));
            btnAddGift.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home, null));
        }else{
            btnAdd.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home_unsellect, null));
            btnAddGift.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_home_unsellect, null));
        }
    }


    /**
     * Guards saving behind a server check of the current hour and day. The integer results field
     * of the response selects what happens next, and only an accepted time reaches checkCust.
     */
    public void checkWorkHour() {

        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            // The hour and day from Utils are placed into the EndPoints format string, so the
            // server decides using the device's clock.
            String url = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour(), Utils.getCurrentDay());
            JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET
                    , url, null, response -> {

                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // results starts at 0, so a response without a readable results field is handled
                // the same as a session end.
                int results = 0;
                try {
                    results = response.getInt("results");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A value of 0 shows a session-ended warning and stops. A value of -2 shows a
                // time-setting warning, whose warnDialog callback opens the system date settings.
                // Any other value, for example 1, goes on to checkCust.
                if (results == 0) {
                    WarnDialog.newInstance("Thông báo", "Hết phiên làm việc", new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else if (results == -2) {
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai",getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                        }

                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    checkCust();
                }

            }, error -> {
                // On a network error only the progress dialog closes; nothing is validated or
                // saved.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }, getFragmentManager(), user.getAccessToken());

            // The request uses the app's default retry policy and bypasses the Volley cache, so
            // each save asks the server afresh.
            jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjectRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "main_activity_requests");
        }
    }

    /**
     * Builds a Consumer from the form, hides the keyboard, validates the name, phone and province,
     * and then routes the save by the three lookup flags.
     */
    private void checkCust() {
        Consumer consumer = getCustomerFromView();

        //hide keyboard

        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        // The province is checked by its code, or by its name when the code is empty, because an
        // account or lead match fills only the name (see refreshScreen).
        boolean valid = isRequiredFields(
                consumer.getCustName(),
                consumer.getPhone(),
                consumer.getProvinceCode().equalsIgnoreCase("") ? consumer.getProvince() : consumer.getProvinceCode()
        );
        if (valid) {
            progressDialog.show();
            // Flags are given as (local, account, lead). (true,false,false) posts a lead. (false
            // with account or lead true) posts the consumer with receivedConsumer(...,false).
            // (true with account or lead true) posts nothing. (false,false,false) also posts a
            // lead, and onPostSFLeadSuccess then posts the consumer.
            if(isDataCheckExits&&!isDataCheckAcc&&!isDataCheckLead){
                consumerPresenter.receivedSFLead(SettingsMy.getSfToken(), consumer, customer);
            }else if((isDataCheckLead || isDataCheckAcc)&&!isDataCheckExits){
                consumerPresenter.receivedConsumer(user,consumer,customer,false);
            }else if(isDataCheckExits || isDataCheckAcc || isDataCheckLead){
                // This branch sends no request, so the progress dialog closes at once, before
                // navigating or recording the gift.
                progressDialog.cancel();
                if(giftInfo==null) {
                    ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), isDataCheckLead, isDataCheckAcc,giftInfo);
                }else{
                    sendGiftInfo();
                }
            } else if (!isDataCheckExits && !isDataCheckAcc && !isDataCheckLead){
                consumerPresenter.receivedSFLead(SettingsMy.getSfToken(), consumer, customer);
            }
        }
    }

    /**
     * Every save therefore starts with the checkWorkHour round trip, before any field validation.
     */
    private void eventAdd() {
        // Setting a listener makes the button clickable, so the state set in initView is kept.
        boolean clickable = btnAdd.isClickable();
        btnAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkWorkHour();
            }
        });
        btnAdd.setClickable(clickable);
    }

    /**
     * Posts a tracking record tying the attached gift's session, code and product to the user,
     * customer and shift. Its callers in this class call it only when giftInfo is set. A
     * successful response leads to onOrder2Selected with the gift.
     */
    public void sendGiftInfo(){
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            JSONObject jsonObj = new JSONObject();
            try {
                // CreatedScreen carries the app version after an android_ prefix, and Noted joins
                // the user code and name with an underscore.
                jsonObj.put("CreatedScreen","android_"+Utils.getVersion(getActivity()));
                jsonObj.put("UserCode", user.getUserCode());
                jsonObj.put("SessionNbr", giftInfo.getSessionNbr());
                jsonObj.put("Status", "C");
                jsonObj.put("Descr", giftInfo.getGiftCode());
                jsonObj.put("Noted", user.getUserCode() + "_" + user.getName());
                jsonObj.put("CustCode", customer.getCode());
                jsonObj.put("ProductCode", giftInfo.getProductCode());
                jsonObj.put("ShiftCode", customer.getShiftCode());
            } catch (JSONException e) {
                // If the JSON body cannot be built, a toast shows and no request is sent.
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }
            String url = EndPoints.INSERT_TABLE_TRACKING_ADD_PROMOTION;
            JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST
                    , url, jsonObj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    try {
                        // Any Success value other than "false" counts as success. A response
                        // without Success throws, and the exception is only printed, so no
                        // navigation follows.
                        if (!response.getString("Success").equalsIgnoreCase("false")) {
                            // Before leaving, this clears the address codes and the district and
                            // ward names; provinceName and the SFIDs are kept.
                            provinceCode = "";
                            districtCode = "";
                            districtName = "";
                            wardCode = "";
                            wardName = "";
                            ((MainActivity) getActivity()).onOrder2Selected(customer,phoneInput.getEditText().getText().toString().trim(),isDataCheckLead,isDataCheckAcc,giftInfo);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(),error);
                }
            }, getFragmentManager(), user.getAccessToken());

            jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjectRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
        }
    }

    /**
     * Phone-only check used by the check button. It accepts digits only, 9 to 11 characters, not
     * starting with 095. For example, 0912345678 passes, 0951234567 fails on its prefix, and
     * 12345678 fails on its length.
     */
    private boolean isRequiredFields(
            String phone
    ) {
        boolean valid = true;

        if (!phone.equals("")) {
            // The length tests come before substring in the OR chain, so substring(0, 3) runs only
            // once the phone has at least 9 characters.
            if (!phone.matches("^[0-9]*$") || phone.length() > 11 || phone.length() < 9 || (phone.substring(0, 3).equalsIgnoreCase("095"))) {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));

                valid = false;
            } else {
                phoneInput.setErrorEnabled(false);
            }
        } else {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("Vui lòng nhập số điện thoại");
            valid = false;
        }

        return valid;

    }

    /**
     * Full check used on save, marking every failing field rather than stopping at the first. The
     * phone here must be exactly 10 digits: 0912345678 passes, while 091234567 and 09123456789
     * fail, even though the check button accepts both.
     */
    private boolean isRequiredFields(
            String name,
            String phone,
            String province
    ) {
        boolean valid = true;
        int numError = 0;
        if (!name.equals("")) {
            nameCustInput.setErrorEnabled(false);
        } else {
            nameCustInput.setErrorEnabled(true);
            nameCustInput.setError(getResources().getString(R.string.Required_field));
            numError += 1;
        }
        if (!phone.equals("")) {
            if (!phone.matches("^[0-9]*$") || phone.length() >= 11 || phone.length() <= 9 ) {
                phoneInput.setErrorEnabled(true);
                phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));
                numError += 1;
                valid = false;
            } else {
                phoneInput.setErrorEnabled(false);

            }
        } else {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Required_field));
            numError += 1;
        }

        // A missing province shows txtWarnProvince instead of an input error, since the province
        // is picked rather than typed.
        if (province == null || province.equals("")) {

            numError += 1;
            txtWarnProvince.setVisibility(View.VISIBLE);
        } else {
            txtWarnProvince.setVisibility(View.GONE);
        }

        // The result depends only on numError, so the earlier assignments to valid have no effect
        // on what is returned.
        if (numError == 0) {
            valid = true;
        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns true, meaning nothing would be lost, only when phone, name and province code are all
     * empty. Other fields such as street or year are not considered.
     */
    private boolean checkInfoBeforeBack() {

        String phone = Utils.getTextFromInputLayout(phoneInput);
        String name = Utils.getTextFromInputLayout(nameCustInput);
        String province = provinceCode;

        if (!TextUtils.isEmpty(phone) || !TextUtils.isEmpty(name) || !TextUtils.isEmpty(province)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the form and the picked address into a new Consumer. The name is split on spaces: "A
     * B C D" gives last name A, first name D and middle name "B C"; "A B" gives last A and first
     * B; "A" sets only the last name.
     */
    private Consumer getCustomerFromView() {
        // The code is generated once and then kept, so repeated builds within one visit, such as
        // the second build in onPostSFLeadSuccess, share the same code.
        if (TextUtils.isEmpty(comsumerCode) || comsumerCode == "") {
            comsumerCode = Utils.getDayNBR();
        }
        Consumer consumer = new Consumer();

        consumer.setCode(comsumerCode);
        consumer.setCustName(Utils.getTextFromInputLayout(nameCustInput));
        String[] words = consumer.getCustName().split(" ");
        // Java's split drops trailing empty strings, so a name made only of spaces yields zero
        // words and null is returned. An empty name yields one empty word, which becomes an empty
        // last name.
        if (words.length == 0) {
            return null;
        } else if (words.length == 1) {
            consumer.setLastName(words[0]);
        } else if (words.length == 2) {
            consumer.setFirstName(words[1]);
            consumer.setLastName(words[0]);
        } else {
            consumer.setFirstName(words[words.length - 1]);
            consumer.setLastName(words[0]);
            String middleName = "";
            for (int i = 1; i < words.length - 1; i++) {
                middleName += words[i] + " ";
            }
            consumer.setMiddleName(middleName.trim());
        }
        Log.d("ProvinceCode", provinceCode);
        consumer.setPhone(Utils.getTextFromInputLayout(phoneInput));
        consumer.setProvinceCode(provinceCode);
        consumer.setDistrictCode(districtCode);
        consumer.setDistrict(districtName);
        consumer.setWardCode(wardCode);
        consumer.setWard(wardName);
        consumer.setStreet(Utils.getTextFromInputLayout(streetInput));
        consumer.setNote("");
        consumer.setEmail("");
        consumer.setChannelCode(channelCode);
        consumer.setVillage(Utils.getTextFromInputLayout(addressNumberInput));
        consumer.setBirthday(Utils.getTextFromInputLayout(yearInput));
        consumer.setProduct(Utils.getTextFromInputLayout(productInput));
        // cpnyCode comes from the customer passed to newInstance, so that customer must be set
        // before any save.
        consumer.setCpnyCode(customer.getCpnyCode());
        consumer.setProvince(provinceName);
        consumer.setDistrictSFID(districtSFID);
        consumer.setProvinceSFID(provinceSFID);
        consumer.setWardSFID(wardSFID);


        return consumer;
    }

    /**
     * Binds the views, creates the presenter, and looks up the inputs that are not bound by
     * ButterKnife. It then decides from the preset phone whether saving starts enabled, and wires
     * the phone watcher and the check button.
     */
    private void initView(View view) {
        ButterKnife.bind(this,view);
        consumerPresenter = new ConsumerPresenter(this, this.getActivity());
        btnAdd = view.findViewById(R.id.btn_add);
        txtWarnProvince = view.findViewById(R.id.txt_warn_province);
        nameCustInput = view.findViewById(R.id.name_cust_input);
        phoneInput = view.findViewById(R.id.phone_input);
        addressNumberInput = view.findViewById(R.id.address_input);
        streetInput = view.findViewById(R.id.village_input);
        productInput = view.findViewById(R.id.product_input);
        yearInput = view.findViewById(R.id.year_input);

        setFocus(true);
        // With a preset phone all flags are cleared and saving is enabled, so a save without a
        // lookup takes the all-false path and posts a lead.
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.getEditText().setText(phone);
            isDataCheckExits = false;
            isDataCheckAcc = false;
            isDataCheckLead = false;
            checkStatusButtonSave(true);

        } else {
            checkStatusButtonSave(false);
        }
        // The watcher is added after the preset setText, so prefilling does not disable saving.
        // Any later edit disables saving until the number is checked again.
        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                checkStatusButtonSave(false);


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only the phone is validated here. Saving is enabled as soon as the lookup starts, and
        // the chain begins with the local record check.
        btnCheck.setOnClickListener(new com.evroro.pgapp.utils.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean valid = isRequiredFields(
                        phoneInput.getEditText().getText().toString()
                );
                if (valid) {
                    checkStatusButtonSave(true);
                    progressDialog.show();
                    consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                }
            }
        });
    }

    /**
     * Opens the promotion dialog for the current phone text. On success it stores the gift, shows
     * its code and product, and relabels the button so the code can be changed.
     */
    @OnClick(R.id.btn_AddGift)
    void onBtnAddGift(){
        DialogAddPromotion dialogAddPromotion = DialogAddPromotion.newInstance(String.valueOf(phoneInput.getEditText().getText()), new CheckPromotionInterface() {

            @Override
            public void onCheckPromotionSuccess(GiftCode code,GiftPromoTracking giftInfo) {
                tvGiftInfo.setVisibility(View.VISIBLE);
                btnAddGift.setText("Đổi mã");
                AddNewCustomerDialogFragment.this.giftInfo=giftInfo;
                tvGiftInfo.setText("Code: "+giftInfo.getGiftCode()+"\r\nQuà: "+giftInfo.getProductCode()+" - "+giftInfo.getProductName());
            }
        });
        dialogAddPromotion.show(getFragmentManager(), "WarnDialog");


    }
    /**
     * Picking a province resets the district and ward codes, names and texts, and restores their
     * hints, so no lower pick from another province remains.
     */
    @OnClick(R.id.tv_province)
    void onTvProvinceOnclick() {

        ChooseAddressFragment fragment = ChooseAddressFragment.newInstance("CT", "", new AddressInterface() {
            @Override
            public void onAdress(AddressCode addressCode) {

                provinceCode = addressCode.getCode();
                provinceName = addressCode.getDescr();
                provinceSFID = addressCode.getSFID();

                tvProvince.setHint("");
                tvProvince.setText(addressCode.getDescr());
                districtCode = "";
                districtName = "";
                tvDistrict.setHint("Quận/Huyện");
                tvDistrict.setText("");
                wardCode = "";
                wardName = "";
                tvWard.setHint("Phường/Xã");
                tvWard.setText("");
            }
        });
        fragment.show(getFragmentManager(), "ChooseAddressFragment");

    }

    /**
     * The district list is filtered by provinceCode, and a district pick clears the ward in the
     * same way.
     */
    @OnClick(R.id.tv_district)
    void onTvDistrictOnclick() {
        if (!provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment fragment = ChooseAddressFragment.newInstance("DT", provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressCode) {

                    districtCode = addressCode.getCode();
                    districtName = addressCode.getDescr();
                    districtSFID = addressCode.getSFID();
                    tvDistrict.setHint("");
                    tvDistrict.setText(addressCode.getDescr());
                    wardCode = "";
                    wardName = "";
                    tvWard.setHint("Phường/Xã");
                    tvWard.setText("");
                }
            });
            fragment.show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Tỉnh/Thành phố trước.", MsgUtils.ToastLength.SHORT);
        }

    }

    /**
     * The ward list needs both the district and province codes; without either, only a toast is
     * shown.
     */
    @OnClick(R.id.tv_ward)
    void onTvWWardOnclick() {
        if (!districtCode.equalsIgnoreCase("") && !provinceCode.equalsIgnoreCase("")) {
            ChooseAddressFragment fragment = ChooseAddressFragment.newInstance("WD", districtCode, provinceCode, new AddressInterface() {
                @Override
                public void onAdress(AddressCode addressCode) {
                    wardCode = addressCode.getCode();
                    wardName = addressCode.getDescr();
                    wardSFID = addressCode.getSFID();
                    tvWard.setHint("");
                    tvWard.setText(addressCode.getDescr());

                }
            });
            fragment.show(getFragmentManager(), "ChooseAddressFragment");
        } else {
            MsgUtils.showToast(getActivity(), 1, "Vui lòng chọn Quận/Huyện trước.", MsgUtils.ToastLength.SHORT);
        }
    }

    /**
     * isFullValues is true for a record found locally. In that case every field and code is
     * copied, and editing stays enabled. For an account or lead match, the names and the SFIDs of
     * the found record are taken, the province, district and ward codes are cleared, and the
     * fields are locked by setFocus(false).
     */
    private void refreshScreen(boolean isFullValues, Consumer consumer) {

        comsumerCode = consumer.getCode();
        // Percent signs are stripped from the found name before it is shown and used.
        if (consumer.getCustName().contains("%")) {
            consumer.setCustName(consumer.getCustName().replace("%", "").trim());
        }
        Utils.setTextToInputLayout(nameCustInput, consumer.getCustName());
        // Setting the phone text fires the phone watcher, which disables saving. The
        // checkStatusButtonSave(true) call at the end turns saving back on.
        Utils.setTextToInputLayout(phoneInput, consumer.getPhone());


        if (isFullValues) {
            setFocus(true);

            tvProvince.setText(consumer.getProvince());
            Utils.setTextToInputLayout(addressNumberInput, consumer.getAddr1() == null ? "" : consumer.getAddr1());
            Utils.setTextToInputLayout(streetInput, consumer.getAddr2() == null ? "" : consumer.getAddr2());
            Utils.setTextToInputLayout(productInput, consumer.getProduct() == null ? "" : consumer.getProduct());
            Utils.setTextToInputLayout(yearInput, consumer.getBirthday() != null ? consumer.getBirthday() : "");
            tvDistrict.setText(consumer.getDistrict());
            tvWard.setText(consumer.getWard());
            provinceCode = consumer.getProvinceCode();
            provinceName = consumer.getProvince();
            provinceSFID = consumer.getProvinceSFID();
            districtCode = consumer.getDistrictCode();
            districtName = consumer.getDistrict();
            districtSFID = consumer.getDistrictSFID();
            wardCode = consumer.getWardCode();
            wardName = consumer.getWard();
            wardSFID = consumer.getWardSFID();
        } else {
            setFocus(false);
            tvProvince.setText(consumer.getProvince());
            tvDistrict.setText(consumer.getDistrict());
            tvWard.setText("");
            provinceCode = "";
            districtCode = "";
            wardCode = "";
            provinceName = consumer.getProvince();
            provinceSFID = consumer.getProvinceSFID();
            districtName = consumer.getDistrict();
            districtSFID = consumer.getDistrictSFID();
        }
        // Re-enables saving after the phone watcher turned it off while the phone text was being
        // set above.
        checkStatusButtonSave(true);


    }

    /**
     * Locks or unlocks every input except the phone, including the three pickers. The phone field
     * and check button stay usable, so a different number can always be looked up.
     */
    private void setFocus(boolean focus) {

        nameCustInput.getEditText().setEnabled(focus);
        addressNumberInput.getEditText().setEnabled(focus);
        streetInput.getEditText().setEnabled(focus);
        productInput.getEditText().setEnabled(focus);
        yearInput.getEditText().setEnabled(focus);
        tvProvince.setClickable(focus);
        tvDistrict.setClickable(focus);
        tvWard.setClickable(focus);

    }

    //ViewConsumer
    @Override
    public void onCheckConsummerSuccess(Consumer consumer) {
        // A local match fills every field, and the chain still goes on to the account lookup,
        // which may overwrite the screen with a locked account view.
        isDataCheckExits = true;
        refreshScreen(true, consumer);
        consumerPresenter.checkAccount(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);
    }

    @Override
    public void onCheckConsummerError(String msg) {
        progressDialog.cancel();
    }

    @Override
    public void onCheckConsummerNotData(String noti) {
        // No local record was found, so the chain moves on to the account lookup.
        isDataCheckExits = false;
        consumerPresenter.checkAccount(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);

    }

    @Override
    public void onCheckAccountSuccess(Consumer consumer) {
        progressDialog.cancel();
        isDataCheckAcc = true;
        refreshScreen(false, consumer);

    }

    @Override
    public void onCheckAccountError(String msg) {
        progressDialog.cancel();
    }

    @Override
    public void onCheckAccountNotData(String noti) {
        // No account was found, so the chain moves on to the lead lookup.
        isDataCheckAcc = false;
        consumerPresenter.checkLead(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);
    }

    @Override
    public void onCheckLeadSuccess(Consumer consumer) {
        progressDialog.cancel();
        isDataCheckLead = true;
        refreshScreen(false, consumer);
    }

    @Override
    public void onCheckLeadError(String msg) {
        progressDialog.cancel();
    }

    @Override
    public void onCheckLeadNotData(String noti) {
        progressDialog.cancel();
        isDataCheckLead = false;
        // The fields are unlocked for manual entry. The warning appears only when the local lookup
        // also found nothing; after a local match the filled fields are kept silently.
        setFocus(true);
        if (!isDataCheckLead && !isDataCheckAcc && !isDataCheckExits)
            WarnDialog.newInstance("Thông báo", "Số điện thoại này chưa tồn tại trên hệ thống. Vui lòng nhập đầy đủ thông tin khách hàng"
                    , new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
    }

    @Override
    public void onPostSFLeadSuccess() {
        progressDialog.cancel();
        if (!isDataCheckExits) {
            Consumer consumer = getCustomerFromView();
            consumerPresenter.receivedConsumer(user, consumer, customer,true);
        }else{
            WarnDialog.newInstance("Thông báo", "Lưu thông tin thành công"
                    , new PopupInterface() {
                @Override
                public void warnDialog() {
                    if (giftInfo==null){
                        provinceCode = "";
                        districtCode = "";
                        districtName = "";
                        wardCode = "";
                        wardName = "";
                        ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), isDataCheckLead, isDataCheckAcc,giftInfo);
                    }else{
                        sendGiftInfo();
                    }
                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    @Override
    public void onPostSFLeadFail(String msg) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", msg
                , new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    @Override
    public void onPostSFCaseSuccess() {

    }

    @Override
    public void onPostSFCaseFail(String msg) {

    }

    @Override
    public void onPostConsumerSuccess() {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", "Lưu thông tin thành công"
                , new PopupInterface() {
            @Override
            public void warnDialog() {
                WarnDialog.newInstance("Thông báo", "Lưu thông tin thành công"
                        , new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        if (giftInfo==null){
                            provinceCode = "";
                            districtCode = "";
                            districtName = "";
                            wardCode = "";
                            wardName = "";
                            ((MainActivity) getActivity()).onOrder2Selected(customer, phoneInput.getEditText().getText().toString().trim(), isDataCheckLead, isDataCheckAcc,giftInfo);
                        }else{
                            sendGiftInfo();
                        }
                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");

    }

    @Override
    public void onPostConsumerFail(String msg) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", msg
                , new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the code makes the next getCustomerFromView after returning generate a fresh
        // one, unless a lookup sets it first.
        comsumerCode = "";
    }
}
