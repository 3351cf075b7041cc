package com.melrirex.project628x9.testutil;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melrirex.project628x9.ui.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as Android does (the launcher activity, then each screen it hands on to).
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Launches WelcomeActivity, lets its splash delay pass, and returns the screen it opened. */
    public static Activity launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return follow();
    }

    /** Creates and shows the activity the app started last, with its intent, as Android would. */
    public static Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was opened");
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
