/*
 * Shows the acupoint marker for the chair's current position on the third page. Each call to
 * armchairStateChange reads the acupoint index from the MassageArmchair singleton, hides all ten
 * marker views, and then makes the single view for that index visible. The markers are custom
 * widget classes, several of which share a class. Every marker is null-checked before use, so a
 * layout that lacks an id simply skips that marker.
 */
package com.melrirex.project628x9.project_8602.massage8602;

import android.view.View;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.widget.muscleAcupoint.ErectorSpinaeView;
import com.melrirex.project628x9.widget.muscleAcupoint.GluteusMaximusView;
import com.melrirex.project628x9.widget.muscleAcupoint.LatissimusDorsiView;
import com.melrirex.project628x9.widget.muscleAcupoint.SingleAcupointView;
import com.melrirex.project628x9.widget.muscleAcupoint.TrapeziusView;

public class MassagePageThreeFragment8602 extends BaseFragment {
    private static final String TAG = MassagePageThreeFragment8602.class.getSimpleName();

    //acupoint
    private TrapeziusView viewWindPoolPillar, viewShoulderInWell;
    /**
     * The fields are grouped by widget class. This class only toggles their visibility, so the
     * declared type matters only for the casts in initView.
     */
    private SingleAcupointView viewLung, viewGossip;
    private LatissimusDorsiView viewHeart, viewLiver, viewSpleen;
    private ErectorSpinaeView viewKidney;
    private GluteusMaximusView viewRingInJump, viewBladder;

    /**
     * Each cast must match the widget class the layout declares at that id. A different class
     * there throws ClassCastException, while a missing id gives null, which later code tolerates.
     */
    @Override
    public void initView(View view) {
        //acupoint movement
        viewWindPoolPillar = (TrapeziusView) view.findViewById(R.id.view_wind_pool_pillar);
        viewShoulderInWell = (TrapeziusView) view.findViewById(R.id.view_shoulder_in_well);
        viewLung = (SingleAcupointView) view.findViewById(R.id.view_lung);
        viewHeart = (LatissimusDorsiView) view.findViewById(R.id.view_heart);
        viewKidney = (ErectorSpinaeView) view.findViewById(R.id.view_kidney);
        viewRingInJump = (GluteusMaximusView) view.findViewById(R.id.view_ring_in_jump);
        viewBladder = (GluteusMaximusView) view.findViewById(R.id.view_bladder);
        viewLiver = (LatissimusDorsiView) view.findViewById(R.id.view_liver);
        viewSpleen = (LatissimusDorsiView) view.findViewById(R.id.view_spleen);
        viewGossip = (SingleAcupointView) view.findViewById(R.id.view_gossip);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_page_three;
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Returns early while the fragment is not added, so no marker is toggled on a detached
        // fragment.
        if (!isAdded()) return;
        MassageArmchair instance = MassageArmchair.getInstance();

        //设置穴位指示
        setAcupointByY(instance.getAcupointIndex());
    }

    /**
     * Maps indexes downward from 13: 13 wind pool pillar, 11/12 shoulder in well, 10 lung, 8/9
     * heart, 6/7 liver, 5 spleen, 3/4 kidney, 2 bladder, 1 gossip and 0 ring in jump. This order
     * differs from the field order, so check both lists when editing. For example, 7 falls through
     * to the 6/7 case and shows viewLiver.
     */
    private void setAcupointByY(int byte14) {
        LogUtil.i(TAG, "setAcupointByY --- byte14 = " + byte14);
        // Clearing before the switch leaves at most one marker visible. Any index outside 0 to 13
        // ends with no marker shown.
        hideAll();
        switch (byte14) {
            case 13:
                if (viewWindPoolPillar != null) viewWindPoolPillar.setVisibility(View.VISIBLE);
                break;
            case 11:
            case 12:
                if (viewShoulderInWell != null) viewShoulderInWell.setVisibility(View.VISIBLE);
                break;
            case 10:
                if (viewLung != null) viewLung.setVisibility(View.VISIBLE);
                break;
            case 8:
            case 9:
                if (viewHeart != null) viewHeart.setVisibility(View.VISIBLE);
                break;
            case 6:
            case 7:
                if (viewLiver != null) viewLiver.setVisibility(View.VISIBLE);
                break;
            case 5:
                if (viewSpleen != null) viewSpleen.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                if (viewKidney != null) viewKidney.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (viewBladder != null) viewBladder.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (viewGossip != null) viewGossip.setVisibility(View.VISIBLE);
                break;
            case 0:
                if (viewRingInJump != null) viewRingInJump.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Covers exactly the ten views the switch can show. A view added to the switch must also be
     * added here, or it stays visible after the index moves on. Views that are INVISIBLE are not
     * touched.
     */
    private void hideAll() {
        if (viewWindPoolPillar != null && viewWindPoolPillar.getVisibility() == View.VISIBLE)
            viewWindPoolPillar.setVisibility(View.GONE);
        if (viewShoulderInWell != null && viewShoulderInWell.getVisibility() == View.VISIBLE)
            viewShoulderInWell.setVisibility(View.GONE);
        if (viewLung != null && viewLung.getVisibility() == View.VISIBLE)
            viewLung.setVisibility(View.GONE);
        if (viewHeart != null && viewHeart.getVisibility() == View.VISIBLE)
            viewHeart.setVisibility(View.GONE);
        if (viewKidney != null && viewKidney.getVisibility() == View.VISIBLE)
            viewKidney.setVisibility(View.GONE);
        if (viewRingInJump != null && viewRingInJump.getVisibility() == View.VISIBLE)
            viewRingInJump.setVisibility(View.GONE);
        if (viewBladder != null && viewBladder.getVisibility() == View.VISIBLE)
            viewBladder.setVisibility(View.GONE);
        if (viewLiver != null && viewLiver.getVisibility() == View.VISIBLE)
            viewLiver.setVisibility(View.GONE);
        if (viewSpleen != null && viewSpleen.getVisibility() == View.VISIBLE)
            viewSpleen.setVisibility(View.GONE);
        if (viewGossip != null && viewGossip.getVisibility() == View.VISIBLE)
            viewGossip.setVisibility(View.GONE);
    }
}
