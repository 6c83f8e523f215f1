// Stand-in for the Facebook SDK's Profile: the process-wide profile of the logged-in user, the
// user of facebook-profile.json (a resource of the stubs).
package com.facebook;

import android.util.Log;

import org.json.JSONObject;

public final class Profile {

    private static Profile current;

    private final String id;
    private final String name;

    private Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Replaces the current profile and tells the tracking ProfileTrackers. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            ProfileTracker.changed(old, profile);
        }
    }

    /** Sets the current profile from the profile file, or none when no token is current. */
    public static void fetchProfileForCurrentAccessToken() {
        if (AccessToken.getCurrentAccessToken() == null) {
            setCurrentProfile(null);
            return;
        }
        try {
            JSONObject me = GraphRequest.readProfile();
            setCurrentProfile(new Profile(me.getString("id"), me.getString("name")));
        } catch (Exception e) {
            Log.e("Profile", "cannot read the profile file", e);
        }
    }
}
