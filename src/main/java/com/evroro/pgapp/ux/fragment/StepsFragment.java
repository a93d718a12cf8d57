/*
 * Drives one customer visit for the active user. When shown it loads and displays the customer's
 * sales info for today and then a type-of-shoot list. It shows step tiles that hand navigation to
 * the host MainActivity, and it runs a checkout chain. That chain goes confirm dialog, then
 * permission check, then a POST that validates the time, then a GET whose result code picks the
 * next screen. Every request shares one progress dialog, the user read in onCreate and the
 * customer handed to newInstance, so the fragment must be hosted by MainActivity and created
 * through newInstance.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.CheckCICO;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.CustomerSalesInfoResponse;
import com.evroro.pgapp.entities.TypeOfShoots;
import com.evroro.pgapp.entities.TypeShootResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.Camera;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.RateVisitDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StepsFragment extends Fragment {

    /**
     * ButterKnife.bind in initView assigns all annotated views, so they stay null until
     * onCreateView has run. The network callbacks that write tvAmount and tvTimeCheckin are
     * started from onStart, which comes after that.
     */
    @BindView(R.id.tv_cust_code)
    public TextView tvCustCode;

    @BindView(R.id.tv_cust_name)
    public TextView tvCustName;

    @BindView(R.id.tv_shift)
    public TextView tvShift;

    @BindView(R.id.txt_code_name)
    public TextView tvCodeName;

    @BindView(R.id.tv_address)
    public TextView tvAddress;

    @BindView(R.id.tv_time_checkin)
    public TextView tvTimeCheckin;

    @BindView(R.id.tv_amount)
    public TextView tvAmount;

    @BindView(R.id.btn_checkout)
    public Button btnCheckOut;

    /**
     * Step tiles. initView hides vCountStock, vCreateOrder, vNewCust, vProduct and vSampling for
     * "TL" accounts, and hides only vRateVisit for every other account type.
     */
    @BindView(R.id.view_count_stock)
    public View vCountStock;

    @BindView(R.id.view_create_order)
    public View vCreateOrder;

    @BindView(R.id.view_cust_info)
    public View vNewCust;

    @BindView(R.id.view_posm)
    public View vPOSM;

    @BindView(R.id.view_exchange_gift)
    public View vExGift;

    @BindView(R.id.view_rate_visit)
    public View vRateVisit;

    @BindView(R.id.view_sampling)
    public View vSampling;

    @BindView(R.id.view_product)
    public View vProduct;

    @BindView(R.id.view_training)
    public View vTraining;

    @BindView(R.id.view_end_task)
    public View vReport;

    /**
     * Set only by newInstance and never written to the arguments Bundle, so a fragment built any
     * other way has a null customer. Only initView checks for that; the request builders
     * dereference it directly.
     */
    private Customer customer;
    /**
     * One dialog serves every request here. Each request method shows it, and the success or error
     * callback cancels it, so overlapping requests share the same on-screen state.
     */
    private ProgressDialog progressDialog;
    private User user;
    /**
     * Replaced with a fresh copy each time getTypeOfShoot gets a non-empty list back.
     */
    private List<TypeOfShoots> typeOfShootsList;
    private final int REQUEST_CAMERA = 123;

    private Camera camera;

    public StepsFragment() {
    }

    /**
     * The arguments Bundle stays empty; the customer is assigned straight onto the field after
     * construction.
     */
    public static StepsFragment newInstance(Customer cust) {
        StepsFragment fragment = new StepsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = cust;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The active user is read once here and reused by most requests. checkExistCheckOut and
        // checkActiveCountStock read it again themselves.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        loadCustomerSalesInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The casts below throw ClassCastException unless the host activity is MainActivity. They
        // hide its bottom bars, toolbar and info view while this screen is shown.
        View fragmentView = inflater.inflate(R.layout.fragment_8_steps, container, false);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBartl.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        initView(fragmentView);

        return fragmentView;
    }

    private void getTypeOfShoot(){
        // Fills the GET_TYPE_SHOOT pattern with the literal "CO", the same code checkTime sends as
        // its Method.
        String api = String.format(EndPoints.GET_TYPE_SHOOT, "CO");
        GsonRequest<TypeShootResponse> request = new GsonRequest<>(Request.Method.GET, api, null, TypeShootResponse.class, response -> {
            // Closes the dialog that loadCustomerSalesInfo opened; that method deliberately leaves
            // it open when it chains into this request.
            if (progressDialog != null)
                progressDialog.cancel();

            // A null or empty list leaves typeOfShootsList as it was, which is null if no earlier
            // call succeeded.
            if (response.getList()  != null && response.getList().size() > 0) {
                setTypeOfShoot(response.getList());
            }

        }, error -> {

            if (progressDialog != null)
                progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        // Queued under the "main_activity_requests" tag, the same tag used by the sales-info,
        // check-in/out and count-stock requests.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void setTypeOfShoot(List<TypeOfShoots> list){
        // Copies into a new list, so later changes to the response list do not reach this field.
        typeOfShootsList = new ArrayList<TypeOfShoots>();
        typeOfShootsList.addAll(list);
    }

    /**
     * Sends a GET for today's sales info for this user, customer and shift. On a non-null item it
     * fills the amount and times, then chains to getTypeOfShoot.
     */
    private void loadCustomerSalesInfo() {
        // The try only covers building and queuing the request, for example a null shift code or
        // customer. Exceptions inside the callbacks run later and are not caught here.
        try {

            if (progressDialog != null)
                progressDialog.show();
            // An empty shift code is sent as "%" to match any shift
            String api = String.format(EndPoints.GET_CUSTOMER_SALE_INFO, user.getUserCode(), customer.getCode(), Utils.getCurrentDay(), customer.getShiftCode().equalsIgnoreCase("") ? "%" : customer.getShiftCode());
            GsonRequest<CustomerSalesInfoResponse> request = new GsonRequest<>(Request.Method.GET, api, null, CustomerSalesInfoResponse.class, response -> {

                // With an item, getTypeOfShoot closes the progress dialog when it answers; without
                // one, the dialog is closed here.
                if (response.getItem() != null) {
                    CustomerSalesInfoResponse.CustomerSalesInfo customerSalesInfo = response.getItem();
                    setCustomerSalesInfo(customerSalesInfo);
                    getTypeOfShoot();
                } else if (progressDialog != null) {
                    progressDialog.cancel();
                }

            }, error -> {

                if (progressDialog != null)
                    progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);

            }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");

        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            // Besides the toast, the failure is recorded locally under the
            // "Steps_loadCustomerSalesInfo" tag, keyed by customer code and current time.
            SettingsMy.insertLog(getContext(), customer.getCode(),"Steps_loadCustomerSalesInfo", e.toString(), Utils.getCurrentTime(),"");
        }
    }

    /**
     * getCheckoutTime must be non-null, since equalsIgnoreCase is called on it. For example,
     * check-in "08:00" with checkout "" shows only "Check in: 08:00". With checkout "10:30" it
     * shows "Check in: 08:00", then CRLF, then "Check out: 10:30".
     */
    private void setCustomerSalesInfo(CustomerSalesInfoResponse.CustomerSalesInfo customerSalesInfo) {
        tvAmount.setText(Utils.formatCurrency2(customerSalesInfo.getAmount()));
        String timeCheckin = "Check in: " + customerSalesInfo.getCheckinTime();
        if (!customerSalesInfo.getCheckoutTime().equalsIgnoreCase("")) {
            timeCheckin = "Check in: " + customerSalesInfo.getCheckinTime() + "\r\nCheck out: " + customerSalesInfo.getCheckoutTime();
        }
        tvTimeCheckin.setText(timeCheckin);
    }

    private void initView(View fragmentView) {
        // Must run before any annotated field is used. It also wires the @OnClick handlers at the
        // bottom of the class, so tiles do nothing until this point.
        ButterKnife.bind(this, fragmentView);

        // With a null customer the header stays blank, including the user code and name line,
        // which is set inside the same block.
        if (customer != null) {
            tvCustCode.setText(customer.getCode());
            tvCustName.setText(customer.getCustName());
            tvShift.setText("Ca làm việc : " + customer.getShiftName());
            tvCodeName.setText(user.getUserCode() + " - " + user.getName());
            tvAddress.setText(customer.getAddr1());
        }

        // The comparison ignores case, so "tl" also counts as a TL account.
        if (user.getType_account().equalsIgnoreCase("TL")){
            vCountStock.setVisibility(View.GONE);
            vCreateOrder.setVisibility(View.GONE);
            vNewCust.setVisibility(View.GONE);
            vProduct.setVisibility(View.GONE);
            vSampling.setVisibility(View.GONE);
        }
        else{
            vRateVisit.setVisibility(View.GONE);
        }

        // Checkout needs an explicit confirmation. Only yesOption continues, into checkLocation;
        // the other three callbacks are left empty, so cancelling just closes the dialog.
        btnCheckOut.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                YesNoDialog.newInstance("Thông báo", "Bạn có muốn checkout không?", new PopupInterface() {
                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void yesOption() {
                        checkLocation();
                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                }, "Đồng ý", "Huỷ bỏ").show(getFragmentManager(), "YesNoDialog");
            }
        });
    }

    private void checkLocation() {
        // requestAllPermission reports whether permissions are already granted. When it returns
        // false, a warning is shown and the chain stops here, so the user must tap checkout again
        // after granting.
        boolean isOKRequest = ((MainActivity) getActivity()).requestAllPermission();

        if (!isOKRequest) {

            WarnDialog.newInstance("Thông báo", "Vui lòng cấp quyền truy cập máy ảnh và vị trí cho ứng dụng", new PopupInterface() {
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

                }
            }).show(getFragmentManager(), "WarnDialog");
            return;
        }
        checkTime();
    }

    /**
     * Builds a POST body with user, company, customer, shift, method "CO" and the current
     * coordinates. Lat and Lng are read from GlobaDataHolder at call time and sent as strings. The
     * server's ErrorCode then decides whether checkout may go on.
     */
    public void checkTime() {
        if (progressDialog != null)
            progressDialog.show();

        if (user != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                jsonObject.put("UserCode", user.getUserCode());
                jsonObject.put("CpnyCode", user.getCpnyCode());
                jsonObject.put("CustCode", customer.getCode());
                jsonObject.put("ShiftCode", customer.getShiftCode());
                jsonObject.put("Method", "CO");
                jsonObject.put("Lat", String.valueOf(GlobaDataHolder.lat));
                jsonObject.put("Lng", String.valueOf(GlobaDataHolder.lng));
                // Time is filled from Utils.getDay, while the sales-info and check-in/out requests
                // use Utils.getCurrentDay.
                jsonObject.put("Time", Utils.getDay());
            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }

            String api = String.format(EndPoints.API_CHECK_ACTIVE_TIME);
            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, api, jsonObject,
                    response -> {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        try {
                            // Only ErrorCode 1 lets checkout proceed. Any other value, for example
                            // 0, shows the server's Msg in a WarnDialog and ends the chain.
                            if (response.getJSONObject("results").getInt("ErrorCode") != 1) {
                                WarnDialog.newInstance("Thông báo", response.getJSONObject("results").getString("Msg"), new PopupInterface() {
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

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                            } else {
                                // The dialog was cancelled just above, and checkExistCheckOut
                                // shows it again for its own request.
                                checkExistCheckOut();
                            }
                        } catch (JSONException e) {
                            // A malformed response, such as a missing "results" object, is only
                            // printed. No dialog is shown and the chain stops silently.
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }, getFragmentManager(), user.getAccessToken());
            jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
        }
    }

    /**
     * Last step of checkout. A GET with user, shift ("%" when empty), customer, today and the
     * literal "T" returns a numeric result that picks the next screen.
     */
    private void checkExistCheckOut() {
        if (progressDialog != null)
            progressDialog.show();

        User objUser = SettingsMy.getActiveUser(getContext());
        if (objUser != null) {

            String api = String.format(EndPoints.CHECK_CICO, objUser.getUserCode(), customer.getShiftCode().equalsIgnoreCase("") ? "%" : customer.getShiftCode(), customer.getCode(), Utils.getCurrentDay(), "T");
            GsonRequest<CheckCICO> request = new GsonRequest<>(Request.Method.GET, api, null, CheckCICO.class, response -> {
                if (progressDialog != null)
                    progressDialog.cancel();

                // Result 1, 2 or 4 clears the saved data and returns to the sale screen. Result 3
                // opens the checkout screen for this customer. Any other value only closes the
                // dialog and leaves the user on this screen.
                if (response.getResult() == 1 || response.getResult() == 2) {
                    SettingsMy.setSaveData(null);
                    ((MainActivity) getActivity()).onSaleSelected();
                } else if (response.getResult() == 3) {
                    ((MainActivity) getActivity()).onCheckoutSelected(customer);
                } else if (response.getResult() == 4) {
                    SettingsMy.setSaveData(null);
                    ((MainActivity) getActivity()).onSaleSelected();
                }

            }, error -> {

                if (progressDialog != null)
                    progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);

            }, getFragmentManager(), objUser.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        }
    }

    /**
     * Sends a GET asking whether stock counting is allowed for this company, user, day, shift and
     * customer. Here ErrorCode 0 means allowed, the reverse of checkTime, where 1 passes.
     */
    private void checkActiveCountStock() {
        if (progressDialog != null)
            progressDialog.show();

        User objUser = SettingsMy.getActiveUser(getContext());
        if (objUser != null) {
            // Unlike the sales-info and check-in/out requests, the shift code goes in as-is, with
            // no "%" for an empty value.
            String api = String.format(EndPoints.CHECK_ACTIVE_COUNTSTOCK, objUser.getCpnyCode(), objUser.getUserCode(), Utils.getDay(), customer.getShiftCode(), customer.getCode());
            JsonRequest jsonRequest = new JsonRequest(Request.Method.GET, api, null,
                    response -> {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        try {
                            JSONObject jsObj = response.getJSONObject("results");
                            if (jsObj.getInt("ErrorCode") == 0) {
                                ((MainActivity) getActivity()).onStockProductSelected(customer);
                            } else {
                                WarnDialog.newInstance("Thông báo", jsObj.getString("Msg"), new PopupInterface() {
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

                                    }
                                }).show(getFragmentManager(), "WarnDialog");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        // The error path only closes the dialog. Unlike the other requests it
                        // shows no message, so a failed count-stock check gives no feedback.
                        if (progressDialog != null)
                            progressDialog.cancel();
                    }, getFragmentManager(), objUser.getAccessToken());
            jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonRequest, "main_activity_requests");
        }
    }

    /**
     * Sends the visit rating text entered in RateVisitDialog for this customer and today, then
     * reports the outcome in a WarnDialog.
     */
    public void sendRateVisit(String message){

        if (progressDialog != null)
            progressDialog.show();

        if (user != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                jsonObject.put("UserCode", user.getUserCode());
                jsonObject.put("VisitDate", Utils.getCurrentDay());
                jsonObject.put("Descr", message);
                jsonObject.put("CustCode", customer.getCode());
            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }

            String api = String.format(EndPoints.API_POST_RATE_VISIT);
            JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, api, jsonObject,
                    response -> {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        try {
                            // Success false shows the server's MessageCode string as the message.
                            // Success true shows a fixed confirmation. A missing Success key
                            // throws JSONException and only prints it.
                            String msg = response.getBoolean("Success") == false ? response.getString("MessageCode") : "Gửi thông tin đánh giá thành công";
                            WarnDialog.newInstance("Thông báo", msg, new PopupInterface() {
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

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    },
                    error -> {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }, getFragmentManager(), user.getAccessToken());
            jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
        }
    }

    /**
     * The product and training tiles pass the literal "steps" to MainActivity rather than the
     * customer; the other tiles pass the current customer.
     */
    @OnClick(R.id.view_product)
    void onSelectProduct() {
        ((MainActivity) getActivity()).onProductAndPriceSelected("steps");
    }

    @OnClick(R.id.view_training)
    void onSelectTrainning() {
        ((MainActivity) getActivity()).onTrainingCustSelected("steps");
    }

    @OnClick(R.id.view_posm)
    void onSelectPOSM() {
        ((MainActivity) getActivity()).onPOSMSelected(customer);
    }

    @OnClick(R.id.view_count_stock)
    void onSelectCountStock() {
        // Count stock does not navigate at once. It first asks the server, and
        // checkActiveCountStock opens the stock screen only when ErrorCode is 0.
        checkActiveCountStock();
    }

    @OnClick(R.id.view_cust_info)
    void onSelectNewCust() {
        ((MainActivity) getActivity()).onAdd(customer);
    }

    @OnClick(R.id.view_create_order)
    void onSelectCreateOrder() {
        ((MainActivity) getActivity()).onOrder2Selected(customer);
    }

    @OnClick(R.id.view_end_task)
    void onSelectReport() {
        ((MainActivity) getActivity()).onReportSelected(customer);
    }

    @OnClick(R.id.view_sampling)
    void onSelectSampling() {
        ((MainActivity) getActivity()).onSamplingSelected(customer);
    }

    @OnClick(R.id.view_exchange_gift)
    void onSelectExchangeGift() {
        ((MainActivity) getActivity()).onExChangeGiftSelected(customer);
    }

    @OnClick(R.id.view_rate_visit)
    void onSelectRateVisit() {
        // The dialog's callback sends the entered message to sendRateVisit. This tile is visible
        // only for "TL" accounts.
        RateVisitDialog.newInstance(message -> sendRateVisit(message)).show(getFragmentManager(), "RateVisitDialog");
    }
}
