/*
 * Binds the fragment's swipe field to the SwipeRefreshLayout with id swipe in the given root and
 * clears it on unbind, which throws if called twice.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ProductAndPriceFragment_ViewBinding implements Unbinder {
  private ProductAndPriceFragment target;

  public ProductAndPriceFragment_ViewBinding(ProductAndPriceFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks this id, so initView never sees a null swipe.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ProductAndPriceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
  }
}
