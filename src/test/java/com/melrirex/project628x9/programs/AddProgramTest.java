package com.melrirex.project628x9.programs;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.home.add.AddProgramActivity;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid's add tile: programs picked on the add screen join the grid and stay picked. */
@RunWith(RobolectricTestRunner.class)
public class AddProgramTest {
    private BackendServer server;
    private ChairStandIn chair;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        Account.signIn(server, "add@example.com");
        chair = Account.ownChair();
    }

    @After
    public void tearDown() {
        Account.stop(chair);
        server.stop();
    }

    private static String tile(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        Account.awaitRunning(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_item_name)).getText().toString();
    }

    /** Taps the grid's last tile (add) and opens the screen it starts. */
    private static AddProgramActivity openAddScreen(Activity main, RecyclerView grid) {
        int last = grid.getAdapter().getItemCount() - 1;
        tile(grid, last);
        Account.nextTap();
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddProgramActivity add = (AddProgramActivity) AppDriver.follow();
        ListView list = add.findViewById(R.id.list_add_program);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return add;
    }

    @Test
    public void pickedProgramsJoinTheHomeGrid() {
        Activity main = Account.launchConnected();
        RecyclerView grid = main.findViewById(R.id.recycle_view_home);
        // The six default programs of the catalogue, then the advanced, more and add tiles.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 9);

        AddProgramActivity add = openAddScreen(main, grid);
        ListView list = add.findViewById(R.id.list_add_program);
        // Every catalogue program outside the default type is offered, the exclusive ones first.
        assertEquals(21, list.getAdapter().getCount());
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        add.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(11, grid.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.gentle_hand), tile(grid, 6)); // 御手温揉, named as the program screen names it
        assertEquals(main.getString(R.string.shoulder_relax), tile(grid, 7)); // 肩颈放松

        // Opened again, the add screen shows the stored list with those two still picked.
        AddProgramActivity again = openAddScreen(main, grid);
        ListView list2 = again.findViewById(R.id.list_add_program);
        assertTrue(list2.isItemChecked(0));
        assertFalse(list2.isItemChecked(1));
        assertTrue(list2.isItemChecked(2));
    }
}
