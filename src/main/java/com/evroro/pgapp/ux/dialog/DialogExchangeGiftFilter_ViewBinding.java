/*
 * Connects DialogExchangeGiftFilter to the views of its inflated layout: it fills the dialog's
 * view fields and routes clicks on six views to the dialog's handler methods. The constructor does
 * all of the wiring. unbind undoes it by clearing the fields and the click listeners.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class DialogExchangeGiftFilter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that state to refuse a second call.
   */
  private DialogExchangeGiftFilter target;

  /**
   * The clickable views are held here so that unbind can remove their listeners afterwards.
   */
  private View btnSaveView;
  private View btnCloseView;
  private View imgToDateView;
  private View imgFromDateView;
  private View dateToDateView;
  private View dateFromDateView;

  public DialogExchangeGiftFilter_ViewBinding(DialogExchangeGiftFilter target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the layout lacks the id or the view has the wrong type,
    // using the quoted description in the message.
    target.dateFromDateInput = Utils.findRequiredViewAsType(source, R.id.edt_exchange_gift_from_date, "field 'dateFromDateInput'", TextView.class);
    target.dateToDateInput = Utils.findRequiredViewAsType(source, R.id.edt_exchange_gift_to_date, "field 'dateToDateInput'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange_gift_filter_save, "field 'btnSave' and method 'onBtnConfirm'");
    target.btnSave = Utils.castView(view, R.id.btn_exchange_gift_filter_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // ButterKnife's debouncing listener suppresses repeated clicks in quick succession, so a
    // double tap does not run onBtnConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange_gift_filter_close, "field 'btnClose' and method 'onBtnCancel'");
    target.btnClose = Utils.castView(view, R.id.btn_exchange_gift_filter_close, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_exchange_gift_to_date, "field 'imgToDate' and method 'onImgToDateClick'");
    target.imgToDate = Utils.castView(view, R.id.img_exchange_gift_to_date, "field 'imgToDate'", ImageView.class);
    imgToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgToDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_exchange_gift_from_date, "field 'imgFromDate' and method 'onImgFromDateClick'");
    target.imgFromDate = Utils.castView(view, R.id.img_exchange_gift_from_date, "field 'imgFromDate'", ImageView.class);
    imgFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgFromDateClick();
      }
    });
    target.spinnerStatus = Utils.findRequiredViewAsType(source, R.id.spinner_exchange_gift_filter_status, "field 'spinnerStatus'", AppCompatSpinner.class);
    // The date_ views have no field on the dialog, only a click handler, so this class is the only
    // place that keeps a reference to them.
    view = Utils.findRequiredView(source, R.id.date_exchange_gift_to_date, "method 'onEdtToDateClick'");
    dateToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdtToDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_exchange_gift_from_date, "method 'onEdtFromDateClick'");
    dateFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdtFromDateClick();
      }
    });
  }

  @Override
  public void unbind() {
    DialogExchangeGiftFilter target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateFromDateInput = null;
    target.dateToDateInput = null;
    target.btnSave = null;
    target.btnClose = null;
    target.imgToDate = null;
    target.imgFromDate = null;
    target.spinnerStatus = null;

    // Removing the listeners drops the anonymous classes, which hold the dialog, from views that
    // may outlive it.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    imgToDateView.setOnClickListener(null);
    imgToDateView = null;
    imgFromDateView.setOnClickListener(null);
    imgFromDateView = null;
    dateToDateView.setOnClickListener(null);
    dateToDateView = null;
    dateFromDateView.setOnClickListener(null);
    dateFromDateView = null;
  }
}
