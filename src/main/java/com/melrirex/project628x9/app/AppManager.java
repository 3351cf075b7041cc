/*
 * Keeps live activities in a process-wide stack so that code can finish the screens of one class,
 * finish all screens, or end the process. Activities are added and removed by their callers; the
 * finish methods also drop what they finish from the stack.
 */
package com.melrirex.project628x9.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of live activities, so that screens can be finished by class or all at once.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so removing from the stack inside the loop cannot throw
        // ConcurrentModificationException; the class must match exactly, so subclasses are not
        // finished.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        List<Activity> activities = new ArrayList<>(activityStack);
        // Clearing first means a removeActivity call made while an activity finishes finds nothing
        // to remove and leaves this loop's copy untouched.
        activityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    public void appExit() {
        finishAllActivity();
        // finish only requests closing, so the process may be killed before those activities run
        // their own teardown.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
