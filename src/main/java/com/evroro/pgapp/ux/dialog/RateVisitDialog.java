/*
 * Collects a free-text rating for a visit. ButterKnife fills the annotated view fields in
 * initView, and that must happen before onCloseSelected, because imgCLose is null until then. The
 * close image just dismisses the dialog. Confirm passes non-empty text to RateVisitInterface and
 * then dismisses; empty text shows a warning and keeps the dialog open.
 */
package com.evroro.pgapp.ux.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.R;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.RateVisitInterface;

public class RateVisitDialog extends DialogFragment {

    /**
     * These fields are public and non-final because the binding class assigns them directly.
     */
    @BindView(R.id.img_rate_close)
    public ImageView imgCLose;
    @BindView(R.id.btn_rate_confirm)
    public Button btnConfirm;

    @BindView(R.id.et_rate_descr)
    public EditText etRate;

    public RateVisitInterface rateVisitInterface;

    /**
     * The callback is kept only in a field; the argument Bundle stays empty.
     */
    public static RateVisitDialog newInstance(RateVisitInterface rateVisitInterface) {
        Bundle args = new Bundle();

        RateVisitDialog fragment = new RateVisitDialog();
        fragment.rateVisitInterface = rateVisitInterface;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate_visit, container, false);
        // This semi-transparent black tint replaces the theme's window background for this dialog.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_black);

        initView(v);
        onCloseSelected();
        return v;
    }


    private void initView(View v) {
        // ButterKnife.bind fills the annotated fields and wires the confirm click; the Unbinder it
        // returns is not kept.
        ButterKnife.bind(this, v);
    }

    /**
     * The close image uses a plain listener set in code, not an annotation.
     */
    void onCloseSelected() {
        imgCLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Reached through the binding's debounced click listener. Only exactly empty text is rejected,
     * so whitespace passes; the callback runs before dismiss.
     */
    @OnClick(R.id.btn_rate_confirm)
    void onBtnConfirmClick(){
        if(!etRate.getText().toString().equalsIgnoreCase("")){
            rateVisitInterface.onRateConfirm(etRate.getText().toString());
            dismiss();
        }else{
            WarnDialog.newInstance("Thông báo", "Vui lòng nhập nội dung đánh giá", new PopupInterface() {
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
    public void onPause() {
        super.onPause();
    }


}
