// Stand-in for the Facebook SDK's FacebookCallback: how login and invite results reach the app.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
