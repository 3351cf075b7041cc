/*
 * A DialogFragment anchored to the bottom whose content depends on the type that newInstance
 * stores in its arguments. Type 1 wires the avatar choices to OnAvatarSelectListener. Every other
 * type builds picker wheels through TimeUtil and reports to OnValueChangeListener. The index array
 * in the arguments gives the starting positions, clamped to each list. Both listeners are plain
 * fields, not arguments, so they are lost when the fragment is recreated. A static isLongClick
 * flag is raised by a touch on any wheel and cleared on release or when the view is destroyed;
 * other code can read it to learn whether a wheel is being held.
 */
package com.melrirex.project628x9.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.TimeUtil;

import java.util.Calendar;

/**
 * 底部弹窗。type 1 头像选择；其余为滚轮：2 性别，3 生日（年/月/日），4 身高，5 体重，6 按摩时长，7 耐受度。
 */
public class PopupDialogFragment extends DialogFragment {

    public interface OnAvatarSelectListener {
        void onQuickSelect(int avatarType);

        void onTakePhoto();

        void onSelectPhoto();
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal, int popupType);

        void onYearValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onDayValueChange(NumberPickerView picker, int oldVal, int newVal);

        void onValueDone(NumberPickerView picker, int popupType);

        void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker);
    }

    /**
     * Year index 0 is this year, and a year is FIRST_YEAR + index, so index 70 is 1990.
     */
    private static final int FIRST_YEAR = 1920;
    /** 手指按住滚轮期间为 true（BleHelper 此时暂停心跳应答计数） */
    private static boolean isLongClick = false;

    private OnAvatarSelectListener avatarSelectListener;
    private OnValueChangeListener valueChangeListener;

    /**
     * Reads the shared flag. Being static, it reflects the last wheel touched in any instance.
     */
    public static boolean isIsLongClick() {
        return isLongClick;
    }

    /**
     * Single-wheel types need only the first index; month and day default to 0.
     */
    public static PopupDialogFragment newInstance(int type) {
        return newInstance(type, 0, 0, 0);
    }

    public static PopupDialogFragment newInstance(int type, int defaultIndex) {
        return newInstance(type, defaultIndex, 0, 0);
    }

    /**
     * These are list positions, not values: a height of 170 cm is index 50. first is the start
     * position of the first wheel (the year for type 3), and month and day apply only to type 3.
     */
    public static PopupDialogFragment newInstance(int type, int first, int month, int day) {
        PopupDialogFragment fragment = new PopupDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putIntArray("index", new int[]{first, month, day});
        fragment.setArguments(args);
        return fragment;
    }

    public void setAvatarSelectListener(OnAvatarSelectListener listener) {
        this.avatarSelectListener = listener;
    }

    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested before any content is set, because a window does not
        // accept new features after its content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setting gravity and size on the dialog's window pins it to the bottom edge at full
        // width, with the height of its content.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without arguments, that is, not
        // through newInstance.
        int type = requireArguments().getInt("type");
        if (type == 1) {
            View view = inflater.inflate(R.layout.hw_popup_avatar, container, false);
            int[] quick = {R.id.iv_avatar_1, R.id.iv_avatar_2, R.id.iv_avatar_3, R.id.iv_avatar_4};
            int[] avatars = {R.mipmap.ic_avatar_father_square, R.mipmap.ic_avatar_mother_square,
                    R.mipmap.ic_avatar_grandfather_square, R.mipmap.ic_avatar_grandmother_square};
            for (int i = 0; i < quick.length; i++) {
                // Quick avatar types are 1-based: the first image reports 1 and the fourth reports
                // 4.
                final int avatarType = i + 1;
                ImageView ivAvatar = view.findViewById(quick[i]);
                ivAvatar.setImageResource(avatars[i]);
                ivAvatar.setOnClickListener(v -> {
                    if (avatarSelectListener != null) avatarSelectListener.onQuickSelect(avatarType);
                    // Every choice dismisses after its callback, so the listener does not need to
                    // close the popup.
                    dismiss();
                });
            }
            view.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
                if (avatarSelectListener != null) avatarSelectListener.onTakePhoto();
                dismiss();
            });
            view.findViewById(R.id.tv_select_photo).setOnClickListener(v -> {
                if (avatarSelectListener != null) avatarSelectListener.onSelectPhoto();
                dismiss();
            });
            view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
            return view;
        }
        View view = inflater.inflate(R.layout.hw_popup_picker, container, false);
        initPickers(view, type, requireArguments().getIntArray("index"));
        return view;
    }

    private void initPickers(View view, int type, int[] index) {
        TimeUtil timeUtil = new TimeUtil(requireContext());
        NumberPickerView first = view.findViewById(R.id.picker_first);
        NumberPickerView month = view.findViewById(R.id.picker_month);
        NumberPickerView day = view.findViewById(R.id.picker_day);
        // Only the birthday type shows the month and day wheels, and all three wheels work by
        // index.
        if (type == 3) {
            month.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
            // Years run from 1920 to the current year inclusive, so the last index is the current
            // year and years.length - 1 is the maximum.
            int lastYear = Calendar.getInstance().get(Calendar.YEAR);
            String[] years = numbers(FIRST_YEAR, lastYear);
            timeUtil.setData(first, years, R.string.birthday_unit_year, years.length - 1, clamp(index[0], years.length));
            // Month index 0 is January; the + 1 below turns an index into the calendar month.
            timeUtil.setData(month, numbers(1, 12), R.string.birthday_unit_month, 11, clamp(index[1], 12));
            // The day list depends on the year and month already set, so it is built after both of
            // those wheels have their values.
            String[] days = timeUtil.changeDay(day, FIRST_YEAR + first.getValue(), month.getValue() + 1);
            timeUtil.setData(day, days, R.string.birthday_unit_day, days.length - 1, clamp(index[2], days.length));
            first.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (valueChangeListener != null) valueChangeListener.onYearValueChange(first, oldVal, newVal);
                // The listener hears about the year change first, and then the day wheel is
                // rebuilt for the new year and month.
                refreshDays(timeUtil, first, month, day);
            });
            month.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (valueChangeListener != null) valueChangeListener.onMonthValueChange(month, oldVal, newVal);
                refreshDays(timeUtil, first, month, day);
            });
            day.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (valueChangeListener != null) valueChangeListener.onDayValueChange(day, oldVal, newVal);
            });
        } else {
            String[] values;
            // hint stays -1 for gender, massage time and tolerance, which pass no unit resource.
            int hint = -1;
            switch (type) {
                case 2:
                    values = new String[]{getString(R.string.man), getString(R.string.woman)};
                    break;
                case 4:
                    // Heights 120 to 220 cm give 101 entries, and index 0 is 120.
                    values = numbers(120, 220);
                    hint = R.string.hw_unit_cm;
                    break;
                case 5:
                    // Weights 30 to 150 kg give 121 entries.
                    values = numbers(30, 150);
                    hint = R.string.hw_unit_kg;
                    break;
                case 6:
                    values = getResources().getStringArray(R.array.hw_massage_time);
                    break;
                // Type 7 and any type not listed land here and get the three tolerance levels.
                default:
                    values = new String[]{getString(R.string.degree_mild), getString(R.string.degree_moderate),
                            getString(R.string.degree_severe)};
                    break;
            }
            // The maximum passed is the last position of the list, and the start index is clamped
            // to the same bound.
            timeUtil.setData(first, values, hint, values.length - 1, clamp(index[0], values.length));
            first.setOnValueChangedListener((picker, oldVal, newVal) -> {
                if (valueChangeListener != null) valueChangeListener.onValueChange(first, oldVal, newVal, type);
            });
        }
        // All three wheels get the touch hook whatever the type.
        holdFlag(first);
        holdFlag(month);
        holdFlag(day);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
        // Done passes the pickers themselves, and the listener reads their current values. Type 3
        // goes to onDateValueDone and every other type to onValueDone; the dialog closes even when
        // no listener is set.
        view.findViewById(R.id.tv_popup_done).setOnClickListener(v -> {
            if (valueChangeListener != null) {
                if (type == 3) {
                    valueChangeListener.onDateValueDone(first, month, day);
                } else {
                    valueChangeListener.onValueDone(first, type);
                }
            }
            dismiss();
        });
    }

    /**
     * 年或月变化后按当月天数更新日期滚轮；日被截短时也通知一次。
     */
    private void refreshDays(TimeUtil timeUtil, NumberPickerView year, NumberPickerView month, NumberPickerView day) {
        // The old day is read before changeDay, so a change can be reported with its real old and
        // new values. If the day stays the same, nothing is sent.
        int oldDay = day.getValue();
        timeUtil.changeDay(day, FIRST_YEAR + year.getValue(), month.getValue() + 1);
        if (day.getValue() != oldDay && valueChangeListener != null) {
            valueChangeListener.onDayValueChange(day, oldDay, day.getValue());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void holdFlag(View picker) {
        // Returning false leaves the event to the picker's own handling; the listener only watches
        // the gesture.
        picker.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                isLongClick = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isLongClick = false;
            }
            return false;
        });
    }

    @Override
    public void onDestroyView() {
        // Clears the flag in case the view goes away in the middle of a touch, before UP or CANCEL
        // reaches the listener.
        isLongClick = false;
        super.onDestroyView();
    }

    private static int clamp(int index, int size) {
        // Out-of-range start indexes snap to the ends: -3 gives 0, and 500 in a 12-item list gives
        // 11. A size of 0 gives 0.
        return Math.max(0, Math.min(index, size - 1));
    }

    private static String[] numbers(int from, int to) {
        // Both ends are inclusive: numbers(1, 12) has 12 entries, "1" through "12".
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }
}
