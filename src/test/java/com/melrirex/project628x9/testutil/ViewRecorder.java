/*
 * Implements any view interface with a dynamic proxy that appends each call to a shared list, with
 * the method name first and its arguments after it. Presenter tests then wait for a callback with
 * await, check it with called, read the order with names, or reset with clear. Lookups return the
 * first matching entry, so a callback made twice keeps reporting its first arguments until clear
 * empties the list.
 */
package com.melrirex.project628x9.testutil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: a screen's view interface that records each callback the presenter makes.
 */
public final class ViewRecorder {
    private final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T as(Class<T> viewType) {
        return (T) Proxy.newProxyInstance(viewType.getClassLoader(), new Class<?>[]{viewType}, (proxy, method, args) -> {
            // Object's own methods are answered here and not recorded, so logging the proxy or
            // putting it in a collection adds no entries; equals is identity and hashCode is 0.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "view";
            }
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            calls.add(call);
            // Recorded view methods get null back, so this only works for interface methods
            // returning void or an object type, since a primitive return cannot be unboxed from
            // null.
            return null;
        });
    }

    /** Waits for the callback and returns its arguments. */
    public Object[] await(String callback) {
        TestBackend.await(() -> find(callback) != null);
        Object[] call = find(callback);
        // Strips the method name from the front of the entry; a callback without arguments yields
        // an empty array.
        Object[] args = new Object[call.length - 1];
        System.arraycopy(call, 1, args, 0, args.length);
        return args;
    }

    public boolean called(String callback) {
        return find(callback) != null;
    }

    /** The callbacks made so far, in order. */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] call : calls) {
            names.add((String) call[0]);
        }
        return names;
    }

    public void clear() {
        calls.clear();
    }

    private Object[] find(String callback) {
        for (Object[] call : calls) {
            if (call[0].equals(callback)) {
                return call;
            }
        }
        return null;
    }
}
