/*
 * Links the fragment's add-code button. The constructor finds R.id.btn_AddQRCode in the source
 * view, stores it in btnAddQR and sets a debouncing listener that calls onBtnAddQRCodeClick.
 * unbind clears the field and the listener, and a second call throws IllegalStateException.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class QrCodeExchangeGiftFragment_ViewBinding implements Unbinder {
  private QrCodeExchangeGiftFragment target;

  private View view7f080065;

  public QrCodeExchangeGiftFragment_ViewBinding(final QrCodeExchangeGiftFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the description string names the field and the method for that
    // message.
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
    QrCodeExchangeGiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAddQR = null;

    view7f080065.setOnClickListener(null);
    view7f080065 = null;
  }
}
