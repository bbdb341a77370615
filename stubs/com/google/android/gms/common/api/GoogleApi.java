// Stand-in for Google Play services GoogleApi: only its Settings, how a client maps errors and where it calls back.
package com.google.android.gms.common.api;

import android.os.Looper;

import com.google.android.gms.common.api.internal.ApiExceptionMapper;

/** The base of API clients; the stand-in has only their settings. */
public final class GoogleApi {
    private GoogleApi() {
    }

    /** The settings of an API client: its exception mapper and its looper. */
    public static final class Settings {
        public final ApiExceptionMapper mapper;
        public final Looper looper;

        /**
         * This constructor is public here, while Play services makes Settings only through
         * Settings.Builder.
         */
        public Settings(ApiExceptionMapper mapper, Looper looper) {
            this.mapper = mapper;
            this.looper = looper;
        }
    }
}
