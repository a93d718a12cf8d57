/*
 * Shows one exchange-gift order for a customer and lets the user confirm or cancel it. newInstance
 * stores the customer, the order and a scan flag in fields. onCreateView then either fetches the
 * order's gifts from the server when the list is empty, or renders the order at once through
 * setData. setData fills the header views and a list that ends with a summed total row. It shows
 * the cancel and confirm buttons only for an order in status "NW" opened from a scan. Both buttons
 * ask for confirmation, then pass a status object to uploadData, which posts it and leaves the
 * screen when the server reports success.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.CONST;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ExchangeGiftOrder;
import com.evroro.pgapp.entities.ExchangeGiftOrderDetailResponse;
import com.evroro.pgapp.entities.ExchangeGiftOrderProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ExchangeGiftOrderDetailAdapter;
import com.evroro.pgapp.ux.dialog.SuccessDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGiftDetailFragment extends Fragment {

    /**
     * Active user read in onCreate; its user code and access token go into every request this
     * fragment sends.
     */
    private User user;
    /**
     * Shown while a request is pending and cancelled in each response and error callback; every
     * use checks it for null first.
     */
    private ProgressDialog progressDialog;
    private Customer customer;
    /**
     * The order being shown; loadMooziOrder fills its gift list and shift description in place
     * before setData reads it.
     */
    private ExchangeGiftOrder orderDetail;
    private ExchangeGiftOrderDetailAdapter adapter;
    /**
     * Combined with status "NW" in setData to decide whether the cancel and confirm buttons
     * appear.
     */
    private boolean isScanCode = false;

    @BindView(R.id.tv_exchange_gift_order_code )
    TextView tvOrderCode;
    @BindView(R.id.tv_exchange_gift_customer_name )
    TextView tvCustomerName;
    @BindView(R.id.tv_exchange_gift_phone )
    TextView tvCustomerPhone;
    @BindView(R.id.tv_exchange_gift_visit_date )
    TextView tvVisitDate;
    @BindView(R.id.tv_exchange_gift_shift )
    TextView tvShiftDescr;
    @BindView(R.id.tv_exchange_gift_address )
    TextView tvAddress;
    @BindView(R.id.tv_exchange_gift_status )
    TextView tvStatus;
    @BindView(R.id.tv_exchange_gift_shift_label )
    TextView tvShiftLabel;
    @BindView(R.id.edt_exchange_gift_note )
    TextInputLayout edtNote;
    @BindView(R.id.btn_exchange_gift_detail_cancel )
    Button btnCancel;
    @BindView(R.id.btn_exchange_gift_detail_confirm )
    Button btnConfirm;
    @BindView(R.id.ll_exchange_gift_detail_button )
    LinearLayout llButton;

    //RecycleviewOrder
    private RecyclerView recycleviewOrder;




    /**
     * The arguments bundle stays empty; the customer, order and scan flag are written directly to
     * the new instance's fields.
     */
    public static ExchangeGiftDetailFragment newInstance(Customer customer, ExchangeGiftOrder orderDetail, boolean isScanCode) {
        ExchangeGiftDetailFragment fragment = new ExchangeGiftDetailFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.orderDetail = orderDetail;
        fragment.isScanCode = isScanCode;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onPrepareOptionsMenu is called, where the activity's menu actions are hidden
        // for this screen.
        setHasOptionsMenu(true);

        user = SettingsMy.getActiveUser(getContext());
        // Created once here and reused by both loadMooziOrder and uploadData.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_gift_detail, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Thông tin đơn");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            // The toolbar back area routes to the activity's back handling, so leaving this screen
            // behaves like the system back key.
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });


        // Binding and list setup must come before the branch below, because setData writes to the
        // bound views and sets the recycler's adapter.
        initView(view);

        // An order without gifts is fetched first, and setData then runs from the response
        // callback; an order that already carries gifts is shown immediately.
        if (orderDetail.getListGift().isEmpty()) {
            loadMooziOrder();
        } else {
            setData();
        }
        return view;
    }

    private void initView(View view) {
        // Fills the @BindView fields and wires the two @OnClick handlers to this view.
        ButterKnife.bind(this, view);

        // Setup order gift list
        recycleviewOrder = view.findViewById(R.id.recycleview_exchange_gift_list);
        LinearLayoutManager layoutManagerOrder = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Lets the list measure itself from its items inside the surrounding layout.
        layoutManagerOrder.setAutoMeasureEnabled(true);
        recycleviewOrder.setLayoutManager(layoutManagerOrder);
        recycleviewOrder.setItemAnimator(new DefaultItemAnimator());
        recycleviewOrder.setHasFixedSize(true);
    }

    /**
     * Cancelling requires a note: with an empty note field a warning is shown and nothing is sent.
     * Otherwise a yes/no dialog asks first, and only its yes option posts Status "DL". If the note
     * field has no EditText, the check is skipped and the confirmation dialog appears.
     */
    @OnClick(R.id.btn_exchange_gift_detail_cancel)
    void onBtnCancelSelected() {
        if (edtNote.getEditText() != null && edtNote.getEditText().getText().length() == 0) {
            WarnDialog.newInstance("Thông báo", "Vui lòng nhập ghi chú khi hủy đơn", new PopupInterface() {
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
        } else {
            YesNoDialog.newInstance("Thông báo", "Bạn muốn hủy đơn hàng này?", new PopupInterface() {
                @Override
                public void warnDialog() {

                }

                @Override
                public void successDialog() {

                }

                @Override
                public void yesOption() {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("Status", "DL");
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                    uploadData(object);
                }

                @Override
                public void noOption() {

                }
            }, "Xác nhận", "Đóng").show(getFragmentManager(), "WarnDialog");
        }

    }

    /**
     * Unlike cancel, confirming needs no note; the yes option posts Status "AC" along with
     * whatever note text is present.
     */
    @OnClick(R.id.btn_exchange_gift_detail_confirm)
    void onBtnConfirmSelected() {

        YesNoDialog.newInstance("Thông báo", "Bạn muốn xác nhận đơn hàng này?", new PopupInterface() {
            @Override
            public void warnDialog() {

            }

            @Override
            public void successDialog() {

            }

            @Override
            public void yesOption() {
                JSONObject object = new JSONObject();
                try {
                    object.put("Status", "AC");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                uploadData(object);
            }

            @Override
            public void noOption() {

            }
        }, "Xác nhận", "Đóng").show(getFragmentManager(), "WarnDialog");
    }



    /**
     * Fetches the full order. The URL template is filled in this order: order code, the user's
     * code, the customer's code, then the customer's shift. The request has caching off, so each
     * call reaches the server.
     */
    private void loadMooziOrder() {
        try {
            if (progressDialog != null) progressDialog.show();

            String url = String.format(EndPoints.GET_MOOZI_ORDER, orderDetail.getMooziOrderCode(), user.getUserCode(), customer.getCode(), customer.getShiftCode());
            GsonRequest<ExchangeGiftOrderDetailResponse> request = new GsonRequest<>(
                    Request.Method.GET,
                    url,
                    null,
                    ExchangeGiftOrderDetailResponse.class,
                    response -> {
                        // The dialog is closed before the result is checked, so it goes away on
                        // both success and a server-side failure.
                        if (progressDialog != null) progressDialog.cancel();

                        if (response.isSuccess()) {
                            // Only the gift list and shift description are copied from the
                            // response; the other order fields keep the values passed to
                            // newInstance.
                            orderDetail.setListGift(response.getOrderDetail().getListGift());
                            orderDetail.setShiftDescr(response.getOrderDetail().getShiftDescr());

                            setData();
                        } else {
                            // On failure the server's message is shown and the gift list stays
                            // empty; the dialog's callbacks do nothing.
                            WarnDialog.newInstance("Thông báo", response.getMessage(), new PopupInterface() {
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
                    },
                    error -> {
                        if (progressDialog != null) progressDialog.cancel();
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }
                    , getFragmentManager()
                    , user.getAccessToken()
            );

            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");

        } catch (Exception e) {
            // A failure while building or queuing the request is shown as a long toast with the
            // exception's message.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
    }

    private void setData() {
        // Only the last five characters of the order code are shown after a "***" prefix; for
        // example "MZ0012345" shows as "***12345". The phone below keeps its last three digits the
        // same way.
        tvOrderCode.setText("***"+orderDetail.getMooziOrderCode().substring(orderDetail.getMooziOrderCode().length()-5));
        tvCustomerName.setText(orderDetail.getCustomerName());
        tvCustomerPhone.setText("***"+orderDetail.getCustomerPhone().substring(orderDetail.getCustomerPhone().length() -3));
        tvVisitDate.setText(orderDetail.getVisitDate());
        tvShiftDescr.setText(orderDetail.getShiftDescr());
        tvAddress.setText(customer.getCustName());
        // The status code is turned into a display label through CONST.OrderGiftStatus.
        tvStatus.setText(CONST.OrderGiftStatus.getLabel(orderDetail.getStatus()));

        //Add total
        // A copy of the order's gifts, so the total row added below stays out of the order itself.
        List<ExchangeGiftOrderProduct> listGifts = new ArrayList<>(orderDetail.getListGift());
        // The total row is a plain product entry, so the adapter shows it like any gift. Its
        // quantity is the sum of the order's gifts. For example, gifts with quantities 2 and 3
        // give a total of 5.
        ExchangeGiftOrderProduct total = new ExchangeGiftOrderProduct();
        total.setProductName("Tổng số lượng");
        total.setProductCode("ALL");
        int sumQty = 0;
        for (ExchangeGiftOrderProduct gift : listGifts) {
            sumQty += gift.getQty();
        }
        total.setQty(sumQty);

        // The synthetic "ALL" total row goes into the copy only, so a later call to setData (for
        // example when the view is recreated) sums the gifts alone and shows one total row.
        listGifts.add(total);
        adapter = new ExchangeGiftOrderDetailAdapter(getActivity(), listGifts, orderDetail.getStatus());
        recycleviewOrder.setAdapter(adapter);

        // The buttons show only for status "NW", compared case-insensitively, when the screen came
        // from a scan. In every other case the note is read-only: hidden when the stored note is
        // empty, otherwise filled with it and disabled.
        if (orderDetail.getStatus().equalsIgnoreCase("NW") && isScanCode) {
            llButton.setVisibility(View.VISIBLE);
        } else {
            llButton.setVisibility(View.GONE);
            if (orderDetail.getNote().isEmpty()) {
                edtNote.setVisibility(View.GONE);
            } else {
                edtNote.getEditText().setEnabled(false);
                edtNote.getEditText().setText(orderDetail.getNote());
            }
        }

        // For a cancelled order the caption beside the shift field is replaced with a
        // cancellation-time caption.
        if (orderDetail.getStatus().equalsIgnoreCase("DL")) {
            tvShiftLabel.setText("Thời gian hủy đơn");
        }
    }

    /**
     * Adds the order, user, shop and schedule fields to the caller's status object and posts it.
     * The user code is sent twice: plainly as PGCode and as UserCode with an "ANBS" prefix, so
     * user code 42 gives UserCode "ANBS42". The note is read from the note field at call time.
     */
    public void uploadData(JSONObject object) {
        try {
            object.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            object.put("UserCode", "ANBS" + user.getUserCode());
            object.put("PGCode", user.getUserCode());
            object.put("MooziOrderCode", orderDetail.getMooziOrderCode());
            object.put("OrderCode", orderDetail.getOrderCode());
            object.put("ShopCode", customer.getCode());
            object.put("AppointmentDate", orderDetail.getVisitDateStr());
            object.put("ShiftCode", customer.getShiftCode());
            object.put("Note", edtNote.getEditText().getText());
        } catch (JSONException e) {
            // If any put fails, a short toast is shown and nothing is posted; the progress dialog
            // has not been opened yet at this point.
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }

        String url = String.format(EndPoints.API_POST_ORDER_GIFT_STATUS);
        JsonRequest request = new JsonRequest(Request.Method.POST, url, object, response -> {
            try {
                if (progressDialog != null) progressDialog.cancel();
                // Success is read before the dialog is built so its callback knows whether to
                // leave the screen; the server's MessageCode goes to the dialog either way.
                boolean success = response.getBoolean("Success");
                SuccessDialog successDialog = SuccessDialog.newInstance(response.getString("MessageCode"), new PopupInterface() {
                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void successDialog() {
                        // Only a successful update returns to the previous screen when the dialog
                        // calls back; after a failure the user stays on this order.
                        if (success) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }
                });
                successDialog.show(getFragmentManager(), "SuccessDialog");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }, error -> {
            if (progressDialog != null) progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        // Queued under the "product_requests" tag, unlike the order fetch, which uses
        // "main_activity_requests".
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem addItem = menu.findItem(R.id.action_add_customer);
        addItem.setVisible(false);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        MenuItem settingItem = menu.findItem(R.id.action_setting);
        settingItem.setVisible(false);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        editItem.setVisible(false);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
        MenuItem syncedItem = menu.findItem(R.id.action_synced);
        syncedItem.setVisible(false);
    }
}
