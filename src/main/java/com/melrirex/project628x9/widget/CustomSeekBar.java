/*
 * A compound view holding a SeekBar and six labels; it snaps progress to steps of 20 (0, 20 … 100)
 * and highlights the label of the current step. Every progress change goes through
 * setCurrentProgress, which picks the step, restyles the labels and posts the snapped value back
 * to the SeekBar; afterwards the registered listener receives the progress. When the user lifts
 * the finger, the step number 0–5 is sent to the collection utility together with the chair's
 * current program. The type string set through setType decides which adjust event is recorded.
 */
package com.melrirex.project628x9.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.uikit.CollectDataUtil;

/**
 * 进度条
 */
public class CustomSeekBar extends ConstraintLayout {

    private static final String TAG = "CustomSeekBar";
    /**
     * onStopTrackingTouch compares against these type strings; callers pass one of them to setType
     * to choose the recorded event.
     */
    public static final String SEEKBAR_TYPE_STRIKE_STRENGTH = "敲击力度进度条";
    public static final String SEEKBAR_TYPE_KNEADING_SPEED = "揉捏速度进度条";
    public static final String SEEKBAR_TYPE_INFLATION_INTENSITY = "充气强度进度条";
    public static final String SEEKBAR_TYPE_FOUR_D_INTENSITY = "4D强度进度条";

    /**
     * Stays null until setType is called.
     */
    private String type;

    private SeekBar seekBar;
    /**
     * Labels for steps 0 to 5, in the same order as the indices used by setTextStyle.
     */
    private TextView tvProgress0;
    private TextView tvProgress1;
    private TextView tvProgress2;
    private TextView tvProgress3;
    private TextView tvProgress4;
    private TextView tvProgress5;

    private Context mContext;


    private onSeekBarChangeListener mListener;

    /**
     * After any in-range setCurrentProgress this holds one of 0, 20, 40, 60, 80 or 100. It starts
     * at 0, though no label is styled until the first call.
     */
    private int currentProgress = 0;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is saved before initView, which needs it for inflation; setTextStyle also
        // uses it later for colors.
        this.mContext = context;

