/*
 * Connects ChooseGiftFragment's annotated fields to the inflated layout and routes clicks on the
 * confirm button to onBtnConfirmClick; unbind reverses both.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ChooseGiftFragment_ViewBinding implements Unbinder {
  private ChooseGiftFragment target;

  /**
   * Keeps the confirm button so that unbind can detach its click listener.
   */
  private View view7f080077;

  public ChooseGiftFragment_ViewBinding(final ChooseGiftFragment target, View source) {
    this.target = target;

    View view;
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalQty = Utils.findRequiredViewAsType(source, R.id.tv_total_qty, "field 'tvTotalQty'", TextView.class);
    target.rcvGift = Utils.findRequiredViewAsType(source, R.id.rcv_gift, "field 'rcvGift'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view7f080077 = view;
    // ButterKnife's debouncing listener drops a rapid repeated click, so one tap starts one
    // confirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseGiftFragment target = this.target;
    // A second unbind fails at once. Clearing target first marks the binding as released, and the
    // view fields are then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvTotalQty = null;
    target.rcvGift = null;
    target.btnConfirm = null;

    view7f080077.setOnClickListener(null);
    view7f080077 = null;
  }
}
