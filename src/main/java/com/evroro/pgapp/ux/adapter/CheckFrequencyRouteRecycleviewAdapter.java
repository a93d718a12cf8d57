/*
 * Shows RouteCheckbox items as a list of checkboxes and keeps each item's check flag in step with
 * its box. Checking a box counts the checked items across the whole list and undoes the check when
 * that count exceeds the frequency of the item just checked; unchecking only clears the flag.
 * Because the flags live on the items, they survive recycling and are restored on every bind.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.RouteCheckbox;
import com.evroro.pgapp.interfaces.CheckboxFrequencyRouteInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckFrequencyRouteRecycleviewAdapter extends RecyclerView.Adapter<CheckFrequencyRouteRecycleviewAdapter.ViewHolder> {

  public Context context;
  private LayoutInflater layoutInflater;
  private List<RouteCheckbox> list = new ArrayList<>();
  private CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface;
  private Fragment fragment;

  public CheckFrequencyRouteRecycleviewAdapter(final Context context, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface) {
    this.context = context;
    this.checkboxFrequencyRouteInterface = checkboxFrequencyRouteInterface;
  }

  @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    context = parent.getContext();
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }

    View view = layoutInflater.inflate(R.layout.item_add_route_new_customer, parent, false);

    return new CheckFrequencyRouteRecycleviewAdapter.ViewHolder(view, checkboxFrequencyRouteInterface);
  }

  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {
    // A one-element array lets the anonymous listener change the counter; every path resets it to
    // zero because this same listener handles each later click on the row.
    final int[] count = {0};

    //populate data
    RouteCheckbox item = getItem(position);
    holder.bindContent(item);
    // Detach the listener of a recycled holder so it does not change the previously bound item
    holder.cbFre.setOnCheckedChangeListener(null);
    holder.cbFre.setChecked(item.isCheck());
    holder.cbFre.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              item.setCheck(true);
              // The item was flagged just above, so the count is the total including this check.
              for (RouteCheckbox routeCheckbox : list) {
                if (routeCheckbox.isCheck()) {
                  count[0]++;
                }
              }

              // Reject the check when more routes are checked than the frequency allows
              if (count[0] > item.getFre()) {
                // Example: with a frequency of 2 and two routes already checked, checking a third
                // gives a count of 3, so the flag and box are reset; setChecked(false) calls this
                // listener again, which only clears the flag once more.
                count[0] = 0;
                item.setCheck(false);
                holder.cbFre.setChecked(false);

              } else {
                count[0] = 0;
                // The box is already checked here, so this changes nothing and fires no listener.
                holder.cbFre.setChecked(true);
                item.setCheck(true);
              }

            } else {
              count[0] = 0;
              item.setCheck(false);
            }
          }
        });
  }

  private RouteCheckbox getItem(final int position) {
    return list.get(position);
  }

  /**
   * Appends rather than replaces; a null or empty list leaves the adapter unchanged and only logs
   * an error.
   */
  public void addItem(final List<RouteCheckbox> list) {
    if (list != null && !list.isEmpty()) {
      this.list.addAll(list);
      notifyDataSetChanged();
    } else {
      Timber.e("Adding empty banner list.");
    }
  }

  @Override public int getItemCount() {
    return list.size();
  }

  /**
   * Does not notify the RecyclerView, so the caller must refresh it after clearing.
   */
  public void clear() {
    list.clear();
  }

  public boolean isEmpty() {
    return this.list == null || this.list.isEmpty();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private RouteCheckbox routeCheckbox;
    private CheckBox cbFre;

    public ViewHolder(final View itemView, CheckboxFrequencyRouteInterface checkboxFrequencyRouteInterface) {
      super(itemView);
      cbFre = itemView.findViewById(R.id.cb_fre);

    }

    public void bindContent(final RouteCheckbox routeCheckbox) {
      this.routeCheckbox = routeCheckbox;
    }
  }
}
