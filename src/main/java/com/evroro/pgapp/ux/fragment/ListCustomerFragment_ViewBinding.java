/*
 * Binds the swipe-to-refresh layout and the check-in button of a ListCustomerFragment to its
 * fields, and nulls them again on unbind.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ListCustomerFragment_ViewBinding implements Unbinder {
  private ListCustomerFragment target;

  public ListCustomerFragment_ViewBinding(ListCustomerFragment target, View source) {
    this.target = target;

    // Both views are required: a missing id or a wrong view type throws, with the field named in
    // the message.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.btn_checkin, "field 'btnCheckIn'", Button.class);
  }

  @Override
  public void unbind() {
    ListCustomerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target now null, any later unbind call fails at the check above.
    this.target = null;

    target.swipe = null;
    target.btnCheckIn = null;
  }
}
