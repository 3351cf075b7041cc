package com.melrirex.project628x9.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.melrirex.project628x9.testutil.AppDriver;
import com.melrirex.project628x9.testutil.TestBackend;
import com.melrirex.project628x9.util.AppUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Small steps a user takes on the account screens. */
final class Ui {
    private Ui() {
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a view as a user would, a moment after the last tap (AppUtil.isNormalClick drops taps within 1 s). */
    static void tap(Activity screen, int id) {
        try {
            Field last = AppUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        View view = screen.findViewById(id);
        view.performClick();
    }

    /** Waits for the server's answer to open the next screen, then opens it. */
    static Activity nextScreen() {
        TestBackend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppDriver.follow();
    }

    /** Taps a view on the popup (dialog fragment) the screen shows last that holds it. */
    static void tapOnPopup(FragmentActivity screen, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof DialogFragment && ((DialogFragment) fragments.get(i)).getDialog() != null) {
                View view = ((DialogFragment) fragments.get(i)).getDialog().findViewById(id);
                if (view != null) {
                    view.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup shows that view");
    }

    /** Drops the screens opened so far that a test does not follow (e.g. the main screen's own add-device prompt). */
    static void drainStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The request the screen sent to another app (gallery, camera, crop, sign-in). */
    static Intent request(Activity screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no request was sent");
        }
        return intent;
    }

    /** Hands the screen the result the other app returns for its request. */
    static void answer(Activity screen, Intent request, int resultCode, Intent data) {
        shadowOf(screen).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the given toast text is shown. */
    static void awaitToast(String text) {
        TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
