/*
 * Shows the same work-day summary and overview list as ResultFragment but keeps no data between
 * views: onCreateView and each swipe refresh start the day request and the overview request side
 * by side. Both requests share one progress dialog, and whichever reply comes first cancels it.
 * Replies only update this fragment's views; nothing is stored in fields or reported to other
 * objects. When type is set, the host must be a MainActivity.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.DayOfWork;
import com.evroro.pgapp.entities.DayOfWorkResponse;
import com.evroro.pgapp.entities.OverviewResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ResultOverviewAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.List;

public class ResultTLFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound to result_tl_swipe, a different id from ResultFragment's swipe layout; the other views
     * use the same ids.
     */
    @BindView(R.id.result_tl_swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_time_start)
    public TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    public TextView tvTimeEnd;
    @BindView(R.id.arc_progress)
    public ArcProgress arcProgress;
    @BindView(R.id.tv_day_current)
    public TextView tvDayCurrent;
    @BindView(R.id.tv_day_target)
    public TextView tvDayTarget;
    @BindView(R.id.recycleview_kpi_overview)
    public RecyclerView recyclerViewKPI_Overview;

    private ProgressDialog progressDialog;
    private User user;
    private Customer customer;
    /**
     * type and customer are set only by newInstance and are not saved in the arguments, so after
     * the system re-creates the fragment both are null. initView then returns early, and the
     * customer code sent becomes "0".
     */
    private String type;
    private ResultOverviewAdapter adapter;

    public ResultTLFragment() {
    }

    public static ResultTLFragment newInstance(String type, Customer customer) {
        ResultTLFragment fragment = new ResultTLFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.type = type;
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // One dialog is shared by both requests; each show and cancel acts on this same instance.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result_tl, container, false);
        ButterKnife.bind(this, rootView);

        initView(rootView);

        // Both requests start every time the view is created, including a return from the back
        // stack, with no visibility check.
        loadDayofWork();
        loadKPI_Overview();
        return rootView;
    }

    /**
     * A missing customer is sent as code "0"; the URL takes user code, current day and customer
     * code in that order.
     */
    private void loadDayofWork() {
        String customerCode = "0";
        if (customer != null) {
            customerCode = customer.getCode();
        }

        if (progressDialog != null) {
            progressDialog.show();
        }

        String url = String.format(EndPoints.GET_DAYOFWORK, user.getUserCode(), Utils.getCurrentDay(), customerCode);

        GsonRequest<DayOfWorkResponse> myReq = new GsonRequest<DayOfWorkResponse>(Request.Method.GET,
                url,
                null,
                DayOfWorkResponse.class,
                new Response.Listener<DayOfWorkResponse>() {
                    @Override
                    public void onResponse(DayOfWorkResponse response) {
                        if (getActivity() == null || !ResultTLFragment.this.isAdded()) {
                            return;
                        }

                        // Cancelled on the day reply even if the overview reply is still pending,
                        // so the dialog can close before the list arrives.
                        if (progressDialog != null)
                            progressDialog.cancel();

                        // A null item leaves the previous values on screen.
                        if (response.getItem() != null) {
                            setData(response.getItem());
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Replies that arrive after the fragment has left its activity are dropped
                        // before any view or dialog is touched.
                        if (getActivity() == null || !ResultTLFragment.this.isAdded()) {
                            return;
                        }

                        if (progressDialog != null)
                            progressDialog.cancel();

                        MsgUtils.logAndShowErrorMessage(getActivity(), volleyError);

                    }
                }, getFragmentManager(), user.getAccessToken());
        myReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        myReq.setShouldCache(false);
        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(myReq, "main_activity_requests");
    }

    private void loadKPI_Overview() {
        // Shown again although loadDayofWork has already shown the same dialog; it stays up until
        // one of the two replies cancels it.
        if (progressDialog != null) {
            progressDialog.show();
        }

        // No customer code here; the list depends only on the user and the current day.
        String url = String.format(EndPoints.GET_LIST_OVERVIEW, user.getUserCode(), Utils.getCurrentDay());

        GsonRequest<OverviewResponse> myReq = new GsonRequest<OverviewResponse>(Request.Method.GET,
                url,
                null,
                OverviewResponse.class,
                new Response.Listener<OverviewResponse>() {
                    @Override
                    public void onResponse(OverviewResponse response) {
                        if (getActivity() == null || !ResultTLFragment.this.isAdded()) {
                            return;
                        }

                        // Only this request ends the swipe spinner, on success or on error; the
                        // day reply leaves it running.
                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }

                        if (progressDialog != null)
                            progressDialog.cancel();

                        // A null or empty list keeps the rows already shown.
                        if (response.getList() != null && response.getList().size() > 0) {
                            setListOverview(response.getList());
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null || !ResultTLFragment.this.isAdded()) {
                            return;
                        }

                        if (swipe.isRefreshing()) {
                            swipe.setRefreshing(false);
                        }

                        if (progressDialog != null)
                            progressDialog.cancel();

                        MsgUtils.logAndShowErrorMessage(getActivity(), volleyError);

                    }
                }, getFragmentManager(), user.getAccessToken());
        myReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each refresh goes to the network instead of Volley's cache.
        myReq.setShouldCache(false);
        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(myReq, "main_activity_requests");
    }

    /**
     * Builds and attaches a fresh adapter each time; notifyDataSetChanged runs before setAdapter,
     * while the new adapter has no observers.
     */
    private void setListOverview(List<OverviewResponse.Overview> list) {
        adapter = new ResultOverviewAdapter(getActivity(), list);
        adapter.notifyDataSetChanged();
        recyclerViewKPI_Overview.setAdapter(adapter);
    }

    /**
     * For example, a current day of "12" and a target of "26" show as "12" and "/26", and a
     * progress of 73.9 is truncated to 73 on the arc.
     */
    private void setData(final DayOfWork dayOfWork) {
        tvDayCurrent.setText(dayOfWork.getDayOfCurrent());
        tvDayTarget.setText("/" + dayOfWork.getDayOfWork());

        tvTimeStart.setText(dayOfWork.getFirstTimeCust());
        tvTimeEnd.setText(dayOfWork.getLastTimeCust());

        arcProgress.setProgress((int) dayOfWork.getProcess());
    }

    /**
     * A null type returns before the list and swipe listener are set up. Type "0", compared
     * ignoring case, shows a fixed title, the toolbar and the back button and hides the info view,
     * home icon, step view and bottom bar; other values show the info view and bottom bar and hide
     * the toolbar.
     */
    private void initView(View view) {
        if (type == null)
            return;

        if (type.equalsIgnoreCase("0")) {
            ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).txtTitle.setText("KPI - Chỉ tiêu");
            ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
            ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
            ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            });
        } else {
            ((MainActivity) getActivity()).viewInfo.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewKPI_Overview.setLayoutManager(linearLayoutManager);
        recyclerViewKPI_Overview.setItemAnimator(new DefaultItemAnimator());
        recyclerViewKPI_Overview.setHasFixedSize(true);
        recyclerViewKPI_Overview.setNestedScrollingEnabled(false);
        // Set only here, so pull-to-refresh does nothing when type is null.
        swipe.setOnRefreshListener(this);
    }

    /**
     * Each of these ids must exist in the host menu, since findItem returns null for a missing
     * item and setVisible would then throw.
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

    /**
     * Sends one day request and one overview request; the overview reply or error turns the
     * spinner off.
     */
    @Override
    public void onRefresh() {
        swipe.setRefreshing(true);
        loadDayofWork();
        loadKPI_Overview();

    }
}
