/*
 * Shows a single acupoint label of one of two types over a body figure. The constructor inflates
 * the layout, reads the half flag and the type from XML attributes, and then initView sets the
 * label text, the point size and the label position. Positions come from four fixed sets of values
 * keyed by half or full figure and by type, with a narrower variant for language modes 2 and 3.
 * All of this is computed once, during construction.
 */
package com.melrirex.project628x9.widget.muscleAcupoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

//单标签穴位：肺俞穴、八髎穴
public class SingleAcupointView extends ConstraintLayout {

    /**
     * These are the values of styled attribute index 1. With the default 0 or any other value, no
     * text is set, and the bias, width and point bias below are applied as zero.
     */
    public static final int TYPE_LUNG = 1;//肺俞穴
    public static final int TYPE_GOSSIP = 2;//八髎穴

    private boolean isHalf;
    private int muscleType;

    private Context mContext;

    public SingleAcupointView(Context context) {
        this(context, null, 0);
    }

    public SingleAcupointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleAcupointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_muscle_single_acupoint, this);

        // The indexes follow the order of attributes in the SingleAcupointView styleable array.
        // isHalf defaults to true when its attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SingleAcupointView, 0, 0);
        try {
            isHalf = array.getBoolean(0, true);
            muscleType = array.getInt(1, 0);
        } finally {
            array.recycle();
        }

        // This must follow inflate, because initView finds views that the inflated layout added.
        initView();
    }

    //初始化
    private void initView() {
        TextView tvSingleAcupoint = findViewById(R.id.tv_single_acupoint);
        TextView tvSingleAcupointHorizontal = findViewById(R.id.tv_single_acupoint_horizontal);
        ImageView ivSingleAcupointPoint = findViewById(R.id.iv_single_acupoint_point);

        //显示穴位名称
        if (muscleType == TYPE_LUNG) {
            tvSingleAcupoint.setText(R.string.feishu);
        } else if (muscleType == TYPE_GOSSIP) {
            tvSingleAcupoint.setText(R.string.baliao);
        }

        AppUtil.setPointWidthHeight(mContext, isHalf, ivSingleAcupointPoint);

        //=======================标签===========================
        PreferenceUtil spu = PreferenceUtil.newInstance();
        // The mode is read once here, so a later change to the stored mode does not resize a view
        // that is already built.
        int languageMode = spu.getIntValue("language_mode", 0);

        float verticalBias = 0;//竖直偏移
        float pointHorizontalBias = 0f;//点水平偏移值
        int horizontalWidth = 0;//标签的横线宽度

        //语言模式为2或3时使用另一套尺寸
        if (isHalf) {
            if (muscleType == TYPE_LUNG) {
                verticalBias = 0.38f;
                horizontalWidth = 68;
                pointHorizontalBias = 0.72f;
                // Example: on the half figure, TYPE_LUNG in mode 2 gives a 55 dp line and point
                // bias 0.77, instead of 68 dp and 0.72.
                if (languageMode == 2 || languageMode == 3) {
                    horizontalWidth = 55;
                    pointHorizontalBias = 0.77f;
                }
            } else if (muscleType == TYPE_GOSSIP) {
                verticalBias = 0.63f;
                horizontalWidth = 73;
                pointHorizontalBias = 0.7f;
                if (languageMode == 2 || languageMode == 3) {
                    horizontalWidth = 61;
                    pointHorizontalBias = 0.74f;
                }
            }
        } else {
            if (muscleType == TYPE_LUNG) {
                verticalBias = 0.15f;
                horizontalWidth = 72;
                pointHorizontalBias = 0.7f;
                if (languageMode == 2 || languageMode == 3) {
                    horizontalWidth = 60;
                    pointHorizontalBias = 0.74f;
                }
            } else if (muscleType == TYPE_GOSSIP) {
                verticalBias = 0.42f;
                horizontalWidth = 79;
                pointHorizontalBias = 0.67f;
                if (languageMode == 2 || languageMode == 3) {
                    horizontalWidth = 67;
                    pointHorizontalBias = 0.71f;
                }
            }
        }

        //设置高矮
        LayoutParams voLP = (LayoutParams) tvSingleAcupoint.getLayoutParams();
        voLP.verticalBias = verticalBias;
        tvSingleAcupoint.setLayoutParams(voLP);

        //设置宽度
        LayoutParams hoLP = (LayoutParams) tvSingleAcupointHorizontal.getLayoutParams();
        // The width is given in dp and converted to pixels by DensityUtil before it is stored in
        // the params. setLayoutParams then requests a relayout.
        hoLP.width = DensityUtil.dip2px(mContext, horizontalWidth);
        tvSingleAcupointHorizontal.setLayoutParams(hoLP);

        //设置点位置
        LayoutParams pLP2 = (LayoutParams) ivSingleAcupointPoint.getLayoutParams();
        pLP2.horizontalBias = pointHorizontalBias;
        ivSingleAcupointPoint.setLayoutParams(pLP2);
        //=======================标签===========================
    }

}
