/*
 * Shows a brand spinner and a product list for the active user's company. Creating the view
 * configures the host MainActivity's title and navigation, fetches product groups, and fills the
 * spinner with them. The spinner reports its first item once laid out, and each selection requests
 * that group's products and installs a new list adapter. Pull-to-refresh repeats the request for
 * the code last stored in brandCode, and typing filters whichever adapter is current. Both
 * requests go through the shared Volley queue with caching off.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.ProductGroup;
import com.evroro.pgapp.entities.ProductGroupResponse;
import com.evroro.pgapp.entities.ProductsResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ProductandPriceRecycleviewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductAndPriceFragment extends Fragment {

    private ArrayAdapter<ProductGroup> adapterGroup;
    private SQLiteDatabase database;

    private AppCompatSpinner spinnerBrand;
    private TextInputLayout searchInput;
    private RecyclerView recyclerViewProduct;
    private ProductandPriceRecycleviewAdapter adapter;
    private List<Product> list;
    /**
     * Bound by ButterKnife in initView, unlike the other views, which come from findViewById.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    /**
     * Empty until the spinner reports a selection, so a refresh before then requests products with
     * an empty code.
     */
    private String brandCode = "";
    /**
     * Set directly by newInstance rather than read from the arguments bundle; onCreateView
     * compares it with "home".
     */
    private String type = "";
    private ProgressDialog progressDialog;
    private User user;

    /**
     * Pass "home" to keep the bottom bar; any other value shows a back arrow that pops the screen.
     * A null type makes onCreateView throw at equalsIgnoreCase.
     */
    public static ProductAndPriceFragment newInstance(String type) {
        ProductAndPriceFragment fragment = new ProductAndPriceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu below is never called for this fragment.
        setHasOptionsMenu(true);
        // Read once; its company code, user code and access token feed every request this fragment
        // sends.
        user = SettingsMy.getActiveUser(getContext());
        // Shown only around product loads, not the group load.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product_and_price, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Sản Phẩm");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        if (!type.equalsIgnoreCase("home")) {
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                }
            });
        }
        // initView must run first, because the group load and search setup use spinnerBrand,
        // searchInput and swipe, which it assigns.
        initView(v);

        loadTableProductGroup();

        eventSearch();
        return v;
    }

    private void eventSearch() {
        // getEditText returns null if the layout holds no EditText, which would throw here.
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the first products have arrived.
                if (adapter != null && !s.equals("")) {
                    // Filtering runs asynchronously through the adapter's own Filter. It acts only
                    // on the adapter present now, so a later product load shows its list
                    // unfiltered until the text changes again.
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadTableProductGroup() {
        // The company code is substituted into the endpoint pattern.
        final String url = String.format(EndPoints.GET_TABLE_PRODUCT_GROUP, user.getCpnyCode());
        final GsonRequest<ProductGroupResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url, null, ProductGroupResponse.class, new Response.Listener<ProductGroupResponse>() {
            @Override
            public void onResponse(final ProductGroupResponse response) {
                // On a null or empty list the spinner gets no adapter, so no products load and
                // only a refresh with an empty brandCode can request any.
                if (response.getList() != null && !response.getList().isEmpty()) {
                    setBrand(response.getList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        // The shared tag lets these requests be cancelled together with others queued under the
        // same tag.
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");

    }

    private void loadProduct(String code) {
        // The dialog is opened before sending and cancelled in both the success and the error
        // listener, so it never stays up after a reply.
        if (progressDialog != null) progressDialog.show();
        final String url = String.format(EndPoints.LIST_PRODUCT_REPORT,
                user.getUserCode(),
                code);
        final GsonRequest<ProductsResponse> gsonRequest = new GsonRequest<>(Request.Method.GET,
                url, null, ProductsResponse.class, new Response.Listener<ProductsResponse>() {
            @Override
            public void onResponse(final ProductsResponse response) {
                // Clearing the swipe indicator here, and in the error branch, stops a
                // pull-to-refresh from spinning forever.
                if (swipe.isRefreshing()) swipe.setRefreshing(false);
                if (progressDialog != null) progressDialog.cancel();
                // Each load builds a fresh adapter instead of updating the old one.
                setProduct(response.getList());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (swipe.isRefreshing()) swipe.setRefreshing(false);
                if (progressDialog != null) progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());

        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    private void setProduct(List<Product> list) {
        adapter = new ProductandPriceRecycleviewAdapter(getActivity(), list);
        recyclerViewProduct.setAdapter(adapter);
    }

    private void setBrand(List<ProductGroup> list) {
        // Removes groups whose code and description are both empty, working on the response's list
        // in place. After a removal i becomes -1, so the loop's increment restarts the scan at 0.
        // Example: [A, blank, blank, B] removes index 1, restarts, removes index 1 again, and ends
        // as [A, B]. A null code or description would throw.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCode().equalsIgnoreCase("") && list.get(i).getDescr().equalsIgnoreCase("")) {
                list.remove(i);
                i = -1;
            }
        }
        // ArrayAdapter with this layout shows each group through its toString().
        adapterGroup = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, list);
        spinnerBrand.setAdapter(adapterGroup);
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored so a pull-to-refresh reloads the same group.
                brandCode = ((ProductGroup) parent.getItemAtPosition(position)).getCode();
                loadProduct(brandCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView(View v) {
        ButterKnife.bind(this, v);
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        spinnerBrand = v.findViewById(R.id.brand_spinner);
        searchInput = v.findViewById(R.id.search_input);
        recyclerViewProduct = v.findViewById(R.id.recycleview_product);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(layoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProduct.setHasFixedSize(true);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadProduct also shows the progress dialog, so both indicators are visible
                // during a refresh.
                swipe.setRefreshing(true);
                loadProduct(brandCode);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).selectTab(2);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these ids must exist in the host's menu, since findItem returns null for an
        // absent id and setVisible would then throw.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
