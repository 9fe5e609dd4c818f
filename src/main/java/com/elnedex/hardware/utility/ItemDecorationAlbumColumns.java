package com.elnedex.hardware.utility;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts an equal gutter around and between the columns of a grid.
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private int mGutterSizePx;
    private int mColumnCount;

    /**
     * columnCount must be at least 1, since it is used as a divisor.
     */
    public ItemDecorationAlbumColumns(int gutterSizePx, int columnCount) {
        mGutterSizePx = gutterSizePx;
        mColumnCount = columnCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            column = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).getSpanIndex();
        } else {
            // This fallback assumes a plain grid where every item spans one column.
            column = position % mColumnCount;
        }

        // Each column gives up the same share of the gutters, so all columns end up the same width.
        outRect.left = mGutterSizePx - column * mGutterSizePx / mColumnCount;
        outRect.right = (column + 1) * mGutterSizePx / mColumnCount;
        if (position < mColumnCount) {
            // Only the first row gets a top gutter. The other rows take it from the bottom gutter
            // of the row above.
            outRect.top = mGutterSizePx;
        }
        outRect.bottom = mGutterSizePx;
    }
}
