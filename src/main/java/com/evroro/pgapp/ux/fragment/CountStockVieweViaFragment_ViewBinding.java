/*
 * Connects the fragment's swipe field to the R.id.swipe view in the given layout, and unbind
 * clears that field again. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class CountStockVieweViaFragment_ViewBinding implements Unbinder {
  private CountStockVieweViaFragment target;

  public CountStockVieweViaFragment_ViewBinding(CountStockVieweViaFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CountStockVieweViaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
  }
}
