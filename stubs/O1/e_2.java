// Stand-in for Google Play services ApiExceptionMapper: turns a failed Status into an exception.
package O1;

/** An exception mapper of one kind (the bridge uses kind 2). */
public final class e_2 {
    public final int kind;

    public e_2(int kind) {
        this.kind = kind;
    }
}