        initView();
    }

    private void initView() {
        // This view is the inflation root, so the child ids can be looked up directly on it.
        LayoutInflater.from(mContext).inflate(R.layout.widget_seekbar, this);

        tvProgress0 = findViewById(R.id.tv_seek_bar_0);
        tvProgress1 = findViewById(R.id.tv_seek_bar_1);
        tvProgress2 = findViewById(R.id.tv_seek_bar_2);
        tvProgress3 = findViewById(R.id.tv_seek_bar_3);
        tvProgress4 = findViewById(R.id.tv_seek_bar_4);
        tvProgress5 = findViewById(R.id.tv_seek_bar_5);

        seekBar = findViewById(R.id.seek_bar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动进度时回调
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.i(TAG, "setOnSeekBarChangeListener --- progress = " + progress);
                LogUtil.i(TAG, "setOnSeekBarChangeListener --- fromUser = " + fromUser);
                LogUtil.i(TAG, "setOnSeekBarChangeListener --- progress / 20 = " + (progress / 20));

                // Snaps the value. The posted setProgress then calls back here with the snapped
                // value: a drag to 47 reports 47 and then 40 to the listener, and the second pass
                // snaps 40 to itself and stops, since the progress no longer changes.
                setCurrentProgress(progress);

                if (mListener != null) {
                    mListener.onSeekBarChange(progress);
                }
            }

            //拖动进度开始时回调
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.i(TAG, "onStartTrackingTouch --- seekBar.getProgress() = " + seekBar.getProgress());
            }

            //拖动进度停止时回调
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null) {
                    return;
                }

                // Integer division gives the step number. A raw 47 gives 2, just as the snapped 40
                // does, so the result is the same whether or not the posted snap has already run.
                int progress = seekBar.getProgress() / 20;
                ProgramListBean program = MassageArmchair.getInstance().getProgram();

                LogUtil.i(TAG, "onStopTrackingTouch --- seekBar.getProgress() = " + seekBar.getProgress());
                LogUtil.i(TAG, "onStopTrackingTouch --- progress = " + progress);
                // Nothing is recorded when there is no current program.
                if (program == null) {
                    return;
                }
                LogUtil.i(TAG, "onStopTrackingTouch --- program = " + program);

                // 拖动结束时,收集数据
                CollectDataUtil instance = CollectDataUtil.getInstance(mContext);
                // type must be set before a drag ends, because a switch on a null String throws
                // NullPointerException; unknown strings fall to default and record nothing.
                switch (type) {
                    case SEEKBAR_TYPE_STRIKE_STRENGTH://敲击力度进度条
                        instance.strikeStrengthAdjustEvent(program, progress);
                        break;
                    case SEEKBAR_TYPE_KNEADING_SPEED://揉捏速度进度条
                        instance.kneadingSpeedAdjustEvent(program, progress);
                        break;
                    case SEEKBAR_TYPE_INFLATION_INTENSITY://充气强度进度条
                        instance.airStrengthAdjustEvent(program, progress);
                        break;
                    case SEEKBAR_TYPE_FOUR_D_INTENSITY://4D强度进度条
                        instance.fourStrengthAdjustEvent(program, progress);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取进度条类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置进度条类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 获取当前进度
     */
    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * 设置当前进度
     */
    public void setCurrentProgress(int progress) {
        // Buckets are half-open, so [0,20) maps to 0, [20,40) to 20 and so on, and only exactly
        // 100 maps to the top step. A value outside 0–100 matches no branch, leaving the previous
        // step and styling in place while that previous value is posted again.
        if (progress >= 0 && progress < 20) {
            this.currentProgress = 0;
            setTextStyle(0);
        } else if (progress >= 20 && progress < 40) {
            this.currentProgress = 20;
            setTextStyle(1);
        } else if (progress >= 40 && progress < 60) {
            this.currentProgress = 40;
            setTextStyle(2);
        } else if (progress >= 60 && progress < 80) {
            this.currentProgress = 60;
            setTextStyle(3);
        } else if (progress >= 80 && progress < 100) {
            this.currentProgress = 80;
            setTextStyle(4);
        } else if (progress == 100) {
            this.currentProgress = 100;
            setTextStyle(5);
        }

        // Posting delays the write until the current callback returns, instead of re-entering
        // onProgressChanged from inside it.
        seekBar.post(() -> seekBar.setProgress(currentProgress));
    }

    /**
     * Makes the label at index 0–5 blue, 24sp and fully opaque, and every other label white, 12sp
     * and alpha 0.2. Any other index changes nothing.
     */
    private void setTextStyle(int index) {
        Resources resources = mContext.getResources();
        int blueColor = resources.getColor(R.color.color_blue);
        int whiteColor = resources.getColor(android.R.color.white);

        switch (index) {
            case 0:
                tvProgress0.setTextColor(blueColor);
                tvProgress1.setTextColor(whiteColor);
                tvProgress2.setTextColor(whiteColor);
                tvProgress3.setTextColor(whiteColor);
                tvProgress4.setTextColor(whiteColor);
                tvProgress5.setTextColor(whiteColor);

                tvProgress0.setTextSize(24);
                tvProgress1.setTextSize(12);
                tvProgress2.setTextSize(12);
                tvProgress3.setTextSize(12);
                tvProgress4.setTextSize(12);
                tvProgress5.setTextSize(12);

                tvProgress0.setAlpha(1f);
                tvProgress1.setAlpha(0.2f);
                tvProgress2.setAlpha(0.2f);
                tvProgress3.setAlpha(0.2f);
                tvProgress4.setAlpha(0.2f);
                tvProgress5.setAlpha(0.2f);
                break;
            case 1:
                tvProgress1.setTextColor(blueColor);
                tvProgress0.setTextColor(whiteColor);
                tvProgress2.setTextColor(whiteColor);
                tvProgress3.setTextColor(whiteColor);
                tvProgress4.setTextColor(whiteColor);
                tvProgress5.setTextColor(whiteColor);

                tvProgress1.setTextSize(24);
                tvProgress0.setTextSize(12);
                tvProgress2.setTextSize(12);
                tvProgress3.setTextSize(12);
                tvProgress4.setTextSize(12);
                tvProgress5.setTextSize(12);

                tvProgress1.setAlpha(1f);
                tvProgress0.setAlpha(0.2f);
                tvProgress2.setAlpha(0.2f);
                tvProgress3.setAlpha(0.2f);
                tvProgress4.setAlpha(0.2f);
                tvProgress5.setAlpha(0.2f);
                break;
            case 2:
                tvProgress2.setTextColor(blueColor);
                tvProgress0.setTextColor(whiteColor);
                tvProgress1.setTextColor(whiteColor);
                tvProgress3.setTextColor(whiteColor);
                tvProgress4.setTextColor(whiteColor);
                tvProgress5.setTextColor(whiteColor);

                tvProgress2.setTextSize(24);
                tvProgress0.setTextSize(12);
                tvProgress1.setTextSize(12);
                tvProgress3.setTextSize(12);
                tvProgress4.setTextSize(12);
                tvProgress5.setTextSize(12);

                tvProgress2.setAlpha(1f);
                tvProgress0.setAlpha(0.2f);
                tvProgress1.setAlpha(0.2f);
                tvProgress3.setAlpha(0.2f);
                tvProgress4.setAlpha(0.2f);
                tvProgress5.setAlpha(0.2f);
                break;
            case 3:
                tvProgress3.setTextColor(blueColor);
                tvProgress0.setTextColor(whiteColor);
                tvProgress1.setTextColor(whiteColor);
                tvProgress2.setTextColor(whiteColor);
                tvProgress4.setTextColor(whiteColor);
                tvProgress5.setTextColor(whiteColor);

                tvProgress3.setTextSize(24);
                tvProgress0.setTextSize(12);
                tvProgress1.setTextSize(12);
                tvProgress2.setTextSize(12);
                tvProgress4.setTextSize(12);
                tvProgress5.setTextSize(12);

                tvProgress3.setAlpha(1f);
                tvProgress0.setAlpha(0.2f);
                tvProgress1.setAlpha(0.2f);
                tvProgress2.setAlpha(0.2f);
                tvProgress4.setAlpha(0.2f);
                tvProgress5.setAlpha(0.2f);
                break;
            case 4:
                tvProgress4.setTextColor(blueColor);
                tvProgress0.setTextColor(whiteColor);
                tvProgress1.setTextColor(whiteColor);
                tvProgress2.setTextColor(whiteColor);
                tvProgress3.setTextColor(whiteColor);
                tvProgress5.setTextColor(whiteColor);

                tvProgress4.setTextSize(24);
                tvProgress0.setTextSize(12);
                tvProgress1.setTextSize(12);
                tvProgress2.setTextSize(12);
                tvProgress3.setTextSize(12);
                tvProgress5.setTextSize(12);

                tvProgress4.setAlpha(1f);
                tvProgress0.setAlpha(0.2f);
                tvProgress1.setAlpha(0.2f);
                tvProgress2.setAlpha(0.2f);
                tvProgress3.setAlpha(0.2f);
                tvProgress5.setAlpha(0.2f);
                break;
            case 5:
                tvProgress5.setTextColor(blueColor);
                tvProgress0.setTextColor(whiteColor);
                tvProgress1.setTextColor(whiteColor);
                tvProgress2.setTextColor(whiteColor);
                tvProgress3.setTextColor(whiteColor);
                tvProgress4.setTextColor(whiteColor);

                tvProgress5.setTextSize(24);
                tvProgress0.setTextSize(12);
                tvProgress1.setTextSize(12);
                tvProgress2.setTextSize(12);
                tvProgress3.setTextSize(12);
                tvProgress4.setTextSize(12);

                tvProgress5.setAlpha(1f);
                tvProgress0.setAlpha(0.2f);
                tvProgress1.setAlpha(0.2f);
                tvProgress2.setAlpha(0.2f);
                tvProgress3.setAlpha(0.2f);
                tvProgress4.setAlpha(0.2f);
                break;
            default:
                break;
        }

        // Requests a redraw of this layout after the label changes.
        invalidate();
    }

    //一些接口回调
    public interface onSeekBarChangeListener {
        /**
         * Receives the raw progress on every change, including the snapped value from the posted
         * setProgress, not the step number 0–5.
         */
        void onSeekBarChange(int number);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setListener(onSeekBarChangeListener listener) {
        this.mListener = listener;
    }
}
