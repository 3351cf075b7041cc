/*
 * A multi-line EditText that claims vertical drags for itself while its text can scroll, so an
 * enclosing ScrollView does not steal them.
 */
package com.melrirex.project628x9.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 多行输入框：放在 ScrollView 里时，文字能滚动就由自己滚动，外层不拦截。
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Parents are asked to stop intercepting only when the text can scroll up or down. A box
        // whose text fits leaves the outer scroll view in charge.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            boolean up = event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
            // Every event except UP and CANCEL sets the request, and the end of the gesture clears
            // it, so the outer view gets drags back once the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(!up);
        }
        return super.onTouchEvent(event);
    }
}
