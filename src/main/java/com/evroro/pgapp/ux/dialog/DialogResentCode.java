/*
 * Asks for a promotion code and checks it against the server for the current consumer. A confirm
 * tap sends a GET request with the code and the consumer's phone, and the first entry of the reply
 * decides the result: an error entry, a date window that is not yet open or already closed, or
 * success. The result message is shown in a WarnDialog. Its warnDialog callback, only after
 * success, replaces the order's promotion lines in the local PDA_Upload_OrderDetail table with one
 * line for the gift, dismisses this dialog and passes the gift code to CheckPromotionInterface.
 * successPromotion carries the outcome from the response handler to that callback.
 */
package com.evroro.pgapp.ux.dialog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.GiftCode;
import com.evroro.pgapp.entities.GiftCodeResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CheckPromotionInterface;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.android.volley.Request;
import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogResentCode extends DialogFragment {

    /**
     * These three are looked up in initView and must be set before onConfirmSelected and
     * onCloseSelected attach listeners to them.
     */
    public ImageView imgCLose;
    public EditText etCode;
    public Button btnConfirm;
    private Consumer consumer;
    private CheckPromotionInterface checkPromotionInterface;
    private String orderCode;
    /**
     * Written in onResponse and read later in the WarnDialog callback; only a true value leads to
     * the database write.
     */
    private boolean successPromotion = false;

    /**
     * The consumer, order code and callback are kept in fields; the argument Bundle stays empty.
     */
    public static DialogResentCode newInstance(Consumer consumer, String orderCode, CheckPromotionInterface checkPromotionInterface) {
        Bundle args = new Bundle();
        DialogResentCode fragment = new DialogResentCode();
        fragment.setArguments(args);
        fragment.checkPromotionInterface = checkPromotionInterface;
        fragment.consumer = consumer;
        fragment.orderCode = orderCode;
        return fragment;
    }

    public DialogResentCode() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_resent_code, container, false);
        // Gives the dialog window a transparent background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_black);
        initView(view);
        // The order matters: initView assigns the views that the two listener setups below
        // dereference.
        onConfirmSelected();
        onCloseSelected();
        return view;
    }

    void onConfirmSelected() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap so the request uses the access token of the user active at
                // that moment.
                final User user = SettingsMy.getActiveUser(getContext());
                // Only a completely empty field is rejected here; a code made of spaces is still
                // sent to the server.
                if(etCode.getText().toString().equalsIgnoreCase("")){
                    MsgUtils.showToast(getActivity(), 1, "Vui lòng nhập mã khuyến mãi.", MsgUtils.ToastLength.SHORT);
                    return;
                }
                // The endpoint template is filled with the entered code first and the consumer's
                // phone second.
                String url = String.format(EndPoints.GET_CUSTOMER_GIFT_CODE, etCode.getText().toString(), consumer.getPhone());
                GsonRequest request = new GsonRequest(Request.Method.GET, url, null, GiftCodeResponse.class,
                        new Response.Listener<GiftCodeResponse>() {

                            @Override
                            public void onResponse(GiftCodeResponse response) {
                                String msg = "";
                                // Each answer decides anew, so a code refused after a valid one
                                // is not applied.
                                successPromotion = false;
                                // A null or empty list is treated as an unknown code and produces
                                // the "check again" message.
                                if (response.getList() != null && response.getList().size() > 0) {
                                    GiftCode giftCode = response.getList().get(0);
                                    try {
                                        // A first entry whose ctv_id equals "error" in any case
                                        // carries the server's own message in its campaign name,
                                        // and that message is shown as is.
                                        if (giftCode.getCtv_id().equalsIgnoreCase("error")) {
                                            msg = giftCode.getCampainName();
                                        }else {

                                            // Both bounds must parse as yyyy-MM-dd HH:mm:ss in the
                                            // device's default time zone; a parse failure lands in
                                            // the catch below, and the exception message becomes
                                            // the text shown.
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            Date fromDate = simpleDateFormat.parse(giftCode.getFromDate());
                                            Date toDate = simpleDateFormat.parse(giftCode.getToDate());

                                            Date now = new Date();
                                            // before and after are strict, so a moment exactly
                                            // equal to either bound still counts as valid.
                                            if (now.before(fromDate)) {
                                                msg = "Mã khuyến mãi chưa đến thời gian sử dụng";
                                            }
                                            if (now.after(toDate)) {
                                                msg = "Mã khuyến mãi hết hạn";
                                            }

                                            // msg is still empty only when neither window check
                                            // fired, which is the single path that sets
                                            // successPromotion.
                                            if (msg.equalsIgnoreCase("")) {
                                                successPromotion = true;
                                                msg = "Chúc mừng bạn nhận được " + giftCode.getCampainName();
                                            }
                                        }
                                    } catch (Exception e) {
                                        msg = e.getMessage();
                                    }
                                } else {
                                    msg = "Mã khuyến mãi không đúng, vui lòng kiểm tra lại!";
                                }

                                // Of the four callbacks, only warnDialog does any work; the other
                                // three are left empty.
                                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo", msg, new PopupInterface() {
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
                                        if(successPromotion) {
                                            // Opens the local database for this one write; it is
                                            // closed again in the finally block.
                                            SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");

                                            // The delete below runs inside the transaction, so a
                                            // failed insert rolls it back as well and leaves the
                                            // old promotion lines in place.
                                            db.beginTransactionNonExclusive();

                                            String strDel = "OrderCode = ? AND isPromotion = 'P'";
                                            // Removes every earlier promotion line of this order,
                                            // so a newly accepted code replaces a previous gift
                                            // instead of adding a second one.
                                            db.delete("PDA_Upload_OrderDetail", strDel, new String[]{String.valueOf(orderCode)});

                                            try {
                                                // Uses the same first entry that onResponse checked,
                                                // taken from the response captured by this callback.
                                                GiftCode giftCode = response.getList().get(0);

                                                ContentValues cv = new ContentValues();

                                                // The gift becomes a single line with a fixed Code,
                                                // quantity 1 and price 0; columns the gift does not
                                                // use are filled with empty strings.
                                                cv.put("Code", "00001");
                                                cv.put("OrderCode", orderCode);
                                                cv.put("CpnyCode", "");
                                                cv.put("ProductCode", giftCode.getPromotionCode());
                                                cv.put("ProductName", giftCode.getCampainName());
                                                cv.put("SF_ID", "");
                                                cv.put("ProductType", "");
                                                cv.put("ParentProductCode", "");
                                                cv.put("Qty", "1");
                                                cv.put("QtyCS", "");
                                                cv.put("QtyEA", "");
                                                cv.put("Unit", "1");
                                                cv.put("UnitRate", "");
                                                cv.put("UnitMullDiv", "0");
                                                cv.put("Price", "0");
                                                cv.put("PriceManual", "0");

                                                cv.put("TaxAmt", "");
                                                cv.put("TxbAmt", "");
                                                cv.put("OrigAmt", "");
                                                cv.put("Amount", "");
                                                cv.put("FreeItem", "");
                                                cv.put("TaxID", "");
                                                cv.put("SiteCode", "");
                                                cv.put("WhseLoc", "");
                                                cv.put("DiscID", "");
                                                cv.put("DiscSeq", "");
                                                cv.put("LineDisc", "");
                                                cv.put("LineDiscPercent", "");
                                                cv.put("LineDiscManual", "");
                                                cv.put("LineDiscManualAuto", "");
                                                cv.put("LineDiscPercentManual", "");
                                                cv.put("GroupDiscID", "");
                                                cv.put("GroupDisc", "");
                                                cv.put("GroupDiscSeq", "");
                                                cv.put("GroupDiscManual", "");
                                                cv.put("GroupDiscPercent", "");
                                                cv.put("GroupDiscPercentManual", "");
                                                cv.put("Note", "");
                                                cv.put("DocDisc", "");
                                                cv.put("DocDiscManual", "");
                                                cv.put("DocDiscPercent", "");
                                                cv.put("DocDiscID", "");
                                                cv.put("DocDiscSeq", "");
                                                cv.put("BottleCode", "");
                                                cv.put("PalletCode", "");
                                                cv.put("Status", "C");
                                                // The 'P' marker is what the delete above matches,
                                                // so the next accepted code will remove this row.
                                                cv.put("isPromotion", "P");
                                                cv.put("Consumer_SF_ID", consumer.getCode());
                                                cv.put("Total", "");

                                                // insertOrThrow throws on failure instead of
                                                // returning -1, which sends control to the catch, so
                                                // the transaction is not marked successful.
                                                db.insertOrThrow("PDA_Upload_OrderDetail", null, cv);                                  // insert vào db

                                                db.setTransactionSuccessful();
                                            } catch (Exception ex) {
                                                Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_LONG).show();
                                            } finally {
                                                db.endTransaction();
                                                db.close();

                                                dismiss();
                                                checkPromotionInterface.onCheckPromotionSuccess(response.getList().get(0), null);
                                            }
                                        }
                                    }
                                });

                                warnDialog.show(getFragmentManager(), "WarnDialog");
                            }
                        }, error -> {
                    // Network or server errors are logged and shown, and no WarnDialog is opened.
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, DialogResentCode.this.getFragmentManager(), user.getAccessToken());

                // Uses the application's default retry policy; caching is turned off so every
                // check asks the server again.
                request.setRetryPolicy(MyApplication.getDefaultRetryPolice());

                request.setShouldCache(false);
                // The tag lets Volley cancel this request together with others that share the same
                // tag.
                MyApplication.getInstance().addToRequestQueue(request,"main_activity_requests");
            }
        });
    }

    private void initView(View v) {
        ButterKnife.bind(this, v);

        // The views are looked up directly by id rather than through binding annotations.
        imgCLose = v.findViewById(R.id.img_resentCode_close);
        btnConfirm = v.findViewById(R.id.btn_resentCode_confirm);
        etCode = v.findViewById(R.id.et_resentCode_code);
    }

    /**
     * Closing with the icon only dismisses; the callback is not called and nothing is written to
     * the database.
     */
    void onCloseSelected() {
        imgCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
