/*
 * A dialog where the user types a code. On confirm, non-empty text goes to
 * AddQRCodeInterface.onAddQRConfirm and the dialog closes; empty input opens a WarnDialog instead.
 * The isFromExchange flag swaps the field hint, the label and the warning message for
 * exchange-specific wording. The close icon just dismisses the dialog.
 */
package com.evroro.pgapp.ux.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.R;
import com.evroro.pgapp.interfaces.AddQRCodeInterface;
import com.evroro.pgapp.interfaces.PopupInterface;

public class AddQRCodeDialog extends DialogFragment {

    @BindView(R.id.img_enterqr_close)
    public ImageView imgCLose;

    @BindView(R.id.btn_enterqr_confirm)
    public Button btnConfirm;

    @BindView(R.id.et_enterqr_code)
    public EditText etCode;

    @BindView(R.id.tv_enter_label)
    public TextView tvEnterLabel;

    private boolean isFromExchange = false;

    public AddQRCodeInterface addQRCodeInterface;

    /**
     * The flag and the callback are set directly on fields; the arguments bundle stays empty.
     */
    public static AddQRCodeDialog newInstance(boolean isFromExchange, AddQRCodeInterface addQRCodeInterface) {
        Bundle args = new Bundle();
        AddQRCodeDialog fragment = new AddQRCodeDialog();
        fragment.addQRCodeInterface = addQRCodeInterface;
        fragment.isFromExchange = isFromExchange;

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the dialog title and applies the mydialog1 style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_add_qrcode, container, false);
        // Makes the window background transparent_black so the layout draws its own frame.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_black);

        // Must run before onCloseSelected, because it binds imgCLose, which that method uses.
        initView(rootView);

        onCloseSelected();

        return rootView;
    }

    private void  initView (View view){
        // Binds the annotated fields and the confirm click through AddQRCodeDialog_ViewBinding.
        ButterKnife.bind(this, view);

        // Only exchange mode changes the texts; otherwise the layout's own hint and label stay.
        if (isFromExchange){
            etCode.setHint("Mã đổi quà");
            tvEnterLabel.setText("Nhập mã đơn đổi quà của khách hàng");
        }
    }

    void onCloseSelected() {
        // Set by hand rather than through @OnClick, so the binding class does not handle this
        // view's click.
        imgCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @OnClick(R.id.btn_enterqr_confirm)
    void onBtnConfirmClick(){
        // equalsIgnoreCase("") is just a test for empty text; input made only of spaces still
        // passes.
        if (!etCode.getText().toString().equalsIgnoreCase("")){

            // The callback gets the raw text before the dialog dismisses itself.
            addQRCodeInterface.onAddQRConfirm(etCode.getText().toString());

            dismiss();
        }else {
            // The message depends on isFromExchange. Every PopupInterface callback is empty, so
            // the warning only informs.
            WarnDialog.newInstance("Thông báo", isFromExchange ? "Vui lòng nhập mã đơn đổi quà" : "Vui lòng nhập mã qr có trên lon", new PopupInterface() {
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
            }).show(getFragmentManager(),"WarnDialog");
        }
    }
}
