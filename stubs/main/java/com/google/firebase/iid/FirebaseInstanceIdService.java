// Stand-in for Firebase's FirebaseInstanceIdService: a plain Service whose onTokenRefresh the app
// overrides; nothing here refreshes the token, so the method is called only by whoever holds the
// service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
