package com.melrirex.project628x9.home;

import android.app.Activity;

import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.testutil.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home grid: programs from the server, tiles that start them on the chair. */
@RunWith(RobolectricTestRunner.class)
public class HomeProgramsTest {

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
    public void programTileStartsItsProgramOnTheChair() {
        Activity main = rig.launchConnected();
        // 6 "默认" programs (first six reordered 4,0,5,3,1,2) + advanced, more, add
        assertEquals(9, HomeRig.grid(main).getAdapter().getItemCount());
        HomeRig.tapTile(main, 0);
        HomeRig.until(() -> MassageArmchair.getInstance().getProgram() != null);
        assertTrue(rig.chair.isPowerOn());
        assertEquals("上班族", MassageArmchair.getInstance().getProgram().getName());
    }
}
