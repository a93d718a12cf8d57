/*
 * Shows the stock-count report for one customer and visit day. It fetches the customer's product
 * groups into a spinner whose first entry covers all groups; each spinner selection then fetches
 * that group's products into a list that ends in a total-value row. newInstance hands in the
 * customer, the starting group and the report, and onCreate builds the list adapter once.
 * onCreateView then wires the views, copies saved session values into static fields and attaches
 * the search box. Because the adapter lives as long as the fragment, a rebuilt view reuses its
 * rows and the previous spinner's groups instead of fetching again, and tapping a product hands it
 * to MainActivity's end-date handler.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.CountStockReport;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.StockProductGroup;
import com.evroro.pgapp.entities.StockProductGroupResponse;
import com.evroro.pgapp.entities.StockProductResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.StockProductInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CheckQtyStockRecycleviewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ReportCountStockProductFragment extends Fragment {

    /**
     * These static fields are filled by setData each time a view is built, so every instance
     * shares them and they hold the values of the latest one.
     */
    public static String custCode;
    public static String cpnyCode;
    public static String code;
    /**
     * The group to preselect once the groups arrive; it is set only through newInstance.
     */
    private StockProductGroup productGroup;

    public static String sessionNbr;
    public static String custClassCode;
    public static String name;

    private String check = "false";
    private int isFirst = 0;
    private double lat = 0;
    private double lng = 0;
    private double accuracy = 0;

    private ProgressDialog progressDialog;
    private Customer customer;
    private User user;
    private SaveData saveData;

    private CountStockReport countStockReport;

    private TextInputLayout searchInput;
    private AppCompatSpinner spinnerBrand;
    private RecyclerView recyclerViewProduct;

    private CheckQtyStockRecycleviewAdapter adapter;
    private ArrayAdapter<StockProductGroup> adapterBrand;

    /**
     * The three values go straight into fields, and the arguments Bundle stays empty. Both loaders
     * read the customer and the report, and setProductGroup reads the group's code.
     */
    public static ReportCountStockProductFragment newInstance(Customer customer, StockProductGroup productGroup, CountStockReport countStockReport) {
        ReportCountStockProductFragment fragment = new ReportCountStockProductFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        fragment.customer = customer;
        fragment.productGroup = productGroup;
        fragment.countStockReport = countStockReport;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The active user supplies the user code and the access token for both requests.
        user = SettingsMy.getActiveUser(getContext());
        saveData = SettingsMy.getSaveData();
        // A single dialog is reused: each request shows it, and both the success and error
        // callbacks cancel it.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);

        // The adapter is built here rather than in onCreateView so its rows outlive the view;
        // onCreateView tests its item count to decide whether to load. Only a product tap does
        // anything, and it passes the product to MainActivity; the two quantity callbacks are
        // empty.
        adapter = new CheckQtyStockRecycleviewAdapter(getActivity(), new StockProductInterface() {
            @Override
            public void onProductSelected(StockProduct stockProduct) {
                ((MainActivity) getActivity()).onReportCheckEndDateSelected(stockProduct);
            }

            @Override
            public void onQtySelected(StockProduct stockProduct, String qty) {
            }

            @Override
            public void onQtySelectedError(String productName) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_report_count_stock_via_product_of_brand, container, false);
        // The spinner of the view before, which holds the groups and their listener.
        final AppCompatSpinner oldSpinner = spinnerBrand;

        (((MainActivity) getActivity())).txtTitle.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).txtTitle.setText("Báo cáo đếm tồn kho");
        (((MainActivity) getActivity())).icon_home.setVisibility(View.GONE);
        (((MainActivity) getActivity())).bottomBar.setVisibility(View.GONE);
        (((MainActivity) getActivity())).toolbar.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).navigationBack.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both shared lists are emptied before leaving, so nothing gathered in them
                // carries over to the screen that follows.
                GlobaDataHolder.getGlobaDataHolder().getProductList().clear();
                GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
                (((MainActivity) getActivity())).onBackPressed();
            }
        });

        // initView replaces spinnerBrand with the new view's spinner, which is why oldSpinner is
        // read before this call; on the first build oldSpinner is null.
        initView(view);
        // setData only copies saved values into the static fields and sends no request.
        setData();
        eventSearch();

        // Loading happens only for an empty adapter, so coming back from the end-date screen keeps
        // the chosen group instead of refetching the groups: the new spinner takes them over from
        // the old one, and once laid out it reports that group, which reloads its rows.
        if (adapter == null || adapter.getItemCount() == 0) {
            try {
                // Any exception from building the request is printed, and the spinner and list
                // stay empty.
                loadProductGroup();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (oldSpinner != null) {
            spinnerBrand.setAdapter(oldSpinner.getAdapter());
            spinnerBrand.setSelection(oldSpinner.getSelectedItemPosition());
            spinnerBrand.setOnItemSelectedListener(oldSpinner.getOnItemSelectedListener());
        }

        return view;
    }

    /**
     * Puts an entry with code "%" and description "Tất cả" ahead of the server's groups, at index
     * 0. It then selects the entry whose code matches the starting group, ignoring case. With
     * several matches the last one wins; with none, index 0 stays selected. Example: groups [A, B]
     * become ["%", A, B], and a starting code "b" selects index 2. The listener is attached after
     * the selection and outside the try, so it is set even when the block fails.
     */
    private void setProductGroup(List<StockProductGroup> list) {
        try {
            List<StockProductGroup> list_remap = new ArrayList<>();

            StockProductGroup productgroup_all = new StockProductGroup();
            productgroup_all.setCode("%");
            productgroup_all.setDescr("Tất cả");
            list_remap.add(productgroup_all);
            list_remap.addAll(list);
            adapterBrand = new ArrayAdapter<StockProductGroup>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, list_remap);
            // groupCode starts as the passed-in group's code, and the spinner listener replaces it
            // on every selection.
            this.groupCode = productGroup.getCode();

            spinnerBrand.setAdapter(adapterBrand);

            for (int i = 0; i < list_remap.size(); i++) {
                if (list_remap.get(i).getCode().equalsIgnoreCase(this.groupCode)) {
                    spinnerBrand.setSelection(i);
                }
            }
        } catch (Exception ex) {
            // A failure here shows the exception message as a long toast and writes a log entry;
            // if it happens before setAdapter, the spinner is left without groups.
            MsgUtils.showToast(getActivity(), 1, ex.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), "", "ListCustomer_setRoute", ex.toString(), Utils.getCurrentTime(), "");
        }

        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection refetches, including the one reported after layout; choosing the
                // first entry sends "%" as the group code in the URL.
                groupCode = ((StockProductGroup) parent.getItemAtPosition(position)).getCode();
                try {
                    loadProduct(groupCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void loadProductGroup() throws Exception {
        // The visit date is converted before the dialog is shown, so a conversion failure throws
        // to the caller without showing it.
        String day = Utils.convertDateString10(countStockReport.getVisitDate());
        if (progressDialog != null)
            progressDialog.show();

        // The endpoint's format is filled in this order: user code, the customer's company code,
        // the report's customer code, then the converted day.
        String url = String.format(EndPoints.API_GET_REPORT_PRODUCT_GROUP_STOCK, user.getUserCode(), customer.getCpnyCode(), countStockReport.getCustCode(), day);
        GsonRequest<StockProductGroupResponse> request = new GsonRequest<>(Request.Method.GET, url, null, StockProductGroupResponse.class, new Response.Listener<StockProductGroupResponse>() {
            @Override
            public void onResponse(StockProductGroupResponse response) {
                if (progressDialog != null)
                    progressDialog.cancel();

                // An empty list leaves the spinner without an adapter, so no selection fires and
                // no products load.
                if (!response.getList().isEmpty()) {
                    setProductGroup(response.getList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.cancel();
                // An error only cancels the dialog and reports through MsgUtils; there is no retry
                // beyond the request's retry policy.
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // With caching off, Volley sends every call to the network instead of answering from its
        // cache.
        request.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void setData() {
        // Runs on each view build and overwrites the values any earlier instance left in these
        // static fields.
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();

    }

    /**
     * Shared by setProductGroup and the spinner listener; it holds the code of the group loaded
     * last.
     */
    private String groupCode = "";

    private void loadProduct(String groupcode) throws Exception {
        String day = Utils.convertDateString10(countStockReport.getVisitDate());
        if (progressDialog != null)
            progressDialog.show();

        // Unlike the group request, this one takes the group code and no customer code: user code,
        // group code, company code, day.
        String url = String.format(EndPoints.API_GET_REPORT_PRODUCT_STOCK, user.getUserCode(), groupcode, customer.getCpnyCode(), day);

        GsonRequest<StockProductResponse> request = new GsonRequest<>(Request.Method.GET, url, null, StockProductResponse.class, new Response.Listener<StockProductResponse>() {
            @Override
            public void onResponse(StockProductResponse response) {
                if (progressDialog != null)
                    progressDialog.cancel();

                // An empty result clears the previous group's rows.
                if (!response.getList().isEmpty()) {
                    // The response's own list is handed on and gains the total row in place.
                    setProduct(response.getList());
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null)
                    progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Every amount must be a number, whole or decimal, of any size; a null throws out of the
     * response listener. Example: amounts "10","25","5" add a final row with 40.
     */
    private void setProduct(List<StockProduct> list) {
        // BigDecimal keeps decimal amounts exact, and toPlainString below writes the total without
        // exponent notation, so a total of 1E+3 shows as 1000.
        BigDecimal totalAmount = BigDecimal.ZERO;
        for (int i = 0; i < list.size(); i++) {
            BigDecimal number = new BigDecimal(list.get(i).getAmount());
            totalAmount = totalAmount.add(number);
        }
        // Append a summary row carrying the total amount
        list.add(new StockProduct("", "Tổng giá trị", "", totalAmount.toPlainString()));
        // Clearing first replaces the rows instead of appending them to the previous group's.
        adapter.clear();
        adapter.addQty(list);
        adapter.notifyDataSetChanged();
    }

    private void eventSearch() {
        // A new watcher is added on each onCreateView, on the new view's search field.
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The search filters through the adapter, so the total row is filtered like any
                // other row and is not worked out again. The adapter's filter reads
                // "S-<only counted>-<text>"; a bare text would make it throw.
                adapter.getFilter().filter(charSequence.length() == 0 ? "" : "S-false-" + charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initView(View rootView) {
        searchInput = rootView.findViewById(R.id.search_input);

        spinnerBrand = rootView.findViewById(R.id.brand_spinner);
        recyclerViewProduct = rootView.findViewById(R.id.recycleview_product);
        // The adapter attached here is the one from onCreate, so rows kept from an earlier view
        // show at once.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(mLayoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProduct.setHasFixedSize(true);
        recyclerViewProduct.setNestedScrollingEnabled(false);
        recyclerViewProduct.setAdapter(adapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides six of the activity's menu items; findItem returns null for an id that is not in
        // the menu, so each of these ids must exist there.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
