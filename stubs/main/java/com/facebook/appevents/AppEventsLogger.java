// Stand-in for the Facebook SDK's AppEventsLogger: logs the app events with android.util.Log;
// user properties go as a POST through the stand-in GraphRequest.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i(TAG, "logEvent " + eventName + " " + parameters);
    }

    public static void updateUserProperties(Bundle userProperties, GraphRequest.Callback callback) {
        new GraphRequest(null, "app/user_properties", userProperties, HttpMethod.POST, callback).executeAsync();
    }

    public static void setUserID(String userID) {
        Log.i(TAG, "setUserID " + userID);
    }
}
