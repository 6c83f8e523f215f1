// Stand-in for the Play services tag manager's InstallReferrerReceiver: logs the install
// referrer (the "referrer" extra) with android.util.Log.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("InstallReferrerReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
