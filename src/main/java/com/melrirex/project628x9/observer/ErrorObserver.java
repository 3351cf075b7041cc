package com.melrirex.project628x9.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans the chair's fault state out to the screens that listen: a fault code ("1".."32"), or ""
 * when the fault has cleared.
 */
public class ErrorObserver {
    private static final ErrorObserver INSTANCE = new ErrorObserver();
    private final List<OnErrorListener> listeners = new ArrayList<>();

    public static ErrorObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(OnErrorListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeObserver(OnErrorListener listener) {
        listeners.remove(listener);
    }

    public synchronized void noticeGetError(String errorCode) {
        for (OnErrorListener listener : new ArrayList<>(listeners)) {
            listener.getError(errorCode);
        }
    }

    public interface OnErrorListener {
        void getError(String errorCode);
    }
}
