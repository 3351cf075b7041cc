/*
 * Draws a trapezius diagram from widget_muscle_trapezius, with labels, horizontal and vertical
 * lines and point images for the acupoints on it. The constructor inflates the layout and reads
 * two styled attributes, then initView looks up every child once and tunes biases, widths and
 * heights for the half or full body image. Finally showAcupoint chooses which acupoint group is
 * visible. The numbers depend on three inputs together: the isHalf flag, the muscleType attribute
 * and the stored language_mode preference, whose values 2 and 3 select their own set. initView
 * runs only from the constructor, so changing any of these inputs needs a new view.
 */
package com.melrirex.project628x9.widget.muscleAcupoint;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

/**
 * 斜方肌
 */
public class TrapeziusView extends ConstraintLayout {
    private static final String TAG = "TrapeziusView";
    /**
     * Value of muscleType that shows the fengchi and tianzhu views and hides the jianjing and
     * jianzhong views.
     */
    public static final int TYPE_FENGCHI_TIANZHU = 1;
    /**
     * Value of muscleType that shows the jianjing and jianzhong views instead; any other value,
     * including the default 0, leaves all four groups as the XML inflated them.
     */
    public static final int TYPE_JIANJING_JIANZHONG = 2;

    private Context mContext;
    private boolean isHalf = true;// 默认为一半侧
    /**
     * Read from styleable index 1 in the constructor; with 0, only the trapezius views and the
     * group positions shared by every type get tuned.
     */
    private int muscleType = 0;
    /**
     * Each acupoint has a label, a horizontal line, a vertical line and a point image. These
     * fields are assigned in initView and used by the show methods, so those methods must not run
     * before initView.
     */
    private TextView tvFengChi, tvFengChiH, tvFengChiV;
    private ImageView ivFengChiP;
    private TextView tvTianZhu, tvTianZhuH, tvTianZhuV;
    private ImageView ivTianZhuP;
    private TextView tvJianZhong, tvJianZhongH, tvJianZhongV;
    private ImageView ivJianZhongP;
    private TextView tvJianJing, tvJianJingH, tvJianJingV;
    private ImageView ivJianJingP;

    public TrapeziusView(Context context) {
        this(context, null);
    }

