/*
 * Lets the user pick promotional gifts for the current order and save them as promotion lines in
 * the local order-detail table. When the view is created it asks the presenter for the gift list.
 * The answer arrives in onListGift, which overlays quantities already saved locally for the order
 * and seeds the selection list held by GlobaDataHolder, which is shared state outside this
 * fragment. Quantity edits come back from the adapter into addQtyToList, which keeps that
 * selection in step and recomputes the point total. On confirm, if the points allow it, the
 * order's earlier promotion lines are deleted, the selection is written again, and the screen
 * closes.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.presenter.ConsumerPresenter;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ChooseGiftRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's view interface so that the fetched gift list, or a failure, comes
 * back through onListGift or onListGiftError.
 */
public class ChooseGiftFragment extends Fragment implements ConsumerPresenter.ViewConsummerGift {

    @BindView(R.id.tv_total)
    public TextView tvTotal;
    @BindView(R.id.tv_total_qty)
    public TextView tvTotalQty;
    @BindView(R.id.rcv_gift)
    public RecyclerView rcvGift;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    private TextInputLayout searchInput;
    private ConsumerPresenter presenter;
    private User user;
    private Customer customer;
    private SaveData saveData;
    private ProgressDialog progressDialog;
    private ChooseGiftRecycleviewAdapter adapter;
    private Consumer consumer;
    private String orderCode;
    /**
     * totalPointCurr is the point balance passed to newInstance; totalPoint is the cost of the
     * current selection, recomputed by updatePoint and compared against the balance in
     * onBtnConfirmClick.
     */
    private float totalPointCurr, totalPoint;
    /**
     * Hands the customer, consumer and point balance to the fragment by setting its fields
     * directly; the argument bundle stays empty.
     */
    public static ChooseGiftFragment newInstance(Customer customer, Consumer consumer, float totalPointCurr) {
        ChooseGiftFragment fragment = new ChooseGiftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.consumer = consumer;
        fragment.totalPointCurr = totalPointCurr;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        saveData = SettingsMy.getSaveData();
        // Shown in loadGift and cancelled by either presenter callback.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        presenter = new ConsumerPresenter(this, getActivity());
        // The adapter reports each quantity edit through this callback. A non-null gift goes into
        // the shared selection; otherwise a warning is shown, and closing it redraws the list from
        // the adapter's data.
        adapter = new ChooseGiftRecycleviewAdapter(getActivity(), productGift -> {
            // A null gift means the entered quantity exceeds the remaining stock
            if (productGift == null) {
                WarnDialog.newInstance("Thông báo", "Số lượng quà tặng nhập vào vượt quá số lượng còn tồn", new PopupInterface() {
                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void warnDialog() {
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void successDialog() {

                    }
                }).show(getFragmentManager(), "WarnDialog");
            } else {
                addQtyToList(productGift);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_choose_gift, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Tặng quà");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // initView must run before loadGift and eventSearch: it binds the views, attaches the
        // adapter, looks up the search field and reads the orderCode that setGift needs when the
        // gift list comes back.
        initView(view);
        loadGift();
        eventSearch();

        return view;
    }

    private void loadGift() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // A null program code is sent as an empty string; the result arrives later in onListGift
        // or onListGiftError.
        presenter.receivedGetGift(user, customer.getCode(), customer.getProgramCode() == null ? "" : customer.getProgramCode());
    }


    /**
     * Sums the whole shared selection, not only the visible list: each gift adds its quantity
     * times its promotion value. For example, 3 units at 50 points plus 2 units at 20 points give
     * 190 points and a quantity of 5.
     */
    private void updatePoint(){
        totalPoint = 0;
        int totalQty = 0;
        for(ProductGift productGift : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()){
            totalPoint += productGift.getQty() * productGift.getPromotion();
            totalQty += productGift.getQty();
        }

        tvTotal.setText(Utils.formatCurrency7(totalPoint));
        tvTotalQty.setText(String.valueOf(totalQty));
    }

    /**
     * Runs the given query on the local database and maps each row to a gift, taking the line
     * reference from Code and the promotion value from PriceManual. On an error it shows the
     * message as a toast and returns the gifts read so far; the transaction is marked successful
     * only after every row has been read.
     */
    private List<ProductGift> getOrderGiftLocal(String query, String[] args) {
        List<ProductGift> productGifts = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            sqLiteDatabase.beginTransactionNonExclusive();
            Cursor cursor = sqLiteDatabase.rawQuery(query, args);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                final ProductGift item = new ProductGift();
                item.setOrderCode(cursor.getString(cursor.getColumnIndexOrThrow("OrderCode")));
                item.setLineRef(cursor.getString(cursor.getColumnIndexOrThrow("Code")));
                item.setProductCode(cursor.getString(cursor.getColumnIndexOrThrow("ProductCode")));
                item.setProducyType(cursor.getString(cursor.getColumnIndexOrThrow("ProductType")));
                item.setProductName(cursor.getString(cursor.getColumnIndexOrThrow("ProductName")));
                item.setQty(cursor.getInt(cursor.getColumnIndexOrThrow("Qty")));
                item.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("Unit")));
                item.setPromotion(cursor.getInt(cursor.getColumnIndexOrThrow("PriceManual")));
                productGifts.add(item);

            }
            sqLiteDatabase.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return productGifts;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        searchInput = view.findViewById(R.id.gift_search_input);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        rcvGift.setLayoutManager(layoutManager);
        rcvGift.setItemAnimator(new DefaultItemAnimator());
        rcvGift.setHasFixedSize(true);
        rcvGift.setNestedScrollingEnabled(false);
        rcvGift.setAdapter(adapter);

        // The order code comes from the saved session data and keys both the lookup in setGift and
        // the rows written on confirm.
        orderCode = saveData.getOrderCode();

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the activity's shared toolbar actions while this screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Presenter callback for a successful fetch; the dialog is closed either way, and a null list
     * leaves the adapter untouched.
     */
    @Override
    public void onListGift(List<ProductGift> productGifts) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (productGifts != null) {
            setGift(productGifts);
        }

    }

