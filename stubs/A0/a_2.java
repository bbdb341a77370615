// Stand-in for Google Play services Auth.GOOGLE_SIGN_IN_API: the sign-in API a client is built for.
package A0;

/** The sign-in API; a is its one instance. */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
