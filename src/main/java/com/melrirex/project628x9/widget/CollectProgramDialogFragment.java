/*
 * Shows a title-less dialog whose field is prefilled with a default program name, with the caret
 * at the end. Cancel dismisses the dialog and calls onCancelClick. Done trims the input, dismisses
 * the dialog, and passes either the trimmed name or, if it is blank, the default to
 * onCollectClick.
 */
package com.melrirex.project628x9.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrirex.project628x9.R;

/**
 * 收藏程序时为它命名；输入为空时用默认名称。
 */
public class CollectProgramDialogFragment extends DialogFragment {

    public interface DialogClickListener {
        void onCollectClick(String programName);

        void onCancelClick();
    }

    private DialogClickListener listener;

    public static CollectProgramDialogFragment newInstance(String defaultName, DialogClickListener listener) {
        CollectProgramDialogFragment fragment = new CollectProgramDialogFragment();
        Bundle args = new Bundle();
        args.putString("defaultName", defaultName);
        fragment.setArguments(args);
        // The listener is a plain field rather than part of the Bundle. A fragment re-created by
        // the system has none, so its buttons then only dismiss, thanks to the null checks.
        fragment.listener = listener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removing the window title lets the inflated layout fill the whole dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hw_dialog_collect, container, false);
        // requireArguments throws if no arguments were set, so create the fragment through
        // newInstance.
        String defaultName = requireArguments().getString("defaultName");
        EditText etName = view.findViewById(R.id.et_collect_name);
        etName.setText(defaultName);
        etName.setSelection(etName.getText().length());
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onCancelClick();
        });
        view.findViewById(R.id.tv_popup_done).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            dismiss();
            // Example: input of only spaces trims to empty, so the default name is sent.
            if (listener != null) listener.onCollectClick(TextUtils.isEmpty(name) ? defaultName : name);
        });
        return view;
    }
}
