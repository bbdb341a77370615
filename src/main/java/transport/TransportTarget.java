/*
 * Carries one backend name as the whole routing choice; nothing here checks that the name is
 * registered.
 */
package transport;

/**
 * Where an event goes: the name of a backend registered with EventScheduler.
 */
public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
