// Stand-in for the Facebook SDK's AccessToken: the token of the process-wide login (set by the
// stand-in LoginManager), holding the permissions granted so far.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final Set<String> permissions;

    public AccessToken(Collection<String> permissions) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Replaces the current token and tells the tracking AccessTokenTrackers. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        if (old != accessToken) {
            AccessTokenTracker.changed(old, accessToken);
        }
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
