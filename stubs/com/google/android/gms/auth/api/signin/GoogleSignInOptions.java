// Stand-in for Google Play services GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The options of a sign-in: b scopes, c account (or null), d ID token requested, e and f two more
 * flags, g server client id, h and j two more texts, i the extensions (values of the map given).
 */
public final class GoogleSignInOptions implements Api.ApiOptions {
    /** The scope the bridge adds (email). */
    public static final Scope l = new Scope("email");
    /** The scope added whenever there is no account or any scope (openid). */
    public static final Scope m = new Scope("openid");
    /** Dropped when o is also asked for. */
    public static final Scope n = new Scope("https://www.googleapis.com/auth/games");
    public static final Scope o = new Scope("https://www.googleapis.com/auth/games_lite");
    /** The default options: the profile scope, no account, no ID token, no server client id. */
    public static final GoogleSignInOptions k = new GoogleSignInOptions(3, new ArrayList<>(Collections.singletonList(new Scope("profile"))),
            null, false, false, false, null, null, new HashMap(), null);

    public final int a;
    public final ArrayList<Scope> b;
    public final Account c;
    public final boolean d;
    public final boolean e;
    public final boolean f;
    public final String g;
    public final String h;
    public final ArrayList i;
    public final String j;

    /** a = version; the extensions map is kept as the list of its values (i). */
    public GoogleSignInOptions(int a, ArrayList<Scope> b, Account c, boolean d, boolean e, boolean f, String g, String h,
            HashMap extensions, String j) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = new ArrayList(extensions.values());
        this.j = j;
    }

    /** The extensions as a map keyed by their position in the list; null gives an empty map. */
    public static HashMap c(List list) {
        HashMap map = new HashMap();
        if (list == null) {
            return map;
        }
        for (int index = 0; index < list.size(); index++) {
            // Keyed by list position here; the library keys each extension by its own type number.
            map.put(index, list.get(index));
        }
        return map;
    }
}
