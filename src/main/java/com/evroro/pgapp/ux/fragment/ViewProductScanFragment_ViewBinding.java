/*
 * Fills ViewProductScanFragment.rcvProduct from the inflated layout and clears it on unbind. The
 * lookup throws if the id is missing or the view is not a RecyclerView, and a second unbind throws
 * IllegalStateException.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ViewProductScanFragment_ViewBinding implements Unbinder {
  private ViewProductScanFragment target;

  public ViewProductScanFragment_ViewBinding(ViewProductScanFragment target, View source) {
    this.target = target;

    target.rcvProduct = Utils.findRequiredViewAsType(source, R.id.recycleview_product, "field 'rcvProduct'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ViewProductScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProduct = null;
  }
}
