// Stand-in for AndroidX ActivityResultContracts: which kind of request a launcher makes.
package androidx.fragment.app;

/** kind 2 = request one permission (answer: Boolean granted); kind 3 = start an activity for a result (answer: b.a_2). */
public final class D_2 {
    public final int kind;

    public D_2(int kind) {
        this.kind = kind;
    }
}
