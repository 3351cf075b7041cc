/*
 * Mirrors the chair's air-bag and acupoint state on the first page. Each call to
 * armchairStateChange reads the MassageArmchair singleton, shows or hides five air-bag images by
 * testing one bit each of the gas index, and then shows at most one of ten acupoint labels chosen
 * from the acupoint index. initView has to bind the views first, because the air-bag images are
 * used directly while the labels are null-checked.
 */
package com.melrirex.project628x9.project_8602.massage8602;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;

public class MassagePageOneFragment8602 extends BaseFragment {
    private static final String TAG = MassagePageOneFragment8602.class.getSimpleName();

    //air bag
    private ImageView ivShoulderGas, ivArmGas, ivSitGas, ivCalfGas, ivFootGas;

    //acupoint
    private TextView tvMovement1, tvMovement2, tvMovement3, tvMovement4, tvMovement5, tvMovement6, tvMovement7, tvMovement8, tvMovement9, tvMovement10;

    /**
     * Caches each view by id once. A label id missing from the layout leaves its field null, which
     * the acupoint code skips over.
     */
    @Override
    public void initView(View view) {
        //air bag
        ivShoulderGas = (ImageView) view.findViewById(R.id.iv_shoulder_gas);
        ivArmGas = (ImageView) view.findViewById(R.id.iv_arm_gas);
        ivSitGas = (ImageView) view.findViewById(R.id.iv_sit_gas);
        ivCalfGas = (ImageView) view.findViewById(R.id.iv_calf_gas);
        ivFootGas = (ImageView) view.findViewById(R.id.iv_foot_gas);

        //acupoint movement
        tvMovement1 = (TextView) view.findViewById(R.id.movement_point_1);
        tvMovement2 = (TextView) view.findViewById(R.id.movement_point_2);
        tvMovement3 = (TextView) view.findViewById(R.id.movement_point_3);
        tvMovement4 = (TextView) view.findViewById(R.id.movement_point_4);
        tvMovement5 = (TextView) view.findViewById(R.id.movement_point_5);
        tvMovement6 = (TextView) view.findViewById(R.id.movement_point_6);
        tvMovement7 = (TextView) view.findViewById(R.id.movement_point_7);
        tvMovement8 = (TextView) view.findViewById(R.id.movement_point_8);
        tvMovement9 = (TextView) view.findViewById(R.id.movement_point_9);
        tvMovement10 = (TextView) view.findViewById(R.id.movement_point_10);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_page_one;
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // isAdded() is false before the fragment is attached and after it is removed, so returning
        // here keeps updates off views of a fragment that is not attached.
        if (!isAdded()) return;
        MassageArmchair instance = MassageArmchair.getInstance();

        //气囊指示
        int gasIndex = instance.getGasIndex();
        // Each bit drives one image: 0x01 shoulder, 0x02 arm, 0x04 seat, 0x08 calf and 0x10 foot.
        // For example, a gasIndex of 0x05 shows the shoulder and seat images and hides the other
        // three. Bits above 0x10 have no effect.
        ivShoulderGas.setVisibility((gasIndex & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        ivArmGas.setVisibility((gasIndex & 0x02) == 0x02 ? View.VISIBLE : View.GONE);
        ivSitGas.setVisibility((gasIndex & 0x04) == 0x04 ? View.VISIBLE : View.GONE);
        ivCalfGas.setVisibility((gasIndex & 0x08) == 0x08 ? View.VISIBLE : View.GONE);
        ivFootGas.setVisibility((gasIndex & 0x10) == 0x10 ? View.VISIBLE : View.GONE);

        //设置穴位指示
        setAcupointByY(instance.getAcupointIndex());
    }

    /**
     * Maps indexes 0 to 13 onto the ten labels in reverse order: 13 shows label 1 and 0 shows
     * label 10. The pairs 11/12, 8/9, 6/7 and 3/4 each share a label, so fourteen values cover ten
     * labels. For example, 9 falls through to the 8/9 case and shows tvMovement4.
     */
    private void setAcupointByY(int byte14) {
        LogUtil.i(TAG, "setAcupointByY --- byte14 = " + byte14);
        // Clearing first leaves at most one label visible. A value that matches no case, such as
        // 14 or -1, leaves every label hidden.
        hideAll();
        switch (byte14) {
            case 13:
                if (tvMovement1 != null) tvMovement1.setVisibility(View.VISIBLE);
                break;
            case 11:
            case 12:
                if (tvMovement2 != null) tvMovement2.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (tvMovement3 != null) tvMovement3.setVisibility(View.VISIBLE);
                break;
            case 8:
            case 9:
                if (tvMovement4 != null) tvMovement4.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
                if (tvMovement5 != null) tvMovement5.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (tvMovement6 != null) tvMovement6.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                if (tvMovement7 != null) tvMovement7.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (tvMovement8 != null) tvMovement8.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (tvMovement9 != null) tvMovement9.setVisibility(View.VISIBLE);
                break;
            case 0:
                if (tvMovement10 != null) tvMovement10.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void hideAll() {
        hide(tvMovement1);
        hide(tvMovement2);
        hide(tvMovement3);
        hide(tvMovement4);
        hide(tvMovement5);
        hide(tvMovement6);
        hide(tvMovement7);
        hide(tvMovement8);
        hide(tvMovement9);
        hide(tvMovement10);
    }

    /**
     * Only a view that is currently VISIBLE is switched to GONE. A null field, or a view that is
     * INVISIBLE or already GONE, is left as it is.
     */
    private void hide(TextView textView) {
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            textView.setVisibility(View.GONE);
        }
    }
}
