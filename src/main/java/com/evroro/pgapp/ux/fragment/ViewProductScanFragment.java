/*
 * Lists the scanned product lots held in GlobaDataHolder's shared lot list and lets the user mark
 * one as deleted after a yes/no confirmation. setData builds lstLot from the shared list and
 * pushes it into the adapter. It skips lots whose code is empty or "NoQR" and lots already flagged
 * as deleted. A confirmed delete flags the shared entry whose QR code matches, ignoring case, and
 * then drops the row locally. The lot stays in the shared list, but setData leaves it out on a
 * later view creation. The adapter is created in onCreate and must exist before onCreateView binds
 * and fills it.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.ux.adapter.ViewProductScanRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.YesNoDialog;

import java.util.ArrayList;
import java.util.List;

public class ViewProductScanFragment extends Fragment {
    @BindView(R.id.recycleview_product)
    public RecyclerView rcvProduct;
    /**
     * lstLot is filled again in setData from onCreateView, after it and the adapter are cleared,
     * so a view recreation shows each lot once.
     */
    List<StockProduct.Lot> lstLot = new ArrayList<>();
    private ViewProductScanRecycleviewAdapter adapter;

    /**
     * @return A new instance of fragment ViewProductScanFragment.
     */
    public static ViewProductScanFragment newInstance() {
        Bundle args = new Bundle();
        ViewProductScanFragment fragment = new ViewProductScanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The lambda receives the position of the tapped row. lstLot and the adapter hold the same
        // order, so index maps directly into lstLot.
        adapter = new ViewProductScanRecycleviewAdapter(getActivity(), index -> {
            YesNoDialog.newInstance("Thông báo", "Bạn có chắc muốn xóa sản phẩm không?", new PopupInterface() {
                @Override
                public void yesOption() {
                    List<StockProduct.Lot> listAll = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
                    // Only the first lot with a matching QR code is flagged, so when two lots
                    // share a code the later ones keep their flag unchanged.
                    for (int i = 0; i < listAll.size(); i++) {
                        StockProduct.Lot lot = listAll.get(i);
                        // Example: with rows A and B, tapping row 1 reads B's code and finds it in
                        // the shared list. It sets isDelete there, and the removal below leaves
                        // only row A.
                        if (lot.getQrCode().equalsIgnoreCase(lstLot.get(index).getQrCode())) {
                            GlobaDataHolder.getGlobaDataHolder().getProductLotList().get(i).setIsDelete(true);
                            break;
                        }
                    }
                    // The adapter is refilled from lstLot rather than losing a single row, so
                    // positions passed to later taps again match lstLot.
                    lstLot.remove(index);
                    adapter.clear();
                    adapter.addList(lstLot);
                    adapter.notifyDataSetChanged();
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
            }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_product_scan, container, false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Danh sách sản phẩm");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        initView(view);
        setData();
        return view;
    }

    private void setData(){
        lstLot.clear();
        adapter.clear();
        List<StockProduct.Lot> listAll = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
        for (int i = 0; i < listAll.size(); i++) {
            StockProduct.Lot lot = listAll.get(i);
            // getQrCode is called without a null check, so every lot in the shared list needs a
            // non-null code.
            if (!lot.getQrCode().equalsIgnoreCase("") && !lot.getQrCode().equalsIgnoreCase("NoQR") && !lot.getIsDelete()) {
                lstLot.add(lot);
            }
        }
        adapter.addList(lstLot);
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvProduct.setLayoutManager(layoutManager);
        rcvProduct.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells RecyclerView that changes to its content do not change its own
        // size, so it can skip asking its parent to re-lay it out on updates.
        rcvProduct.setHasFixedSize(true);
        rcvProduct.setAdapter(adapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for a missing id, so each of these six items must exist in the
        // activity's menu.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }


}
