/*
 * Shows the active user's report for two months in two lists. Each resume while visible starts a
 * load if none is running; it fetches all records in one request and splits them by their Month
 * field. The records matching the first month label go to the first list and all others to the
 * second, each shown through a CheckNuAdapter. Pull-to-refresh calls loadNu directly. The reply,
 * an error or onDestroyView clears the progress dialog and the loading flag.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest1;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CheckNuAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportCheckNuFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerViewMonth1;
    private RecyclerView recyclerViewMonth2;
    private User user;
    /**
     * Set in onResume before a load and cleared by the reply, an error or onDestroyView; onRefresh
     * neither checks nor sets it.
     */
    private boolean isLoadingData = false;
    private ProgressDialog progressDialog;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_month1_checknu)
    public TextView tv_month1;
    @BindView(R.id.tv_month2_checknu)
    public TextView tv_month2;
    private CheckNuAdapter adapterMonth1, adapterMonth2;

    public ReportCheckNuFragment() {
        // Required empty public constructor
    }

    public static ReportCheckNuFragment newInstance() {
        ReportCheckNuFragment fragment = new ReportCheckNuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_check_nu, container, false);
        initView(view);
        return view;
    }

    /**
     * A hidden fragment's onResume returns early, so becoming visible while already resumed calls
     * onResume again to trigger the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleForUser) {
        super.setUserVisibleHint(isVisibleForUser);
        if (isVisibleForUser && isResumed()) {
            //load your data
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip loading; the load waits for setUserVisibleHint(true).
        if (!getUserVisibleHint()) {
            return;
        }

        if (!isLoadingData) {
            isLoadingData = true;
            loadNu();
        }
    }

    private void loadNu() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // month1 is also compared as an integer with each record's Month, e.g. "5" matches records
        // whose Month is 5.
        final String month1 = Utils.getDay6();
        tv_month1.setText("Tháng "+month1);

        final String month2 = Utils.getDay7();
        tv_month2.setText("Tháng "+month2);

        // Only the user code goes into the URL; both months come back in the same response.
        String api = String.format(EndPoints.API_GET_REPORT_NU, user.getUserCode());
        JsonRequest1 dataRequest = new JsonRequest1(com.android.volley.Request.Method.GET, api, null,
                response -> {
                    // Stops a reply that arrives after detach from touching the views or the
                    // dialog.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    // A fragment detached before the reply had its dialog and isLoadingData
                    // cleared in onDestroyView, so it loads again when it is shown again.
                    isLoadingData = false;
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    try {
                        // Bad JSON is only logged and leaves both lists as they were.
                        JSONArray result = new JSONArray(response.optString("records"));
                        // An empty result also leaves the previous adapters in place.
                        if (result.length() > 0) {
                            JSONArray month1Records = new JSONArray();
                            JSONArray month2Records = new JSONArray();
                            for (int j = 0; j < result.length(); j++) {
                                JSONObject snapShot = result.getJSONObject(j);

                                // Each record not in month1 goes to the second list whatever its
                                // Month is: with month1 "5", Month 5 goes first, while Month 4 or
                                // 3 goes second.
                                if (snapShot.getInt("Month")== Integer.parseInt(month1))
                                    month1Records.put(snapShot);
                                else
                                    month2Records.put(snapShot);


                            }
                            //add recyclerview
                            adapterMonth1 = new CheckNuAdapter(getActivity(), month1Records);
                            // Each load builds new adapters rather than updating the old ones.
                            recyclerViewMonth1.setAdapter(adapterMonth1);

                            adapterMonth2 = new CheckNuAdapter(getActivity(), month2Records);
                            recyclerViewMonth2.setAdapter(adapterMonth2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // An error gets the same cleanup as the reply; it is only logged, and the user
                    // sees no message.
                    if (getActivity()==null||!isAdded())return;
                    isLoadingData = false;
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    error.printStackTrace();
                }, getFragmentManager(), user.getAccessToken());
        dataRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        dataRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(dataRequest, "main_activity_requests");
    }

    private void initView(View view) {
        // Binding must come first: it fills swipe and both month labels, and swipe is used at the
        // end of this method.
        ButterKnife.bind(this, view);

        recyclerViewMonth1 = view.findViewById(R.id.recycleview_checkNu);
        recyclerViewMonth1.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewMonth1.setLayoutManager(linearLayoutManager);
        final DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerViewMonth1.setItemAnimator(animator);
        recyclerViewMonth1.setHasFixedSize(true);

        recyclerViewMonth2 = view.findViewById(R.id.recycleview2_checkNu);
        recyclerViewMonth2.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewMonth2.setLayoutManager(linearLayoutManager2);
        DefaultItemAnimator animator2 = new DefaultItemAnimator();
        recyclerViewMonth2.setItemAnimator(animator2);
        recyclerViewMonth2.setHasFixedSize(true);

        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onDestroyView() {
        // The reply of a load still running finds the fragment detached and leaves the dialog and
        // the flag as they are, so both are cleared here.
        isLoadingData = false;
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the host menu's add-customer action while this fragment shapes the menu.
        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(false);
    }

    @Override
    public void onRefresh() {
        // Starts a load even if one is running; whichever reply arrives first turns the spinner
        // off.
        swipe.setRefreshing(true);
        loadNu();
    }
}
