/*
 * Shows a work-day summary (current and target day counts, first and last customer times, a
 * progress arc) and a list of overview rows. It uses the data handed to newInstance when there is
 * any and fetches it otherwise. Drawing happens only while the page is resumed and visible:
 * myUIUpdate either draws held data or starts a chain in which loadDayofWork's success handler
 * calls loadKPI_Overview. Each fetched result is stored, drawn and forwarded to two
 * ResultInterface listeners, the host activity and the one given at creation. isLoadingData keeps
 * a second chain from starting while one runs.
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
import com.evroro.pgapp.interfaces.ResultInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ResultOverviewAdapter;
import com.android.volley.Request;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.List;

/**
 * Registered as the swipe layout's refresh listener in initView, so onRefresh runs on a pull
 * gesture only when initView got past its null-type check.
 */
public class ResultFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The bound view fields are set by ButterKnife.bind in onCreateView and are null before that,
     * so setData and setListOverview need the view to exist.
     */
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_time_start)
    public TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    public TextView tvTimeEnd;
    @BindView(R.id.arc_progress) public ArcProgress arcProgress;
    @BindView(R.id.tv_day_current) public TextView tvDayCurrent;
    @BindView(R.id.tv_day_target) public TextView tvDayTarget;
    @BindView(R.id.recycleview_kpi_overview) public RecyclerView recyclerViewKPI_Overview;

    private ProgressDialog progressDialog;
    private User user;
    private Customer customer;
    /**
     * Compared case-insensitively with "0" in initView to pick the host chrome; when null,
     * initView returns early and neither the list nor the swipe listener is set up.
     */
    private String type;

    /**
     * Null means nothing is held yet, and myUIUpdate then fetches instead of drawing; set from
     * newInstance or from a successful day reply.
     */
    private DayOfWork dayOfWork;
    /**
     * Same list object the caller passed in; a non-empty overview reply clears and refills it in
     * place, so the caller's list changes too.
     */
    private List<OverviewResponse.Overview> listOverview;

    /**
     * resultInterface is the host activity cast in onCreate; baseResultInterface comes from
     * newInstance. Both receive every fetched day record and every non-empty overview list.
     */
    private ResultInterface resultInterface;
    private ResultInterface baseResultInterface;

    private ResultOverviewAdapter adapter;
    /**
     * True from the start of a myUIUpdate fetch until the overview reply, an error or view
     * destruction; onRefresh does not set it.
     */
    private boolean isLoadingData = false;

    /**
     * Plain copies of the fields of the DayOfWork given to newInstance, read by the last branch of
     * myUIUpdate to rebuild a record when dayOfWork is null.
     */
    private String strDayOfWork, dayOfCurrent, firstTimeCust, lastTimeCust;
    private float process;

    public ResultFragment() {
    }

    /**
     * Values live in fields only and the arguments Bundle stays empty, so a fragment the system
     * re-creates through the empty constructor starts with all of them unset. A null dayOfWork
     * leaves the string copies null and process at 0.
     */
    public static ResultFragment newInstance(String type, Customer customer, DayOfWork dayOfWork, List<OverviewResponse.Overview> listOverview, ResultInterface baseResultInterface) {
        ResultFragment fragment = new ResultFragment();
        Bundle args = new Bundle();
        fragment.type = type;
        fragment.customer = customer;
        if (dayOfWork != null) {
            fragment.dayOfWork = new DayOfWork(dayOfWork);
            fragment.strDayOfWork = dayOfWork.getDayOfWork();
            fragment.dayOfCurrent = dayOfWork.getDayOfCurrent();
            fragment.process = dayOfWork.getProcess();
            fragment.firstTimeCust = dayOfWork.getFirstTimeCust();
            fragment.lastTimeCust = dayOfWork.getLastTimeCust();
        }
        fragment.listOverview = listOverview;
        fragment.baseResultInterface = baseResultInterface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Built once and then shown or cancelled by each request of this fragment.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        user = SettingsMy.getActiveUser(getContext());
        // The host activity must implement ResultInterface, or this cast throws
        // ClassCastException.
        resultInterface = (ResultInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_result, container, false);
        ButterKnife.bind(this, rootView);

        initView(rootView);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Refresh when the page becomes visible while already resumed
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    /**
     * Pages the pager keeps off-screen return early here, so only the visible page draws or
     * fetches; setUserVisibleHint calls this again once the page comes into view.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!getUserVisibleHint()) {
            return;
        }

        myUIUpdate();

    }

    @Override
    public void onDestroyView() {
        // A reply that comes after the pager detached this page leaves the dialog and the flag as
        // they are, so both are cleared here and the page loads again when it is shown again.
        isLoadingData = false;
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Nothing held and no fetch running starts loadDayofWork; a held record is drawn with
     * listOverview; otherwise, with a fetch already running, a record rebuilt from the string
     * copies is drawn if strDayOfWork was set. When dayOfWork and strDayOfWork are null and a
     * fetch is running, nothing happens.
     */
    private void myUIUpdate() {
        if (dayOfWork == null && !isLoadingData) {
            isLoadingData = true;
            loadDayofWork();
        } else if (dayOfWork != null) {
            setData(dayOfWork);
            setListOverview(listOverview);
        } else if (strDayOfWork != null) {
            dayOfWork = new DayOfWork();
            dayOfWork.setDayOfCurrent(dayOfCurrent);
            dayOfWork.setDayOfWork(strDayOfWork);
            dayOfWork.setProcess(process);
            dayOfWork.setFirstTimeCust(firstTimeCust);
            dayOfWork.setLastTimeCust(lastTimeCust);
            setData(dayOfWork);
            setListOverview(listOverview);
        }
    }

    /**
     * A missing customer is sent as code "0". The dialog shown here stays up after a successful
     * reply and is cancelled by the chained overview request or by an error.
     */
    private void loadDayofWork() {
        String customerCode = "0";
        if (customer != null) {
            customerCode = customer.getCode();
        }

        if (progressDialog != null) {
            progressDialog.show();
        }

        // GET_DAYOFWORK is filled with user code, current day and customer code in that order, so
        // its placeholders must follow that order.
        String url = String.format(EndPoints.GET_DAYOFWORK, user.getUserCode(), Utils.getCurrentDay(), customerCode);

        GsonRequest<DayOfWorkResponse> myReq = new GsonRequest<DayOfWorkResponse>(Request.Method.GET,
                url,
                null,
                DayOfWorkResponse.class,
                response -> {
                    // Replies can arrive after the fragment has left its activity; touching views
                    // or the activity then would fail, so such replies are dropped.
                    if (getActivity() == null || !ResultFragment.this.isAdded()) {
                        return;
                    }

                    // A null item keeps whatever is already drawn, but the overview is still
                    // requested below.
                    if (response.getItem() != null) {
                        dayOfWork = new DayOfWork(response.getItem());
                        resultInterface.updateDayOfWork(response.getItem());
                        baseResultInterface.updateDayOfWork(response.getItem());
                        setData(response.getItem());
                    }

                    // Runs on every successful day reply, so the overview always loads second and
                    // its reply ends the chain.
                    loadKPI_Overview();
                },
                volleyError -> {
                    if (getActivity() == null || !ResultFragment.this.isAdded()) {
                        return;
                    }

                    // Cleared here because the chained overview request never starts on error; the
                    // next visible resume tries again from loadDayofWork.
                    isLoadingData = false;

                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }

                    MsgUtils.logAndShowErrorMessage(getActivity(), volleyError);

                }, getFragmentManager(), user.getAccessToken());

        myReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        myReq.setShouldCache(false);
        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(myReq, "main_activity_requests");
    }

    private void loadKPI_Overview() {
        // Unlike the day request, no customer code is sent and the dialog is not shown here; it is
        // already open from loadDayofWork.
        String url = String.format(EndPoints.GET_LIST_OVERVIEW, user.getUserCode(), Utils.getCurrentDay());

        GsonRequest<OverviewResponse> myReq = new GsonRequest<OverviewResponse>(Request.Method.GET,
                url,
                null,
                OverviewResponse.class,
                response -> {
                    if (getActivity() == null || !ResultFragment.this.isAdded()) {
                        return;
                    }

                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }

                    if (progressDialog != null)
                        progressDialog.cancel();

                    // A null or empty list leaves the previous rows on screen and the shared list
                    // untouched.
                    if (response.getList() != null && response.getList().size() > 0) {
                        listOverview.clear();
                        listOverview.addAll(response.getList());
                        resultInterface.updateOverView(response.getList());
                        baseResultInterface.updateOverView(response.getList());
                        setListOverview(response.getList());
                    }

                    // Reset only after the overview reply, so a whole day-plus-overview chain
                    // counts as one load.
                    isLoadingData = false;

                },
                volleyError -> {
                    if (getActivity() == null || !ResultFragment.this.isAdded()) {
                        return;
                    }

                    isLoadingData = false;

                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }

                    if (progressDialog != null)
                        progressDialog.cancel();

                    MsgUtils.logAndShowErrorMessage(getActivity(), volleyError);

                }, getFragmentManager(), user.getAccessToken());

        myReq.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        myReq.setShouldCache(false);
        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(myReq, "main_activity_requests");
    }

    /**
     * A new adapter is built and attached on each call; notifyDataSetChanged runs before
     * setAdapter, while the new adapter has no observers yet.
     */
    private void setListOverview(List<OverviewResponse.Overview> list) {
        adapter = new ResultOverviewAdapter(getActivity(), list);
        adapter.notifyDataSetChanged();
        recyclerViewKPI_Overview.setAdapter(adapter);
    }

    /**
     * The target count gets a leading slash, so a current day of "12" and a target of "26" read as
     * "12" and "/26"; the float progress is truncated, so 73.9 shows as 73.
     */
    private void setData(final DayOfWork dayOfWork) {
        tvDayCurrent.setText(dayOfWork.getDayOfCurrent());
        tvDayTarget.setText("/" + dayOfWork.getDayOfWork());

        tvTimeStart.setText(dayOfWork.getFirstTimeCust());
        tvTimeEnd.setText(dayOfWork.getLastTimeCust());

        arcProgress.setProgress((int) dayOfWork.getProcess());
    }

    /**
     * Needs a MainActivity host, whose public views are cast and changed directly. Type "0" shows
     * a fixed title, the toolbar and the back button and hides the info view, home icon, step view
     * and bottom bar; any other value shows the info view and bottom bar and hides the toolbar.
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
        // Attached last and only here, so pull-to-refresh works only after a non-null type has
        // passed the checks above.
        swipe.setOnRefreshListener(this);

    }

    /**
     * Each of these six ids must exist in the host menu, because findItem returns null for a
     * missing item and setVisible would then throw.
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
     * Starts both requests without touching isLoadingData; a successful day reply also calls
     * loadKPI_Overview, so a refresh sends the overview request twice.
     */
    @Override
    public void onRefresh() {
        swipe.setRefreshing(true);
        loadDayofWork();
        loadKPI_Overview();

    }
}
