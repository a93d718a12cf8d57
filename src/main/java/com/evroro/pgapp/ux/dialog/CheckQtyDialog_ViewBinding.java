/*
 * Butter Knife binding for CheckQtyDialog. The constructor assigns the date and quantity input
 * layouts, the save and close buttons and the pick-date image to the dialog's fields. It also
 * routes clicks on the last three through debounced listeners to onSaveSelected, onCloseSelected
 * and onImagePickDateOnclick. The clickable views are kept so unbind can detach their listeners
 * after clearing the fields. A second unbind throws.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;
import com.google.android.material.textfield.TextInputLayout;

public class CheckQtyDialog_ViewBinding implements Unbinder {
  private CheckQtyDialog target;

  /**
   * Each kept view is only there to have its listener removed in unbind.
   */
  private View saveView;
  private View closeView;
  private View pickDateView;

  public CheckQtyDialog_ViewBinding(final CheckQtyDialog target, View source) {
    this.target = target;

    // A missing layout or one of the wrong type throws an IllegalStateException that names the
    // field.
    target.dateInput = Utils.findRequiredViewAsType(source, R.id.date_wrapper, "field 'dateInput'", TextInputLayout.class);
    target.qtyInput = Utils.findRequiredViewAsType(source, R.id.qty_wrapper, "field 'qtyInput'", TextInputLayout.class);
    View view;
    // The message names the field and the handler, since this view is both the field value and the
    // click source.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onSaveSelected'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    // Debouncing drops rapid repeat taps, so a double tap on save sends one onDateLot call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onCloseSelected'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", Button.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pick_date, "field 'imgPickDate' and method 'onImagePickDateOnclick'");
    target.imgPickDate = Utils.castView(view, R.id.img_pick_date, "field 'imgPickDate'", ImageView.class);
    pickDateView = view;
    // A debounced tap opens a single DatePickerDialog even on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImagePickDateOnclick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckQtyDialog target = this.target;
    // Clearing target first makes any later unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the dialog from holding views after its view is destroyed.
    target.dateInput = null;
    target.qtyInput = null;
    target.btnSave = null;
    target.btnClose = null;
    target.imgPickDate = null;

    // Removing the listeners drops the views' references to the dialog.
    saveView.setOnClickListener(null);
    saveView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    pickDateView.setOnClickListener(null);
    pickDateView = null;
  }
}
