/*
 * Shows a team leader's customer list for one route, company and PG, and runs the check-in
 * sequence for a customer ticked in that list. On view creation the routes load first. setRoute
 * picks the route whose id matches today's weekday and hands off to checkBeforeLoadCust, which
 * then requests companies and then PGs; each list fills a spinner whose selection calls
 * checkBeforeLoadCust again, until the customer table loads. The check-in button starts a chain of
 * server calls (app version, ticked customer and route, permissions, active time, working hour,
 * then the existing check-in/out state), after which MainActivity is told which screen to open.
 * These steps share the filter strings, the three loaded lists, one progress dialog and the last
 * active-time result in jsonCheckCIInfo.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.CheckCICO;
import com.evroro.pgapp.entities.Company;
import com.evroro.pgapp.entities.CompanyResponse;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.CustomerTLResponse;
import com.evroro.pgapp.entities.PGInfo;
import com.evroro.pgapp.entities.PGInfoResponse;
import com.evroro.pgapp.entities.SalesRoute;
import com.evroro.pgapp.entities.SalesRouteResponse;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CustomerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CustomerAdapter;
import com.evroro.pgapp.ux.dialog.CustomerInfoCheckinDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The protected steps (loadRoute, setRoute, getRouteID, loadCustomerTL, getCustomerListUrl,
 * initView, eventSearch) are the points a subclass can override; the private ones, including the
 * whole check-in chain, run as written here.
 */
public class ListCustomerFragmentTL extends Fragment{

