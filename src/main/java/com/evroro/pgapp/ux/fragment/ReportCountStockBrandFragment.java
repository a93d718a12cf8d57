/*
 * Lists the product groups of one stock-count report for a customer and lets the user open one.
 * newInstance stores the customer and report on fields and leaves the Bundle empty. onCreate
 * builds the adapter, whose tap callback passes the customer, the chosen group and the report to
 * MainActivity. onCreateView sets up the toolbar and the RecyclerView, and when the adapter has no
 * items it sends a Volley GET whose response fills the adapter. The progress dialog is shown
 * before the request and cancelled by both the success and the error listener.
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

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.CountStockReport;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.StockProductGroup;
import com.evroro.pgapp.entities.StockProductGroupResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.StockProductGroupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.StockProductGroupRecycleviewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

public class ReportCountStockBrandFragment extends Fragment {

    private SaveData saveData;
    /**
     * Static, so these five values are shared by every instance and are rewritten from SaveData
     * each time setData runs.
     */
    public static String code;
    public static String sessionNbr;
    public static String cpnyCode;
    public static String custCode;
    public static String custClassCode;
    public static String name;
    private String check = "false";
    private CountStockReport countStockReport;
    private int isFirst = 0;
    private double lat = 0.0;
    private double lng = 0.0;
    private double accuracy = 0.0;
    private User user;
    private  StockProductGroupRecycleviewAdapter adapter;
    private RecyclerView recyclerViewProduct;
    private Customer customer;
    private  ProgressDialog progressDialog;


    public static ReportCountStockBrandFragment newInstance(Customer customer, CountStockReport countStockReport) {
        ReportCountStockBrandFragment f = new ReportCountStockBrandFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        // Both values live only on fields and nothing is put in the Bundle, so callers must go
        // through this factory to supply them.
        f.countStockReport = countStockReport;
        f.customer=customer;
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        saveData = SettingsMy.getSaveData();
        progressDialog =  Utils.generateProgressDialog(getActivity(), false);
        // Built once per fragment instance rather than once per view, so loaded items survive a
        // view rebuild and onCreateView can skip reloading when the adapter already holds data.
        adapter  = new StockProductGroupRecycleviewAdapter(getActivity(), new StockProductGroupInterface() {
            @Override
            public void onProductSelected(StockProductGroup stockProductGroup) {
                ((MainActivity)getActivity()).onReportStockProductSelected(customer,stockProductGroup,countStockReport);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_count_stock_via_brand, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo đếm tồn kho");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        initView(view);
        setData();
        // Fetches only when the list is empty; for example, coming back from a group screen runs
        // onCreateView again with a filled adapter and sends no new request.
        if (adapter ==null || adapter.getItemCount()==0){
            // loadProductGroup declares Exception, so a failure while building the request is
            // printed and the view is still returned.
            try {
                loadProductGroup(countStockReport);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Hides all six of these activity menu items on this screen.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void setData() {
        // Copies the current SaveData values into the static fields.
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();
    }

    private void loadProductGroup(CountStockReport countStockReport) throws Exception {
        // The visit date is reformatted by Utils.convertDateString10 before it goes into the URL.
        final String visitDay = Utils.convertDateString10(countStockReport.getVisitDate());
        if(progressDialog != null) progressDialog.show();
        // Placeholders are filled in this order: user code, the customer's company code, the
        // report's customer code, then the visit day.
        String url = String.format(EndPoints.API_GET_REPORT_PRODUCT_GROUP_STOCK,user.getUserCode(),customer.getCpnyCode(),countStockReport.getCustCode(),visitDay);
        GsonRequest request = new GsonRequest<>(Request.Method.GET, url, null, StockProductGroupResponse.class, new Response.Listener <StockProductGroupResponse> () {
            @Override
            public void onResponse(StockProductGroupResponse response) {

                if (progressDialog != null) progressDialog.cancel();
                // An empty list leaves the adapter untouched, so nothing is redrawn and the list
                // keeps whatever it showed before.
                if (!response.getList().isEmpty()) {
                    setProductGroup(response.getList());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(progressDialog != null) progressDialog.cancel();
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice()); // optional set retry police
        request.setShouldCache(false); // optional disable cache for this request only
        // Tagged with the shared tag, so the request goes through the application-wide queue
        // together with other requests carrying that tag.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");

    }


    private void setProductGroup(List<StockProductGroup> stockProductGroupList) {
        // The whole list is handed to the adapter and then a full refresh is signalled, so every
        // visible row is rebound.
        adapter.addQty(stockProductGroupList);
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        recyclerViewProduct = view.findViewById(R.id.recycleview_product);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(linearLayoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that item changes do not resize the view itself, and
        // with nested scrolling off the list passes no scroll to a scrolling parent.
        recyclerViewProduct.setHasFixedSize(true);
        recyclerViewProduct.setNestedScrollingEnabled(false);
        // The adapter already exists from onCreate, so rows loaded earlier appear as soon as it is
        // attached.
        recyclerViewProduct.setAdapter(adapter);
    }
}
