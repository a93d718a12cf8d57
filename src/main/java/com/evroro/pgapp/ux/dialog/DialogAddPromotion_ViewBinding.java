/*
 * Looks up DialogAddPromotion's required views in the inflated layout, stores them in its fields,
 * and routes the check and confirm buttons to its handler methods. The two button views are also
 * kept here so that unbind can detach their listeners. unbind clears every field it set and may
 * run only once, because a second call finds target null and throws.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class DialogAddPromotion_ViewBinding implements Unbinder {
  private DialogAddPromotion target;

  private View checkView;

  private View confirmView;

  public DialogAddPromotion_ViewBinding(DialogAddPromotion target, View source) {
    this.target = target;

    View view;
    // The description names the field and method and is used in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_addPromo_check, "field 'btnCheck' and method 'onBtnCheckPromotion'");
    target.btnCheck = Utils.castView(view, R.id.btn_addPromo_check, "field 'btnCheck'", Button.class);
    checkView = view;
    // The debouncing listener filters rapid repeated clicks before onBtnCheckPromotion runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnCheckPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addPromo_confirm, "field 'btnConfirm' and method 'onBtnConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btn_addPromo_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConfirm();
      }
    });
    // Only the field is set for the close image; DialogAddPromotion attaches its listener itself.
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.img_addPromo_close, "field 'imgClose'", ImageView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_addPromo_code, "field 'etCode'", EditText.class);
    target.spinnerProduct = Utils.findRequiredViewAsType(source, R.id.spinner_addPromo_product, "field 'spinnerProduct'", AppCompatSpinner.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy and nulling the field makes a repeated unbind fail fast instead of
    // clearing the bindings twice.
    DialogAddPromotion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheck = null;
    target.btnConfirm = null;
    target.imgClose = null;
    target.etCode = null;
    target.spinnerProduct = null;

    // Removing the listeners stops the buttons from calling into the unbound dialog.
    checkView.setOnClickListener(null);
    checkView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
