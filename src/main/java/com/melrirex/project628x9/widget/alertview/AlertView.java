/*
 * Builds the whole box in the constructor: a title-less Dialog, title and message rows hidden when
 * empty, and a row of equal-width buttons added left to right in the order cancel, refresh,
 * destructive, others. addExtView puts custom content into a frame inside the dialog and returns
 * this, so it can be chained before show. show, dismiss and isShowing pass straight through to the
 * Dialog.
 */
package com.melrirex.project628x9.widget.alertview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrirex.project628x9.R;

/**
 * 居中的提示框：标题、说明、可加入的自定义视图，一排按钮。
 * 按钮回调的位置：取消 -1，刷新 -2，其余按钮依次为 0、1、…（先 destructive 后 others）。
 * A button does not close the box: the page decides (e.g. it stays open until a device is chosen).
 */
public class AlertView {

    public enum Style {
        Alert
    }

    public interface OnItemClickListener {
        void onItemClick(Object o, int position);
    }

    public static final int CANCEL_POSITION = -1;
    public static final int REFRESH_POSITION = -2;

    private final Dialog dialog;
    private final FrameLayout extContainer;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, String refresh, OnItemClickListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.hw_alert_view);
        TextView tvTitle = dialog.findViewById(R.id.tv_alert_title);
        tvTitle.setText(title);
        // A null or empty title is set GONE, so no blank row takes up space.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView tvMsg = dialog.findViewById(R.id.tv_alert_msg);
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        extContainer = dialog.findViewById(R.id.layout_alert_ext);
        LinearLayout buttons = dialog.findViewById(R.id.layout_alert_buttons);
        // Cancel and refresh use fixed negative positions, so leaving either label empty drops
        // that button without shifting any other position.
        addButton(context, buttons, cancel, CANCEL_POSITION, R.color.hw_text_grey, listener);
        addButton(context, buttons, refresh, REFRESH_POSITION, R.color.hw_text_dark, listener);
        // One counter runs across both arrays. For example, destructive {"A"} and others {"B","C"}
        // give positions 0, 1 and 2, and a null array is skipped. An empty string still uses up a
        // number, because position++ runs before addButton returns: {"A","","C"} yields buttons at
        // 0 and 2.
        int position = 0;
        for (String[] group : new String[][]{destructive, others}) {
            if (group == null) continue;
            for (String text : group) {
                addButton(context, buttons, text, position++, R.color.hw_accent, listener);
            }
        }
    }

    private void addButton(Context context, LinearLayout parent, String text, int position, int colorRes,
                           OnItemClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        // The 48dp minimum height is converted to pixels with the screen density, e.g. 144 px at
        // density 3.
        button.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        button.setOnClickListener(v -> {
            // Passes this AlertView as o, so a callback can dismiss the box itself.
            if (listener != null) listener.onItemClick(this, position);
        });
        // Width 0 with weight 1 splits the row width equally among however many buttons were
        // added.
        parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public AlertView addExtView(View extView) {
        // Android throws IllegalStateException if extView already has a parent.
        extContainer.addView(extView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