    /**
     * Overlays the quantities saved locally for this order on the fetched gifts. It then seeds the
     * shared selection with the gifts whose quantity is non-zero and whose product code is not
     * already selected, compared case-insensitively, and shows the selection's totals.
     */
    private void setGift(List<ProductGift> products){
        // Reads only this order's promotion lines, the rows that InsertToOrderDetailLocal writes
        // with isPromotion 'T'.
        String selectOrderDetail = "SELECT * FROM PDA_Upload_OrderDetail WHERE OrderCode = ? AND isPromotion = 'T'";
        List<ProductGift> gifts = getOrderGiftLocal(selectOrderDetail, new String[]{String.valueOf(orderCode)});
        // Restore quantities already saved locally for this order
        for(ProductGift productGift : products){
            for(ProductGift giftLocal : gifts){
                // When several local rows share a product code, the last one read sets the
                // quantity.
                if(giftLocal.getProductCode().equalsIgnoreCase(productGift.getProductCode())){
                    productGift.setQty(giftLocal.getQty());
                }
            }
        }
        for(ProductGift productGift : products){
            if(productGift.getQty() != 0){
                boolean alreadyAdded = false;
                for(ProductGift addedGift : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()){
                    if(addedGift.getProductCode().equalsIgnoreCase(productGift.getProductCode())){
                        alreadyAdded = true;
                        break;
                    }
                }
                if(!alreadyAdded){
                    // The same object is stored in the selection and in the displayed list, so an
                    // edited quantity also changes the selected entry.
                    GlobaDataHolder.getGlobaDataHolder().getProductGiftList().add(productGift);
                }
            }
        }
        adapter.addCart(products);
        adapter.notifyDataSetChanged();
        updatePoint();
    }

    /**
     * Applies a quantity edit to the shared selection. Every selected entry with the same product
     * code, compared case-insensitively, takes the new quantity; if none matches, the edited gift
     * itself is appended. Then the first matching entry whose quantity is now zero is removed, so
     * setting a gift to 0 deselects it, and the totals are refreshed.
     */
    private void addQtyToList(ProductGift productGift){
        int matchCount = 0;
        for(ProductGift selectedGift : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()){
            if(selectedGift.getProductCode().equalsIgnoreCase(productGift.getProductCode())){
                matchCount ++;
                selectedGift.setQty(productGift.getQty());
            }
        }
        if(matchCount == 0){
            GlobaDataHolder.getGlobaDataHolder().getProductGiftList().add(productGift);
        }

        // Drop the gift from the selection once its quantity is zero
        for(int i = 0; i < GlobaDataHolder.getGlobaDataHolder().getProductGiftList().size(); i++){
            if(GlobaDataHolder.getGlobaDataHolder().getProductGiftList().get(i).getProductCode().equalsIgnoreCase(productGift.getProductCode())
                    && GlobaDataHolder.getGlobaDataHolder().getProductGiftList().get(i).getQty() == 0){
                GlobaDataHolder.getGlobaDataHolder().getProductGiftList().remove(i);
                break;
            }
        }
        updatePoint();
    }

