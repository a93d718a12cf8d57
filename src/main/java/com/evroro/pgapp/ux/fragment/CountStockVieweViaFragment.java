/*
 * Shows a count-stock report for one report type and customer in a pull-to-refresh list. The
 * fragment gets its type and customer from newInstance, reads the active user in onCreate, and
 * then binds views and starts the first load in onCreateView. loadReport sends a GET request with
 * the user's token; its success and error callbacks both stop the swipe spinner and the progress
 * dialog. A non-empty result replaces the list adapter, and tapping a row hands the customer and
 * the chosen report to MainActivity. A swipe runs loadReport again.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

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
import com.evroro.pgapp.entities.CountStockReport;
import com.evroro.pgapp.entities.CountStockReportResponse;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CountStockReportInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CountStockReportRecycleviewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class CountStockVieweViaFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private CountStockReportRecycleviewAdapter adapter;
    private ProgressDialog progressDialog;
    private Customer customer;
    private RecyclerView recyclerViewOrder;
    private User user;
    private String type;

    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;

    /**
     * The type and customer are set straight on the instance rather than placed in the empty
     * Bundle, so they exist only on the instance this method returns.
     */
    public static CountStockVieweViaFragment newInstance(String type,Customer customer) {
        CountStockVieweViaFragment fragment = new CountStockVieweViaFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is never invoked, so the add-customer item would
        // stay visible.
        setHasOptionsMenu(true);
        // The user must be read here, before onCreateView calls loadReport, because the URL and
        // the access token both come from it.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_count_stock_viewer_via, container, false);
        initView(view);
        // The first load starts only after initView, because the response callbacks use swipe and
        // recyclerViewOrder.
        loadReport();
        return view;
    }

    private void loadReport() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // The arguments fill the endpoint's format string in order, user code first and type
        // second, so their order must match the placeholders.
        String url = String.format(EndPoints.API_GET_REPORT_COUNT_STOCK, user.getUserCode(),type);
        GsonRequest<CountStockReportResponse> postRequest = new GsonRequest<>(
                Request.Method.GET,
                url,null,
                CountStockReportResponse.class,
                new Response.Listener<CountStockReportResponse>() {
                    @Override
                    public void onResponse(CountStockReportResponse response) {
                        // The spinner is on only when the load came from a swipe, and on the first
                        // load this check does nothing.
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // An empty list leaves the current adapter in place. After a refresh that
                        // returns zero rows, the rows from the last non-empty load stay on screen.
                        if(!response.getCartItems().isEmpty()){
                            setData(response.getCartItems());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }

                }, getFragmentManager(), user.getAccessToken()
        );

        // The request is not cached and is queued under a shared tag, so every refresh goes to the
        // server.
        postRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        postRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(postRequest, "main_activity_requests");
    }
    /**
     * Each successful load builds a new adapter instead of updating the old one. A row tap casts
     * the host to MainActivity, so the fragment must be hosted by that activity.
     */
    private void setData(List<CountStockReport> orders) {
        adapter = new CountStockReportRecycleviewAdapter(getActivity(), orders, new CountStockReportInterface() {
            @Override
            public void onItemSelected(CountStockReport order) {
                ((MainActivity) getActivity()).onReportCountStockBrandSelected(customer, order);
            }
        });
        recyclerViewOrder.setAdapter(adapter);
    }
    private void initView(View view) {
        // Binding must come first because swipe is null until this call assigns it.
        ButterKnife.bind(this, view);
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        // This false is overridden by the setHasFixedSize(true) call below, and the later value is
        // the one that stays in effect.
        recyclerViewOrder.setHasFixedSize(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(linearLayoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);

        //Setup refresh listener which triggers a data download
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null if the host menu has no such item, so this line needs
        // action_add_customer to be in the menu.
        menu.findItem(R.id.action_add_customer).setVisible(false);
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here, and either the success or the error callback of
        // loadReport turns it off.
        swipe.setRefreshing(true);
        loadReport();
    }


}
