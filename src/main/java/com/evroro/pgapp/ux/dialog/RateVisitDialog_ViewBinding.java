/*
 * Connects RateVisitDialog's annotated fields to its layout. The constructor looks up each
 * required view by id in source, assigns it to the target, and gives the confirm button a
 * debounced listener that calls onBtnConfirmClick. unbind reverses this, nulling the fields and
 * removing the listener; it can run only once.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class RateVisitDialog_ViewBinding implements Unbinder {
  private RateVisitDialog target;

  /**
   * The confirm view is kept so unbind can remove its click listener.
   */
  private View btnConfirmView;

  public RateVisitDialog_ViewBinding(final RateVisitDialog target, View source) {
    this.target = target;

    View view;
    target.imgCLose = Utils.findRequiredViewAsType(source, R.id.img_rate_close, "field 'imgCLose'", ImageView.class);
    // A view is required, so a missing id fails with a message built from the description string
    // naming the field and method.
    view = Utils.findRequiredView(source, R.id.btn_rate_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_rate_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onBtnConfirmClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
    target.etRate = Utils.findRequiredViewAsType(source, R.id.et_rate_descr, "field 'etRate'", EditText.class);
  }

  @Override
  public void unbind() {
    RateVisitDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCLose = null;
    target.btnConfirm = null;
    target.etRate = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
