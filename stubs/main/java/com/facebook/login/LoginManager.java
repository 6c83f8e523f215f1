// Stand-in for the Facebook SDK's LoginManager: a login, with read or publish permissions, always
// succeeds as the user of facebook-profile.json (a resource of the stubs): on the main thread it
// sets the current AccessToken (holding the permissions granted so far) and Profile, then calls
// the registered callback. logOut clears both.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LoginManager {

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Set<String> granted = new HashSet<>(permissions);
            if (AccessToken.getCurrentAccessToken() != null) {
                granted.addAll(AccessToken.getCurrentAccessToken().getPermissions());
            }
            AccessToken token = new AccessToken(granted);
            AccessToken.setCurrentAccessToken(token);
            Profile.fetchProfileForCurrentAccessToken();
            Log.i("LoginManager", "logged in with " + granted);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
