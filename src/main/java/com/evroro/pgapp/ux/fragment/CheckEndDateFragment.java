/*
 * Shows the lots recorded for one stock product on a near-expiry check screen, and lets the user
 * add, edit and flag lots as deleted. Every lot lives in the shared list held by GlobaDataHolder,
 * and setData first merges the product's server lots into it. Every change goes to that shared
 * list, and the adapter is then refilled from getLotList. Before a quantity is accepted, the two
 * checkFullQty overloads make sure the product's lots that are not flagged deleted add up to no
 * more than its stock. When activeCode is 2, or a lot carries a QR code, changes are refused with
 * a warning dialog instead.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.EndDateInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.ux.adapter.CheckEndDateRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.CheckQtyDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields bound with BindView stay null until initView binds them, so setData must not run
 * before that.
 */
public class CheckEndDateFragment extends Fragment {
    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_stock)
    public TextView tvQty;
    @BindView(R.id.rcv_date)
    public RecyclerView rcvDate;
    @BindView(R.id.im_add)
    public ImageView imAdd;

    /**
     * This is the product whose lots are shown and checked. setData skips everything when it is
     * null, but getLotList and both quantity checks read it without a null check.
     */
    private StockProduct stockProduct;
    private CheckEndDateRecycleviewAdapter adapter;
    /**
     * This is the highest lot ID known for this product. Each lot added here takes lotID + 1, so
     * the IDs of this product's lots keep growing and a new lot never reuses an existing ID.
     */
    private int lotID = 0;
    private User user ;
    /**
     * An activeCode of 2 refuses every add, edit and delete with the QR-code warning.
     */
    private int activeCode = 0;

    public CheckEndDateFragment() {
    }

    /**
     * Both values are stored straight into the fields, and the Bundle is left empty. The adapter
     * callbacks and the add handler read them later.
     */
    public static CheckEndDateFragment newInstance(StockProduct stockProduct,int activeCode) {
        CheckEndDateFragment fragment = new CheckEndDateFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        fragment.stockProduct = stockProduct;
        fragment.activeCode = activeCode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        // Both callbacks change the shared lot list, not the adapter, then clear the adapter and
        // refill it from getLotList so that it matches the list.
        adapter = new CheckEndDateRecycleviewAdapter(getActivity(), new EndDateInterface() {
            @Override
            public void onDateSelected(StockProduct.Lot lot) {
                String text = "";
                // An edit is refused when activeCode is 2 or when the lot has any non-empty QR
                // value.
                if(activeCode == 2 || (lot.getQrCode() != null && !lot.getQrCode().equalsIgnoreCase(""))){
                    text = "Không được thay đổi thông tin khi quét QRCode, nếu có thắc mắc vui lòng liên hệ admin để được giải đáp";
                }
                if(text.equalsIgnoreCase("")) {
                    CheckQtyDialog.newInstance(lot, editedLot -> {
                        // The edited quantity must parse as an int. It is checked with the edited
                        // lot's old quantity left out, so shrinking or growing that lot is judged
                        // against the stock.
                        if (checkFullQty(editedLot, Integer.parseInt(editedLot.getQty()))) {
                            // The loop has no break, so every shared entry with the same lot ID
                            // and product code gets the new quantity.
                            for (StockProduct.Lot itemLot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
                                if (itemLot.getLotID().equalsIgnoreCase(editedLot.getLotID())
                                        && itemLot.getProductCode().equalsIgnoreCase(editedLot.getProductCode())) {
                                    itemLot.setQty(editedLot.getQty());
                                }
                            }

                            List<StockProduct.Lot> lotList = getLotList();
                            adapter.clear();
                            adapter.addList(lotList);
                            adapter.notifyDataSetChanged();
                        } else {
                            WarnDialog.newInstance("Thông báo", "Số lượng sản phẩm hết hạn không được vượt quá số lượng tồn", new PopupInterface() {
                                @Override
                                public void successDialog() {
                                }

                                @Override
                                public void warnDialog() {
                                }

                                @Override
                                public void yesOption() {
                                }

                                @Override
                                public void noOption() {
                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        }
                    }).show(getFragmentManager(), "CheckQtyDialog");
                }else{
                    WarnDialog.newInstance("Thông báo", "Không được thay đổi thông tin khi quét QRCode, nếu có thắc mắc vui lòng liên hệ admin để được giải đáp", new PopupInterface() {
                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }

            @Override
            public void onDeleteSelected(StockProduct.Lot lot) {
                String text = "";
                // A delete is refused when activeCode is 2, or when the QR value is anything other
                // than null, empty or "NoQR".
                if(activeCode == 2 || (lot.getQrCode() != null && !lot.getQrCode().equalsIgnoreCase("NoQR") && !lot.getQrCode().equalsIgnoreCase(""))){
                    text = "Không được thay đổi thông tin khi quét QRCode, nếu có thắc mắc vui lòng liên hệ admin để được giải đáp";
                }
                if(!text.equalsIgnoreCase("")) {
                    WarnDialog.newInstance("Thông báo", text, new PopupInterface() {
                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }else {
                    // The lot is matched by lot ID and product code: lot IDs are numbered per
                    // product, so the ID alone can match another product's lot. The lot is only
                    // flagged, and flagged lots no longer count against the stock.
                    List<StockProduct.Lot> lots = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
                     for(int i = 0; i < lots.size(); i++){
                         if(lots.get(i).getLotID().equalsIgnoreCase(lot.getLotID())
                                 && lots.get(i).getProductCode().equalsIgnoreCase(lot.getProductCode())){
                             GlobaDataHolder.getGlobaDataHolder().getProductLotList().get(i).setIsDelete(true);
                             break;
                         }
                     }

                    List<StockProduct.Lot> lotList = getLotList();
                    adapter.clear();
                    adapter.addList(lotList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The casts assume the host activity is MainActivity. That activity's title, toolbar and
        // back button are set up for this screen, and the back button triggers the activity's
        // normal back handling.
        View root = inflater.inflate(R.layout.fragment_check_end_date, container,false);

        ((MainActivity) getActivity()).txtTitle.setText("Hàng cận date");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);

        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity)getActivity()).onBackPressed();
            }
        });

        // The order matters. initView binds the views and attaches the adapter, and only then can
        // setData write to the text views and fill the adapter.
        initView(root);
        setData();

        return root;
    }

    /**
     * Merges this product's lots into the shared list, then fills the adapter. lotID ends up as
     * the largest ID of this product's lots in the shared list (the server's and those added here
     * before, deleted ones too), and new lots are numbered from it.
     */
    private void setData(){
        if(stockProduct != null){
            tvCode.setText(stockProduct.getProductCode());
            tvName.setText(stockProduct.getProductName());
            // The quantity is set as text, so the stock is kept as a String, and the quantity
            // checks parse it.
            tvQty.setText(stockProduct.getQty());

            if(!stockProduct.getList().isEmpty()) {
                for(StockProduct.Lot lot: stockProduct.getList()){
                    lot.setProductCode(stockProduct.getProductCode());
                    // Every lot ID must parse as an int. The largest is kept, in whatever order
                    // the server lists them.
                    lotID = Math.max(lotID, Integer.parseInt(lot.getLotID()));
                }
                // A server lot already in the shared list only refreshes that entry's quantity, so
                // quantities held locally are replaced with the server's each time the screen
                // opens.
                for(StockProduct.Lot lot: stockProduct.getList()){
                    boolean isNew = true;
                    for (StockProduct.Lot itemLot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
                        if (itemLot.getLotID().equalsIgnoreCase(lot.getLotID())
                                && itemLot.getProductCode().equalsIgnoreCase(lot.getProductCode())) {
                            isNew = false;
                            itemLot.setQty(lot.getQty());
                            break;
                        }
                    }
                    // A server lot with no match appends the product's whole server list to the
                    // shared list, not only that lot.
                    if(isNew){
                        GlobaDataHolder.getGlobaDataHolder().getProductLotList().addAll(stockProduct.getList());
                    }
                }
            }
            // Lots added on an earlier opening of this screen are in the shared list only.
            for (StockProduct.Lot itemLot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
                if (itemLot.getProductCode().equalsIgnoreCase(stockProduct.getProductCode())) {
                    lotID = Math.max(lotID, Integer.parseInt(itemLot.getLotID()));
                }
            }
            List<StockProduct.Lot> lotList = getLotList();
            // When no lot ID above zero was found, numbering continues from the count of visible
            // lots. For example, with 3 visible lots lotID becomes 3, so the next added lot gets
            // ID 4.
            if(lotID == 0 && lotList.size() != 0){
                lotID = lotID + lotList.size();
            }
            adapter.addList(lotList);
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(View root){
        ButterKnife.bind(this, root);
        // The list is laid out vertically, top to bottom, and is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvDate.setLayoutManager(layoutManager);
        rcvDate.setItemAnimator(new DefaultItemAnimator());
        rcvDate.setHasFixedSize(true);
        rcvDate.setAdapter(adapter);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Each of these IDs must exist in the menu, because findItem returns null for a missing
        // item and setVisible would then throw.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * A new list is built on each call, but it holds the same Lot objects as the shared list, so a
     * change made through an item also changes the shared list. Lots of other products and lots
     * flagged deleted are left out.
     */
    public List<StockProduct.Lot> getLotList(){
        List<StockProduct.Lot> lotList = new ArrayList<>();
        for(StockProduct.Lot itemLot: GlobaDataHolder.getGlobaDataHolder().getProductLotList()){
            if(itemLot.getProductCode().equalsIgnoreCase(stockProduct.getProductCode())
                    && !itemLot.getIsDelete()){
                lotList.add(itemLot);
            }
        }

        return lotList;
    }

    @OnClick({R.id.im_add})
    void onAddImageClick(){
        // Adding is refused only when activeCode is 2. No lot exists yet, so there is no QR check.
        if(activeCode == 2){
            WarnDialog.newInstance("Thông báo", "Không được thay đổi thông tin khi quét QRCode, nếu có thắc mắc vui lòng liên hệ admin để được giải đáp", new PopupInterface() {
                @Override
                public void successDialog() {
                }

                @Override
                public void warnDialog() {
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }
            }).show(getFragmentManager(), "WarnDialog");
        }else {
            // Passing null asks CheckQtyDialog to create a new lot. The lot only gets its product
            // code and ID after its quantity passes the check, for example ID 6 when lotID was 5.
            CheckQtyDialog.newInstance(null, lot -> {
                if (checkFullQty(Integer.parseInt(lot.getQty()))) {
                    lot.setProductCode(stockProduct.getProductCode());
                    lotID = lotID + 1;
                    lot.setLotID(lotID + "");
                    // The new lot is appended to the shared list, so it survives reopening the
                    // screen, and the merge in setData takes its ID into account.
                    GlobaDataHolder.getGlobaDataHolder().getProductLotList().add(lot);
                    List<StockProduct.Lot> lotList = getLotList();
                    adapter.clear();
                    adapter.addList(lotList);
                    adapter.notifyDataSetChanged();
                } else {
                    WarnDialog.newInstance("Thông báo", "Số lượng sản phẩm hết hạn không được vượt quá số lượng tồn", new PopupInterface() {
                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void warnDialog() {
                        }

                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }).show(getFragmentManager(), "CheckQtyDialog");
        }
    }

    /**
     * Checks that the quantity of a new lot still fits the stock. This product's lots that are not
     * flagged deleted are summed with qty. For example, stock 10 with lots 4 and 3 allows up to 3.
     */
    private boolean checkFullQty(int qty) {
        // The product's stock quantity must parse as an int, or parseInt throws.
        int totalQty = Integer.parseInt(stockProduct.getQty());
        boolean check = false;
        int count = 0;
        for (StockProduct.Lot itemLot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
                if(itemLot.getProductCode().equalsIgnoreCase(stockProduct.getProductCode()) && !itemLot.getIsDelete()) {
                    count += Integer.parseInt(itemLot.getQty());
                }
        }
        // Reaching the stock exactly is allowed, for example stock 10 with lots 4 and 3 plus a new
        // lot of 3.
        if (count + qty <= totalQty) {
            check = true;
        }

        return check;
    }

    /**
     * Checks an edit to an existing lot. Other lots are summed, but the edited lot's own old
     * quantity is left out, so replacing it is judged against stock. For example, stock 10 and
     * lots 4 and 3: editing the 4 allows up to 7. Lots flagged deleted are left out too.
     */
    private boolean checkFullQty(StockProduct.Lot lot, int qty) {
        int totalQty = Integer.parseInt(stockProduct.getQty());
        boolean check = false;
        int count = 0;
        for (StockProduct.Lot itemLot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            // The edited lot is skipped by its lot ID alone. The product-code test below then
            // keeps the count to this product's lots.
            if (!itemLot.getLotID().equalsIgnoreCase(lot.getLotID())) {
                if(itemLot.getProductCode().equalsIgnoreCase(stockProduct.getProductCode()) && !itemLot.getIsDelete()) {
                    count += Integer.parseInt(itemLot.getQty());
                }
            }
        }
        // These debug logs show the summed quantity, the new quantity and the product code used in
        // the check.
        Log.d("Count -----", String.valueOf(count));
        Log.d("Qty -----", String.valueOf(qty));
        Log.d("Code -----", stockProduct.getProductCode());
        Log.d("Qty -----", String.valueOf(qty));
        // As with new lots, the total may equal the stock but not go over it.
        if (count + qty <= totalQty) {
            check = true;
        }

        return check;
    }
}
