/*
 * Draws a gluteus maximus diagram with, depending on two XML attributes, either the 环跳 and 承扶
 * label groups or the 膀胱 label group. Each group is made of a text, a horizontal line, a vertical
 * line and a point image. The constructor inflates the layout and reads a half-size flag and a
 * type. initView then looks up the children, picks line lengths and bias values by half flag, type
 * and the stored language mode, and writes them into each child's ConstraintLayout params. Last,
 * showAcupoint hides the groups that do not belong to the type; all sizing happens once, at
 * construction.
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

public class GluteusMaximusView extends ConstraintLayout {
    private Context mContext;
    /**
     * Read from index 0 of the styleable, defaulting to true; it selects the body2 background and
     * the first table of sizes and biases in initView.
     */
    private boolean isHalf;
    /**
     * Holds TYPE_RING_IN_JUMP, TYPE_BLADDER or, when the attribute is absent, 0; with 0 (or any
     * other value) no per-type sizing or visibility change runs.
     */
    private int muscleType;

    /**
     * Kept as fields because initView sizes these children and the show methods later toggle them.
     */
    private TextView tvRingIn, tvRingInH, tvRingInV;
    private ImageView ivRingInP;
    private TextView tvRingJump, tvRingJumpH, tvRingJumpV;
    private ImageView ivRingJumpP;
    private TextView tvBladder, tvBladderH, tvBladderV;
    private ImageView ivBladderP;

    /**
     * Compared directly with the int read by getInt, so these values must match the ones the
     * muscleType XML attribute uses.
     */
    public static final int TYPE_RING_IN_JUMP = 1;
    public static final int TYPE_BLADDER = 2;

    public GluteusMaximusView(Context context) {
        this(context, null);
    }

    public GluteusMaximusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GluteusMaximusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Must come before initView: every findViewById there looks up children added by this
        // inflate and would get null without it.
        LayoutInflater.from(context).inflate(R.layout.widget_muscle_gluteus_maximus, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GluteusMaximusView, 0, 0);
        try {
            // Indexes 0 and 1 are positions in the GluteusMaximusView styleable, so reordering its
            // attributes would change what is read; recycle in finally releases the array even if
            // a read throws.
            isHalf = a.getBoolean(0,true);
            muscleType = a.getInt(1,0);
        } finally {
            a.recycle();
        }
        // Runs last so that mContext, isHalf and muscleType are already set when the sizes are
        // chosen.
        initView();
    }

    /**
     * Each child update follows the same steps: get its params, change one field, then set them
     * back, since setLayoutParams is what makes the view lay out again with the new value.
     */
    private void initView() {
        ImageView ivBodyBg = findViewById(R.id.iv_gluteus_maximus_bg);
        ivBodyBg.setImageResource(isHalf? R.mipmap.ic_body2_gluteus_maximus
                :R.mipmap.ic_body4_gluteus_maximus);
        TextView tvGluteusMaximus = findViewById(R.id.tv_gluteus_maximus);
        TextView tvGluteusMaximusH = findViewById(R.id.tv_gluteus_maximus_horizontal);
        ImageView ivGluteusMaximusP = findViewById(R.id.iv_gluteus_maximus_point);
        // 臀大肌
        ConstraintLayout.LayoutParams fparams = (ConstraintLayout.LayoutParams)
                tvGluteusMaximus.getLayoutParams();
        // This bias, the bladder text bias and the bladder vertical line height depend only on
        // isHalf, so they are applied whatever muscleType is.
        fparams.verticalBias = isHalf?0.5f:0.3f;
        tvGluteusMaximus.setLayoutParams(fparams);
        // 环跳
        tvRingIn = findViewById(R.id.tv_ring_in);
        tvRingInH = findViewById(R.id.tv_ring_in_horizontal);
        tvRingInV = findViewById(R.id.tv_ring_in_vertical);
        ivRingInP = findViewById(R.id.iv_ring_in_point);
        tvRingJump = findViewById(R.id.tv_ring_jump);
        tvRingJumpH = findViewById(R.id.tv_ring_jump_horizontal);
        tvRingJumpV = findViewById(R.id.tv_ring_jump_vertical);
        ivRingJumpP = findViewById(R.id.iv_ring_jump_point);
        // 膀胱
        tvBladder = findViewById(R.id.tv_bladder);
        tvBladderH = findViewById(R.id.tv_bladder_horizontal);
        tvBladderV = findViewById(R.id.tv_bladder_vertical);
        ivBladderP = findViewById(R.id.iv_bladder_point);

        ConstraintLayout.LayoutParams bparams = (ConstraintLayout.LayoutParams)
                tvBladder.getLayoutParams();
        bparams.verticalBias = isHalf?0.55f:0.35f;
        tvBladder.setLayoutParams(bparams);

        ConstraintLayout.LayoutParams bVerticalparams = (ConstraintLayout.LayoutParams)
                tvBladderV.getLayoutParams();
        bVerticalparams.height = DensityUtil.dip2px(mContext, isHalf?13:20);
        tvBladderV.setLayoutParams(bVerticalparams);
        // 设置图片宽高
        AppUtil.setPointWidthHeight(mContext, isHalf, ivGluteusMaximusP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivRingInP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivRingJumpP);
        AppUtil.setPointWidthHeight(mContext, isHalf, ivBladderP);

        // 设置线宽
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // Read once per view; a later change of the stored value does not resize an existing view.
        // A missing key gives 0, which takes the long-line values.
        int languageMode = preferenceUtil.getIntValue("language_mode", 0);
        // fw and fpbias are set in both branches below; the per-type values stay 0 unless their
        // case runs, and they are only written to views in the matching case of the later switch,
        // so those zeros never reach a view.
        int fw = 0;// 臀大肌水平线宽
        float fpbias = 0;// 臀大肌point水平bias
        int riw = 0;// 环跳水平线宽
        int rwh = 0;// 环跳竖线高
        float rypbias = 0;// 环跳文字竖直bias
        float rwpbias = 0;// 环跳point竖直bias
        int rjw = 0;// 承扶水平线宽
        int rjh = 0;// 承扶竖线高
        float rjrpvbias = 0;// 承扶文字竖直bias
        float rjpbias = 0;// 承扶point水平bias
        float bpbias = 0;// 膀胱point水平bias
        int bw = 0;// 膀胱水平线宽
        // 语言模式 2、3 使用较短的线
        boolean isShortLine = languageMode == 2 || languageMode == 3;
        if (isHalf) {// 窄半版
            // 设置臀大肌
            fw = 80;
            fpbias = 0.30f;
            if(isShortLine){
                fw = 40;
                fpbias = 0.155f;
            }
            // In the half version the short-line values override only some fields: with
            // languageMode 2, ring-in gets riw 12 but keeps rwh 69, rypbias 0.37 and rwpbias 0.39
            // from the lines above.
            switch (muscleType) {
                case TYPE_RING_IN_JUMP:
                    // 设置环跳
                    riw = 55;
                    rwh = 69;
                    rypbias = 0.37f;
                    rwpbias = 0.39f;
                    rjw = 72;
                    rjrpvbias = 0.55f;
                    rjh = 20;
                    rjpbias = 0.73f;
                    if(isShortLine){
                        riw = 12;
                        rjw = 63;
                        rjrpvbias = 0.57f;
                        rjh = 8;
                        rjpbias = 0.76f;
                    }
                    break;
                case TYPE_BLADDER:
                    // 设置膀胱
                    bw = 96;
                    bpbias = 0.63f;
                    if(isShortLine){
                        bw = 64;
                        bpbias = 0.73f;
                    }
                    break;
            }
        } else {
            // 设置臀大肌
            fw = 99;
            fpbias = 0.38f;
            if(isShortLine){
                fw = 58;
                fpbias = 0.26f;
            }
            // In the full version the short-line case overrides every ring field, e.g. rwh goes
            // from 55 to 81 and rypbias from 0.255 to 0.13.
            switch (muscleType) {
                case TYPE_RING_IN_JUMP:
                    // 设置环跳
                    riw = 64;
                    rwh = 55;
                    rypbias = 0.255f;
                    rwpbias = 0.25f;
                    rjw = 91;
                    rjrpvbias = 0.37f;
                    rjh = 16;
                    rjpbias = 0.653f;
                    if(isShortLine){
                        riw = 20;
                        rwh = 81;
                        rypbias = 0.13f;
                        rwpbias = 0.335f;
                        rjw = 78;
                        rjrpvbias = 0.35f;
                        rjh = 8;
                        rjpbias = 0.69f;
                    }
                    break;
                case TYPE_BLADDER:
                    // 设置膀胱
                    bw = 102;
                    bpbias = 0.61f;
                    if(isShortLine){
                        bw = 70;
                        bpbias = 0.70f;
                    }
                    break;
            }
        }
        // 设置臀大肌水平线
        ConstraintLayout.LayoutParams hparams = (ConstraintLayout.LayoutParams)
                tvGluteusMaximusH.getLayoutParams();
        // Worked example: full version with long lines gives fw 99 and fpbias 0.38; with short
        // lines, 58 and 0.26; the value is passed through DensityUtil.dip2px before use as a
        // width.
        hparams.width = DensityUtil.dip2px(mContext, fw);
        tvGluteusMaximusH.setLayoutParams(hparams);
        // 设置臀大肌point
        ConstraintLayout.LayoutParams pparams = (ConstraintLayout.LayoutParams)
                ivGluteusMaximusP.getLayoutParams();
        pparams.horizontalBias = fpbias;
        ivGluteusMaximusP.setLayoutParams(pparams);
        // Repeats the muscleType switch so that each group's params are written only for the type
        // that shows it; any other value goes straight to showAcupoint.
        switch (muscleType) {
            case TYPE_RING_IN_JUMP:
                // 设置环跳文字位置
                ConstraintLayout.LayoutParams byparams = (ConstraintLayout.LayoutParams)
                        tvRingIn.getLayoutParams();
                byparams.verticalBias = rypbias;
                tvRingIn.setLayoutParams(byparams);
                // 设置环跳竖线高
                ConstraintLayout.LayoutParams wparamsv = (ConstraintLayout.LayoutParams)
                        tvRingInV.getLayoutParams();
                // For the half version with TYPE_RING_IN_JUMP this height is built from 69
                // whatever the language mode, since only the full version has a short-line rwh.
                wparamsv.height = DensityUtil.dip2px(mContext, rwh);
                tvRingInV.setLayoutParams(wparamsv);
                // 设置环跳水平线
                ConstraintLayout.LayoutParams wparams = (ConstraintLayout.LayoutParams)
                        tvRingInH.getLayoutParams();
                wparams.width = DensityUtil.dip2px(mContext, riw);
                tvRingInH.setLayoutParams(wparams);
                // 设置环跳point
                ConstraintLayout.LayoutParams rparams = (ConstraintLayout.LayoutParams)
                        ivRingInP.getLayoutParams();
                rparams.verticalBias = rwpbias;
                ivRingInP.setLayoutParams(rparams);

                // 设置承扶文字位置
                ConstraintLayout.LayoutParams jvparams = (ConstraintLayout.LayoutParams)
                        tvRingJump.getLayoutParams();
                jvparams.verticalBias = rjrpvbias;
                tvRingJump.setLayoutParams(jvparams);
                // 设置承扶水平线
                ConstraintLayout.LayoutParams hvparams = (ConstraintLayout.LayoutParams)
                        tvRingJumpH.getLayoutParams();
                hvparams.width = DensityUtil.dip2px(mContext, rjw);
                tvRingJumpH.setLayoutParams(hvparams);
                // 设置承扶竖线高
                ConstraintLayout.LayoutParams vvparams = (ConstraintLayout.LayoutParams)
                        tvRingJumpV.getLayoutParams();
                // Worked example: full version, short line gives rjh 8 here and rjpbias 0.69
                // below, against 16 and 0.653 with long lines.
                vvparams.height = DensityUtil.dip2px(mContext, rjh);
                tvRingJumpV.setLayoutParams(vvparams);
                // 设置承扶point
                ConstraintLayout.LayoutParams vparams = (ConstraintLayout.LayoutParams)
                        ivRingJumpP.getLayoutParams();
                vparams.horizontalBias = rjpbias;
                ivRingJumpP.setLayoutParams(vparams);
                break;
            case TYPE_BLADDER:
                // 设置膀胱水平线
                ConstraintLayout.LayoutParams bhparams = (ConstraintLayout.LayoutParams)
                        tvBladderH.getLayoutParams();
                bhparams.width = DensityUtil.dip2px(mContext, bw);
                tvBladderH.setLayoutParams(bhparams);
                // 设置膀胱point
                ConstraintLayout.LayoutParams rrparams = (ConstraintLayout.LayoutParams)
                        ivBladderP.getLayoutParams();
                rrparams.horizontalBias = bpbias;
                ivBladderP.setLayoutParams(rrparams);
                break;
        }
        // Runs after all params are set, so the groups it shows already have their final sizes.
        showAcupoint();
    }

    private void showAcupoint() {
        // Only the two known types change visibility; for any other value every group keeps the
        // visibility the inflated layout gives it.
        switch (muscleType) {
            case TYPE_RING_IN_JUMP:
                showRingIn(true);
                showRingJump(true);
                showBladder(false);
                break;
            case TYPE_BLADDER:
                showRingIn(false);
                showRingJump(false);
                showBladder(true);
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden group takes no space in the layout; all four parts
     * of the group are toggled together.
     */
    private void showRingIn(boolean isShow) {
        tvRingIn.setVisibility(isShow?VISIBLE:GONE);
        tvRingInH.setVisibility(isShow?VISIBLE:GONE);
        tvRingInV.setVisibility(isShow?VISIBLE:GONE);
        ivRingInP.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Same pattern as showRingIn for the 承扶 group, which is shown and hidden together with 环跳.
     */
    private void showRingJump(boolean isShow) {
        tvRingJump.setVisibility(isShow?VISIBLE:GONE);
        tvRingJumpH.setVisibility(isShow?VISIBLE:GONE);
        tvRingJumpV.setVisibility(isShow?VISIBLE:GONE);
        ivRingJumpP.setVisibility(isShow?VISIBLE:GONE);
    }

    /**
     * Shown only for TYPE_BLADDER, the reverse of the two ring groups.
     */
    private void showBladder(boolean isShow) {
        tvBladder.setVisibility(isShow?VISIBLE:GONE);
        tvBladderH.setVisibility(isShow?VISIBLE:GONE);
        tvBladderV.setVisibility(isShow?VISIBLE:GONE);
        ivBladderP.setVisibility(isShow?VISIBLE:GONE);
    }
}
