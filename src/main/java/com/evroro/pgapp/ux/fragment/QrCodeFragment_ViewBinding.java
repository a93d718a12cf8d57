/*
 * Links QrCodeFragment's code, name, quantity, expiry and product-quantity text views, the
 * product-scan view and the add-code button from the given source view. A missing id or a wrong
 * type makes the constructor throw. The button gets a debouncing listener that calls
 * onBtnAddQRCodeClick. unbind nulls all seven fields and detaches the listener, and a second call
 * throws IllegalStateException.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class QrCodeFragment_ViewBinding implements Unbinder {
  private QrCodeFragment target;

  /**
   * Kept so unbind can remove the button's click listener.
   */
  private View view7f080065;

  public QrCodeFragment_ViewBinding(final QrCodeFragment target, View source) {
    this.target = target;

    View view;
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tvQty'", TextView.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expired_date, "field 'tvExpireDate'", TextView.class);
    // Bound as a plain View, so no type check applies to it.
    target.viewProductScan = Utils.findRequiredView(source, R.id.view_product_scan, "field 'viewProductScan'");
    target.tvQtyProduct = Utils.findRequiredViewAsType(source, R.id.tv_qty_product, "field 'tvQtyProduct'", TextView.class);
    // Looked up as a plain view and then cast, so that the same view object can also carry the
    // listener and be stored for unbind.
    view = Utils.findRequiredView(source, R.id.btn_AddQRCode, "field 'btnAddQR' and method 'onBtnAddQRCodeClick'");
    target.btnAddQR = Utils.castView(view, R.id.btn_AddQRCode, "field 'btnAddQR'", Button.class);
    view7f080065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddQRCodeClick();
      }
    });
  }

  @Override
  public void unbind() {
    QrCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvName = null;
    target.tvQty = null;
    target.tvExpireDate = null;
    target.viewProductScan = null;
    target.tvQtyProduct = null;
    target.btnAddQR = null;

    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
