/*
 * Binds the views of Order1Fragment's layout from a root view into the fragment's fields, and
 * routes clicks on the gift and promotion-check buttons to fragment methods through debounced
 * listeners. The constructor does all binding at once. unbind reverses it by nulling the fields
 * and detaching both listeners. It works only once: the target reference is cleared first, so a
 * second call throws.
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

public class Order1Fragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here is what marks the bindings as cleared.
   */
  private Order1Fragment target;

  /**
   * The raw button views are kept apart from the fragment fields so unbind can still remove their
   * click listeners after those fields are nulled.
   */
  private View btnGiftView;

  private View btnCheckPromotionView;

  public Order1Fragment_ViewBinding(final Order1Fragment target, View source) {
    this.target = target;

    View view;
    target.viewGift = Utils.findRequiredView(source, R.id.view_gift, "field 'viewGift'");
    target.viewPromotion = Utils.findRequiredView(source, R.id.view_promotion, "field 'viewPromotion'");
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tvProvince'", TextView.class);
    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.rcv_product, "field 'rcvProduct'", RecyclerView.class);
    target.rcvGift = Utils.findRequiredViewAsType(source, R.id.rcv_gift, "field 'rcvGift'", RecyclerView.class);
    target.rcvPromotion = Utils.findRequiredViewAsType(source, R.id.rcv_promotion, "field 'rcvPromotion'", RecyclerView.class);
    // The description string is used only in the exception thrown when the id is missing from
    // source.
    view = Utils.findRequiredView(source, R.id.btn_gift, "field 'btnGift' and method 'onBtnChooseGiftClick'");
    target.btnGift = Utils.castView(view, R.id.btn_gift, "field 'btnGift'", Button.class);
    btnGiftView = view;
    // The listener captures the final constructor parameter, not this.target, so it would keep
    // reaching the fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnChooseGiftClick();
      }
    });
    // btnConfirm is bound without any click listener here.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_checkPromotion, "field 'btnCheckPromotion' and method 'onBtnCheckPromotion'");
    target.btnCheckPromotion = Utils.castView(view, R.id.btn_checkPromotion, "field 'btnCheckPromotion'", Button.class);
    btnCheckPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnCheckPromotion();
      }
    });
  }

  @Override
  public void unbind() {
    Order1Fragment target = this.target;
    // Guards against a second unbind, which would otherwise null already-null fields and fail on
    // the nulled button views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewGift = null;
    target.viewPromotion = null;
    target.tvTotal = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvProvince = null;
    target.rcvProduct = null;
    target.rcvGift = null;
    target.rcvPromotion = null;
    target.btnGift = null;
    target.btnConfirm = null;
    target.btnCheckPromotion = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    btnGiftView.setOnClickListener(null);
    btnGiftView = null;
    btnCheckPromotionView.setOnClickListener(null);
    btnCheckPromotionView = null;
  }
}
