/*
 * Draws a back-muscle figure with one muscle label and at most one of three acupoint labels. Each
 * label is made of a text, a horizontal line, a vertical line and a point marker placed inside a
 * ConstraintLayout. The constructor inflates the layout and reads two XML attributes. initView
 * then resizes and repositions the pieces from the half flag, the acupoint type and the stored
 * language mode. All sizes are fixed during construction and no member changes them later, so the
 * attributes and the language preference must be in place before inflation. showAcupoint runs last
 * and hides the acupoint groups that were not selected.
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

//背阔肌
public class LatissimusDorsiView extends ConstraintLayout {

    /**
     * These are the values of styled attribute index 1. Any other value, including the default 0,
     * selects no acupoint and leaves all three groups with the sizes and visibility the layout
     * gives them.
     */
    public static final int TYPE_HEART = 1;//心俞穴
    public static final int TYPE_GANSHU = 2;//肝俞穴
    public static final int TYPE_PISHU = 3;//脾俞穴

    /**
     * This is true when attribute index 0 says so or when that attribute is absent. It chooses the
     * half-figure background and the first dimension set in initView.
     */
    private boolean isHalf;
    private int muscleType;

    private Context mContext;

    /**
     * The four views of each acupoint group are kept as fields because showAcupoint toggles them
     * after initView has found them.
     */
    private TextView tvXinShu;
    private TextView tvXinShuH;
    private TextView tvXinShuV;
    private ImageView ivXinShuP;

    private TextView tvGanShu;
    private TextView tvGanShuH;
    private TextView tvGanShuV;
    private ImageView ivGanShuP;

    private TextView tvPiShu;
    private TextView tvPiShuH;
    private TextView tvPiShuV;
    private ImageView ivPiShuP;

    public LatissimusDorsiView(Context context) {
        this(context, null, 0);
    }

    public LatissimusDorsiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LatissimusDorsiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_muscle_latissimus_dorsi, this);

        // Indexes 0 and 1 are positions in the LatissimusDorsiView styleable array. Reordering the
        // attributes there would swap which value lands in isHalf and which in muscleType.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LatissimusDorsiView, 0, 0);
        try {
            isHalf = array.getBoolean(0, true);
            muscleType = array.getInt(1, 0);
        } finally {
            // recycle sits in finally so the pooled TypedArray is returned even when reading a
            // value throws.
            array.recycle();
        }

        // initView must run after inflate, because every findViewById call in it looks up views
        // that the inflated layout added to this view.
        initView();
    }

    //初始化
    private void initView() {
        //背阔肌背景
        ImageView ivLatissimusDorsiBg = findViewById(R.id.iv_latissimus_dorsi_bg);
        ivLatissimusDorsiBg.setImageResource(isHalf ? R.mipmap.ic_body2_latissimus_dorsi : R.mipmap.ic_body4_latissimus_dorsi);

        //背阔肌
        TextView tvLatissimusDorsi = findViewById(R.id.tv_latissimus_dorsi);
        TextView tvLatissimusDorsiHorizontal = findViewById(R.id.tv_latissimus_dorsi_horizontal);
        TextView tvLatissimusDorsiVertical = findViewById(R.id.tv_latissimus_dorsi_vertical);
        ImageView ivLatissimusDorsiPoint = findViewById(R.id.iv_latissimus_dorsi_point);

        //心俞穴
        tvXinShu = findViewById(R.id.tv_xinshu);
        tvXinShuH = findViewById(R.id.tv_xinshu_horizontal);
        tvXinShuV = findViewById(R.id.tv_xinshu_vertical);
        ivXinShuP = findViewById(R.id.iv_xinshu_point);
        // Each params object is fetched, edited and passed back through setLayoutParams so the
        // view requests a new layout. The cast holds only while these views sit inside a
        // ConstraintLayout. Only the Xinshu text gets a vertical bias here: 0.05 on the half
        // figure and 0.13 on the full one.
        ConstraintLayout.LayoutParams xsLParams = (LayoutParams) tvXinShu.getLayoutParams();
        xsLParams.verticalBias = isHalf ? 0.05f : 0.13f;
        tvXinShu.setLayoutParams(xsLParams);

        //肝俞穴
        tvGanShu = findViewById(R.id.tv_ganshu);
        tvGanShuH = findViewById(R.id.tv_ganshu_horizontal);
        tvGanShuV = findViewById(R.id.tv_ganshu_vertical);
        ivGanShuP = findViewById(R.id.iv_ganshu_point);
        ConstraintLayout.LayoutParams gsLParams = (LayoutParams) tvGanShuV.getLayoutParams();
        // Vertical line lengths are given in dp and converted to pixels by DensityUtil, for
        // example 15 dp on the half figure and 21 dp on the full one.
        gsLParams.height = DensityUtil.dip2px(mContext, isHalf ? 15.0f : 21.0f);
        tvGanShuV.setLayoutParams(gsLParams);

        //脾俞穴
        tvPiShu = findViewById(R.id.tv_pishu);
        tvPiShuH = findViewById(R.id.tv_pishu_horizontal);
        tvPiShuV = findViewById(R.id.tv_pishu_vertical);
        ivPiShuP = findViewById(R.id.iv_pishu_point);
        ConstraintLayout.LayoutParams psLParams = (LayoutParams) tvPiShuV.getLayoutParams();
        psLParams.height = DensityUtil.dip2px(mContext, isHalf ? 23.0f : 18.0f);
        tvPiShuV.setLayoutParams(psLParams);

        // All four point markers are sized for the figure mode, including the ones that
        // showAcupoint may hide later.
        AppUtil.setPointWidthHeight(mContext, isHalf, ivLatissimusDorsiPoint);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivXinShuP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivGanShuP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivPiShuP);

        //=======================标签===========================
        PreferenceUtil spu = PreferenceUtil.newInstance();
        // Mode values 2 and 3 select the narrower widths and shifted biases below. Mode 0, the
        // default when nothing is stored, and any other value use the first set.
        int languageMode = spu.getIntValue("language_mode", 0);

        // These locals stay at zero for every acupoint that is not selected, and the apply block
        // below reads only the ones that match muscleType.
        float pointHorizontalBias = 0f;//点水平偏移值
        int latissimusDorsiHorizontalWidth = 0;//背阔肌标签的横线宽度
        int latissimusDorsiVerticalHeight = 0;//背阔肌标签的竖线高度
        int xinshuHorizontalWidth = 0;//心俞穴标签的横线宽度
        float xinshuPointHorizontalBias = 0f;//心俞穴点水平偏移值
        int ganshuHorizontalWidth = 0;//肝俞穴标签的横线宽度
        float ganshuPointHorizontalBias = 0f;//肝俞穴点水平偏移值
        int pishuHorizontalWidth = 0;//脾俞穴标签的横线宽度
        float pishuPointHorizontalBias = 0f;//脾俞穴点水平偏移值

        //语言模式为2或3时使用另一套尺寸
        if (isHalf) {
            //背阔肌
            latissimusDorsiHorizontalWidth = 59;
            latissimusDorsiVerticalHeight = 22;
            pointHorizontalBias = 0.22f;
            // The language check is nested in each figure branch, so it overwrites the base values
            // just assigned, and both numbers in a pair change together.
            if (languageMode == 2 || languageMode == 3) {
                latissimusDorsiHorizontalWidth = 40;
                latissimusDorsiVerticalHeight = 30;
                pointHorizontalBias = 0.15f;
            }

            //背阔肌类型
            if (muscleType == TYPE_HEART) {
                // Example: on the half figure in language mode 3, TYPE_HEART gives a 60 dp line
                // and bias 0.74. That pushes the point further toward the end constraint than the
                // 0.69 used in mode 0.
                xinshuHorizontalWidth = 75;
                xinshuPointHorizontalBias = 0.69f;
                if (languageMode == 2 || languageMode == 3) {
                    xinshuHorizontalWidth = 60;
                    xinshuPointHorizontalBias = 0.74f;
                }
            } else if (muscleType == TYPE_GANSHU) {
                // Example: on the half figure, TYPE_GANSHU gives a 64 dp line and bias 0.733 in
                // mode 0, or 50 dp and 0.785 in mode 2.
                ganshuHorizontalWidth = 64;
                ganshuPointHorizontalBias = 0.733f;
                if (languageMode == 2 || languageMode == 3) {
                    ganshuHorizontalWidth = 50;
                    ganshuPointHorizontalBias = 0.785f;
                }
            } else if (muscleType == TYPE_PISHU) {
                pishuHorizontalWidth = 51;
                pishuPointHorizontalBias = 0.78f;
                if (languageMode == 2 || languageMode == 3) {
                    pishuHorizontalWidth = 44;
                    pishuPointHorizontalBias = 0.81f;
                }
            }

        } else {
            //背阔肌
            latissimusDorsiHorizontalWidth = 85;
            latissimusDorsiVerticalHeight = 25;
            pointHorizontalBias = 0.34f;
            if (languageMode == 2 || languageMode == 3) {
                latissimusDorsiHorizontalWidth = 70;
                latissimusDorsiVerticalHeight = 37;
                pointHorizontalBias = 0.3f;
            }

            //背阔肌类型
            if (muscleType == TYPE_HEART) {
                xinshuHorizontalWidth = 79;
                xinshuPointHorizontalBias = 0.67f;
                if (languageMode == 2 || languageMode == 3) {
                    xinshuHorizontalWidth = 64;
                    xinshuPointHorizontalBias = 0.72f;
                }
            } else if (muscleType == TYPE_GANSHU) {
                ganshuHorizontalWidth = 71;
                ganshuPointHorizontalBias = 0.695f;
                if (languageMode == 2 || languageMode == 3) {
                    ganshuHorizontalWidth = 56;
                    ganshuPointHorizontalBias = 0.745f;
                }
            } else if (muscleType == TYPE_PISHU) {
                pishuHorizontalWidth = 56;
                pishuPointHorizontalBias = 0.745f;
                if (languageMode == 2 || languageMode == 3) {
                    pishuHorizontalWidth = 49;
                    pishuPointHorizontalBias = 0.773f;
                }
            }
        }

        //设置高矮
        LayoutParams voLP = (LayoutParams) tvLatissimusDorsi.getLayoutParams();
        // This bias depends only on the language mode and ignores isHalf: 0.03 in mode 2 or 3, and
        // 0.15 otherwise.
        voLP.verticalBias = languageMode == 2 ||
                languageMode == 3 ? 0.03f : 0.15f;
        tvLatissimusDorsi.setLayoutParams(voLP);

        //设置宽度
        LayoutParams hoLP = (LayoutParams) tvLatissimusDorsiHorizontal.getLayoutParams();
        hoLP.width = DensityUtil.dip2px(mContext, latissimusDorsiHorizontalWidth);
        tvLatissimusDorsiHorizontal.setLayoutParams(hoLP);

        //设置长度
        LayoutParams vvLP = (LayoutParams) tvLatissimusDorsiVertical.getLayoutParams();
        vvLP.height = DensityUtil.dip2px(mContext, latissimusDorsiVerticalHeight);
        tvLatissimusDorsiVertical.setLayoutParams(vvLP);

        //设置点位置
        LayoutParams pLP = (LayoutParams) ivLatissimusDorsiPoint.getLayoutParams();
        pLP.horizontalBias = pointHorizontalBias;
        ivLatissimusDorsiPoint.setLayoutParams(pLP);

        // Only the selected acupoint's line width and point bias are written. With muscleType 0,
        // none of the three groups is touched.
        if (muscleType == TYPE_HEART) {
            LayoutParams hLP = (LayoutParams) tvXinShuH.getLayoutParams();
            hLP.width = DensityUtil.dip2px(mContext, xinshuHorizontalWidth);
            tvXinShuH.setLayoutParams(hLP);

            LayoutParams pLP2 = (LayoutParams) ivXinShuP.getLayoutParams();
            pLP2.horizontalBias = xinshuPointHorizontalBias;
            ivXinShuP.setLayoutParams(pLP2);
        } else if (muscleType == TYPE_GANSHU) {
            LayoutParams hLP = (LayoutParams) tvGanShuH.getLayoutParams();
            hLP.width = DensityUtil.dip2px(mContext, ganshuHorizontalWidth);
            tvGanShuH.setLayoutParams(hLP);

            LayoutParams pLP2 = (LayoutParams) ivGanShuP.getLayoutParams();
            pLP2.horizontalBias = ganshuPointHorizontalBias;
            ivGanShuP.setLayoutParams(pLP2);
        } else if (muscleType == TYPE_PISHU) {
            LayoutParams hLP = (LayoutParams) tvPiShuH.getLayoutParams();
            hLP.width = DensityUtil.dip2px(mContext, pishuHorizontalWidth);
            tvPiShuH.setLayoutParams(hLP);

            LayoutParams pLP2 = (LayoutParams) ivPiShuP.getLayoutParams();
            pLP2.horizontalBias = pishuPointHorizontalBias;
            ivPiShuP.setLayoutParams(pLP2);
        }
        //=======================标签===========================

        //显示穴位
        showAcupoint();
    }

    //显示穴位
    private void showAcupoint() {
        // Each recognized type makes exactly one group visible. For an unrecognized type no branch
        // runs, and all three groups keep the visibility set in the layout XML.
        if (muscleType == TYPE_HEART) {
            showXinShu(true);
            showGanShu(false);
            showPiShu(false);
        } else if (muscleType == TYPE_GANSHU) {
            showXinShu(false);
            showGanShu(true);
            showPiShu(false);
        } else if (muscleType == TYPE_PISHU) {
            showXinShu(false);
            showGanShu(false);
            showPiShu(true);
        }
    }

    //显示心俞穴
    private void showXinShu(boolean isShow) {
        // GONE rather than INVISIBLE takes the hidden views out of layout, so they use no space
        // and ConstraintLayout resolves constraints that point at them the way it does for gone
        // widgets.
        tvXinShu.setVisibility(isShow ? VISIBLE : GONE);
        tvXinShuH.setVisibility(isShow ? VISIBLE : GONE);
        tvXinShuV.setVisibility(isShow ? VISIBLE : GONE);
        ivXinShuP.setVisibility(isShow ? VISIBLE : GONE);
    }

    //显示肝俞穴
    private void showGanShu(boolean isShow) {
        tvGanShu.setVisibility(isShow ? VISIBLE : GONE);
        tvGanShuH.setVisibility(isShow ? VISIBLE : GONE);
        tvGanShuV.setVisibility(isShow ? VISIBLE : GONE);
        ivGanShuP.setVisibility(isShow ? VISIBLE : GONE);
    }

    //显示脾俞穴
    private void showPiShu(boolean isShow) {
        tvPiShu.setVisibility(isShow ? VISIBLE : GONE);
        tvPiShuH.setVisibility(isShow ? VISIBLE : GONE);
        tvPiShuV.setVisibility(isShow ? VISIBLE : GONE);
        ivPiShuP.setVisibility(isShow ? VISIBLE : GONE);
    }

}
