// Stand-in for Firebase Cloud Messaging: the store of this install's messaging token.
package store;

import java.util.UUID;

/**
 * Holds the token; the first get makes it, later ones return the same token. It lives as long as
 * the process.
 */
public final class TokenStore {
    public String token;

    public synchronized String get() {
        if (token == null) {
            // The token is a random UUID that is never saved, while FCM gets its token from its
            // server and keeps it across restarts.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
