package backend;

/**
 * A transport backend EventScheduler knows by name.
 */
public interface Backend {
}
