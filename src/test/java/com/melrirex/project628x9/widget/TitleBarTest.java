package com.melrirex.project628x9.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628x9.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    /** The data page's tabs are the only poster of these keys; DataFragment reads 1 as health. */
    @Test
    public void tabSwitchPostsDataPageEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar titleBar = new TitleBar(activity);
        activity.setContentView(titleBar);
        titleBar.setTabShow(true);

        List<String> posted = new ArrayList<>();
        Observer<Integer> health = v -> posted.add("health=" + v);
        Observer<Integer> massage = v -> posted.add("massage=" + v);
        LiveEventBus.get("BUS_DATA_HEALTH", Integer.class).observeForever(health);
        LiveEventBus.get("BUS_DATA_MASSAGE", Integer.class).observeForever(massage);
        try {
            titleBar.findViewById(R.id.tv_tab_massage).performClick();
            titleBar.findViewById(R.id.tv_tab_health).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            LiveEventBus.get("BUS_DATA_HEALTH", Integer.class).removeObserver(health);
            LiveEventBus.get("BUS_DATA_MASSAGE", Integer.class).removeObserver(massage);
        }

        assertEquals("[massage=2, health=1]", posted.toString());
        assertTrue(titleBar.findViewById(R.id.tv_tab_health).isSelected());
    }

    @Test
    public void backFinishesTheActivityGivenToSetBackListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar titleBar = new TitleBar(activity);
        activity.setContentView(titleBar);
        titleBar.setBackListener(activity);

        titleBar.findViewById(R.id.iv_back).performClick();

        assertTrue(activity.isFinishing());
    }
}
