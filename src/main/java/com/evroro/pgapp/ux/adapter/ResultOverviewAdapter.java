/*
 * Renders overview progress rows from OverviewResponse.Overview items: a description, a percentage
 * label and bar, a target figure and a month-process figure. Target, process and percent arrive as
 * strings and are parsed to numbers while binding, and the bar color depends on the row's
 * position. The adapter keeps the caller's list, so count and clear() work on it directly.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.OverviewResponse;
import com.evroro.pgapp.utils.Utils;

import java.util.List;

public class ResultOverviewAdapter extends RecyclerView.Adapter<ResultOverviewAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<OverviewResponse.Overview> list;
    public ResultOverviewAdapter(Context context, List<OverviewResponse.Overview> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one from the constructor and is later used to resolve
        // colors in onBindViewHolder.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_overview, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final OverviewResponse.Overview item = getItem(position);
        holder.bindContent(item);

        holder.tvDescr.setText(item.getDescr());
        holder.tvPercent.setText(item.getPercent() + "%");
        // Target and month process are parsed with Double.parseDouble, so both must be numeric
        // strings such as "1500000" before they reach formatCurrency1.
        holder.tvTarget.setText(Utils.formatCurrency1(Double.parseDouble(item.getTarget())));
        holder.tvRemain.setText(Utils.formatCurrency1(Double.parseDouble(item.getProcess_Month())));
        // The same percent string feeds both the label and the bar: "45.5" shows "45.5%" and sets
        // the progress to 45.5.
        holder.progress.setProgress(Float.parseFloat(item.getPercent()));

        // Colors are set only for positions 0, 1 and 2; any other position falls through the
        // switch without a color call.
        switch (position) {
            case 0:
                holder.progress.setProgressColor(ContextCompat.getColor(context,
                        R.color.color_home));

                break;
            case 1:
                holder.progress.setProgressColor(ContextCompat.getColor(context,
                        R.color.brown500));

                break;
            case 2:
                holder.progress.setProgressColor(ContextCompat.getColor(context,
                        R.color.green500));
                break;
        }

        // The track color is set on every bind, whatever the position.
        holder.progress.setProgressBackgroundColor(ContextCompat.getColor(context,
                R.color.semi_light_transparent));

    }


    private OverviewResponse.Overview getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        // A null list counts as empty, just like a list with no entries.
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private OverviewResponse.Overview item;

        private TextView tvDescr;
        private TextView tvPercent;
        private TextView tvTarget;
        private TextView tvRemain;
        private TextRoundCornerProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDescr = itemView.findViewById(R.id.tv_descr);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            tvRemain = itemView.findViewById(R.id.tv_remain);
            tvTarget = itemView.findViewById(R.id.tv_target);
            progress = itemView.findViewById(R.id.progress);
        }

        public void bindContent(OverviewResponse.Overview item) {
            this.item = item;

        }
    }
}
