/*
 * Lists the gift-exchange orders for one customer, filtered by date range and status, and lets the
 * user search the list, open an order or scan a QR code. onCreate sets the default range and
 * onCreateView sets up the host toolbar, binds views, attaches the search listener and starts
 * loadMooziOrder. The fields fromDate, toDate and status are shared between the request URL and
 * the filter dialog. Confirming the dialog overwrites them and reloads. Opening an order from the
 * list and completing a scan both go to MainActivity's detail screen, with the flag set to false
 * and true respectively.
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
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ExchangeGiftOrder;
import com.evroro.pgapp.entities.ExchangeGiftOrderResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ExChangeGiftInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.ScanQRCodeInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ExchangeGiftOrderAdapter;
import com.evroro.pgapp.ux.dialog.DialogExchangeGiftFilter;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ExChangeGiftFragment extends Fragment {
    private ExchangeGiftOrderAdapter adapter;
    private RecyclerView recycleviewOrder;
    private TextInputLayout searchInput;
    private ProgressDialog progressDialog;
    private Customer customer;
    private String fromDate;
    private String toDate;
    private String status;
    private User user;
    /**
     * This is the backing list for the adapter. Each response clears it before any new rows are
     * added.
     */
    private List<ExchangeGiftOrder> _listOrder = new ArrayList<>();

    @BindView(R.id.img_scan)
    public ImageView imgScan;

    @BindView(R.id.btn_exchange_gift_filter)
    public Button btnFilter;

    public ExChangeGiftFragment() {
        // The status starts as "NW" so that both the first request and the first opening of the
        // filter dialog have a status to send.
        status = "NW"; //default status
    }

    public static ExChangeGiftFragment newInstance(Customer customer) {
        ExChangeGiftFragment fragment = new ExChangeGiftFragment();
        Bundle args = new Bundle();
        fragment.customer = customer;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        // The default range runs from today to the last day of the current month, as worked out by
        // Utils.
        fromDate = Utils.getCurrentDay();
        toDate = Utils.getLastDayOfMonth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_gift, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách đơn đổi quà");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // initView must run before eventSearch and loadMooziOrder because it assigns searchInput,
        // progressDialog and recycleviewOrder, which both of them use.
        initView(view);
        eventSearch();
        loadMooziOrder();
        return view;
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists after the list has loaded successfully
                if (adapter != null) {
                    // The typed text goes through the adapter's Filter, so searching narrows the
                    // rows already loaded and does not send a new request.
                    adapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void loadMooziOrder() {
        // The try block covers only building and queuing the request, for example a null customer
        // or a format failure. Exceptions inside the callbacks run later and are not caught here.
        try {
            if (progressDialog != null) {
                progressDialog.show();
            }
            // Six values fill the endpoint's placeholders in this order: user code, customer code,
            // from date, to date, status and shift code.
            String url = String.format(EndPoints.GET_LIST_MOOZI_TRACKING, user.getUserCode(),
                    customer.getCode(), fromDate, toDate, status, customer.getShiftCode());
            GsonRequest<ExchangeGiftOrderResponse> postRequest = new GsonRequest<>(
                    Request.Method.GET,
                    url, null,
                    ExchangeGiftOrderResponse.class,
                    response -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // Clearing before the success check means an unsuccessful reply empties
                        // _listOrder. The adapter is only rebuilt on success, and the server
                        // message is shown as a toast otherwise.
                        _listOrder.clear();
                        if (response.getSuccess()) {
                            _listOrder.addAll(response.getList());
                            adapter = new ExchangeGiftOrderAdapter(getContext(), _listOrder, new ExChangeGiftInterface() {
                                @Override
                                public void onSelectOrder(ExchangeGiftOrder order) {
                                    ((MainActivity) getActivity()).onExChangeGiftDetailSelected(customer, order,false);
                                }

                                @Override
                                public void onConfirmFilter(String fromDate, String toDate, String status) {

                                }
                            });
                            recycleviewOrder.setAdapter(adapter);
                        } else {
                            MsgUtils.showToast(getActivity(), 1, response.getMessage(), MsgUtils.ToastLength.LONG);
                        }
                    },
                    error -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }, getFragmentManager(), user.getAccessToken()
            );
            postRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            postRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(postRequest, "main_activity_requests");
        } catch (Exception ex) {
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
        }
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        searchInput = view.findViewById(R.id.search_input);
        recycleviewOrder = view.findViewById(R.id.recycleview_exchange_gift_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleviewOrder.setLayoutManager(linearLayoutManager);
        recycleviewOrder.setItemAnimator(new DefaultItemAnimator());
        recycleviewOrder.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for a missing id, so all six items must be in the host menu or
        // setVisible throws.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.img_scan)
    void onScanClick() {
        ((MainActivity) getActivity()).onQRCodeExchangeGiftScanSelected(customer.getCode(),
                customer.getShiftCode(), new ScanQRCodeInterface() {
                    @Override
                    public void onScanCompleted(ExchangeGiftOrder order) {
                        ((MainActivity) getActivity()).onExChangeGiftDetailSelected(customer,order,true);
                    }
                });
    }

    @OnClick(R.id.btn_exchange_gift_filter)
    void onFilterClick() {
        // The dialog starts from the current filter values. Inside onConfirmFilter the parameters
        // have the same names as the fields, so ExChangeGiftFragment.this is needed to assign the
        // fields.
        DialogExchangeGiftFilter.newInstance(fromDate, toDate, status, new ExChangeGiftInterface() {
            @Override
            public void onSelectOrder(ExchangeGiftOrder order) {

            }

            @Override
            public void onConfirmFilter(String fromDate, String toDate, String status) {
                ExChangeGiftFragment.this.fromDate = fromDate;
                ExChangeGiftFragment.this.toDate = toDate;
                ExChangeGiftFragment.this.status = status;
                // Reloading with the new values rebuilds the adapter, so any search text typed
                // earlier is not reapplied to the new rows.
                loadMooziOrder();
            }
        }).show(getFragmentManager(), "dialog");
    }
}
