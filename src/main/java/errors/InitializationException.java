/*
 * Lets a startup failure, checked or not, pass through code that cannot declare checked
 * exceptions.
 */
package errors;

/**
 * Unchecked wrapper for a failure while creating startup components.
 */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
