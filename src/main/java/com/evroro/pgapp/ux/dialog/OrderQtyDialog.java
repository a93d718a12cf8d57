/*
 * Shows a full-screen dialog for entering an order quantity for one product as whole boxes plus
 * odd units, with a live total of box × conversion factor + odd. onCreateView runs the steps in a
 * fixed order: initData binds the views and may lock fields, the save listener is attached,
 * setData fills the fields and computes the first total, and only then does eventEditText add the
 * watchers, so the initial setText calls do not fire them. On save, the entry is checked against
 * the QR lots scanned for this product in the shared GlobaDataHolder list before the box and odd
 * strings go to CheckQtyInterface.onQtyChecked. A back press dismisses the dialog and calls
 * onBack.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.interfaces.CheckQtyInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.Utils;

import java.util.List;
import java.util.stream.Collectors;

public class OrderQtyDialog extends DialogFragment {

    private EditText edtBox;
    private EditText edtodd;

    private TextView txtTotal;
    private Button btnSave;

    private int activeCode;
    private int box;
    private int odd;

    /**
     * Running total in single units, kept in step with txtTotal by setData and the two text
     * watchers; the save check does not use it, because it works with its own local total.
     */
    private double total = 0;

    private SQLiteDatabase database;
    private CheckQtyInterface checkQtyInterface;

    private TextView tvCode;
    private TextView tvName;

    private Product product;

    private View viewStock;

    /**
     * Initial text for the box field; setData reads an empty string as 0 boxes.
     */
    private String stock;
    /**
     * Initial text for the odd field; setData reads an empty string as 0 units.
     */
    private String suggest;

    /**
     * The state is kept in plain fields, not in the Bundle, so it is lost if the system recreates
     * the fragment. stock fills the box field and suggest fills the odd field.
     */
    public static OrderQtyDialog newInstance(Product product, String stock,
                                             String suggest, int activeCode,
                                             CheckQtyInterface checkQtyInterface) {
        Bundle args = new Bundle();

        OrderQtyDialog fragment = new OrderQtyDialog();
        fragment.setArguments(args);

        fragment.product = product;
        fragment.checkQtyInterface = checkQtyInterface;

        fragment.stock = stock;
        fragment.suggest = suggest;
        fragment.activeCode = activeCode;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is stretched to match the parent on both axes, so the dialog covers
                // the whole screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back press is overridden to dismiss first and then tell the caller through onBack,
        // instead of only closing.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();
                checkQtyInterface.onBack();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_order_qty, container, false);
        // This tint replaces the theme's window background for this dialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);

        initData(view);

        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                Utils.hideSoftKeyboard(getActivity(), edtBox, edtodd);

                // The shared lot list is filtered by product code, ignoring case, so foundQr holds
                // only the lots scanned for this product.
                List<StockProduct.Lot> productLots = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
                List<StockProduct.Lot> foundQr = productLots
                        .stream()
                        .filter(lot -> lot.getProductCode().equalsIgnoreCase(product.getCode()))
                        .collect(Collectors.toList());

                // If no lots are held at all, or none match this product, the quantity is saved
                // with no cross-check.
                if (!productLots.isEmpty() && !foundQr.isEmpty()) {
                    // Empty fields count as 0 for the comparison; the field text itself is
                    // normalized later in save.
                    int boxQty = edtBox.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(edtBox.getText().toString());
                    int oddQty = edtodd.getText().toString().equalsIgnoreCase("") ? 0 : Integer.parseInt(edtodd.getText().toString());
                    // This local total adds the raw box and odd counts without the conversion
                    // factor and is compared with the number of scanned lots. Example: 2 boxes and
                    // 1 odd against 4 lots gives 3 < 4, so the warning is shown.
                    int total = boxQty + oddQty;
                    // A zero quantity for a product that has scanned lots asks for confirmation.
                    // Yes removes the matching lots and saves; No leaves the dialog open and
                    // unchanged.
                    if (total == 0) {
                        YesNoDialog.newInstance("Thông báo", "Sản phẩm này được quét QR, bạn có muốn xóa mã không?", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void yesOption() {
                                // Each lot is removed from the list returned by getProductLotList,
                                // which is the same list the lots were filtered from, so the
                                // removal changes shared state.
                                for (int i = 0; i < foundQr.size(); i++) {
                                    StockProduct.Lot lot = foundQr.get(i);
                                    GlobaDataHolder.getGlobaDataHolder().getProductLotList().remove(lot);
                                }
                                save();
                            }

                            @Override
                            public void noOption() {
                            }
                        }, "Có", "Không").show(getFragmentManager(), "YesNoDialog");
                    } else if (total < foundQr.size()) {
                        // Fewer units were entered than lots were scanned, so only a warning is
                        // shown; nothing is saved and the dialog stays open.
                        WarnDialog.newInstance("Thông báo", "Số lượng lon quét nhiều hơn số lượng nhập, vui lòng kiểm tra lại", new PopupInterface() {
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
                    } else {
                        // The entered count is at least the number of scanned lots, so the
                        // quantity is accepted.
                        save();
                    }
                } else {
                    save();
                }
            }
        });

        setData();
        eventEditText();

        return view;
    }

    /**
     * Dismisses first, then writes "0" into any empty field, so the callback never receives an
     * empty string. The box text is trimmed and the odd text is passed as typed; the last two
     * arguments are always 0.
     */
    private void save() {
        dismiss();
        if (edtBox.getText().toString().equalsIgnoreCase("")) {
            edtBox.setText("0");
        }

        if (edtodd.getText().toString().equalsIgnoreCase("")) {
            edtodd.setText("0");
        }

        checkQtyInterface.onQtyChecked(product, edtBox.getText().toString().trim(), edtodd.getText().toString(), 0, 0);
    }

    /**
     * Two watchers recompute the total field (as a double) and txtTotal (with int arithmetic) on
     * each keystroke in either field. Example: with a conversion factor of 24, 2 boxes and 5 odd
     * give 2 × 24 + 5 = 53.
     */
    private void eventEditText() {
        edtBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The box field has just been cleared, so the total falls back to the odd units
                // alone, or 0 if the odd field is empty too.
                if (s.toString().isEmpty() && s.length() == 0) {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtodd.getText().toString().trim());
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = 0;
                        txtTotal.setText(String.valueOf(0));
                    }
                } else {
                    if (!edtodd.getText().toString().trim().equalsIgnoreCase("")) {
                        // Both fields have text here, so the boxes are converted to units and the
                        // odd units are added.
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());

                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact() +
                                Integer.parseInt(edtodd.getText().toString().trim())));
                    } else {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtodd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The odd field has just been cleared, so the total becomes the boxes converted to
                // units, or 0; the early return skips the combined calculation below.
                if (s.toString().isEmpty()) {
                    if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                        total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact();
                        txtTotal.setText(String.valueOf(Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()));
                    } else {
                        total = 0;
                        txtTotal.setText(String.valueOf(0));
                    }
                    return;
                }

                if (!edtBox.getText().toString().trim().equalsIgnoreCase("")) {
                    total = Double.parseDouble(edtBox.getText().toString().trim()) * product.getCnvtFact() + Double.parseDouble(edtodd.getText().toString().trim());
                    txtTotal.setText(String.valueOf(
                            Integer.parseInt(edtBox.getText().toString().trim()) * product.getCnvtFact()
                                    + Integer.parseInt(edtodd.getText().toString().trim())));
                } else {
                    // The box field is empty, so only the odd units are shown.
                    txtTotal.setText(String.valueOf(Integer.parseInt(edtodd.getText().toString().trim())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fills the code, name and both quantity fields, then computes the first total. Example: stock
     * "3", suggest "2" and a factor of 12 give 3 × 12 + 2 = 38. Because the watchers are not
     * attached yet, these setText calls do not recompute anything.
     */
    private void setData() {

        tvCode.setText(product.getCode());
        tvName.setText(product.getName());
        edtBox.setText(stock);
        edtodd.setText(suggest);

        if (stock.equalsIgnoreCase("")) {
            box = 0;
        } else {
            box = Integer.parseInt(stock);
        }

        if (suggest.equalsIgnoreCase("")) {
            odd = 0;
        } else {
            odd = Integer.parseInt(suggest);
        }

        total = box * product.getCnvtFact() + odd;

        txtTotal.setText(String.valueOf(box * product.getCnvtFact() + odd));
    }

    private void initData(View view) {

        viewStock = view.findViewById(R.id.view_stock);

        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        edtBox = view.findViewById(R.id.edt_box);
        edtodd = view.findViewById(R.id.edt_odd);
        txtTotal = view.findViewById(R.id.txt_total);
        btnSave = view.findViewById(R.id.btn_save1);
        tvCode = view.findViewById(R.id.tv_code);
        tvName = view.findViewById(R.id.tv_name);

        // When activeCode is 4, each quantity field is disabled and greyed unless the product's
        // matching isUnRequiredQR flag is true, so the locked units can only come from scanning.
        if (activeCode == 4) {
            if (!product.isUnRequiredQROdd()) {
                edtodd.setEnabled(false);
                edtodd.setBackground(getActivity().getDrawable(R.color.line_light_grey));
            }

            if (!product.isUnRequiredQRBox()) {
                edtBox.setEnabled(false);
                edtBox.setBackground(getActivity().getDrawable(R.color.line_light_grey));
            }
        }

        // Focus starts on the odd field even if that field has just been disabled.
        edtodd.requestFocus();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so calling this while the keyboard is
     * open hides it.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
