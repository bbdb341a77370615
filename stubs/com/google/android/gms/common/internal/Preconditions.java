// Stand-in for Google Play services Preconditions: argument checks that throw on bad input.
package com.google.android.gms.common.internal;

/** f / g: not null; c: a non-empty string; a: a condition that must hold. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void f(Object value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static String c(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void a(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void g(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
