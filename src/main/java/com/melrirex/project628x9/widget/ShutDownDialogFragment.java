/*
 * A framework (android.app) DialogFragment offering two shutdown choices and a cancel. Each choice
 * dismisses the dialog and then calls the matching listener method. The listener is a plain field,
 * so a dialog recreated by the system shows the buttons but reports to nobody until setListener is
 * called again.
 */
package com.melrirex.project628x9.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melrirex.project628x9.R;

/**
 * 关机方式选择：结束按摩 或 直接关机（BleHelper 用 Activity.getFragmentManager() 显示）。
 */
@SuppressWarnings("deprecation")
public class ShutDownDialogFragment extends DialogFragment {

    public interface onShutDownListener {
        void onEndMassageClick();

        void onEndShutDownClick();
    }

    private onShutDownListener listener;

    public static ShutDownDialogFragment newInstance() {
        return new ShutDownDialogFragment();
    }

    public void setListener(onShutDownListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown embedded rather than as a dialog. The
        // title is removed before inflating so the feature request comes before any content.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.hw_dialog_shut_down, container, false);
        view.findViewById(R.id.tv_end_massage).setOnClickListener(v -> {
            // Dismissing first means the listener runs after the dialog has started closing.
            dismiss();
            if (listener != null) listener.onEndMassageClick();
        });
        view.findViewById(R.id.tv_end_shut_down).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onEndShutDownClick();
        });
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
