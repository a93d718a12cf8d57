/*
 * Links NotificationFragment to its layout. The constructor finds the four views by id and assigns
 * them to the fragment's public fields; a missing view throws at once. unbind sets those fields
 * back to null.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.viewOffline = Utils.findRequiredView(source, R.id.view_offline, "field 'viewOffline'");
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.recycleViewNotification = Utils.findRequiredViewAsType(source, R.id.recycleView_notification, "field 'recycleViewNotification'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOffline = null;
    target.view = null;
    target.recycleViewNotification = null;
    target.swipe = null;
  }
}
