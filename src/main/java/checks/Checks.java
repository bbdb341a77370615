/*
 * Fails fast on a null argument and throws with the caller's own message.
 */
package checks;

/**
 * Argument checks for the tasks library.
 */
public final class Checks {

    /**
     * Throws NullPointerException with the message when the object is null, else returns it.
     */
    public static Object checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        // The object comes back unchanged, so the check can sit inside an expression.
        return object;
    }
}
