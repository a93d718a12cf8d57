/*
 * Shows a customer's report menu with four tiles for KPI, order, gift and count-stock reports.
 * Each click passes the customer to a matching MainActivity method. Accounts of type "TL" see only
 * the KPI tile. newInstance stores the customer in a field, and only the click handlers read it.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

public class ReportFragment extends Fragment {

    private Customer customer;

    @BindView(R.id.view_report_gift)
    public View reportGift;

    @BindView(R.id.view_report_order)
    public View reportOrder;

    @BindView(R.id.view_report_kpi)
    public View reportKPI;

    @BindView(R.id.view_count_stock)
    public View viewCountStock;
    private User user;

    /**
     * The arguments Bundle stays empty; the customer is kept only in the field.
     */
    public static ReportFragment newInstance(Customer customer) {
        ReportFragment fragment = new ReportFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The active user is read once here, and onCreateView uses it to decide which tiles show.
        user = SettingsMy.getActiveUser(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_report, container, false);

        (((MainActivity) getActivity())).txtTitle.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).txtTitle.setText("Báo cáo");
        (((MainActivity) getActivity())).icon_home.setVisibility(View.GONE);
        (((MainActivity) getActivity())).viewStep.setVisibility(View.INVISIBLE);
        (((MainActivity) getActivity())).bottomBar.setVisibility(View.GONE);
        (((MainActivity) getActivity())).toolbar.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).navigationBack.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                (((MainActivity) getActivity())).onBackPressed();

            }
        });

        // Binding must come before the type check below, which changes the visibility of the bound
        // views.
        ButterKnife.bind(this, view);

        // The type is compared ignoring case, so "tl" also hides the gift, order and count-stock
        // tiles; a null type would throw here.
        if (user.getType_account().equalsIgnoreCase("TL")) {
            reportGift.setVisibility(View.GONE);
            reportOrder.setVisibility(View.GONE);
            viewCountStock.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * ButterKnife attaches these handlers to the tiles' clicks, so like the others this one must
     * not be private; "0" is passed to onResultSelected as it stands.
     */
    @OnClick(R.id.view_report_kpi)
    void onReportKPISelected() {
        ((MainActivity) getActivity()).onResultSelected("0", customer);
    }

    @OnClick(R.id.view_report_order)
    void onReportOrderSelected() {
        ((MainActivity) getActivity()).onReportSaleSelected(customer);
    }

    @OnClick(R.id.view_report_gift)
    void onReportGiftSelected() {
        ((MainActivity) getActivity()).onReportPromotionSelected(customer);
    }

    @OnClick(R.id.view_count_stock)
    void onCountStockSelected() {
        ((MainActivity) getActivity()).onReportCountStockSelected(customer);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these six ids must exist in the activity's menu, since findItem returns null for
        // a missing one.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
