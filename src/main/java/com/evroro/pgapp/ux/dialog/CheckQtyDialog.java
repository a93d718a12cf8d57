/*
 * A full-screen dialog for editing a lot's expiry date and quantity. It is prefilled from the lot
 * it is given. The date field cannot be typed into and is filled only by a date picker. Save
 * checks that the quantity is neither empty nor "0" and that a date is set, then builds a new Lot
 * with those values plus the original lot ID and product code, passes it to
 * LotDateInterface.onDateLot, and dismisses. Close and the back key dismiss without calling back.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.LotDateInterface;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

public class CheckQtyDialog extends DialogFragment {
    /**
     * Built in initData and handed to each DatePickerDialog opened from the pick-date image.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener;
    private LotDateInterface lotDateInterface;

    @BindView(R.id.date_wrapper)
    public TextInputLayout dateInput;

    @BindView(R.id.qty_wrapper)
    public TextInputLayout qtyInput;

    @BindView(R.id.btn_save)
    public Button btnSave;

    @BindView(R.id.btn_close)
    public Button btnClose;

    @BindView(R.id.img_pick_date)
    public ImageView imgPickDate;

    /**
     * May be null; the fields then start blank and the saved lot gets no ID or product code.
     */
    private StockProduct.Lot item;

    public static CheckQtyDialog newInstance(StockProduct.Lot item, LotDateInterface lotDateInterface) {
        Bundle args = new Bundle();
        CheckQtyDialog fragment = new CheckQtyDialog();
        // The bundle is empty; the lot and the callback live only in fields set just below.
        fragment.setArguments(args);
        fragment.item = item;
        fragment.lotDateInterface = lotDateInterface;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog window exists by then; it stretches the dialog to
        // full screen and sets its animation.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press dismisses the dialog directly, with no save callback.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_check_qty, container, false);
        // Uses a semi_light_transparent window background behind the full-screen layout.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        // initData binds the views, so it must run before setData writes into them.
        initData(rootView);
        setData();
        return rootView;
    }

    private void setData() {
        if (item != null) {
            dateInput.getEditText().setText(item.getExpireDate());
            qtyInput.getEditText().setText(item.getQty());
        }
    }

    private void initData(View view) {
        ButterKnife.bind(this, view);

        // With focus and clicks disabled, the keyboard cannot edit the date; only the picker
        // listener sets it.
        dateInput.getEditText().setFocusable(false);
        dateInput.getEditText().setClickable(false);


        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                EditText editText = dateInput.getEditText();
                if (editText != null) {
                    // year-month-day, month zero-padded and converted from 0-based
                    editText.setText(String.valueOf(year)+ "-"+ ((month+1) <= 9 ?  "0"+(month+1) : ""+(month+1))+ "-"+ dayOfMonth);
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @OnClick(R.id.btn_close)
    void onCloseSelected() {
        // Hides the keyboard from both inputs before closing.
        Utils.hideSoftKeyboard(getActivity(),dateInput, qtyInput);
        dismiss();
    }

    @OnClick(R.id.btn_save)
    void onSaveSelected() {
        Utils.hideSoftKeyboard(getActivity(),dateInput, qtyInput);
        // Empty or "0" quantity and empty date return silently with no message. Text like "00" is
        // not rejected here.
        if (qtyInput.getEditText().getText().toString().equalsIgnoreCase("") || qtyInput.getEditText().getText().toString().equalsIgnoreCase("0")) {
            return;
        } else if (dateInput.getEditText().getText().toString().equalsIgnoreCase("")) {
            return;
        }

        // A new Lot is built rather than changing the one passed in, so the caller decides what to
        // do with the edit.
        StockProduct.Lot lot = new StockProduct.Lot();

        lot.setExpireDate(dateInput.getEditText().getText().toString());
        lot.setQty(qtyInput.getEditText().getText().toString());

        if (item != null) {
            lot.setLotID(item.getLotID());
            lot.setProductCode(item.getProductCode());
        }

        // The callback runs before dismiss, while the dialog is still attached.
        lotDateInterface.onDateLot(lot);

        dismiss();
    }

    @OnClick(R.id.img_pick_date)
    void onImagePickDateOnclick() {
        // The picker always opens at today's date, whatever the field currently holds.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(getActivity(), R.style.MyDialogTheme, onDateSetListener, year, month, day).show();
    }
}
