/*
 * Exercises the collection tab: favourites put on the backend with Account.collect show up in the
 * tab's grid, can be deleted in edit mode, and with a connected chair a tap powers it on and
 * starts the program. The favourite's type (1 single, 2 combined, 3 intelligent, per the test
 * comments) decides whether it is removed by program id or by command and how the running program
 * gets its name. openCollectionTab is the common entry: it switches tabs, finds the
 * CollectFragment and waits until every item has a laid-out row, which the name helper and the
 * getChildAt taps rely on. Tests that take a chair with Account.ownChair release it in a finally
 * block, so a failed assertion does not leave it running.
 */
package com.melrirex.project628x9.programs;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ble.MassageArmchair;
import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.ui.collect.CollectFragment;
import com.melrirex.project628x9.ui.home.detail.HomeDetailActivity;
import com.melrirex.project628x9.ui.main.MainXRActivity;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.melrirex.stubs.chair.ChairStandIn;
import com.melrirex.stubs.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collection tab of the main screen: the user's favourites for the chair type, and removing one. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Started fresh in setUp and stopped in tearDown; failedPullToRefreshLeavesATappableTab stops
     * it early to go offline.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = TestBackend.start();
        Account.signIn(server, "fav@example.com");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen and its collection tab; returns the tab's fragment once its list is shown. */
    static CollectFragment openCollectionTab(Activity main, int expected) {
        // Selecting the collection radio button swaps the tab in; idling the looper lets that
        // fragment transaction run before the lookup.
        main.findViewById(R.id.rb_collection).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The collection tab is found under the third tag of Constants.TAG_ARRAY_MAIN.
        CollectFragment fragment = (CollectFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(com.melrirex.project628x9.util.Constants.TAG_ARRAY_MAIN[2]);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycle_view_collection);
        // Waiting for the child count as well as the item count ensures each item has a row view,
        // so positions can be used directly as child indexes.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == expected && grid.getChildCount() == expected);
        return fragment;
    }

    /**
     * Reads by child index, which matches the adapter position only once openCollectionTab has
     * confirmed every item is laid out.
     */
    static String name(RecyclerView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_item_name)).getText().toString();
    }

    @Test
    public void collectionTabShowsTheFavouritesOfTheChairType() {
        // Arguments run name, program id, command, type: a single program with id 1 and an
        // intelligent one whose command is "A1B2".
        Account.collect("大师精选", 1, "01", 1);
        Account.collect("我的程序", 0, "A1B2", 3);

        Activity main = AppDriver.launch();
        assertEquals(MainXRActivity.class, main.getClass());
        CollectFragment fragment = openCollectionTab(main, 2);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycle_view_collection);
        // The single program's tile shows the app's own string for it, not the stored name.
        assertEquals(main.getString(R.string.master_selection), name(grid, 0)); // named as the program screen names it
        assertEquals("我的程序", name(grid, 1));
        // With favourites present, the empty-state layout stays hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.constraint_layout_no).getVisibility());

        // No chair yet: a tap brings the add-device prompt.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The prompt is a CustomDialogFragment under the tag "AppUtil".
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("AppUtil") instanceof CustomDialogFragment);
    }

    @Test
    public void editModeDeletesAConfirmedFavourite() {
        Account.collect("大师精选", 1, "01", 1);
        Account.collect("我的程序", 0, "A1B2", 3);
        Activity main = AppDriver.launch();
        CollectFragment fragment = openCollectionTab(main, 2);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycle_view_collection);

        // The same text view toggles between edit and complete.
        TextView edit = main.findViewById(R.id.tv_left);
        assertEquals(main.getString(R.string.edit), edit.getText().toString());
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.complete), edit.getText().toString());
        // In edit mode each tile shows its delete icon, and a tap asks for confirmation instead of
        // running the program.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_item_delete).getVisibility());

        // The intelligent favourite (type 3) is removed by its command.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog((FragmentActivity) main);
        // The count drops only after the server round trip, hence the poll.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(main.getString(R.string.delete_collect_success), ShadowToast.getTextOfLatestToast());

        // The single program (type 1) by its program id.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog((FragmentActivity) main);
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 0);

        // Reopened, the tab asks the server again: nothing is left.
        edit.performClick();
        // After leaving edit mode, getData is called directly so the tab reloads from the server;
        // the empty-state view then shows and the grid is hidden.
        fragment.getData();
        TestBackend.await(() -> fragment.getView().findViewById(R.id.constraint_layout_no).getVisibility() == View.VISIBLE);
        assertTrue(grid.getVisibility() == View.GONE);
    }

    @Test
    public void tappedFavouriteRunsOnTheChair() {
        // Taken before the try so the finally block can always stop it.
        ChairStandIn chair = Account.ownChair();
        try {
            Account.collect("泰式", 13, "13", 1);
            Activity main = Account.launchConnected();
            CollectFragment fragment = openCollectionTab(main, 1);
            RecyclerView grid = fragment.getView().findViewById(R.id.recycle_view_collection);

            // The chair is off: the tap powers it on, then starts the program it names by index.
            grid.getChildAt(0).performClick();
            // Polls until the app's chair model reports a running program, which happens only
            // after the chair has answered.
            Account.awaitRunning(() -> MassageArmchair.getInstance().getProgram() != null);
            assertTrue(chair.isPowerOn());
            assertEquals("泰式", MassageArmchair.getInstance().getProgram().getName());
        } finally {
            Account.stop(chair);
        }
    }

    @Test
    public void eachKindOfFavouriteRunsAsItsKind() {
        ChairStandIn chair = Account.ownChair();
        try {
            // A combined favourite: program id 102, command "02", type 2.
            Account.collect("全身舒缓", 102, "02", 2);
            Account.collect("我的程序", 0, "A1B2", 3);
            Activity main = Account.launchConnected();
            RecyclerView grid = openCollectionTab(main, 2).getView().findViewById(R.id.recycle_view_collection);

            // A combined program (type 2) is named back from the chair's second index.
            grid.getChildAt(0).performClick();
            Account.awaitRunning(() -> MassageArmchair.getInstance().getProgram() != null
                    && "全身舒缓".equals(MassageArmchair.getInstance().getProgram().getName()));
            // The running program keeps type 2, so it was looked up as a combined program, not as
            // a single one.
            assertEquals(2, MassageArmchair.getInstance().getProgram().getType());

            // An intelligent one (type 3) goes out with "01" appended and keeps the name it was saved under.
            Account.nextTap();
            grid.getChildAt(1).performClick();
            Account.awaitRunning(() -> MassageArmchair.getInstance().getProgram() != null
                    && "我的程序".equals(MassageArmchair.getInstance().getProgram().getName()));
            assertEquals(3, MassageArmchair.getInstance().getProgram().getType());
            // Command "A1B2" plus the appended "01" gives "A1B201".
            assertEquals("A1B201", BleHelper.getIntelligentCommand());
        } finally {
            Account.stop(chair);
        }
    }

    @Test
    public void favouriteIsRefusedWhileTheChairResets() {
        Account.collect("泰式", 13, "13", 1);
        ChairStandIn chair = Account.ownChair();
        try {
            Activity main = Account.launchConnected();
            RecyclerView grid = openCollectionTab(main, 1).getView().findViewById(R.id.recycle_view_collection);
            grid.getChildAt(0).performClick();
            // A program must be running first, so the shut-down below puts the chair into its
            // reset state.
            Account.awaitRunning(() -> MassageArmchair.getInstance().getProgram() != null);
            // Shut down from the power button: the chair resets its position for a while.
            main.findViewById(R.id.iv_power).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The shut-down dialog is a framework DialogFragment, so it is found through
            // getFragmentManager rather than the support manager, under the tag "BleHelper".
            android.app.DialogFragment shutDown = (android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("BleHelper");
            shutDown.getDialog().findViewById(R.id.tv_end_shut_down).performClick();
            // Polls until the chair model reports the reset state before trying the favourite
            // again.
            Account.awaitRunning(() -> MassageArmchair.getInstance().isResetState());
            Account.nextTap();
            // Cleared so the toast checked below can only come from this tap.
            ShadowToast.reset();
            grid.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.reset_position), ShadowToast.getTextOfLatestToast());
            // The refused tap must not power the chair back on.
            assertFalse(chair.isPowerOn());
        } finally {
            Account.stop(chair);
        }
    }

    @Test
    public void heartOnTheProgramScreenRemovesAndCollectsTheRunningProgram() {
        ChairStandIn chair = Account.ownChair();
        try {
            Account.collect("泰式", 13, "13", 1);
            Activity main = Account.launchConnected();
            CollectFragment fragment = openCollectionTab(main, 1);
            ((RecyclerView) fragment.getView().findViewById(R.id.recycle_view_collection)).getChildAt(0).performClick();
            // The chair names the program it runs; the program screen opens on it.
            Account.awaitRunning(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Activity detail = AppDriver.follow();
            assertEquals(HomeDetailActivity.class, detail.getClass());
            Account.awaitRunning(() -> detail.findViewById(R.id.iv_massage_collect) != null);
            ImageView heart = detail.findViewById(R.id.iv_massage_collect);
            // The running program is already a favourite, so the heart first shows the filled
            // drawable.
            TestBackend.await(() -> heartShows(heart) == R.drawable.ic_massage_like);

            heart.performClick();
            // One tap removes the favourite: the heart turns empty and the success toast is shown.
            TestBackend.await(() -> heartShows(heart) == R.drawable.ic_massage_unlike);
            assertEquals(detail.getString(R.string.delete_collect_success), ShadowToast.getTextOfLatestToast());
            // The collection tab behind hears of it and reloads: empty now.
            TestBackend.await(() -> fragment.getView().findViewById(R.id.constraint_layout_no).getVisibility() == View.VISIBLE);

            heart.performClick();
            // A second tap collects the program again, and the tab's grid shows once more.
            TestBackend.await(() -> heartShows(heart) == R.drawable.ic_massage_like);
            TestBackend.await(() -> fragment.getView().findViewById(R.id.recycle_view_collection).getVisibility() == View.VISIBLE);
        } finally {
            Account.stop(chair);
        }
    }

    /**
     * Returns the resource id the heart's drawable was created from, or 0 when it has none, so
     * tests compare against R.drawable ids.
     */
    private static int heartShows(ImageView heart) {
        return heart.getDrawable() == null ? 0 : shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void failedPullToRefreshLeavesATappableTab() {
        Account.collect("泰式", 13, "13", 1);
        Activity main = AppDriver.launch();
        CollectFragment fragment = openCollectionTab(main, 1);
        RecyclerView grid = fragment.getView().findViewById(R.id.recycle_view_collection);

        // Offline, the user pulls the grid down: the reload fails.
        server.stop();
        // The refresh layout wrapping the grid receives the drag.
        View refresh = fragment.getView().findViewById(R.id.smart_reference_collect);
        // Drag down the middle of the view: press at y 10, 13 moves from 40 to 400 in steps of 30,
        // then release at 400.
        float x = refresh.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 400; y += 30) {
            // Event times follow y, so they rise with each move and stay below the release at 500
            // ms.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 400, 0));
        // Two one-second idles give the failed reload and its animations time to finish.
        for (int i = 0; i < 2; i++) {
            Account.nextTap();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }

        // The grid shows what the tab holds, and a tile still shown can be tapped: without a
        // chair, the add-device prompt.
        assertEquals(grid.getAdapter().getItemCount(), grid.getChildCount());
        // Every remaining tile is tapped; each brings the add-device prompt, showing the tab still
        // responds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("AppUtil") instanceof CustomDialogFragment);
        }
    }

    /**
     * Confirms the delete dialog the tab shows under the tag "CollectFragment", then idles 100 ms
     * so work posted by the confirmation runs.
     */
    private static void confirmDialog(FragmentActivity activity) {
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("CollectFragment");
        dialog.getDialog().findViewById(R.id.tv_dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
