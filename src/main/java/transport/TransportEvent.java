/*
 * Holds an event name with a read-only, insertion-ordered copy of its metadata, and withMetadata
 * builds a new event instead of changing this one.
 */
package transport;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An immutable event: a name and string metadata.
 */
public final class TransportEvent {
    public final String name;
    public final Map<String, String> metadata;

    public TransportEvent(String name, Map<String, String> metadata) {
        this.name = name;
        // Copying before wrapping keeps later changes to the caller's map out of the event; a null
        // map throws here.
        this.metadata = Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    /**
     * A copy with the extra entries added; an extra key replaces the same key.
     */
    public TransportEvent withMetadata(Map<String, String> extra) {
        // Starting from the current entries keeps their order, and keys new in extra follow in
        // extra's iteration order.
        Map<String, String> merged = new LinkedHashMap<>(metadata);
        merged.putAll(extra);
        return new TransportEvent(name, merged);
    }
}
