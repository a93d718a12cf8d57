/*
 * Notices live in a list owned by the adapter, which grows only through addNotifications and
 * empties through clear. Each bind copies a notice's read flag, texts and date range into a reused
 * row. The holder keeps the notice it shows, so the two click listeners, set once when the row is
 * made, always report the current notice. Opening and deleting are left to the
 * NotifyRecyclerInterface the screen passes in.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Notification;
import com.evroro.pgapp.interfaces.NotifyRecyclerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The notices shown so far, page after page: addNotifications appends a page. An unread notice
 * has a mark and a bold title. A tap on the notice opens it, "Xóa" deletes it.
 */
public class NotificationRecyclerAdapter extends RecyclerView.Adapter<NotificationRecyclerAdapter.ViewHolder> {

    public Context context;
    /**
     * Pages are copied into this list by addAll, so later changes to a caller's page list do not
     * reach the rows.
     */
    private final List<Notification> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private final NotifyRecyclerInterface notifyRecyclerInterface;

    public NotificationRecyclerAdapter(Context context, NotifyRecyclerInterface notifyRecyclerInterface) {
        this.context = context;
        this.notifyRecyclerInterface = notifyRecyclerInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced with the parent's, so colours and strings resolve against the
        // RecyclerView's own context.
        context = parent.getContext();
        // The inflater is created on the first row and reused for every later one.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_notification, parent, false);
        // The listener goes to the holder, which wires its clicks once at creation rather than on
        // each bind.
        return new ViewHolder(view, notifyRecyclerInterface);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification item = list.get(position);
        // This must run on every bind so that a recycled row's clicks report the notice it now
        // shows, not the one it showed before.
        holder.bindContent(item);
        // Only the text "false", in any case, counts as unread: "FALSE" is unread, while null,
        // "true" or any other value shows as read.
        boolean unread = "false".equalsIgnoreCase(item.getIsRead());
        // INVISIBLE rather than GONE keeps the mark's space in the layout for read notices too.
        holder.viewUnread.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        holder.txtTitle.setText(item.getDescr());
        // Typeface and colour are set in both states, because a recycled row may still carry the
        // other one.
        holder.txtTitle.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
        holder.txtTitle.setTextColor(ContextCompat.getColor(context, unread ? R.color.notice_title_unread : R.color.notice_title_read));
        holder.txtBrief.setText(item.getNotification());
        // Both ends of the range go through showDate before the string resource puts them
        // together.
        holder.txtDate.setText(context.getString(R.string.notice_date_range, showDate(item.getFromDate()), showDate(item.getToDate())));
    }

    /** A server date as dd/MM/yyyy; a date in another form is shown as it came. */
    private static String showDate(String date) {
        try {
            return Utils.convertDateString4(date);
        } catch (ParseException e) {
            // A null date becomes "", so the date line never shows the word "null".
            return date == null ? "" : date;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Appends one page of notices. */
    public void addNotifications(List<Notification> notifications) {
        // Notices are appended in the order given, after the rows already held; duplicates are not
        // filtered out, and a null page throws.
        list.addAll(notifications);
    }

    /** Empties the list and the screen, so an empty reload shows no stale row. */
    public void clear() {
        list.clear();
        // The screen is redrawn here, so rows that were already shown disappear at once.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View viewUnread;
        private final TextView txtTitle, txtBrief, txtDate;
        /**
         * This is set by bindContent and is null until the first bind.
         */
        private Notification item;

        public ViewHolder(View itemView, final NotifyRecyclerInterface notifyRecyclerInterface) {
            super(itemView);
            viewUnread = itemView.findViewById(R.id.view_unread);
            txtTitle = itemView.findViewById(R.id.txt_title);
            txtBrief = itemView.findViewById(R.id.txt_brief);
            txtDate = itemView.findViewById(R.id.txt_date);
            // The tap reads the item field when it happens, so it reports the notice bound last,
            // not one captured at creation.
            itemView.findViewById(R.id.view_content).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    notifyRecyclerInterface.notifySelected(item);
                }
            });
            itemView.findViewById(R.id.txt_delete).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The adapter itself does not remove the row here; it only hands the notice to
                    // the interface.
                    notifyRecyclerInterface.delete(item);
                }
            });
        }

        public void bindContent(Notification item) {
            this.item = item;
        }
    }
}
