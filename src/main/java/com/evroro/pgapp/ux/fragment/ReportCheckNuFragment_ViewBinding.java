/*
 * Looks up three views in the given source view and stores them in the swipe, tv_month1 and
 * tv_month2 fields of a ReportCheckNuFragment, then clears those fields on unbind; each lookup
 * throws if the id is absent or the view has another type.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ReportCheckNuFragment_ViewBinding implements Unbinder {
  private ReportCheckNuFragment target;

  public ReportCheckNuFragment_ViewBinding(ReportCheckNuFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tv_month1 = Utils.findRequiredViewAsType(source, R.id.tv_month1_checknu, "field 'tv_month1'", TextView.class);
    target.tv_month2 = Utils.findRequiredViewAsType(source, R.id.tv_month2_checknu, "field 'tv_month2'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportCheckNuFragment target = this.target;
    // The target is nulled right after this check, so calling unbind a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe = null;
    target.tv_month1 = null;
    target.tv_month2 = null;
  }
}
