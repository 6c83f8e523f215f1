/*
 * Receives the install referrer broadcast, URL-decodes the referrer query string into key/value
 * pairs, and reports the utm_source value to the application's tracker. It then logs the raw
 * referrer and hands the same intent to the tag manager's InstallReferrerReceiver so that receiver
 * also processes it.
 */
package rs.dorbevia.renvenex.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tagmanager.InstallReferrerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rs.dorbevia.renvenex.ApplicationService;

public class ReferralReceiver extends BroadcastReceiver {

    private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrerString = intent.getExtras().getString("referrer");

        Map<String, String> getParams = getHashMapFromQuery(referrerString);

        // The application context must be an ApplicationService, since the cast is what gives
        // access to its tracker.
        ApplicationService mApplication = (ApplicationService)context.getApplicationContext();

        // The source is reported only when the referrer contained a utm_source pair with a value.
        if (getParams.get(CAMPAIGN_SOURCE_PARAM) != null) {
            mApplication.getTracker().trackInstallSource(mApplication, getParams.get(CAMPAIGN_SOURCE_PARAM));
        }

        Log.i("ReferralReceiver", "referral received:"+referrerString);

        // Forwarded after tracking, with the unchanged intent.
        new InstallReferrerReceiver().onReceive(context, intent);
    }

    /**
     * Example: "utm_source%3Dads%26utm_medium%3Dcpc" decodes to "utm_source=ads&utm_medium=cpc"
     * and yields {utm_source=ads, utm_medium=cpc}; a null or empty referrer yields an empty map.
     */
    private Map<String, String> getHashMapFromQuery(String referrer){
        Map<String, String> referralParams = new HashMap<>();
        if(referrer != null && referrer.length() != 0) {
            String s;
            try {
                s = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // A referrer that cannot be decoded yields an empty map, so no source is reported.
                return referralParams;
            }
            String[] params = s.split("&");
            for(String fragment : params){
                // "a=b=c" keeps only "b" as the value, and "a=" splits to one element and is
                // skipped; a repeated key keeps its last value.
                String[] pair = fragment.split("=");
                if(pair.length>1) {
                    referralParams.put(pair[0], pair[1]);
                }
            }
        }
        return referralParams;
    }
}
