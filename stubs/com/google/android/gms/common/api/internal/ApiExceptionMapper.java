// Stand-in for Google Play services ApiExceptionMapper: turns a failed Status into an exception.
package com.google.android.gms.common.api.internal;

/** The exception mapper a sign-in client is built with; the stand-in maps nothing. */
public final class ApiExceptionMapper {
}
