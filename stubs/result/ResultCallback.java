// Stand-in for AndroidX ActivityResultCallback: receives the answer of a launcher.
package result;

/** Gets a Boolean (permission granted) or a b.a_2 (activity result), by the launcher's contract. */
public interface ResultCallback {
    void onPermissionResult(Object result);
}
