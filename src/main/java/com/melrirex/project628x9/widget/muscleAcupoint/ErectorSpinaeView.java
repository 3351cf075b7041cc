/*
 * Inflates its child layout into itself and then sets the point image to the selected marker in
 * code, so that image wins over whatever the layout declares. It has no state or methods beyond
 * construction.
 */
package com.melrirex.project628x9.widget.muscleAcupoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628x9.R;

/**
 * 竖脊肌：肾俞穴的标签与穴位点，叠在身体图上，由按摩页按当前穴位显示或隐藏。
 */
public class ErectorSpinaeView extends ConstraintLayout {

    public ErectorSpinaeView(Context context) {
        this(context, null);
    }

    public ErectorSpinaeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hw_muscle_erector_spinae, this);
        ImageView ivPoint = findViewById(R.id.iv_erector_spinae_point);
        ivPoint.setImageResource(R.mipmap.ic_massage_point_selected);
    }
}
