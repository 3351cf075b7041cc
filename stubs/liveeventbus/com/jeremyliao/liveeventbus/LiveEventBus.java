/*
 * Stand-in for LiveEventBus (com.jeremyliao.liveeventbus), in the form this app calls it:
 * LiveEventBus.get().with(key[, type]) and the observe/post calls on what that returns. The served
 * release (1.8.0) offers only LiveEventBus.get(key, type), so this replacement is used instead.
 * Built on androidx LiveData: observers bound to a LifecycleOwner hear events while it is active and
 * are removed when it is destroyed; an observer hears only events posted after it registered,
 * except through observeStickyForever, which also hears the last one.
 */
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final Map<String, Observable<?>> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> with(String key, Class<T> type) {
        Observable<?> channel = channels.get(key);
        if (channel == null) {
            channel = new Observable<>();
            channels.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    public Observable<Object> with(String key) {
        return with(key, Object.class);
    }

    public static class Observable<T> {
        private final MutableLiveData<T> data = new MutableLiveData<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();
        private int version;

        public void post(T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                version++;
                data.setValue(value);
            } else {
                mainHandler.post(() -> post(value));
            }
        }

        public void postDelay(T value, long delay) {
            mainHandler.postDelayed(() -> post(value), delay);
        }

        public void observe(LifecycleOwner owner, Observer<T> observer) {
            data.observe(owner, wrap(observer, false));
        }

        public void observeForever(Observer<T> observer) {
            data.observeForever(wrap(observer, false));
        }

        public void observeStickyForever(Observer<T> observer) {
            data.observeForever(wrap(observer, true));
        }

        public void removeObserver(Observer<T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper != null) {
                data.removeObserver(wrapper);
            }
        }

        private Observer<T> wrap(Observer<T> observer, boolean sticky) {
            final int registeredAt = sticky ? 0 : version;
            Observer<T> wrapper = new Observer<T>() {
                private int seen = registeredAt;

                @Override
                public void onChanged(T value) {
                    if (version > seen) {
                        seen = version;
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
