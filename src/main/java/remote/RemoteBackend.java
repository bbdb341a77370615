/*
 * Adds facts about the current device to each event before the event leaves the device.
 */
package remote;

import android.os.Build;

import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

import transport.TransportEvent;

/**
 * The backend that sends events off the device; each event first gets the device's metadata.
 */
public final class RemoteBackend implements Backend {

    /**
     * Returns a copy of the event with the device model, manufacturer and SDK level added.
     */
    public TransportEvent decorate(TransportEvent event) {
        // LinkedHashMap keeps the keys in insertion order: model, manufacturer, sdk_int.
        Map<String, String> device = new LinkedHashMap<>();
        device.put("model", Build.MODEL);
        device.put("manufacturer", Build.MANUFACTURER);
        // The SDK level goes in as text, so 34 becomes "34", because every metadata value is a
        // String.
        device.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        return event.withMetadata(device);
    }
}