    /**
     * Bound by ButterKnife in initView, so it is null until the view exists; the refresh listener
     * and both customer-load callbacks read it.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    /**
     * Also bound in initView; its click starts the check-in chain, but only once a customer
     * adapter exists.
     */
    @BindView(R.id.btn_checkin)
    public Button btnCheckIn;
    private RecyclerView recyclerViewCustomer;
    private ArrayAdapter<SalesRoute> adapterTuyen;
    private ArrayAdapter<Company> adapterCompany;
    private ArrayAdapter<PGInfo> adapterPG;
    private AppCompatSpinner spinnerTuyen, spinnerNPP, spinnerPG;
    private TextInputLayout customerInput;
    /**
     * One dialog shared by every request here: each step shows it before a call and cancels or
     * dismisses it in a callback, and a later step may show it again while it is still up.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate; its access token goes on the authorized requests. checkWorkHour and
     * checkTime skip their work when it is null, while the list loads read it without that check.
     */
    private User user;
    /**
     * Null until the first successful customer load; the search watcher, the check-in button and
     * checkCust all work on the list it holds.
     */
    private CustomerAdapter adapter;
    /**
     * Routes, companies and PGs are filled from their responses and recreated empty in initView;
     * checkBeforeLoadCust uses their emptiness to decide which list to fetch next.
     */
    protected List<SalesRoute> lstRoute;
    private List<Company> lstNPP;
    private List<PGInfo> lstPG;
    /**
     * Today's route id after setRoute, or "" when no route matches; passed to each customer load
     * and to the adapter.
     */
    protected String routeId = "";
    /**
     * Code of the selected company; it stays "" until the company spinner reports a selection.
     */
    private String cpnyCode = "";
    /**
     * Code of the selected PG; it stays "" until the PG spinner reports a selection.
     */
    private String pgCode = "";
    /**
     * Set by checkTime from the "results" object of the active-time reply and read later by
     * checkExistCheckInOut, so checkTime must finish before any state check; it keeps the last
     * customer's result until the next checkTime.
     */
    private JSONObject jsonCheckCIInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        View view = (inflater.inflate(R.layout.fragment_list_customer_tl, container, false));
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh Sách Khách Hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBartl.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Once the fragment is detached, getActivity() returns null and the call throws
                // NullPointerException; catching it leaves the click with no effect.
                try {
                    ((MainActivity) getActivity()).onHomeSelected();
                } catch (NullPointerException ignored) {
                }
            }
        });
        // initView must run first, because it binds the views and creates the lists that
        // loadRoute's callback and the search watcher use.
        initView(view);
        // Starts the loading chain; every other list and the customers follow from this response.
        loadRoute();
        eventSearch();
        return view;

    }

    protected void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke filters whichever adapter is current. Text typed before the first
                // customer load is not applied, and a freshly loaded list starts unfiltered until
                // the text changes again.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void setRoute() {
        // Example: on a Wednesday getRouteID gives "3", so a loaded route whose id is "3" becomes
        // routeId.
        String rouID = getRouteID();
        // Scans every route without stopping, so with duplicate ids the last match wins; the
        // comparison ignores case.
        for (int i = 0; i < lstRoute.size(); i++) {
            if (lstRoute.get(i).getRouteID().equalsIgnoreCase(rouID)) {
                routeId = lstRoute.get(i).getRouteID();
            }
        }
        // routeId keeps its last value, or "" when no route matches today, so the customer load
        // can go ahead with an empty route.
        checkBeforeLoadCust(routeId, cpnyCode, pgCode);
    }

    private void setCompany() {
        try {
            // The adapter wraps lstNPP itself, and ArrayAdapter shows each item's toString() in
            // the dropdown.
            adapterCompany = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstNPP);
            spinnerNPP.setAdapter(adapterCompany);
        } catch (Exception e) {
            // A failure here only shows a toast; the listener below is still attached.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        // When the spinner reports a selection, including the initial one after the adapter is
        // set, this listener moves the loading chain on.
        spinnerNPP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes lstNPP directly, which matches the adapter built over that
                // same list; example: position 0 picks the first company the server returned.
                cpnyCode = lstNPP.get(position).getCode();
                // Once routes, companies and PGs are all filled, this reloads the customers for
                // the newly chosen company right away.
                checkBeforeLoadCust(routeId, cpnyCode, pgCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setPG() {
        try {
            adapterPG = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstPG);
            spinnerPG.setAdapter(adapterPG);
        } catch (Exception e) {
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
        }
        spinnerPG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Works like the company spinner: the PG code at this position becomes pgCode and,
                // with all lists filled, the customers reload for it.
                pgCode = lstPG.get(position).getCode();
                checkBeforeLoadCust(routeId, cpnyCode, pgCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets onPrepareOptionsMenu below adjust the host's menu items.
        setHasOptionsMenu(true);
        // Loaded before onCreateView, so the first request made there already has the user and its
        // token.
        user = SettingsMy.getActiveUser(getContext());
        // Created once per fragment and reused by every request.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    /**
     * Creates a new instance of this fragment.
     */
    public static ListCustomerFragmentTL newInstance() {
        // The arguments bundle is empty, and nothing here reads it.
        ListCustomerFragmentTL fragment = new ListCustomerFragmentTL();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected void loadRoute() {
        // The dialog opened here stays up through the whole loading chain; the first failure or
        // the customer response closes it.
        if (progressDialog != null) {
            progressDialog.show();
        }
        String url = EndPoints.LIST_ROUTE;
        // A GET with no body; the reply is parsed into SalesRouteResponse, and the user's token is
        // passed along with the fragment manager.
        GsonRequest<SalesRouteResponse> request = new GsonRequest<>(Request.Method.GET, url, null, SalesRouteResponse.class, new Response.Listener<SalesRouteResponse>() {
            @Override
            public void onResponse(SalesRouteResponse response) {
                // An empty or missing route list leaves lstRoute empty, so the loading chain stops
                // here and the progress dialog is closed.
                if (response.getList() != null && response.getList().size() > 0) {
                    // Appended rather than replaced; lstRoute starts empty from initView.
                    lstRoute.addAll(response.getList());
                    setRoute();
                } else if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(),user.getAccessToken());
        // Uses the shared retry policy with caching off, so every call reaches the server; it is
        // queued under the tag the other list loads use.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadListCompany() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The user's code is formatted into the endpoint template, so the server answers with that
        // user's companies.
        String url = String.format(EndPoints.GET_LIST_COMPANY, user.getUserCode());
        GsonRequest<CompanyResponse> request = new GsonRequest<>(Request.Method.GET, url, null, CompanyResponse.class, new Response.Listener<CompanyResponse>() {
            @Override
            public void onResponse(CompanyResponse response) {
                // getList is read only when getSuccess is true; if the flag is false or the list is
                // empty, lstNPP stays empty, the progress dialog is closed and the next load of
                // this screen asks for the companies again.
                if (response.getSuccess() && !response.getList().isEmpty()) {
                    lstNPP.addAll(response.getList());
                    // setCompany installs the spinner, and its selection continues the chain
                    // toward the PG list.
                    setCompany();
                } else if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(),user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadListPG() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Same shape as the company load but for PGs; filling lstPG is the last step before
        // checkBeforeLoadCust turns to the customer table.
        String url = String.format(EndPoints.GET_LIST_PG, user.getUserCode());
        GsonRequest<PGInfoResponse> request = new GsonRequest<>(Request.Method.GET, url, null, PGInfoResponse.class, new Response.Listener<PGInfoResponse>() {
            @Override
            public void onResponse(PGInfoResponse response) {
                // A false success flag or an empty list leaves lstPG empty and closes the progress
                // dialog, so the next call to checkBeforeLoadCust asks for the PG list again before
                // any customers load.
                if (response.getSuccess() && !response.getList().isEmpty()) {
                    lstPG.addAll(response.getList());
                    setPG();
                } else if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(),user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Sends the app version and OS to the server. A reply whose Success is "false" blocks check-in
     * with an update prompt; any other value continues to checkCust.
     */
    private void Checkversion()  {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Version", Utils.getVersion(getContext()));
            jsonObject.put("UserOS", "Android");
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.CHECK_VERSION;
        // Sent without an access token, unlike the other calls here, and queued under the product
        // tag.
        JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                // Success is compared as text ignoring case, so "False" also stops check-in; a
                // reply without the key goes to the catch, which closes the dialog and shows
                // nothing.
                if (response.getString("Success").equalsIgnoreCase("false")) {
                    progressDialog.dismiss();
                    WarnDialog.newInstance("Cập nhật phiên bản mới", getString(R.string.Update_version), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            // The dialog's main button opens the app's store page through an
                            // ACTION_VIEW intent.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evroro.pgapp")));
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
                    // The progress dialog stays open; checkCust or the steps after it close it.
                    checkCust();
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            // Any network error here is shown as the connection warning, whatever its cause.
            progressDialog.dismiss();
            WarnDialog.newInstance("Không có kết nối internet", "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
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
        }, getFragmentManager(), null);
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /**
     * Asks the server whether the customer has a new schedule for this shift today. ErrorCode "1"
     * shows the server's message, and that dialog's button reloads the customers; any other code
     * continues to checkLocation.
     */
    private void CheckNewSchedule(Customer customer) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserCode", user.getUserCode());
            jsonObject.put("CustCode", customer.getCode());
            jsonObject.put("ShiftCode", customer.getShiftCode());
            // VisitDate uses Utils.getDay(), the same helper checkTime sends as Time.
            jsonObject.put("VisitDate", Utils.getDay());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.CHECK_NEW_SCHEDULE;
        JsonRequest request = new JsonRequest(Request.Method.POST, url, jsonObject, response -> {
            try {
                // The reply's "results" object carries ErrorCode and Msg; if either is missing,
                // control lands in the catch, which closes the dialog.
                JSONObject results = response.getJSONObject("results");
                if (results.getString("ErrorCode").equalsIgnoreCase("1")) {
                    progressDialog.dismiss();
                    WarnDialog.newInstance("Thông báo", results.getString("Msg"), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            loadCustomerTL(routeId,cpnyCode,pgCode);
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
                    // The progress dialog is left open for checkLocation and the calls after it.
                    checkLocation(customer);
                }
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            // The error's own message is shown in a short toast.
            Toast.makeText(getActivity(), error.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }, getFragmentManager(),user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    // Maps the current weekday to its route id
    protected String getRouteID() {
        // Example: Utils.getMon() returning "Fri" yields "5"; Sunday maps to "0", not "7".
        String routeId = "";
        switch (Utils.getMon()) {
            case "Mon":
                routeId = "1";
                break;
            case "Tue":
                routeId = "2";
                break;
            case "Wed":
                routeId = "3";
                break;
            case "Thu":
                routeId = "4";
                break;
            case "Fri":
                routeId = "5";
                break;
            case "Sat":
                routeId = "6";
                break;
            case "Sun":
                routeId = "0";
                break;
            // Any other text yields "", which matches no route in setRoute, so routeId keeps its
            // previous value.
            default:
                routeId = "";
                break;
        }
        return routeId;
    }

    private void setCustomer(List<Customer> customerList) {
        // Passes the current routeId, so the adapter knows the route this list was loaded for.
        adapter = new CustomerAdapter(getActivity(), customerList, routeId);
        // Each load replaces the adapter with one over the new response list, so ticks made on the
        // previous list do not carry over.
        recyclerViewCustomer.setAdapter(adapter);
    }

    protected void loadCustomerTL(String rouId, String cCode, String pCode) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Reads the active user again instead of using the field, and stops before any request
        // when none is stored.
        User user = SettingsMy.getActiveUser(getContext());
        if (user == null) return;
        // The URL comes from the overridable getCustomerListUrl, so a subclass changes only the
        // endpoint and its arguments.
        String url = getCustomerListUrl(user, rouId, cCode, pCode);
        GsonRequest<CustomerTLResponse> request = new GsonRequest<>(Request.Method.GET, url, null, CustomerTLResponse.class, new Response.Listener<CustomerTLResponse>() {
            @Override
            public void onResponse(CustomerTLResponse response) {
                // Both callbacks stop the swipe indicator and the dialog, so a pull-to-refresh
                // ends whether the load works or fails.
                if (swipe.isRefreshing()) {
                    swipe.setRefreshing(false);
                }
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // A false success flag leaves the adapter and list shown before in place.
                if (response.getSuccess()) {
                    setCustomer(response.getList());
                }
            }
        }, new Response.ErrorListener() {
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
        }, getFragmentManager(),user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * The team leader's customer table for a route, company and PG. ListCustomerFragment (the PG's
     * list) overrides this with its own route's customers.
     */
    protected String getCustomerListUrl(User user, String rouId, String cCode, String pCode) {
        // Arguments follow the template's order: user code, current day, route id, company code,
        // PG code. An empty route, company or PG leaves that part of the URL empty.
        return String.format(EndPoints.GET_TABLE_CUSTOMER_TL, user.getUserCode(), Utils.getCurrentDay(), rouId, cCode, pCode);
    }

    /**
     * Checks the customer's check-in/out state for today. With method "CI" it may open the
     * shop-image or steps screen; with "CO" the only visible result is the server's message, when
     * jsonCheckCIInfo's ErrorCode is not positive.
     */
    private void checkExistCheckInOut(Customer customer, String method){
        if (progressDialog != null) {
            progressDialog.show();
        }
        User user = SettingsMy.getActiveUser(getContext());
        if (user == null) return;
        String shiftCode = "";
        // An empty shift code is sent as "%", so the URL carries that character instead of an
        // empty part; any other shift code is passed as is.
        if (customer.getShiftCode().equalsIgnoreCase("")) {
            shiftCode = "%";
        } else {
            shiftCode = customer.getShiftCode();
        }
        // Arguments: user code, shift code, customer code, current day and the fixed "F".
        String url = String.format(EndPoints.CHECK_CICO, user.getUserCode(), shiftCode, customer.getCode(), Utils.getCurrentDay(), "F");
        GsonRequest<CheckCICO> gsonRequest = new GsonRequest<>(Request.Method.GET, url, null, CheckCICO.class, new Response.Listener<CheckCICO>() {
            @Override
            public void onResponse(CheckCICO response) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Results 1 and 4 depend on the stored active-time result, 2 and 3 open the steps
                // screen for check-in, and any other value only closes the progress dialog.
                switch (response.getResult()) {
                    case 1:
                    case 4:
                        try {
                            // jsonCheckCIInfo comes from the preceding checkTime. Example:
                            // ErrorCode -4 passed checkTime, but here it is not above 0, so the
                            // server's Msg is shown instead of a screen opening.
                            if (jsonCheckCIInfo.getInt("ErrorCode") > 0) {
                                // With "CO" and a positive ErrorCode, nothing is opened or shown.
                                if (method.equalsIgnoreCase("CI")) {//checkIn
                                    SaveData saveData = new SaveData();
                                    saveData.setLastActivity("ImageShopFragment");
                                    saveData.setSessionNbr("");
                                    saveData.setCuscode(customer.getCode());
                                    saveData.setName(customer.getCustName());
                                    saveData.setCpnyCode(customer.getCpnyCode());
                                    saveData.setCustClassCode(customer.getCustClassCode());
                                    // The customer is saved with ImageShopFragment as the last
                                    // screen and an empty session number before MainActivity opens
                                    // that screen.
                                    SettingsMy.setSaveData(saveData);
                                    ((MainActivity) getActivity()).onImageShopSelected(customer);
                                }
                            } else {
                                WarnDialog.newInstance("Thông báo", jsonCheckCIInfo.getString("Msg"), new PopupInterface() {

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
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Results 2 and 3 do the same thing: save the customer with StepsFragment as
                    // the last screen, then open the steps screen; under "CO" both do nothing.
                    case 2:
                        if (method.equalsIgnoreCase("CI")) {
                            SaveData saveData = new SaveData();
                            saveData.setLastActivity("StepsFragment");
                            saveData.setSessionNbr("");
                            saveData.setCuscode(customer.getCode());
                            saveData.setName(customer.getCustName());
                            saveData.setCpnyCode(customer.getCpnyCode());
                            saveData.setCustClassCode(customer.getCustClassCode());
                            SettingsMy.setSaveData(saveData);
                            ((MainActivity) getActivity()).on8StepsSelected(customer);
                        }
                        break;
                    case 3:
                        if (method.equalsIgnoreCase("CI")) {
                            SaveData saveData = new SaveData();
                            saveData.setLastActivity("StepsFragment");
                            saveData.setSessionNbr("");
                            saveData.setCuscode(customer.getCode());
                            saveData.setName(customer.getCustName());
                            saveData.setCpnyCode(customer.getCpnyCode());
                            saveData.setCustClassCode(customer.getCustClassCode());
                            SettingsMy.setSaveData(saveData);
                            ((MainActivity) getActivity()).on8StepsSelected(customer);
                        }
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // A failed state check closes the dialog and shows the error; the user can start
                // check-in again from the button.
                MsgUtils.logAndShowErrorMessage(getActivity(), error);
            }
        }, getFragmentManager(),user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "main_activity_requests");
    }

    protected void initView(View view) {
        // The bind must come before the swipe and button listeners below, which use the bound
        // fields.
        ButterKnife.bind(this, view);
        // New empty lists on each view creation mean a recreated view runs the whole loading chain
        // again.
        lstRoute = new ArrayList<>();
        lstNPP = new ArrayList<>();
        lstPG = new ArrayList<>();
        //link to UI
        spinnerPG = view.findViewById(R.id.spinner_tuyen);
        spinnerNPP = view.findViewById(R.id.spinner_npp);
        customerInput = view.findViewById(R.id.customer_input);
        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(mLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
        // Pull-to-refresh reloads customers with the current filters and bypasses
        // checkBeforeLoadCust, so it runs even if some list never loaded.
        swipe.setOnRefreshListener(() -> {
            swipe.setRefreshing(true);
            loadCustomerTL(routeId,cpnyCode,pgCode);
        });
        btnCheckIn.setOnClickListener(new com.evroro.pgapp.utils.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Before any customer list has loaded there is nothing to check in, so the click
                // is ignored.
                if (adapter == null) return;
                Checkversion();
            }
        });
    }

    /**
     * Asks the server whether the current hour on the current day falls within working hours, then
     * branches on the integer "results": 0 offers check-out, -2 points to the date settings, and
     * any other value opens the customer check-in dialog.
     */
    public void checkWorkHour(Customer customer) {
        if (user != null) {
            String url = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour(), Utils.getCurrentDay());
            JsonRequest request = new JsonRequest(Request.Method.GET, url, null, response -> {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // Defaults to 0, so a reply without an integer "results" is handled like the
                // out-of-hours case.
                int result = 0;
                try {
                    result = response.getInt("results");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (result == 0) {
                    WarnDialog.newInstance("Thông báo", getResources().getString(R.string.end_time), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            // Confirming the out-of-hours dialog runs the check-in/out state check
                            // with "CO".
                            checkExistCheckInOut(customer,"CO");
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
                } else if (result == -2) {
                    // For -2, the warning's button opens the system date and time settings.
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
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
                    // Any other value, for example 1, opens the customer's check-in dialog;
                    // choosing check-in there runs the state check with "CI".
                    CustomerInfoCheckinDialog.newInstance(customer, new CustomerInterface() {
                        @Override
                        public void onCustomerSelected(Customer customer) {

                        }

                        @Override
                        public void onCheckinCustomerSelected(Customer customer) {
                            checkExistCheckInOut(customer,"CI");
                        }

                        @Override
                        public void onDeleted(Customer customer) {

                        }

                    }).show(getFragmentManager(), "CustomerInfoCheckinDialog");
                }

            }, error -> {
                // A failure here only closes the dialog, with no message.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
            }, getFragmentManager(),user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        }
    }

    private void checkLocation(Customer customer) {
        // When MainActivity.requestAllPermission() returns false, the chain stops with a warning;
        // true continues to checkTime.
        if (!((MainActivity) getActivity()).requestAllPermission()) {
            progressDialog.dismiss();
            WarnDialog.newInstance("Thông báo", "Vui lòng cấp quyền truy cập máy ảnh và vị trí cho ứng dụng", new PopupInterface() {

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
            checkTime(customer);
        }
    }

    /**
     * Posts the customer, shift and current location to the active-time endpoint; the ErrorCode in
     * the reply decides whether checkWorkHour runs.
     */
    public void checkTime(Customer customer){
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // CreatedScreen joins "android_" with the app version from Utils.getVersion.
            jsonObject.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            jsonObject.put("UserCode", user.getUserCode());
            // CpnyCode here is the user's own company, not the one chosen in the company spinner.
            jsonObject.put("CpnyCode", user.getCpnyCode());
            jsonObject.put("CustCode", customer.getCode());
            jsonObject.put("ShiftCode", customer.getShiftCode());
            jsonObject.put("Method", "CI");
            // Lat and Lng are read from GlobaDataHolder at this moment and sent as strings.
            jsonObject.put("Lat", String.valueOf(GlobaDataHolder.lat));
            jsonObject.put("Lng", String.valueOf(GlobaDataHolder.lng));
            jsonObject.put("Time", Utils.getDay());
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = String.format(EndPoints.API_CHECK_ACTIVE_TIME);
        JsonRequest gsonRequest = new JsonRequest(Request.Method.POST, url, jsonObject, response -> {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            try {
                // Stored in the field for checkExistCheckInOut, which runs later in the chain.
                jsonCheckCIInfo = response.getJSONObject("results");
                int errorCode = jsonCheckCIInfo.getInt("ErrorCode");
                // Positive codes and -4 continue. Example: 0 or -1 show the server's Msg and stop
                // the chain.
                if (errorCode > 0 || errorCode == -4) {
                    checkWorkHour(customer);
                } else {
                    WarnDialog.newInstance("Thông báo", jsonCheckCIInfo.getString("Msg"), new PopupInterface() {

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
            } catch (JSONException e) {
                // A reply without results or ErrorCode stops here; the dialog is already closed
                // and no message appears.
                e.printStackTrace();
            }
        }, error -> {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(),user.getAccessToken());
        gsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        gsonRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(gsonRequest, "product_requests");
    }

    private void checkCust() {
        // Only the first ticked customer is handled; the return below ends the loop after it,
        // whatever the outcome.
        for (Customer customer : adapter.getList()) {
            // Today's route id is compared ignoring case with each ticked customer's own route.
            String rouID = getRouteID();
            if (!customer.isCheck()) {
                continue;
            }
            // Check-in is allowed only for a customer on today's route. Example: on a Tuesday (id
            // "2"), a ticked customer with route "5" gets the out-of-route warning.
            if (customer.getRouteId().equalsIgnoreCase(rouID)) {
                // Utils.onOffGps decides whether location is on; if it is off, a warning carrying
                // the GPS string stops the chain.
                if (Utils.onOffGps(getActivity())) {
                    checkLocation(customer);
                } else {
                    progressDialog.dismiss();
                    WarnDialog.newInstance("Thông báo", "Không thể xác định vị trí hiện tại của bạn. " + getString(R.string.Enable_gps), new PopupInterface() {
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

            } else {
                // A ticked customer from another day's route ends the chain here with the dialog
                // closed.
                progressDialog.dismiss();
                WarnDialog.newInstance("Thông báo", "Không thể check in ngoại tuyến", new PopupInterface() {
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
            return;
        }
        // no customer selected
        progressDialog.dismiss();
        // Reached only when no customer in the list is ticked.
        WarnDialog.newInstance("Thông báo", "Vui lòng chọn cửa hàng trước khi checkin", new PopupInterface() {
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

    /**
     * The lists load one after another: companies, then routes, then PGs, and the customer table
     * only once all three are filled. Each list's callback ends up here again, so the chain moves
     * forward one step per response. If a list comes back empty or refused, the chain stops there
     * and the progress dialog is closed.
     */
    private void checkBeforeLoadCust(String routeId, String cpnyCode, String pgCode) {
        // In the normal flow the routes are already filled when this runs, so companies load
        // first, then PGs, then customers; after that, each call reloads customers directly.
        if (lstNPP.isEmpty()) {
            loadListCompany();
        } else if (lstRoute.isEmpty()) {
            loadRoute();
        } else if (lstPG.isEmpty()) {
            loadListPG();
        } else {
            loadCustomerTL(routeId,cpnyCode,pgCode);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Looks up each id in the host's menu and hides all items except settings for this screen.
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
