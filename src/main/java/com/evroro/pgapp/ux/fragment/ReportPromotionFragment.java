/*
 * Shows a searchable list of promotion (gift) report rows for one customer. When the view is
 * created, it sets up MainActivity's toolbar for this screen, prepares the RecyclerView, sends an
 * authenticated GET built from the active user's code and the customer's code, and hooks up the
 * search box. A successful response installs an adapter that holds the returned rows. A
 * server-side failure shows a WarnDialog with the server's message, and a network error is logged
 * and shown. The customer must be supplied through newInstance before the view is created, because
 * loadPromotion reads its code.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ReportPromotion;
import com.evroro.pgapp.entities.ReportPromotionResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ReportPromotionAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class ReportPromotionFragment extends Fragment {
    private User user;
    private TextInputLayout searchInput;
    private RecyclerView recyclerViewPromo;
    private ReportPromotionAdapter adapter;
    private ProgressDialog progressDialog;
    /**
     * Set only by newInstance and not stored in the arguments bundle; loadPromotion dereferences
     * it.
     */
    private Customer customer;

    /**
     * Builds the fragment with an empty arguments bundle and keeps the customer in a field.
     */
    public static ReportPromotionFragment newInstance(Customer customer) {
        ReportPromotionFragment fragment = new ReportPromotionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // The active user supplies the user code for the request URL and the access token sent
        // with the request.
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching. The activity's shared chrome is then set for this screen:
        // the title is shown with this report's text, the home icon and bottom bar are hidden, the
        // toolbar and back arrow are shown, and a back tap delegates to the activity's back
        // handling.
        View view = inflater.inflate(R.layout.fragment_report_promotion, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Báo cáo quà tặng");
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

        // Order matters: initView must find the search input and the RecyclerView before the
        // response's setPromotion and eventSearch's watcher use them.
        initView(view);
        loadPromotion();
        eventSearch();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides each listed action of the activity's options menu for this screen;
        // setHasOptionsMenu in onCreate is what makes this callback run.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    private void initView(View view) {
        searchInput = view.findViewById(R.id.reportPromotion_search_input);
        recyclerViewPromo = view.findViewById(R.id.reportPromotion_recycleview_product);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewPromo.setLayoutManager(layoutManager);
        recyclerViewPromo.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPromo.setHasFixedSize(true);
        recyclerViewPromo.setNestedScrollingEnabled(false);

        // On first creation the adapter is still null here, so the list stays empty until
        // setPromotion installs an adapter built from the response.
        recyclerViewPromo.setAdapter(adapter);
    }

    private void loadPromotion() {
        // The endpoint template receives the user code first and the customer code second through
        // String.format.
        String urlGetProduct = String.format(EndPoints.API_GET_REPORT_PROMOTION, user.getUserCode(), customer.getCode());
        // The null body makes this a plain GET; the fragment manager and the access token are also
        // handed to GsonRequest.
        GsonRequest<ReportPromotionResponse> request = new GsonRequest<>(
                Request.Method.GET,
                urlGetProduct,
                null,
                ReportPromotionResponse.class,
                new Response.Listener<ReportPromotionResponse>() {
                    @Override
                    public void onResponse(ReportPromotionResponse response) {
                        // The response may arrive after the fragment is detached; nothing is
                        // shown then.
                        if (getActivity() == null || !isAdded()) {
                            return;
                        }
                        if (response.getSuccess()) {
                            setPromotion(response.getList());
                        } else {
                            // On failure, the server message is shown in a WarnDialog whose
                            // callbacks all do nothing, so the dialog only informs the user.
                            WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", response.getMsg(), new PopupInterface() {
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
                            });
                            warnDialog.show(getFragmentManager(), "WarnDialog");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is cancelled if it exists, and the error is then
                        // logged and shown through MsgUtils.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }
                }, getFragmentManager() , user.getAccessToken());

        // Uses the app-wide retry policy and disables Volley's response cache, so each visit
        // fetches fresh data; the request goes onto the shared queue under the
        // "main_activity_requests" tag.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once the promotions have been loaded
                if (adapter != null && !s.equals("")) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setPromotion(List<ReportPromotion> list) {
        // A new adapter is built for every successful response and replaces any earlier one; the
        // search watcher reads the field, so it filters whichever adapter is current.
        adapter = new ReportPromotionAdapter(getContext(), list);
        recyclerViewPromo.setAdapter(adapter);
    }

}
