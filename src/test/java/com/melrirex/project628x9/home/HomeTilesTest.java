/*
 * Robolectric tests for the three fixed tiles at the end of the home grid (positions 6, 7 and 8 in
 * the order HomeProgramsTest lists): advanced massage, more programs and add programs. Each test
 * launches the app connected through a fresh HomeRig, taps one tile, uses rig.follow to build the
 * screen the app started, and checks what that screen does to the chair or hands back to the home
 * grid.
 */
package com.melrirex.project628x9.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.HomeAdapter;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.ui.home.add.AddProgramActivity;
import com.melrirex.project628x9.ui.home.advanced.AdvancedFragment;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.home.more.MoreMassageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fixed home tiles: advanced massage, more programs, add programs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    private final HomeRig rig = new HomeRig();

    @Before
    public void setUp() throws Exception {
        rig.start();
    }

    @After
    public void tearDown() {
        rig.stop();
    }

    @Test
    public void advancedTilePowersOnAndOpensTheAdvancedPanel() {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 6);
        // follow turns the intent the app queued into a real activity and stops the home screen
        // below it, as a device would.
        FragmentActivity detail = (FragmentActivity) rig.follow();
        assertEquals(HomeDetailActivity.class, detail.getClass());
        assertEquals(detail.getString(R.string.advanced_massage), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The advanced panel may appear after the screen is set up, so this polls the visible
        // fragments rather than checking once.
        HomeRig.until(() -> HomeRig.shown(detail).contains(AdvancedFragment.class));
        assertTrue(rig.chair.isPowerOn());
    }

    @Test
    public void moreTileListsCategoriesAndStartsTheChosenProgram() {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 7);
        Activity more = rig.follow();
        assertEquals(MoreMassageActivity.class, more.getClass());
        RecyclerView list = more.findViewById(R.id.recycle_view_more_massage);
        // The category shown first holds four programs.
        assertEquals(4, list.getAdapter().getItemCount()); // 专属
        more.findViewById(R.id.rb_theme).performClick();
        HomeRig.idle(0);
        // Robolectric does not lay the list out by itself, and without a layout
        // findViewHolderForAdapterPosition returns null.
        HomeRig.layout(list);
        list.findViewHolderForAdapterPosition(2).itemView.performClick(); // 泰式, intensity 2
        assertEquals(more.getString(R.string.more_massage), ((TextView) more.findViewById(R.id.tv_title)).getText().toString());
        // Choosing a program powers the chair on before any start is pressed.
        HomeRig.until(() -> MassageArmchair.getInstance().isPowerState());
        // The start button is also refused if tapped within 1 s of wall-clock time of the previous
        // tap.
        HomeRig.pause(1001);
        more.findViewById(R.id.btn_start_massage).performClick();
        HomeRig.until(() -> null != MassageArmchair.getInstance().getProgram()
                && "泰式".equals(MassageArmchair.getInstance().getProgram().getName()));
    }

    @Test
    public void addTileAddsTheChosenProgramsAndKeepsTheIntelligentTile() {
        Activity main = rig.launchConnected();
        HomeRig.tapTile(main, 8);
        // Peeked before follow, because follow takes the started intent off the queue and the
        // request is needed afterwards to send the result back.
        ShadowActivity.IntentForResult request = shadowOf(main).peekNextStartedActivityForResult();
        Activity add = rig.follow();
        assertEquals(AddProgramActivity.class, add.getClass());
        ListView list = add.findViewById(R.id.list_add_program);
        HomeRig.until(() -> null != list.getAdapter() && list.getAdapter().getCount() > 2);
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        add.findViewById(R.id.tv_right).performClick();
        Intent data = shadowOf(add).getResultIntent();
        // The add screen finishes with result code 1, which is then passed on to the home screen.
        assertEquals(1, shadowOf(add).getResultCode());
        // Delivers the add screen's result to the home screen as the framework would once the add
        // screen has finished.
        shadowOf(main).receiveResult(request.intent, 1, data);
        HomeRig.idle(0);

        List<String> names = new ArrayList<>();
        for (ProgramListBean program : ((HomeAdapter) HomeRig.grid(main).getAdapter()).getData()) {
            names.add(program.getName());
        }
        // Eleven is the nine starting tiles plus the two chosen programs.
        assertEquals(11, names.size());
        assertEquals("智能按摩", names.get(1));
        // The added programs go in at positions 6 and 7, ahead of where the fixed tiles stood,
        // while the intelligent tile stays at position 1.
        assertEquals("御手温揉", names.get(6));
        assertEquals("肩颈放松", names.get(7));
    }
}