    /**
     * Writes one promotion row per selected gift into the order-detail table in a single
     * transaction, with line codes numbered from 1 in selection order. Columns without a value
     * here are filled with empty strings. Whether or not the inserts succeed, the finally block
     * closes the database and navigates back.
     */
    private void InsertToOrderDetailLocal() {
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        sqLiteDatabase.beginTransactionNonExclusive();
        try {
            int index = 1;
            for (ProductGift productGift : GlobaDataHolder.getGlobaDataHolder().getProductGiftList()) {
                // Line code zero-padded to five digits
                String id = "";
                // Examples: index 7 gives 00007, index 42 gives 00042 and index 1234 gives 01234;
                // from 10000 on, the number is used as it is.
                if (index >= 10000) {
                    id += index;
                } else if (index >= 1000) {
                    id += "0" + index;
                } else if (index >= 100) {
                    id += "00" + index;
                } else if (index >= 10) {
                    id += "000" + index;
                } else {
                    id += "0000" + index;
                }

                ContentValues values = new ContentValues();

                values.put("Code", id);
                values.put("OrderCode", orderCode);
                values.put("CpnyCode", customer.getCpnyCode());
                values.put("ProductCode", productGift.getProductCode());
                values.put("ProductName", productGift.getProductName());
                values.put("SF_ID", productGift.getSiteCode());
                values.put("ProductType", productGift.getProducyType());
                values.put("ParentProductCode", productGift.getType());
                values.put("Qty", productGift.getQty());
                values.put("QtyCS", "");
                values.put("QtyEA", "");
                values.put("Unit", productGift.getUnit());
                values.put("UnitRate", "");
                values.put("UnitMullDiv", "M");
                // Price and PriceManual both store the gift's promotion value; getOrderGiftLocal
                // reads it back from PriceManual when the screen reopens.
                values.put("Price", productGift.getPromotion());
                values.put("PriceManual", productGift.getPromotion());
                values.put("TaxAmt", "");
                values.put("TxbAmt","");
                values.put("OrigAmt","");
                values.put("Amount", "");
                values.put("FreeItem", "");
                values.put("TaxID", "");
                values.put("SiteCode", "");
                values.put("WhseLoc", "");
                values.put("DiscID", "");
                values.put("DiscSeq", "");
                values.put("LineDisc", "");
                values.put("LineDiscPercent", "");
                values.put("LineDiscManual", "");
                values.put("LineDiscManualAuto", "");
                values.put("LineDiscPercentManual", "");
                values.put("GroupDiscID", "");
                values.put("GroupDisc", "");
                values.put("GroupDiscSeq", "");
                values.put("GroupDiscManual", "");
                values.put("GroupDiscPercent", "");
                values.put("GroupDiscPercentManual", "");
                values.put("Note", "");
                values.put("DocDisc", "");
                values.put("DocDiscManual", "");
                values.put("DocDiscPercent", "");
                values.put("DocDiscID", "");
                values.put("DocDiscSeq", "");
                values.put("BottleCode", "");
                values.put("PalletCode", "");
                values.put("Status", "C");
                values.put("isPromotion", "T");
                // Each line is tied to the consumer passed to newInstance.
                values.put("Consumer_SF_ID", consumer.getCode());
                values.put("Total", "");
                sqLiteDatabase.insert("PDA_Upload_OrderDetail", null, values);
                index++;
            }
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();

        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();

            ((MainActivity) getActivity()).onBackPressed();
        }
    }

    /**
     * Clears this order's previous promotion lines before the new insert, so confirming again
     * replaces the rows instead of adding to them. The insert starts from the finally block, so it
     * runs even if the delete throws, and only after this database handle is closed.
     */
    private void deleteTable() {
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            sqLiteDatabase.beginTransactionNonExclusive();
            sqLiteDatabase.delete("PDA_Upload_OrderDetail", "OrderCode = ? AND isPromotion = 'T'", new String[]{String.valueOf(orderCode)});

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();

            InsertToOrderDetailLocal();
        }
    }

    /**
     * Filters the adapter's list on every change of the search text.
     */
    private void eventSearch(){
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                adapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * On a failed fetch only the progress dialog is closed, and the list stays as it was.
     */
    @Override
    public void onListGiftError(String message) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
    /**
     * Blocks saving when the selection costs more than the available points; for example, a
     * balance of 100 and a total of 150 shows the warning. A negative balance skips the check
     * entirely, and a total equal to the balance is allowed.
     */
    @OnClick(R.id.btn_confirm)
    void onBtnConfirmClick(){
        if(totalPoint > totalPointCurr && totalPointCurr >= 0){
            WarnDialog.newInstance("Thông báo", "Tổng điểm không đủ để nhận!", new PopupInterface() {
                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void warnDialog() {
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void successDialog() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            deleteTable();
        }
    }
}
