package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.KPI_Report;
import com.evroro.pgapp.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the local KPI_Report table: the KPI name, its target, what has been done and the share
 * done as a bar. The bar is green once the target is reached, blue from half way and orange below.
 */
public class KPI_ReportRecycleviewAdapter extends RecyclerView.Adapter<KPI_ReportRecycleviewAdapter.ViewHolder> {

    public Context context;
    private LayoutInflater layoutInflater;
    private List<KPI_Report> list;
    /**
     * "LK" (lũy kế): Process is the figure accumulated from the start of the period to today. It
     * is the only type the callers pass, and the rows look the same for it.
     */
    private String type;

    /**
     * The list is kept by reference, as in the other adapters.
     */
    public KPI_ReportRecycleviewAdapter(Context context, List<KPI_Report> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is used for the colour lookups in onBindViewHolder.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_kpi_report, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final KPI_Report item = getItem(position);
        holder.bindContent(item);

        holder.tvStt.setText(String.valueOf(position + 1));
        holder.tvDescr.setText(item.getDescr());

        // Target and Process are stored as text; a value that is not a number is shown as it is
        // and counts as 0 for the bar.
        double target = parse(item.getTarget());
        double process = parse(item.getProcess());
        holder.tvTarget.setText(format(item.getTarget(), target));
        holder.tvProcess.setText(format(item.getProcess(), process));

        // The share of the target that is done; a target of 0, or one that is not a number, gives
        // 0 and so avoids a division by zero. Example: process 45, target 60 gives 75.0 and the
        // mid colour.
        float percent = target > 0 ? (float) (process * 100 / target) : 0f;
        // Locale.US keeps a dot as the decimal mark whatever the device language is.
        holder.tvPercent.setText(String.format(Locale.US, "%.1f%%", percent));
        holder.progress.setMax(100);
        // The text keeps the real share, such as 130.0%, while the bar stops at full.
        holder.progress.setProgress(Math.min(percent, 100f));

        int color;
        if (percent >= 100f) {
            color = R.color.home_kpi_done;
        } else if (percent >= 50f) {
            color = R.color.home_kpi_mid;
        } else {
            color = R.color.home_kpi_low;
        }
        // The bar and the percent text always take the same colour.
        holder.progress.setProgressColor(ContextCompat.getColor(context, color));
        holder.tvPercent.setTextColor(ContextCompat.getColor(context, color));
        holder.progress.setProgressBackgroundColor(ContextCompat.getColor(context,
                R.color.semi_light_transparent));
    }

    /**
     * Surrounding spaces are trimmed. Null, blank or any other text that is not a number gives 0.
     */
    private static double parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * value must be parse(raw) of the same raw text. A number is shown through formatCurrency1,
     * null is shown as empty, and other text is shown unchanged.
     */
    private static String format(String raw, double value) {
        if (raw == null) {
            return "";
        }
        try {
            Double.parseDouble(raw.trim());
        } catch (NumberFormatException e) {
            return raw;
        }
        return Utils.formatCurrency1(value);
    }

    private KPI_Report getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Nothing is notified here, so the caller must refresh the view after clearing.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private KPI_Report item;

        private TextView tvStt;
        private TextView tvDescr;
        private TextView tvTarget;
        private TextView tvProcess;
        private TextView tvPercent;
        private RoundCornerProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.txt_stt);
            tvDescr = itemView.findViewById(R.id.tv_descr);
            tvTarget = itemView.findViewById(R.id.tv_target);
            tvProcess = itemView.findViewById(R.id.tv_process);
            tvPercent = itemView.findViewById(R.id.tv_percent);
            progress = itemView.findViewById(R.id.progress);
        }

        public void bindContent(KPI_Report item) {
            this.item = item;
        }
    }
}
