/*
 * Shows the body-type check page, with its progress animator set to page type 1 and its text
 * placement tuned to the stored language mode. initView reads the int preference "language_mode",
 * which defaults to 0. It picks a vertical bias for text1 and two dp widths for the line views,
 * converts the widths to pixels and writes all three layout params back. doAnimator only replays
 * the animator, so initView must have run first.
 */
package com.melrirex.project628x9.ui.home.check;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.DensityUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.widget.ProgressAnimator;

public class BodyTypeFragment extends BaseFragment {
    private static final String TAG = BodyTypeFragment.class.getSimpleName();

    /**
     * Assigned in initView; doAnimator dereferences it, so it cannot be called before the view is
     * built.
     */
    private ProgressAnimator progressAnimator;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_body_type;
    }

    @Override
    public void initView(View view) {
        progressAnimator = view.findViewById(R.id.animator_body_type);
        progressAnimator.setPageType(1);

        FragmentActivity activity = getActivity();
        TextView tvText1 = view.findViewById(R.id.text1);
        TextView tvLine2 = view.findViewById(R.id.line22);
        TextView tvLine3 = view.findViewById(R.id.line32);

        int languageMode = PreferenceUtil.newInstance().getIntValue("language_mode", 0);
        LogUtil.i(TAG, "initView --- languageMode = " + languageMode);

        ConstraintLayout.LayoutParams lpText1 = (ConstraintLayout.LayoutParams) tvText1.getLayoutParams();
        ConstraintLayout.LayoutParams lpLine2 = (ConstraintLayout.LayoutParams) tvLine2.getLayoutParams();
        ConstraintLayout.LayoutParams lpLine3 = (ConstraintLayout.LayoutParams) tvLine3.getLayoutParams();
        // Defaults kept by modes 0 and 1 and by any value not listed in the switch.
        float bias = 0.41f;
        int width1 = 50;
        int width2 = 71;

        // Layout tweaks depend on the selected language mode
        switch (languageMode) {
            case 0:
            case 1:
                break;
            case 2:
                bias = 0.345f;
                width1 = 42;
                width2 = 51;
                break;
            case 3:
                bias = 0.30f;
                width1 = 20;
                width2 = 27;
                break;
            // Mode 4 is the only case where the second width is smaller than the first (45 dp
            // against 35 dp).
            case 4:
                bias = 0.38f;
                width1 = 45;
                width2 = 35;
                break;
            default:
                break;
        }
        // A bias of 0.41 puts text1 at 41% of the free space between its vertical constraints;
        // mode 3 moves it up to 30%.
        lpText1.verticalBias = bias;
        // Widths are held in dp and converted per screen density with the activity, e.g. 50 dp
        // becomes about 150 px on a 3x screen.
        lpLine2.width = DensityUtil.dip2px(activity, width1);
        lpLine3.width = DensityUtil.dip2px(activity, width2);

        // Setting the params again is what requests a new layout; editing the returned objects
        // alone would not.
        tvText1.setLayoutParams(lpText1);
        tvLine2.setLayoutParams(lpLine2);
        tvLine3.setLayoutParams(lpLine3);
    }

    public void doAnimator() {
        progressAnimator.againAnimation();
    }
}
