/*
 * Shows a customer's orders in three swipeable tabs (day, week and month), each an
 * OrderInDayFragment fed one of three lists passed to newInstance. When a tab reports an updated
 * cart, the matching list is refilled in place. The change is then forwarded to the
 * ReportSalesInterface with that tab's period key, "0", "1" or "2". initView must run before
 * setViewPager, because the pager and tab layout it finds are used there.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.ReportSalesInterface;
import com.evroro.pgapp.ux.adapter.ViewPagerAdapter;
import com.evroro.pgapp.ux.fragment.report_sale.OrderInDayFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportSaleFragment extends Fragment {
    private ViewPagerAdapter adapter;
    private Customer customer;
    /**
     * These empty lists are only defaults; newInstance replaces them with the caller's lists,
     * which this fragment then mutates in place, so the caller sees the updates.
     */
    private List<CartItem> listOrderInDay = new ArrayList<>();
    private List<CartItem> listOrderWeek = new ArrayList<>();
    private List<CartItem> listOrderMonth = new ArrayList<>();
    private ReportSalesInterface reportOrderInterface;
    private ViewPager viewPager;
    private TabLayout tab;

    /**
     * The lists and the callback are kept in fields rather than in the arguments bundle.
     */
    public static ReportSaleFragment newInstance(Customer customer, List<CartItem> listOrderInDay, List<CartItem> listOrderWeek,
                                                 List<CartItem> listOrderMonth, ReportSalesInterface reportOrderInterface) {
        ReportSaleFragment fragment = new ReportSaleFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        fragment.customer = customer;
        fragment.listOrderInDay = listOrderInDay;
        fragment.listOrderWeek = listOrderWeek;
        fragment.listOrderMonth = listOrderMonth;
        fragment.reportOrderInterface = reportOrderInterface;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_sale, container, false);
        initView(view);
        setViewPager();
        return view;
    }

    private void setViewPager() {
        // The pager adapter uses the child fragment manager, so the tab fragments belong to this
        // fragment; each tab is given the parent's manager instead.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        FragmentManager fragmentManager = getFragmentManager();

        OrderInDayFragment orderInDayFragment = OrderInDayFragment.newInstance("0", customer, fragmentManager,
                listOrderInDay, (listCart, totalCK) -> {
                    listOrderInDay.clear();
                    listOrderInDay.addAll(listCart);
                    // "0" marks the daily tab; the week and month tabs call the same method with
                    // "1" and "2".
                    reportOrderInterface.onUpdateOrderDay(listCart, "0");
                });
        adapter.addFrag(orderInDayFragment, "ĐH trong ngày");

        OrderInDayFragment orderInWeekFragment = OrderInDayFragment.newInstance("1", customer, fragmentManager,
                listOrderWeek, (listCart, totalCK) -> {
                    listOrderWeek.clear();
                    listOrderWeek.addAll(listCart);
                    reportOrderInterface.onUpdateOrderDay(listCart, "1");
                });
        adapter.addFrag(orderInWeekFragment, "ĐH trong tuần");

        OrderInDayFragment orderInMonthFragment = OrderInDayFragment.newInstance("2", customer, fragmentManager,
                listOrderMonth, (listCart, totalCK) -> {
                    listOrderMonth.clear();
                    listOrderMonth.addAll(listCart);
                    reportOrderInterface.onUpdateOrderDay(listCart, "2");
                });
        adapter.addFrag(orderInMonthFragment, "ĐH trong tháng");
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the titles given to addFrag, in the order they
        // were added.
        tab.setupWithViewPager(viewPager);
    }

    private void initView(View view) {
        // The activity's toolbar is reconfigured only when a customer was supplied.
        if (customer != null) {
            ((MainActivity) getActivity()).txtTitle.setText("Báo cáo đơn hàng");
            ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
            ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
            ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
            ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            });
        }

        this.viewPager = view.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps all three tab fragments alive while any one of them
        // is visible.
        viewPager.setOffscreenPageLimit(2);
        this.tab = view.findViewById(R.id.tabs);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the listed activity menu actions while this screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
