/*
 * getItemOffsets reserves space below every item except the last, and onDraw paints the divider
 * drawable into that space across the list's inner width. Both passes find the last item the same
 * way, by comparing the adapter position with the state's item count, so the gap and the drawn
 * line agree.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的分割线，用给定的 drawable 画在每一项下面（最后一项除外）。
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;

    public LinearItemDecoration(Context context, int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int dividerHeight() {
        // A drawable with no intrinsic height, such as a plain color that reports -1, still gets a
        // 1 px line.
        return Math.max(1, mDivider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1). That only equals count - 1 when the
        // list is empty, so such a view otherwise keeps its gap.
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            // Starting below the child's bottom margin puts the line in the band that
            // getItemOffsets added, not over the margin.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + dividerHeight());
            mDivider.draw(c);
        }
    }
}
