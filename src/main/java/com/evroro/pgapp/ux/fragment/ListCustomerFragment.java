package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.entities.SalesRoute;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;

/**
 * The PG's own customer list: the PG picks one of his routes (today's is chosen first), searches,
 * pulls to refresh, ticks one customer and taps Check in. Everything but the route spinner and the
 * customer request is ListCustomerFragmentTL's: the same adapter, search and check-in chain
 * (CHECK_VERSION, route and GPS checks, API_CHECK_ACTIVE_TIME "CI", CHECK_WORK_OUR,
 * CustomerInfoCheckinDialog, CHECK_CICO). The PG has no distributor or PG filter, so those loads
 * never run here.
 */
public class ListCustomerFragment extends ListCustomerFragmentTL {

    private AppCompatSpinner spinnerRoute;

    public static ListCustomerFragment newInstance() {
        ListCustomerFragment fragment = new ListCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_customer_pg, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh Sách Khách Hàng");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.VISIBLE);
        // The team leader's bar is not the PG's.
        ((MainActivity) getActivity()).bottomBartl.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click can arrive after the fragment has left its activity.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).onHomeSelected();
                }
            }
        });
        spinnerRoute = view.findViewById(R.id.spinner_tuyen);
        // Binds swipe and btn_checkin (ListCustomerFragment_ViewBinding) and wires pull-to-refresh
        // and the check-in button.
        initView(view);
        // LIST_ROUTE; its answer comes back through setRoute below.
        loadRoute();
        eventSearch();
        return view;
    }

    /**
     * Fills the route spinner and selects today's route (RouteID "0".."6" for Sun..Sat). The
     * spinner reports its selection once laid out, which loads that route's customers. Customers
     * of another day's route can be seen, but check-in refuses them ("ngoại tuyến").
     */
    @Override
    protected void setRoute() {
        ArrayAdapter<SalesRoute> adapterRoute = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, lstRoute);
        spinnerRoute.setAdapter(adapterRoute);
        // Today's RouteID, "0".."6" for Sun..Sat. If no route matches, the spinner keeps its
        // default first item. If the list is empty, nothing is selected and no customers load.
        String today = getRouteID();
        for (int i = 0; i < lstRoute.size(); i++) {
            if (lstRoute.get(i).getRouteID().equalsIgnoreCase(today)) {
                spinnerRoute.setSelection(i);
                break;
            }
        }
        // The listener is attached after setSelection, yet it still receives today's route. The
        // spinner reports its selection once laid out, and that first report loads the customers.
        spinnerRoute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                routeId = lstRoute.get(position).getRouteID();
                // The distributor and PG codes are empty because getCustomerListUrl below ignores
                // them for a PG.
                loadCustomerTL(routeId, "", "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The PG's customers on the route for today: GET_TABLE_CUSTOMER (usercode, visitDate, routeId).
     * The company and PG filters are the team leader's and are not sent.
     */
    @Override
    protected String getCustomerListUrl(User user, String rouId, String cCode, String pCode) {
        // visitDate is always today's date, even when the PG has picked another day's route.
        return String.format(EndPoints.GET_TABLE_CUSTOMER, user.getUserCode(), Utils.getCurrentDay(), rouId);
    }
}
