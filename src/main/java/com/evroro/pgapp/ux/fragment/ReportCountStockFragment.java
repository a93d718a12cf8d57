/*
 * Shows a stock-count report screen with three tabs, each a CountStockVieweViaFragment built with
 * the mode string 0, 1 or 2 and the same customer, held by a ViewPager tied to a TabLayout.
 * onCreateView runs initView first to find the pager and tabs, then setViewPager, which needs
 * both. The toolbar is adjusted only when a customer was passed in.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.ux.adapter.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class ReportCountStockFragment extends Fragment {
    private TabLayout tab;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private Customer customer;


    public static ReportCountStockFragment newInstance(Customer customer) {
        ReportCountStockFragment f = new ReportCountStockFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        // The customer lives only on a field and the Bundle stays empty, so this factory is the
        // way to supply it.
        f.customer=customer;
        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_count_stock, container, false);
        initView(view);
        setViewPager();
        return view;
    }


    private void setViewPager() {
        // The child fragment manager makes the three pages children of this fragment.
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFrag(CountStockVieweViaFragment.newInstance("0",customer), "Theo ngày");
        adapter.addFrag(CountStockVieweViaFragment.newInstance("1",customer), "Theo tuần");
        adapter.addFrag(CountStockVieweViaFragment.newInstance("2",customer), "Theo tháng");
        viewPager.setAdapter(adapter);
        // Must follow setAdapter so the TabLayout creates one tab per page, each using the title
        // given to addFrag.
        tab.setupWithViewPager(viewPager);
    }

    private void initView(View view) {
        // With a null customer the activity's toolbar is left as it was.
        if (customer!=null){
            ((MainActivity) getActivity()).txtTitle.setText("Báo cáo đếm tồn kho");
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

        viewPager = view.findViewById(R.id.viewpager);
        // A limit of 2 with three pages keeps all of them alive: from page 0 the pages within two
        // steps are 1 and 2, so switching tabs never rebuilds a page once it has been created.
        viewPager.setOffscreenPageLimit(2);
        tab = view.findViewById(R.id.tabs);

    }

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
}
