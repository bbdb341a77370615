// Stand-in for Google Play services Scope: an OAuth scope named by its URI.
package com.google.android.gms.common.api;

/** One OAuth scope; two scopes are equal when their URIs are. */
public final class Scope {
    public final String uri;

    /**
     * Any URI is accepted here, while Play services rejects a null or empty scope URI.
     */
    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && uri.equals(((Scope) other).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