    public TrapeziusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. Inflating with this view as root attaches the
     * children directly, so findViewById works on this view. The attributes must be read before
     * initView, because every bias and size there branches on isHalf and muscleType.
     */
    public TrapeziusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.widget_muscle_trapezius, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrapeziusView, 0, 0);
        try {
            // Attributes are read by position in the TrapeziusView styleable array, so indexes 0
            // and 1 rely on the order in which they are declared there. Absent attributes fall
            // back to true and 0. recycle in finally releases the array even if a read throws.
            this.isHalf = typedArray.getBoolean(0, true);
            this.muscleType = typedArray.getInt(1, 0);
        } finally {
            typedArray.recycle();
        }
        initView();
    }

    private void initView() {
        Log.i(TAG, "initView --- isHalf = " + isHalf);
        ImageView ivBg = findViewById(R.id.iv_trapezius_bg);
        // The half and full modes use different background images, and every bias below is a
        // fraction of its constraint span, chosen to land on the image picked here.
        ivBg.setImageResource(isHalf ? R.mipmap.ic_body2_trapezius : R.mipmap.ic_body4_trapezius);

        TextView tvTrapezius = findViewById(R.id.tv_trapezius);
        TextView tvTrapeziusHor = findViewById(R.id.tv_trapezius_horizontal);
        TextView tvTrapeziusVer = findViewById(R.id.tv_trapezius_vertical);
        ImageView ivTrapeziusP = findViewById(R.id.iv_trapezius_point);

        // The cast to ConstraintLayout.LayoutParams holds because these views are direct children
        // of this layout. A bias only moves a view constrained on both sides of that axis, and
        // writing the params back requests a new layout pass.
        LayoutParams lp = (LayoutParams) tvTrapezius.getLayoutParams();
        lp.horizontalBias = isHalf ? 0.05f : 0.14f;
        lp.verticalBias = isHalf ? 0.20f : 0.03f;
        tvTrapezius.setLayoutParams(lp);

        LayoutParams lp2 = (LayoutParams) tvTrapeziusVer.getLayoutParams();
        // Sizes are given in dp and passed through DensityUtil.dip2px before being set as pixel
        // heights or widths.
        lp2.height = DensityUtil.dip2px(mContext, isHalf ? 33 : 23);
        tvTrapeziusVer.setLayoutParams(lp2);

        // 凤池、天柱
        tvFengChi = findViewById(R.id.tv_fengchi);
        tvFengChiH = findViewById(R.id.tv_fengchi_horizontal);
        tvFengChiV = findViewById(R.id.tv_fengchi_vertical);
        ivFengChiP = findViewById(R.id.iv_fengchi_point);

        // The fengchi, tianzhu and jianjing positions here are applied for every muscleType, even
        // when showAcupoint later hides the group.
        LayoutParams lp3 = (LayoutParams) tvFengChi.getLayoutParams();
        lp3.verticalBias = isHalf ? 0.05f : 0f;
        tvFengChi.setLayoutParams(lp3);

        LayoutParams lp4 = (LayoutParams) tvFengChiV.getLayoutParams();
        lp4.height = DensityUtil.dip2px(mContext, isHalf ? 20 : 3);
        tvFengChiV.setLayoutParams(lp4);

        LayoutParams lp5 = (LayoutParams) ivFengChiP.getLayoutParams();
        lp5.horizontalBias = isHalf ? 0.65f : 0.64f;
        ivFengChiP.setLayoutParams(lp5);

        tvTianZhu = findViewById(R.id.tv_tianzhu);
        tvTianZhuH = findViewById(R.id.tv_tianzhu_horizontal);
        tvTianZhuV = findViewById(R.id.tv_tianzhu_vertical);
        ivTianZhuP = findViewById(R.id.iv_tianzhu_point);

        LayoutParams lp6 = (LayoutParams) tvTianZhu.getLayoutParams();
        lp6.verticalBias = isHalf ? 0.27f : 0.12f;
        tvTianZhu.setLayoutParams(lp6);

        LayoutParams lp7 = (LayoutParams) ivTianZhuP.getLayoutParams();
        lp7.verticalBias = isHalf ? 0.99f : 0.9f;
        ivTianZhuP.setLayoutParams(lp7);

        // 肩中、肩井
        tvJianZhong = findViewById(R.id.tv_jianzhong);
        tvJianZhongH = findViewById(R.id.tv_jianzhong_horizontal);
        tvJianZhongV = findViewById(R.id.tv_jianzhong_vertical);
        ivJianZhongP = findViewById(R.id.iv_jianzhong_point);

        tvJianJing = findViewById(R.id.tv_jianjing);
        tvJianJingH = findViewById(R.id.tv_jianjing_horizontal);
        tvJianJingV = findViewById(R.id.tv_jianjing_vertical);
        ivJianJingP = findViewById(R.id.iv_jianjing_point);

        LayoutParams lp9 = (LayoutParams) tvJianJing.getLayoutParams();
        lp9.verticalBias = isHalf ? 0.42f : 0.235f;
        tvJianJing.setLayoutParams(lp9);

        // All five point markers, the trapezius one included, are sized through AppUtil with the
        // same isHalf flag.
        AppUtil.setPointWidthHeight(mContext, isHalf, ivTrapeziusP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivFengChiP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivTianZhuP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivJianZhongP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivJianJingP);

        // Both branches below overwrite the trapezius defaults. The zeros remain only for groups
        // that do not match muscleType, and those values are never applied, because the block that
        // applies them checks the same muscleType.
        int trapeziusHorizontalWidth = 72, jianzhongHorizontalWidth = 0, jianjingHorizontalWidth = 0;
        int jianzhongVerticalHeight = 0, tianzhuHorizontalWidth = 0, fengchiHorizontalWidth = 0;
        float pTrapezius = 0.305f, pJianZhong = 0.0f, pJianJing = 0.0f, pTianzhu = 0.0f;

        // 微调
        int language = PreferenceUtil.newInstance().getIntValue("language_mode", 0);
        // Example: half body, language 0 and TYPE_FENGCHI_TIANZHU give a 72dp trapezius line with
        // its point at bias 0.28, a fengchi line of 87dp, a tianzhu line of 65dp and a tianzhu
        // vertical bias of 0.696. With language 2 the same case gives 59, 0.24, 85, 56 and 0.73.
        if (isHalf) {
            if (language == 2 || language == 3) {
                trapeziusHorizontalWidth = 59;
                pTrapezius = 0.24f;
            } else {
                trapeziusHorizontalWidth = 72;
                pTrapezius = 0.28f;
            }

            if (muscleType == TYPE_FENGCHI_TIANZHU) {
                if (language == 2 || language == 3) {
                    fengchiHorizontalWidth = 85;
                    tianzhuHorizontalWidth = 56;
                    pTianzhu = 0.73f;
                } else {
                    fengchiHorizontalWidth = 87;
                    tianzhuHorizontalWidth = 65;
                    pTianzhu = 0.696f;
                }
            } else if (muscleType == TYPE_JIANJING_JIANZHONG) {
                if (language == 2 || language == 3) {
                    jianjingHorizontalWidth = 56;
                    jianzhongVerticalHeight = 61;
                    jianzhongHorizontalWidth = 8;
                    pJianZhong = 0.21f;
                    pJianJing = 0.77f;
                } else {
                    jianjingHorizontalWidth = 82;
                    jianzhongVerticalHeight = 71;
                    jianzhongHorizontalWidth = 39;
                    pJianZhong = 0.24f;
                    pJianJing = 0.69f;
                }
            }
        } else {
            if (language == 2 || language == 3) {
                trapeziusHorizontalWidth = 62;
                pTrapezius = 0.275f;
            } else {
                trapeziusHorizontalWidth = 71;
                pTrapezius = 0.305f;
            }

            if (muscleType == TYPE_FENGCHI_TIANZHU) {
                if (language == 2 || language == 3) {
                    fengchiHorizontalWidth = 88;
                    tianzhuHorizontalWidth = 51;
                    pTianzhu = 0.75f;
                } else {
                    fengchiHorizontalWidth = 90;
                    tianzhuHorizontalWidth = 60;
                    pTianzhu = 0.72f;
                }
            } else if (muscleType == TYPE_JIANJING_JIANZHONG) {
                if (language == 2 || language == 3) {
                    jianjingHorizontalWidth = 68;
                    jianzhongVerticalHeight = 17;
                    jianzhongHorizontalWidth = 12;
                    pJianZhong = 0.047f;
                    pJianJing = 0.715f;
                } else {
                    jianjingHorizontalWidth = 93;
                    jianzhongVerticalHeight = 29;
                    jianzhongHorizontalWidth = 42;
                    pJianZhong = 0.088f;
                    pJianJing = 0.645f;
                }
            }
        }

        // 斜方肌
        LayoutParams lp10 = (LayoutParams) tvTrapeziusHor.getLayoutParams();
        lp10.width = DensityUtil.dip2px(mContext, trapeziusHorizontalWidth);
        tvTrapeziusHor.setLayoutParams(lp10);

        LayoutParams lp11 = (LayoutParams) ivTrapeziusP.getLayoutParams();
        lp11.horizontalBias = pTrapezius;
        ivTrapeziusP.setLayoutParams(lp11);

        // Only the selected group gets its line lengths and point biases written.
        if (muscleType == TYPE_FENGCHI_TIANZHU) {
            // 凤池&天柱
            LayoutParams lp12 = (LayoutParams) tvFengChiH.getLayoutParams();
            lp12.width = DensityUtil.dip2px(mContext, fengchiHorizontalWidth);
            tvFengChiH.setLayoutParams(lp12);

            LayoutParams lp13 = (LayoutParams) tvTianZhuH.getLayoutParams();
            lp13.width = DensityUtil.dip2px(mContext, tianzhuHorizontalWidth);
            tvTianZhuH.setLayoutParams(lp13);

            LayoutParams lp14 = (LayoutParams) tvTianZhuV.getLayoutParams();
            // The tianzhu vertical line height depends only on the body mode, 10dp for half or 7dp
            // for full, not on the language; its horizontal bias comes from pTianzhu.
            lp14.height = DensityUtil.dip2px(mContext, isHalf ? 10 : 7);
            lp14.horizontalBias = pTianzhu;
            tvTianZhuV.setLayoutParams(lp14);
        } else if (muscleType == TYPE_JIANJING_JIANZHONG) {
            // 肩中&肩井
            LayoutParams lp12 = (LayoutParams) tvJianZhongH.getLayoutParams();
            lp12.width = DensityUtil.dip2px(mContext, jianzhongHorizontalWidth);
            tvJianZhongH.setLayoutParams(lp12);

            LayoutParams lp13 = (LayoutParams) tvJianZhongV.getLayoutParams();
            lp13.height = DensityUtil.dip2px(mContext, jianzhongVerticalHeight);
            tvJianZhongV.setLayoutParams(lp13);

            LayoutParams lp14 = (LayoutParams) ivJianZhongP.getLayoutParams();
            // The jianzhong point is placed by vertical bias, while the jianjing point below is
            // placed by horizontal bias.
            lp14.verticalBias = pJianZhong;
            ivJianZhongP.setLayoutParams(lp14);

            LayoutParams lp15 = (LayoutParams) tvJianJingH.getLayoutParams();
            lp15.width = DensityUtil.dip2px(mContext, jianjingHorizontalWidth);
            tvJianJingH.setLayoutParams(lp15);

            LayoutParams lp16 = (LayoutParams) ivJianJingP.getLayoutParams();
            lp16.horizontalBias = pJianJing;
            ivJianJingP.setLayoutParams(lp16);
        }

        // Visibility is set last, after all positions have been written.
        showAcupoint();
    }

    /**
     * Shows one pair of groups and hides the other; for any other muscleType no visibility is
     * changed.
     */
    private void showAcupoint() {
        if (muscleType == TYPE_FENGCHI_TIANZHU) {
            showFengChi(true);
            showTianZhu(true);
            showJianJing(false);
            showJianZhong1(false);
        } else if (muscleType == TYPE_JIANJING_JIANZHONG) {
            showFengChi(false);
            showTianZhu(false);
            showJianJing(true);
            showJianZhong1(true);
        }
    }

    /**
     * Sets all four fengchi views to VISIBLE or GONE; GONE also removes them from layout
     * measurement, unlike INVISIBLE.
     */
    private void showFengChi(boolean isShow) {
        tvFengChi.setVisibility(isShow ? VISIBLE : GONE);
        tvFengChiH.setVisibility(isShow ? VISIBLE : GONE);
        tvFengChiV.setVisibility(isShow ? VISIBLE : GONE);
        ivFengChiP.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Same toggle for the four tianzhu views; showAcupoint always passes it the same flag as
     * showFengChi.
     */
    private void showTianZhu(boolean isShow) {
        tvTianZhu.setVisibility(isShow ? VISIBLE : GONE);
        tvTianZhuH.setVisibility(isShow ? VISIBLE : GONE);
        tvTianZhuV.setVisibility(isShow ? VISIBLE : GONE);
        ivTianZhuP.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Toggles the four jianzhong views; showAcupoint always passes it the same flag as
     * showJianZhong1, so both groups appear or vanish together.
     */
    private void showJianJing(boolean isShow) {
        tvJianZhong.setVisibility(isShow ? VISIBLE : GONE);
        tvJianZhongH.setVisibility(isShow ? VISIBLE : GONE);
        tvJianZhongV.setVisibility(isShow ? VISIBLE : GONE);
        ivJianZhongP.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Toggles the four jianjing views, paired with showJianJing in showAcupoint.
     */
    private void showJianZhong1(boolean isShow) {
        tvJianJing.setVisibility(isShow ? VISIBLE : GONE);
        tvJianJingH.setVisibility(isShow ? VISIBLE : GONE);
        tvJianJingV.setVisibility(isShow ? VISIBLE : GONE);
        ivJianJingP.setVisibility(isShow ? VISIBLE : GONE);
    }

}
