/*
 * Binds the views of a ResultTLFragment layout to that fragment's fields and clears them again.
 * The constructor looks up each view by id in source and casts it, and fails when a view is
 * missing or of another type; unbind nulls the same fields and drops the target. unbind may run
 * only once per binding, since a second call finds no target and throws IllegalStateException.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

public class ResultTLFragment_ViewBinding implements Unbinder {
  private ResultTLFragment target;

  @UiThread
  public ResultTLFragment_ViewBinding(ResultTLFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent from source.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.result_tl_swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.arcProgress = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'arcProgress'", ArcProgress.class);
    target.tvDayCurrent = Utils.findRequiredViewAsType(source, R.id.tv_day_current, "field 'tvDayCurrent'", TextView.class);
    target.tvDayTarget = Utils.findRequiredViewAsType(source, R.id.tv_day_target, "field 'tvDayTarget'", TextView.class);
    target.recyclerViewKPI_Overview = Utils.findRequiredViewAsType(source, R.id.recycleview_kpi_overview, "field 'recyclerViewKPI_Overview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultTLFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the fields nulled, the fragment keeps no reference to the old views.
    target.swipe = null;
    target.tvTimeStart = null;
    target.tvTimeEnd = null;
    target.arcProgress = null;
    target.tvDayCurrent = null;
    target.tvDayTarget = null;
    target.recyclerViewKPI_Overview = null;
  }
}
