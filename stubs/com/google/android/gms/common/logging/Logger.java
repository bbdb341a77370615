// Stand-in for Google Play services Logger: debug logging under one tag.
package com.google.android.gms.common.logging;

import android.util.Log;

import java.util.Locale;

/** Logs with Log.d under its tag; the message is a format string when args are given. */
public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void d(String message, Object[] args) {
        // This logs every call, while the Play services Logger first checks Log.isLoggable for its
        // tag.
        Log.d(tag, args.length == 0 ? message : String.format(Locale.US, message, args));
    }
}
