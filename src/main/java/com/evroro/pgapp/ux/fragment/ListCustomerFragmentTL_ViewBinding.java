/*
 * Binds the swipe-to-refresh layout and the check-in button of a ListCustomerFragmentTL to its
 * fields, and clears them again on unbind.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ListCustomerFragmentTL_ViewBinding implements Unbinder {
  private ListCustomerFragmentTL target;

  public ListCustomerFragmentTL_ViewBinding(ListCustomerFragmentTL target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // naming the field in the message.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.btnCheckIn = Utils.findRequiredViewAsType(source, R.id.btn_checkin, "field 'btnCheckIn'", Button.class);
  }

  @Override
  public void unbind() {
    ListCustomerFragmentTL target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of running again.
    this.target = null;

    target.swipe = null;
    target.btnCheckIn = null;
  }
}
