/*
 * Lists promotion events, one row each, showing the row number, the sequence ID, the description
 * and the start and end dates. Each holder sets its click listener once, in its constructor. The
 * listener reads the event most recently stored by bindContent. So onBindViewHolder has to call
 * bindContent for a tap to report the row's current event to
 * PromotionInterface.onPromotionSeleted.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.PromotionEvent;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PromotionInterface;
import com.evroro.pgapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SalesEventRecycleViewAdapter extends RecyclerView.Adapter<SalesEventRecycleViewAdapter.ViewHolder> {

    private Fragment fragment;
    /**
     * The constructor replaces this empty list with the caller's list, so the two share contents.
     */
    private List<PromotionEvent> list = new ArrayList<>();
    private PromotionInterface promotionInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public SalesEventRecycleViewAdapter(Context context, List<PromotionEvent> data,
                                        PromotionInterface promotionInterface) {
        this.context = context;
        this.list = data;
        this.promotionInterface = promotionInterface;
    }

    @Override
    public SalesEventRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        // The parent's context replaces the constructor's one, and the inflater is made only once.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_promotion_event, parent, false);
        return new ViewHolder(view, promotionInterface);
    }

    @Override
    public void onBindViewHolder(final SalesEventRecycleViewAdapter.ViewHolder holder,
                                 final int position) {

        final PromotionEvent event = getItem(position);
        // This has to happen on every bind, because recycled holders would otherwise report an
        // earlier event on a tap.
        holder.bindContent(event);
        // One-based row number.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDiscID.setText(event.getDiscSeqID());
        holder.txtDescr.setText(event.getDescr());
        // If converting the start date throws, the end date is skipped too. Both date views then
        // keep whatever text the recycled holder last had, and the stack trace is printed.
        try {
            holder.txtStartDate.setText(Utils.convertDateString4(event.getStartDate()));
            holder.txtEnddate.setText(Utils.convertDateString4(event.getEndDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private PromotionEvent getItem(int position) {
        return list.get(position);
    }

    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list too, without a notify call.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private PromotionEvent promotionEvent;
        private TextView txtStartDate;
        private TextView txtDescr;
        private TextView txtDiscID;
        private TextView txtEnddate;
        private TextView txtStt;

        public ViewHolder(View view, final PromotionInterface promotionInterface) {
            super(view);
            txtDiscID = view.findViewById(R.id.txt_discID);
            txtEnddate = view.findViewById(R.id.txt_end_date);
            txtStartDate = view.findViewById(R.id.txt_start_date);
            txtDescr = view.findViewById(R.id.txt_descr);
            txtStt = view.findViewById(R.id.txt_stt);

            // Registered once per holder. The listener looks up promotionEvent only when tapped,
            // so it follows recycling.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    promotionInterface.onPromotionSeleted(promotionEvent);
                }
            });

        }

        public void bindContent(PromotionEvent promotionEvent) {
            this.promotionEvent = promotionEvent;
        }
    }


}
