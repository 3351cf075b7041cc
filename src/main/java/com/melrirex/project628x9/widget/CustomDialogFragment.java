/*
 * Shows a confirmation dialog whose message is a string resource id that newInstance stores in the
 * fragment arguments. onCreateDialog inflates one layout and, based on the shared static
 * dialogType, shows either a single alert button or a sure/cancel pair, choosing the button texts
 * from the message id. onResume can then replace those texts with sureStr and cancelStr. show adds
 * the fragment through its own transaction instead of calling the base implementation, and onClick
 * passes a tap to the matching listener and dismisses the dialog.
 */
package com.melrirex.project628x9.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrirex.project628x9.R;

import java.lang.reflect.Field;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Sure and cancel buttons are looked up only in the select branch of onCreateDialog, and
     * onResume writes to them again.
     */
    private TextView tvSure;
    private TextView tvCancel;

    /**
     * 选择弹窗，确定、取消点击事件监听
     */
    private DialogClickListener listener;

    /**
     * Static, so shared by every instance: each newInstance call overwrites it for every dialog
     * not yet built.
     */
    private static int dialogType; // 1、提示弹窗，2、选择弹窗

    /**
     * These are the values of dialogType; for any other value onCreateDialog sets no title and
     * attaches no click listeners.
     */
    private static final int TYPE_ALERT = 1;
    private static final int TYPE_SELECT = 2;

    /**
     * 提示弹窗，确定点击事件监听
     */
    private static AlertDialogClickListener alertListener;

    /**
     * 创建CustomDialogFragment，并初始化一些参数。
     *
     * @param titleRes 弹窗内容描述id
     * @param listener 回调监听
     */
    public static CustomDialogFragment newInstance(int titleRes, DialogClickListener listener) {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        // 将需要显示的参数携带到bundle中。
        Bundle args = new Bundle();
        // The message id goes into the arguments, so the FragmentManager keeps it if it recreates
        // the fragment.
        args.putInt("titleRes", titleRes);
        dialogFragment.setArguments(args);

        // Because it is stored statically, it also applies to any instance made earlier.
        dialogType = TYPE_SELECT;
        // The listener is kept in a plain field rather than the Bundle, so it lasts only as long
        // as this instance.
        dialogFragment.listener = listener;

        return dialogFragment;
    }

    /**
     * 创建弹窗，根据弹窗类型初始化布局
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // The parent is null because AlertDialog.Builder.setView attaches the view to the dialog.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_fragment_custom, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_dialog_title);
        LinearLayout llSelect = dialogView.findViewById(R.id.ll_select);
        TextView tvAlert = dialogView.findViewById(R.id.tv_alert);

        // 取出传给DialogFragment的标题内容
        Bundle bundle = getArguments();

        // Alert type shows only the single button, and its tap is handled by the tv_alert case in
        // onClick.
        if (dialogType == TYPE_ALERT) {
            tvTitle.setText(bundle.getInt("titleRes"));

            llSelect.setVisibility(View.GONE);
            tvAlert.setVisibility(View.VISIBLE);

            tvAlert.setOnClickListener(this);
        }
        else if (dialogType == TYPE_SELECT) {
            // A titleRes of 0 switches to a two-part message: the text of titleResOne, a line
            // break, then the text of titleResTwo in red, rendered through Html.fromHtml.
            if (bundle.getInt("titleRes") == 0) {
                tvTitle.setText(Html.fromHtml(getResources().getString(bundle.getInt("titleResOne"))
                        + "<br/><font color='#E23B3B'>"+getResources().getString(bundle.getInt("titleResTwo"))+"</font>"));
            } else {
                tvTitle.setText(bundle.getInt("titleRes"));
            }

            llSelect.setVisibility(View.VISIBLE);
            tvAlert.setVisibility(View.GONE);

            tvSure = dialogView.findViewById(R.id.tv_dialog_sure);
            tvCancel = dialogView.findViewById(R.id.tv_dialog_cancel);

            // Button texts depend on the message: the body type error message also shrinks the
            // title to 16sp, the intelligent exit message uses its own pair, and every other id
            // gets the generic sure/cancel strings.
            if (bundle.getInt("titleRes") == R.string.body_type_error) {
                tvTitle.setTextSize(16f);

                tvSure.setText(R.string.body_type_sure);
                tvCancel.setText(R.string.body_type_cancel);
            } else if (bundle.getInt("titleRes") == R.string.intelligent_exit) {

                tvSure.setText(R.string.body_type_cancel);
                tvCancel.setText(R.string.intelligent_exit_cancel);
            } else {
                tvSure.setText(R.string.dialog_sure);
                tvCancel.setText(R.string.dialog_cancel);
            }

            tvSure.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }

        // 创建对话框并且将对话框布局文件进行设置
        return new AlertDialog.Builder(activity).setView(dialogView).create();
    }

    /***
     * 通过反射重置DialogFragment的mDismissed、mShownByMe属性，再以允许状态丢失的方式提交事务
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Clearing both flags lets this instance be shown again after an earlier dismiss; if a
        // field cannot be found, the exception is only printed and the fragment is still added.
        try {
            Class<?> clazz = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);

            Field shownByMe = clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 开启一个事务，加入Fragment并提交
        FragmentTransaction transaction = manager.beginTransaction();
        // Adding without a container id means the fragment appears only as a dialog.
        transaction.add(this, tag);
        // Unlike commit, this does not throw when the activity has already saved its state, but
        // the addition is then not part of that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateDialog, so a non-null sureStr or cancelStr set before
        // showing replaces the text chosen there.
        if (sureStr != null) {
            tvSure.setText(sureStr);
        }
        if (cancelStr != null) {
            tvCancel.setText(cancelStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_alert:
                // The callback runs before dismiss; with no listener registered, the tap neither
                // calls back nor closes the dialog.
                if (alertListener != null) {
                    alertListener.onAlertClick();
                    dismiss();
                }
                break;
            case R.id.tv_dialog_sure:
                if (listener != null) {
                    listener.onSureClick();
                    dismiss();
                }
                break;
            case R.id.tv_dialog_cancel:
                if (listener != null) {
                    listener.onCancelClick();
                    dismiss();
                }
                break;
        }
    }

    /**
     * 点击回调接口
     */
    public interface DialogClickListener {
        void onSureClick(); // 确认
        void onCancelClick(); // 取消
    }

    /**
     * 提示弹窗,点击回调接口
     */
    public interface AlertDialogClickListener {
        void onAlertClick(); // 确认
    }

    /**
     * 自动化弹窗，sure、cancel文字展示
     */
    public String sureStr;
    /**
     * These public fields are read only in onResume, so they must be set before the dialog resumes
     * to take effect.
     */
    public String cancelStr;

    /**
     * An empty public constructor is needed so the FragmentManager can recreate the fragment.
     */
    public CustomDialogFragment() {
    }
}
