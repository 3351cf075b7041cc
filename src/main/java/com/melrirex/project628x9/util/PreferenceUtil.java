/*
 * Wraps the default SharedPreferences in one lazily created, process-wide instance with a shared
 * Editor. The set*Value methods stage changes on that editor, creating it on first use, and
 * nothing is stored until apply() or an *AndApply method runs. The *AndApply methods and remove
 * also drop the editor, so the next setter starts a fresh one. Change events reach added
 * PreferencesListener objects only between registerChangeListener and unRegisterChangeListener.
 */
package com.melrirex.project628x9.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.melrirex.project628x9.app.ProjectApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PreferenceUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
    private List<PreferencesListener> listenerList;
    private SharedPreferences.Editor editor;
    private final SharedPreferences mSharedPreferences;
    /**
     * Held only in memory through setSystemCurrentLocale, and English until that is called.
     */
    private Locale systemCurrentLocale = Locale.ENGLISH;

    /**
     * volatile makes the double-checked locking in newInstance publish a fully built object to
     * other threads.
     */
    private volatile static PreferenceUtil instance;
    private boolean hasRegister;

    private PreferenceUtil(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        listenerList = new ArrayList<>();
    }

    private PreferenceUtil() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ProjectApplication.getInstance());
        listenerList = new ArrayList<>();
    }

    /**
     * Only the first call's context is used. Later calls return the existing instance and ignore
     * their argument, including calls made after the no-argument overload created it.
     */
    public static PreferenceUtil newInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(context);
                }
            }
        }
        return instance;
    }

    public static PreferenceUtil newInstance() {
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil();
                }
            }
        }
        return instance;
    }

    public void setSystemCurrentLocale(Locale systemCurrentLocale) {
        this.systemCurrentLocale = systemCurrentLocale;
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public void contains(String key) {
        mSharedPreferences.contains(key);
    }

    public void remove(String key) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        // Writes synchronously and then drops the editor. Because the commit covers the whole
        // editor, it also stores any values staged earlier by setters.
        editor.remove(key).commit();
        editor = null;
    }

    /**
     * Stores staged changes asynchronously but keeps the editor, so later setters keep staging on
     * it. If nothing is staged since the editor was last dropped, this does nothing.
     */
    public void apply() {
        if (editor != null) {
            editor.apply();
        }
    }

    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putInt(key, value);
    }

    /**
     * Applies everything staged on the shared editor, not only this key, then drops the editor.
     * The same holds for the other *AndApply methods.
     */
    public void setIntValueAndApply(String key, int value) {
        setIntValue(key, value);
        editor.apply();
        editor = null;
    }

    public long getLongValue(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putLong(key, value);
    }

    public void setLongValueAndApply(String key, long value) {
        setLongValue(key, value);
        editor.apply();
        editor = null;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putBoolean(key, value);
    }

    public void setBooleanValueAndApply(String key, boolean value) {
        setBooleanValue(key, value);
        editor.apply();
        editor = null;
    }

    public String getStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }
        editor.putString(key, value);
    }

    public void setStringValueAndApply(String key, String value) {
        setStringValue(key, value);
        editor.apply();
        editor = null;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (hasRegister) {
            if (listenerList != null) {
                // Listeners are called in reverse order of addition. Listeners added before
                // registration start receiving calls once registerChangeListener has run.
                for (int i = listenerList.size() - 1; i >= 0; i--) {
                    listenerList.get(i).afterChange(sharedPreferences, key);
                }
            }
        }
    }


    public void registerChangeListener() {
        if (!hasRegister) {
            mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
            hasRegister = true;
        }
    }

    public void unRegisterChangeListener() {
        if (hasRegister) {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            hasRegister = false;
        }
        // Unregistering also clears every added listener, so they have to be added again after the
        // next registerChangeListener.
        if (listenerList != null) {
            listenerList.clear();
        }
    }

    public void addListener(PreferencesListener listener) {
        if (listener != null) {
            listenerList.add(listener);
        }
    }

    public interface PreferencesListener {
        void afterChange(SharedPreferences sharedPreferences, String key);
    }
}
