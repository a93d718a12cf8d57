/*
 * Binds the fragment's swipe layout and two total labels by id, throwing if a view is missing or
 * has the wrong type. unbind nulls those fields and drops the target.
 */
package com.evroro.pgapp.ux.fragment.report_sale;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class OrderInDayFragment_ViewBinding implements Unbinder {
  private OrderInDayFragment target;

  public OrderInDayFragment_ViewBinding(OrderInDayFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvTotalOrder = Utils.findRequiredViewAsType(source, R.id.tv_total_order, "field 'tvTotalOrder'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderInDayFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.tvTotalOrder = null;
    target.tvTotalAmount = null;
  }
}
