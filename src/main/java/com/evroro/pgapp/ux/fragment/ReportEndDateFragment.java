/*
 * Shows one stock product's code, name and quantity above a list of its lots; the report list
 * reaches it by passing in a tapped product. newInstance stores the product in a field, and
 * onCreate builds the lot adapter once. onCreateView binds the views, sets the title and the back
 * action, then fills the views through setData. Both lot callbacks are empty, so the list only
 * displays.
 */
package com.evroro.pgapp.ux.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.EndDateInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.ux.adapter.CheckEndDateRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportEndDateFragment extends Fragment {

    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_stock)
    public TextView tvQty;
    @BindView(R.id.rcv_date)
    public RecyclerView rcvDate;

    /**
     * Set only through newInstance; when it is null, setData leaves the views and the adapter as
     * they are.
     */
    private StockProduct stockProduct;

    private User user;

    private CheckEndDateRecycleviewAdapter adapter;


    private int lotID = 0;

    public static ReportEndDateFragment newInstance(StockProduct stockProduct) {
        ReportEndDateFragment fragment = new ReportEndDateFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        // The arguments Bundle stays empty; the product lives only in this field.
        fragment.stockProduct = stockProduct;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        user = SettingsMy.getActiveUser(getContext());
        // Created once per fragment, so it outlives each view. Because both callbacks are empty,
        // tapping a date or a delete control on a row has no effect here.
        adapter = new CheckEndDateRecycleviewAdapter(getActivity(),
                new EndDateInterface() {
                    @Override
                    public void onDateSelected(StockProduct.Lot lot) {

                    }

                    @Override
                    public void onDeleteSelected(StockProduct.Lot lot) {

                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the count report, this screen also hides viewInfo, and it leaves the visibility
        // of txtTitle and icon_home as the screen before set it.
        final View view = inflater.inflate(R.layout.fragment_report_check_end_date, container, false);
        (((MainActivity) getActivity())).txtTitle.setText("Hàng cận date");
        (((MainActivity) getActivity())).bottomBar.setVisibility(View.GONE);
        (((MainActivity) getActivity())).toolbar.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).navigationBack.setVisibility(View.VISIBLE);
        (((MainActivity) getActivity())).viewInfo.setVisibility(View.GONE);
        (((MainActivity) getActivity())).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                (((MainActivity) getActivity())).onBackPressed();
            }
        });

        // initView must run first, because setData writes into the views that ButterKnife binds
        // there.
        initView(view);
        setData();

        return view;
    }

    private void setData() {
        if (stockProduct != null) {
            tvCode.setText(stockProduct.getProductCode());
            tvName.setText(stockProduct.getProductName());
            tvQty.setText(stockProduct.getQty());
            // The lots shown come from the product itself; getLotList is not used here. The
            // adapter outlives the view, so a rebuilt view starts it empty.
            adapter.clear();
            adapter.addList(stockProduct.getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(View rootView) {
        // Fills the four annotated fields through the binding class; the returned Unbinder is not
        // kept, so these fields are never cleared here.
        ButterKnife.bind(this, rootView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvDate.setLayoutManager(mLayoutManager);
        rcvDate.setItemAnimator(new DefaultItemAnimator());
        rcvDate.setHasFixedSize(true);
        rcvDate.setAdapter(adapter);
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


    /**
     * Keeps, in list order, the shared lots whose product code matches this product's, ignoring
     * case; stockProduct must be set. Example: lots for "p1", "P1" and "p2" with product "P1" give
     * the first two.
     */
    public List<StockProduct.Lot> getLotList() {
        List<StockProduct.Lot> list = new ArrayList<>();
        for (StockProduct.Lot lot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            if (lot.getProductCode().equalsIgnoreCase(stockProduct.getProductCode())) {
                list.add(lot);
            }
        }
        return list;
    }
}
