/*
 * Shows a list of guide documents in a RecyclerView, one row per Document with its 1-based number
 * and description. onCreateViewHolder inflates item_guide_document and gives each ViewHolder the
 * GuideDocumentInterface callback. onBindViewHolder stores the row's Document in the holder, so a
 * tap on the link text reports whichever document the recycled row currently shows. The list
 * passed to the constructor is used as it is, so clear() empties the caller's list too.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Document;
import com.evroro.pgapp.interfaces.GuideDocumentInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> {

    public Context context;
    private List<Document> list;
    private LayoutInflater layoutInflater;
    private GuideDocumentInterface guideDocumentInterface;

    public DocumentAdapter(Context context,
                           List<Document> list,GuideDocumentInterface guideDocumentInterface) {
        this.context = context;
        this.list = list;
        this.guideDocumentInterface=guideDocumentInterface;
    }

    @Override
    public DocumentAdapter.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {

        // Replaces the constructor's context with the RecyclerView's own context each time a row
        // view is created.
        context = parent.getContext();

        // The inflater is created once, for the first row, and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_guide_document, parent, false);
        return new DocumentAdapter.ViewHolder(view,guideDocumentInterface);
    }

    @Override
    public void onBindViewHolder(final DocumentAdapter.ViewHolder holder, final int position) {

        final Document item = getItem(position);
        holder.bindContent(item);
        // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.tvStt.setText(String.valueOf(position + 1));
        holder.tvDescr.setText(item.getDescr());
    }

    private Document getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    /**
     * Treats a null list as empty, but the other methods call list directly and need it non-null.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStt,tvDescr,tvLink;
        private Document item;

        public ViewHolder(View itemView,GuideDocumentInterface guideDocumentInterface) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.txt_stt);
            tvDescr = itemView.findViewById(R.id.txt_descr);
            tvLink = itemView.findViewById(R.id.txt_link);
            // The listener reads the holder's item field when the tap happens, not when the
            // listener is created, so the callback gets the document from the latest bindContent
            // call.
            tvLink.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    guideDocumentInterface.onSelected(item);
                }
            });
        }

        public void bindContent(Document item) {
            this.item = item;
        }
    }
}
