/*
 * Shows one order's header from the CartItem given to newInstance, then fetches the order's lines
 * and gifts and binds them to two lists. onCreate reads the active user and builds the progress
 * dialog. onCreateView fills the header, then either starts loadDetail or, when detail is already
 * held because the view is built again while the fragment instance lives on, goes straight to
 * setDetail. setDetail is only called after detail has been assigned. The options menu shows only
 * delete, and choosing it only shows a warning.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.GiftReport;
import com.evroro.pgapp.entities.HistorySale;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.HistoryOrderRecycleviewAdapter;
import com.evroro.pgapp.ux.adapter.ReportOrderDetailGiftRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order of the orders report: its product lines and the gifts given with it, from
 * LIST_REPORT_ORDER_DETAIL. Every order of the report was read from the server, so it is synced
 * and the delete action is refused, as OrderInDayFragment refuses it.
 */
public class OrderDetailFragment extends Fragment {

    /** The answer of LIST_REPORT_ORDER_DETAIL. */
    static class OrderDetail {
        /**
         * Gson maps these JSON keys onto the two lists; a key missing from the answer leaves its
         * field null.
         */
        @SerializedName("ListProductDetail")
        List<HistorySale> products;
        @SerializedName("ListGift")
        List<GiftReport> gifts;
    }

    /**
     * Set only by newInstance, not read from the arguments Bundle, which stays empty; onCreateView
     * takes its code, customer, date and amount from it.
     */
    private CartItem cartItem;
    private User user;
    private ProgressDialog progressDialog;
    /**
     * Held after the first load, so a rebuilt view reuses it instead of asking the server again.
     */
    private OrderDetail detail;

    private RecyclerView rcvProduct;
    private RecyclerView rcvGift;
    private View layoutGift;

    public static OrderDetailFragment newInstance(CartItem cartItem) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(new Bundle());
        fragment.cartItem = cartItem;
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
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // The host must be MainActivity: its shared toolbar is set for this screen, with the title
        // and back arrow shown and the home icon, bottom bar and info view hidden.
        MainActivity activity = (MainActivity) getActivity();
        activity.txtTitle.setVisibility(View.VISIBLE);
        activity.txtTitle.setText("Chi tiết đơn hàng");
        activity.icon_home.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        activity.viewInfo.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        ((TextView) view.findViewById(R.id.tv_order_code)).setText(cartItem.getCode());
        ((TextView) view.findViewById(R.id.tv_order_customer)).setText(cartItem.getCustCode() + " - " + cartItem.getCustName());
        // A date the converter cannot handle is only logged, and the date view keeps whatever the
        // layout gave it.
        try {
            ((TextView) view.findViewById(R.id.tv_order_date)).setText(Utils.convertDateString5(cartItem.getOrderDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) view.findViewById(R.id.tv_order_amount)).setText(Utils.formatCurrency2(Double.parseDouble(cartItem.getAmount())));
        rcvProduct = view.findViewById(R.id.rcv_product);
        rcvProduct.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off for both lists, so their scrolling does not take part in
        // a parent's nested scroll.
        rcvProduct.setNestedScrollingEnabled(false);
        rcvGift = view.findViewById(R.id.rcv_gift);
        rcvGift.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvGift.setNestedScrollingEnabled(false);
        layoutGift = view.findViewById(R.id.layout_gift);

        if (detail == null) {
            loadDetail();
        } else {
            setDetail();
        }
        return view;
    }

    private void loadDetail() {
        progressDialog.show();
        // The endpoint pattern is filled with the user's code and then the order code.
        String url = String.format(EndPoints.LIST_REPORT_ORDER_DETAIL, user.getUserCode(), cartItem.getCode());
        GsonRequest<OrderDetail> request = new GsonRequest<>(Request.Method.GET, url, null, OrderDetail.class, response -> {
            // The answer can arrive after the user has left the screen; it is then dropped, and
            // nothing is stored or shown.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            progressDialog.cancel();
            detail = response;
            setDetail();
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Not cached, so each load asks the server again.
        request.setShouldCache(false);
        // Queued under the same tag as the main activity's other requests.
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void setDetail() {
        // A missing product list leaves the product list without an adapter.
        if (detail.products != null) {
            rcvProduct.setAdapter(new HistoryOrderRecycleviewAdapter(getActivity(), detail.products));
        }
        // The gift section is shown only when at least one gift came back, and null and empty both
        // hide it. Example: gifts = [] gives hasGifts false, layoutGift GONE, and rcvGift gets no
        // adapter.
        boolean hasGifts = detail.gifts != null && !detail.gifts.isEmpty();
        layoutGift.setVisibility(hasGifts ? View.VISIBLE : View.GONE);
        if (hasGifts) {
            rcvGift.setAdapter(new ReportOrderDetailGiftRecycleviewAdapter(getActivity(), detail.gifts));
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
        // Only delete is shown; choosing it is answered in onOptionsItemSelected.
        menu.findItem(R.id.action_delete).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // All four callbacks are empty, so closing the warning does nothing more; returning
            // true marks the item as handled.
            WarnDialog.newInstance("Thất bại", "Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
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
            }).show(getFragmentManager(), "WarnDialog");
            return true;
        }
        // Other items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
