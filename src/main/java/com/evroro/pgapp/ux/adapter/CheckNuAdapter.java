/*
 * Displays a JSONArray as a numbered table in which each row holds a 1-based index plus the
 * Type_of_New_User__c and TotalNumber fields of the matching JSON object. The array is given once
 * in the constructor and read directly on every bind, so its length sets the row count.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckNuAdapter extends RecyclerView.Adapter<CheckNuAdapter.ViewHolder> {
  public Context context;
  private LayoutInflater layoutInflater;
  private JSONArray list;

  public CheckNuAdapter(final Context context, JSONArray list) {
    this.context = context;
    this.list = list;
  }

  @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    context = parent.getContext();
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }

    View view = layoutInflater.inflate(R.layout.item_checknu, parent, false);

    return new CheckNuAdapter.ViewHolder(view);
  }

  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {

    //populate data
    JSONObject item = null;
    try {
      item = getItem(position);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    holder.bindContent(item);
    // The index comes from the position, not the data, so position 0 shows 1.
    holder.tvStt.setText(String.valueOf(position + 1));
    // If a key is missing, getString throws and the exception is printed; any field not set by
    // then keeps its previous text from a recycled row.
    try {
      holder.tvType.setText(item.getString("Type_of_New_User__c"));
      holder.tvQty.setText(item.getString("TotalNumber"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private JSONObject getItem(final int position) throws JSONException {
    return list.getJSONObject(position);
  }

  @Override public int getItemCount() {
    return list.length();
  }

  public boolean isEmpty() {
    // Treats a null array the same as an empty one.
    return this.list == null || this.list.length() == 0;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private JSONObject item;
    private TextView tvStt, tvType, tvQty;

    public ViewHolder(final View itemView) {
      super(itemView);
      tvStt = itemView.findViewById(R.id.txt_stt);
      tvType = itemView.findViewById(R.id.tv_nu_type);
      tvQty = itemView.findViewById(R.id.tv_nu_qty);
    }

    public void bindContent(final JSONObject item) {
      this.item = item;
    }
  }
}
