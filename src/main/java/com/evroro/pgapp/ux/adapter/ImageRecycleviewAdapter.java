/*
 * Shows a strip of images in a RecyclerView in which one row at a time is marked selected.
 * expandState maps row positions to a selected flag. add() seeds it with the first row selected,
 * and tapping a row's choose area moves the flag through selectedPosition before reporting the
 * image to ImageInterface.onImageSelected. Rows with an image path load it with Glide and show a
 * close button that reports onImageDelete. Each row's border drawable reflects its flag.
 */
package com.evroro.pgapp.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Image;
import com.evroro.pgapp.interfaces.ImageInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.ImageUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ImageRecycleviewAdapter extends RecyclerView.Adapter<ImageRecycleviewAdapter.ViewHolder> {

    public Context context;
    private List<Image> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    private ImageInterface imageInterface;
    /**
     * Keys are adapter positions. A position that was never put here reads as false, so rows start
     * unselected unless add() has seeded them.
     */
    private SparseBooleanArray expandState = new SparseBooleanArray();

    public ImageRecycleviewAdapter(Context context, ImageInterface imageInterface) {
        this.context = context;
        this.imageInterface = imageInterface;
    }

    public ImageRecycleviewAdapter(Context context, List<Image> list, ImageInterface imageInterface) {
        this.context = context;
        this.list = list;
        this.imageInterface = imageInterface;
    }

    @Override
    public ImageRecycleviewAdapter.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_image, parent, false);
        return new ImageRecycleviewAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ImageRecycleviewAdapter.ViewHolder holder, final int position) {

        final Image item = getItem(position);

        holder.bindContent(item);

        // An empty path means there is no image: the close button is hidden and the error
        // placeholder is drawn, leaving nothing to delete.
        if (!item.getImagePath().equalsIgnoreCase("")) {

            // On Android 10 (API 29) and later, the image is loaded through a Uri built by
            // ImageUtils; older versions load a path string under ImageUtils.getFolderImages().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                Glide.with(context)
                        .load(ImageUtils.getUriFromFile(item.getImageName(), context))
                        .into(holder.imgImage);

            } else {
                Glide.with(context)
                        .load(ImageUtils.getFolderImages() + "/" + item.getImageName())
                        .into(holder.imgImage);
            }
            holder.imgClose.setVisibility(View.VISIBLE);
        } else {
            holder.imgClose.setVisibility(View.GONE);
            holder.imgImage.setImageResource(R.drawable.placeholder_error);
        }

        holder.viewChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Uses the holder's position at click time rather than the position it was bound
                // at, so the correct row is marked even if rows have moved since binding.
                selectedPosition(holder.getAdapterPosition());
                imageInterface.onImageSelected(item);
            }
        });

        holder.imgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                imageInterface.onImageDelete(item);
            }
        });

        holder.itemView.setBackgroundDrawable(expandState.get(position) ? ContextCompat.getDrawable(context, R.drawable.border_group) :
                ContextCompat.getDrawable(context, R.drawable.border_group_not_select));
    }

    /**
     * Clears the first set flag among the list's positions, sets the tapped one, and redraws every
     * row so that both the old and the new borders update. For example, with row 0 selected,
     * tapping row 2 leaves {0:false, 2:true}.
     */
    private void selectedPosition(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (expandState.get(i)) {
                expandState.put(i, false);
                break;
            }
        }
        expandState.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is logged and nothing is appended, but the flags below are still
     * reseeded.
     */
    public void add(List<Image> mData) {
        if (mData != null && !mData.isEmpty()) {
            list.addAll(mData);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }

        // Reseeds the flag for every position, marking only row 0 as selected. Because append
        // overwrites existing keys, each call to add resets the selection to the first image; for
        // example, three images give {0:true, 1:false, 2:false}.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                expandState.append(i, true);
            } else {
                expandState.append(i, false);
            }
        }
    }

    private Image getItem(int position) {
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
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgImage, imgClose;
        private LinearLayout viewChooseImage;
        private Image image;

        public ViewHolder(View itemView) {
            super(itemView);
            imgImage = itemView.findViewById(R.id.img_image);
            imgClose = itemView.findViewById(R.id.img_close);
            viewChooseImage = itemView.findViewById(R.id.view_choose_image);
        }

        public void bindContent(Image image) {
            this.image = image;
        }
    }
}
