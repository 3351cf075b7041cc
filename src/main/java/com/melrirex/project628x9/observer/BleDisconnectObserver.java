/*
 * Keeps one process-wide list of listeners and calls each of them with the state passed to
 * noticeState. Listeners register once and must remove themselves, because the list holds strong
 * references.
 */
package com.melrirex.project628x9.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every registered screen that the chair link was lost.
 */
public class BleDisconnectObserver {

    private static volatile BleDisconnectObserver instance;
    private final List<onBleDisconnectLister> observers = new ArrayList<>();

    public static BleDisconnectObserver getInstance() {
        if (null == instance) {
            synchronized (BleDisconnectObserver.class) {
                if (null == instance) {
                    instance = new BleDisconnectObserver();
                }
            }
        }
        return instance;
    }

    public void registerObserver(onBleDisconnectLister observer) {
        // A second registration of an equal listener is ignored, so each listener is called once
        // per notice.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(onBleDisconnectLister observer) {
        observers.remove(observer);
    }

    public void noticeState(boolean state) {
        // Iterates over a copy, so a listener can remove itself during its callback without a
        // ConcurrentModificationException.
        for (onBleDisconnectLister observer : new ArrayList<>(observers)) {
            observer.bleDisConnect(state);
        }
    }

    public interface onBleDisconnectLister {
        void bleDisConnect(boolean state);
    }
}
