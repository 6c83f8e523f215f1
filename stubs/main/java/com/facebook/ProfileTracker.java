// Stand-in for the Facebook SDK's ProfileTracker: tracks from construction until stopTracking,
// and hears of each change of the current Profile on the main thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> tracking = new ArrayList<>();

    public ProfileTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        tracking.remove(this);
    }

    static void changed(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(tracking)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (tracking.contains(tracker)) {
                    tracker.onCurrentProfileChanged(oldProfile, currentProfile);
                }
            });
        }
    }
}
