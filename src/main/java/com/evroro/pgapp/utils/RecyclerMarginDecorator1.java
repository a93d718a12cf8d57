/*
 * Insets every RecyclerView item equally on the chosen axes, with the size taken from the
 * base_recycler_margin1 dimension resource or from a pixel value passed in. With a Context,
 * VERTICAL sets only top and bottom, HORIZONTAL only left and right, and any other value sets all
 * four; getItemOffsets applies the stored pair to each child.
 */
package com.evroro.pgapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;

public class RecyclerMarginDecorator1 extends RecyclerView.ItemDecoration {

    public enum ORIENTATION {
        HORIZONTAL, VERTICAL, BOTH;
    }

    private int marginHorizontal = 0;
    private int marginVertical = 0;


    public RecyclerMarginDecorator1(Context context, ORIENTATION orientation) {
        if (orientation == ORIENTATION.VERTICAL) {
            marginVertical = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin1);
        } else if (orientation == ORIENTATION.HORIZONTAL) {
            marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin1);
        } else {
            // Covers BOTH and a null orientation alike.
            marginHorizontal = marginVertical = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin1);
        }
    }

    /**
     * The margin is taken as pixels and applied to both axes.
     */
    public RecyclerMarginDecorator1(int margin) {
        this.marginHorizontal = this.marginVertical = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Both sides of each item get the margin, so 8px per item gives 16px between adjacent
        // items.
        outRect.set(marginHorizontal, marginVertical,
                marginHorizontal, marginVertical);
    }
}
