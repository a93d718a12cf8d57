/*
 * Binds the fragment's views by id and attaches click handlers to its two buttons, then clears
 * them all again on unbind. The constructor looks up each required view in the source layout and
 * assigns it to the matching field of the target fragment. The cancel and confirm buttons also get
 * debouncing listeners that call onBtnCancelSelected and onBtnConfirmSelected. unbind may run only
 * once; a second call finds the target cleared and throws.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;
import com.google.android.material.textfield.TextInputLayout;

public class ExchangeGiftDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null in unbind, which marks the bindings as cleared.
   */
  private ExchangeGiftDetailFragment target;

  /**
   * Holds the cancel button so unbind can remove its click listener.
   */
  private View view2131230841;

  /**
   * Holds the confirm button so unbind can remove its click listener.
   */
  private View view2131230842;

  @UiThread
  public ExchangeGiftDetailFragment_ViewBinding(final ExchangeGiftDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each description string names the target field and appears in the error raised when the id
    // is missing or the view has another type.
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvCustomerPhone = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_phone, "field 'tvCustomerPhone'", TextView.class);
    target.tvVisitDate = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_visit_date, "field 'tvVisitDate'", TextView.class);
    target.tvShiftDescr = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_shift, "field 'tvShiftDescr'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_address, "field 'tvAddress'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_status, "field 'tvStatus'", TextView.class);
    target.tvShiftLabel = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gift_shift_label, "field 'tvShiftLabel'", TextView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edt_exchange_gift_note, "field 'edtNote'", TextInputLayout.class);
    // The button is found once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_exchange_gift_detail_cancel, "field 'btnCancel' and method 'onBtnCancelSelected'");
    target.btnCancel = Utils.castView(view, R.id.btn_exchange_gift_detail_cancel, "field 'btnCancel'", Button.class);
    view2131230841 = view;
    // The debouncing listener drops a repeated click that arrives before the first has been
    // handled, so a double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCancelSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange_gift_detail_confirm, "field 'btnConfirm' and method 'onBtnConfirmSelected'");
    target.btnConfirm = Utils.castView(view, R.id.btn_exchange_gift_detail_confirm, "field 'btnConfirm'", Button.class);
    view2131230842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmSelected();
      }
    });
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_exchange_gift_detail_button, "field 'llButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGiftDetailFragment target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderCode = null;
    target.tvCustomerName = null;
    target.tvCustomerPhone = null;
    target.tvVisitDate = null;
    target.tvShiftDescr = null;
    target.tvAddress = null;
    target.tvStatus = null;
    target.tvShiftLabel = null;
    target.edtNote = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.llButton = null;

    // Listeners are removed so the button views no longer reach the fragment through their click
    // handlers.
    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230842.setOnClickListener(null);
    view2131230842 = null;
  }
}
