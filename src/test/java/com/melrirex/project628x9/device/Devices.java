/*
 * Static helpers for the device tests. row forces layout so a recycler row exists, find and
 * findText search a view tree depth-first, and bind, bindBluetooth and list call the backend
 * directly. Each server call uses the base URL and user token stored in preferences, parses the
 * JSON reply, and turns any failure into an AssertionError. The server helpers therefore work only
 * after a sign-in has stored both values.
 */
package com.melrirex.project628x9.device;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.PreferenceUtil;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the device tests: rows, dialog buttons, and the signed-in account's chairs on the server. */
final class Devices {
    private Devices() {
    }

    /** The recycler row at that position, laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric does not lay views out on its own; without this measure and layout at 1080
        // by 1920, no view holder exists and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position laid out beyond the 1920-pixel height has no holder, and this line throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first, checking the root before its children, and returns the first view of
     * that type, or null if there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View button(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }

    private static View findText(View root, String text) {
        // contentEquals compares characters with any CharSequence, so styled text matches the
        // plain string too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Binds a chair to the signed-in account on the server, as adding it from its QR code does. */
    static void bind(String sn, String typeCode) {
        call("POST", "api/dms/v1/devices", "{\"sn\":\"" + sn + "\",\"typeCode\":\"" + typeCode + "\"}");
    }

    /** Binds the account's first chair's Bluetooth link to that address, as connecting it from the list does. */
    static void bindBluetooth(String mac) {
        // Uses the first chair in the server's list; with no chairs bound, the get(0) call throws.
        int id = list().get(0).getAsJsonObject().get("id").getAsInt();
        call("PUT", "api/dms/v1/devices/" + id + "/bluetooth", "{\"androidUuid\":\"" + mac + "\",\"peripheralUuid\":\"p\"}");
        // After the Bluetooth link, a status update with an empty body is sent.
        call("PUT", "api/dms/v1/devices/" + id + "/status", "{}");
    }

    /** The chairs the server holds for the signed-in user (its device list, read over loopback). */
    static JsonArray list() {
        return call("GET", "api/dms/v1/devices", null).getAsJsonArray("data");
    }

    private static JsonObject call(String method, String path, String body) {
        try {
            // The path is appended with no separator, so the stored base URL must end in a slash.
            String base = PreferenceUtil.newInstance().getStringValue(RetrofitManager.KEY_SERVER_URL, "");
            HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("token", PreferenceUtil.newInstance().getStringValue("user_token", ""));
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                // The body is written before the response is read; a request with no body is sent
                // as a plain call.
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP error status, getInputStream throws, and the catch below reports it as a
            // test failure.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
