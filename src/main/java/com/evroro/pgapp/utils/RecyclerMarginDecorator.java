/*
 * Gives every RecyclerView item the same inset on left and right and on top and bottom, taken
 * either from the base_recycler_margin dimension resource or from a pixel value passed in. The
 * Context constructor picks the axes: VERTICAL fills only top and bottom, HORIZONTAL only left and
 * right, and the else branch fills all four.
 */
package com.evroro.pgapp.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;

public class RecyclerMarginDecorator extends RecyclerView.ItemDecoration {

    public enum ORIENTATION {
        HORIZONTAL, VERTICAL, BOTH;
    }

    private int marginHorizontal = 0;
    private int marginVertical = 0;


    public RecyclerMarginDecorator(Context context, ORIENTATION orientation) {
        if (orientation == ORIENTATION.VERTICAL) {
            marginVertical = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin);
        } else if (orientation == ORIENTATION.HORIZONTAL) {
            marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin);
        } else {
            // Reached for BOTH and also for a null orientation.
            marginHorizontal = marginVertical = context.getResources().getDimensionPixelSize(R.dimen.base_recycler_margin);
        }
    }

    /**
     * The value is used as pixels, unchanged, on both axes.
     */
    public RecyclerMarginDecorator(int margin) {
        this.marginHorizontal = this.marginVertical = margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Neighbouring items each add their own margin, so with 8px two rows end up 16px apart.
        outRect.set(marginHorizontal, marginVertical,
                marginHorizontal, marginVertical);
    }
}
