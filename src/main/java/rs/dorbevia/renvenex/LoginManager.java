/*
 * Signs the player in with a Facebook or a guest account, then builds the SignIn message and sends
 * it over the socket. The login type stored in UserPreferences chooses currentAccount at
 * construction and on auto-login, and a null currentAccount means logged out. After an account
 * logs in, LoadUserHandler receives a SignIn and starts two independent timed loaders on it. One
 * adds country, device and version data; the other finds the server address and connects.
 * UserPreferences also caches the guest code, country code, server address and access key, so
 * later logins can skip the network lookups.
 */
package rs.dorbevia.renvenex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.GraphResponse;

import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import rs.dorbevia.renvenex.communication.SocketAdapter;
import rs.dorbevia.renvenex.login.FacebookLoginAccount;
import rs.dorbevia.renvenex.login.GuestLoginAccount;
import rs.dorbevia.renvenex.login.LoginAccountIF;
import rs.dorbevia.renvenex.util.JsonUtil;
import rs.dorbevia.renvenex.util.TimeoutedCallback;
import rs.dorbevia.renvenex.util.countrycode.JsonCountryCodeLoader;
import rs.renvenex.communication.message.SyncRequest;
import rs.renvenex.player.message.SignIn;

public class LoginManager {
    /**
     * Timeout passed, with the application's global timer, to both loaders; on expiry only
     * IpAndPortLoader reports a failure.
     */
    public static int IpAndPortLoadingTimeout = 12000;
    public static String ReferralAndroid = "Android";


    private ApplicationService application;
    private Properties properties;
    private UserPreferences userPreferences;
    private SocketAdapter socketAdapter;
    private FacebookLoginAccount facebookAccount;
    private GuestLoginAccount guestAccount;
    private LoginAccountIF currentAccount;
    /**
     * The SignIn handed to the socket connect, kept for getLoginMessage; it stays null until a
     * server address has loaded.
     */
    private SignIn loginMessage;

    public LoginManager(ApplicationService app) {
        application = app;
        properties = app.getProperties();
        socketAdapter = app.getSocketAdapter();
        userPreferences = app.getUserPreferences();
        guestAccount = new GuestLoginAccount();
        facebookAccount = new FacebookLoginAccount();

        // A stored type other than Facebook or guest leaves currentAccount null, which isLoggedIn
        // and tryAutoLogin read as logged out.
        if (userPreferences.getActiveLoginType() == UserPreferences.TypeFacebook) {
            currentAccount = facebookAccount;
        }
        else if (userPreferences.getActiveLoginType() == UserPreferences.TypeGuest) {
            currentAccount = guestAccount;
        }
    }
    public FacebookLoginAccount getFacebookAccount() {
        return facebookAccount;
    }
    public GuestLoginAccount getGuestAccount() {
        return guestAccount;
    }
    public LoginAccountIF getCurrentAccount() {
        return currentAccount;
    }
    public boolean isLoggedIn() {
        return currentAccount != null;
    }


    /**
     * Does nothing when already logged out. Clearing the stored server address here makes the next
     * login fetch a fresh one instead of using the cache.
     */
    public void logoutCurrentAccount() {
        if (currentAccount != null) {
            // The logout result is not waited for; the local state below is cleared at once.
            currentAccount.logout(new LoginAccountIF.LogoutCallback() {
                @Override
                public void onLogout() {}
            });
            userPreferences.setActiveLoginType(UserPreferences.TypeNoLogin);
            currentAccount = null;
            userPreferences.resetServerIpAndPort();
            application.releaseResources();
        }
    }
    public boolean tryAutoLogin(BaseActivity activity, Bundle extraInfo) {
        boolean newLogin = false;
        // Both checks must pass: the stored type, and the account the constructor picked from it.
        // Returns true as soon as a login is started, not when it completes.
        if (userPreferences.getActiveLoginType() != UserPreferences.TypeNoLogin && currentAccount != null) {
            if (userPreferences.getActiveLoginType() == UserPreferences.TypeFacebook) {
                loginAsFacebook(activity, extraInfo);
            } else if (userPreferences.getActiveLoginType() == UserPreferences.TypeGuest) {
                loginAsGuest(activity);
            }
            newLogin = true;
        }
        return newLogin;
    }
    public void loginAsFacebook(BaseActivity activity, Bundle endpointInfo) {
        // The type is stored before the attempt; on failure logoutCurrentAccount sets it back to
        // TypeNoLogin.
        userPreferences.setActiveLoginType(UserPreferences.TypeFacebook);
        currentAccount = facebookAccount;
        currentAccount.login(activity, endpointInfo, new LoginAccountIF.LoginCallback() {
            @Override
            public void onLogin() {
                // loadUser gets a null guest code here; only the guest path passes one.
                currentAccount.loadUser(new LoadUserHandler(), activity, null);
            }

            @Override
            public void onLoginFailed() {
                // The dialog is shown first, then logout clears the account, the stored type and
                // the server address.
                activity.showDialogPreemptive(application.getDialogBuilder().buildConnectionProblem(activity, SocketAdapter.ConnectionFailedFacebook));
                logoutCurrentAccount();
            }
        });
    }
    public void loginAsGuest(BaseActivity activity) {
        userPreferences.setActiveLoginType(UserPreferences.TypeGuest);
        final String prefCode;
        // The guest code is made only once, as a random UUID, and kept in preferences, so every
        // later guest login reuses the same identity.
        if (userPreferences.getGuestLoginCredentials() == null) {
            prefCode = UUID.randomUUID().toString();
            userPreferences.setGuestLoginCredentials(prefCode);
        } else {
            prefCode = userPreferences.getGuestLoginCredentials();
        }
        currentAccount = guestAccount;
        // The guest login needs no activity or bundle, so both are passed as null.
        currentAccount.login(null, null, new LoginAccountIF.LoginCallback() {
            @Override
            public void onLogin() {
                currentAccount.loadUser(new LoadUserHandler(), activity, prefCode);
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }



    /**
     * Receives the loaded user for either account type. It stamps the platform fields, then starts
     * both loaders on the same SignIn, with no order between them.
     */
    public class LoadUserHandler implements LoginAccountIF.UserLoaderCallback {

        @Override
        public void onUserLoaded(SignIn signIn) {
            signIn.platformType = SignIn.PlatformAndroid;
            signIn.source = SignIn.SourceAndroid;
            signIn.referral = ReferralAndroid;
            loadClientCountryCodeAndIp(new CountryCodeAndIpLoader(signIn));
            loadIpAndPort(new IpAndPortLoader(signIn));
        }
        @Override
        public void onUserLoadFailed(GraphResponse response) {
            // Because one handler serves both account types, a guest load failure is also reported
            // as ConnectionFailedFacebook.
            socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedFacebook);
        }
    }
    /**
     * Fills the SignIn with client country and IP, device id, operator codes and app version once
     * the lookup reports back. Its onTimeout does nothing, so a late result is simply ignored and
     * the SignIn goes without these fields.
     */
    public class CountryCodeAndIpLoader extends TimeoutedCallback {
        private SignIn signIn;
        public CountryCodeAndIpLoader(SignIn sin) {
            super(IpAndPortLoadingTimeout, application.getGlobalTimer());
            signIn = sin;
        }
        @Override
        protected void onTimeout() {

        }
        public void onLoaded(String countryCode, String ip) {
            // Only the first timely result counts: cancel() below marks it handled, and a result
            // after the timeout is dropped.
            if (isCanceled() || isTimedOut()) {
                return;
            }
            cancel();
            signIn.setClientIP(ip);
            signIn.setCountry(countryCode);
            signIn.setMachineId(computeUniqueDeviceId());
            String mccmnc = readMccMnc();
            // The operator string is a 3-digit MCC followed by the MNC, so "22001" gives MCC "220"
            // and MNC "01". A null string or one under 5 characters leaves both unset.
            if (mccmnc != null && mccmnc.length() >= 5) {
                signIn.setMCC(mccmnc.substring(0, 3));
                signIn.setMNC(mccmnc.substring(3));
            }
            signIn.setClientVersion(getCodeVersion());
        }


        private String readMccMnc() {
            TelephonyManager telephonyManager = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            String mccmnc = telephonyManager.getNetworkOperator();
            // Returns the operator only when the SIM state is READY and the operator is non-null;
            // otherwise returns null.
            if (!(simState != TelephonyManager.SIM_STATE_READY || mccmnc == null)) {
                // We are fine, SIM is there and ready.
            } else {
                mccmnc = null;
            }
            return mccmnc;
        }
        private int getCodeVersion() {
            // Falls back to 0 when the package info cannot be found.
            int versionCode = 0;
            try {
                versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                application.getLogger().error("CodeVersion couldnt be loaded. 0 used as default");
            }
            return versionCode;
        }
        private String computeUniqueDeviceId() {
            String uniqueDeviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
            // This one fixed value is treated as no id, so the SignIn gets a null machine id
            // instead.
            if (("9774d56d682e549c").equals(uniqueDeviceId)) {
                uniqueDeviceId = null;
            }
            return uniqueDeviceId;
        }
    }
    /**
     * Gets the server IP, port and access key, then connects the socket and sends the SignIn. A
     * timeout, a maintenance flag or a missing address each ends in connectionInitFail with the
     * matching reason.
     */
    public class IpAndPortLoader extends TimeoutedCallback {
        private SignIn signIn;
        public IpAndPortLoader(SignIn sin) {
            super(IpAndPortLoadingTimeout, application.getGlobalTimer());
            signIn = sin;
        }
        @Override
        protected void onTimeout() {
            socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedPorts);
            application.getLogger().error("IP & port cant be laoded [timeouted]");
        }
        public void onLoaded(String ip, String port, boolean maintaining, String accessKey) {
            if (isCanceled() || isTimedOut()) {
                return;
            }
            cancel();

            // Maintenance takes precedence over any address returned with it.
            if(maintaining) {
                socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedMaintaining);
            }
            else {
                if (ip != null && port != null) {
                    signIn.accessKey = accessKey;
                    loginMessage = signIn;
                    // On a first connect the SignIn is sent directly. After a reconnection only a
                    // SyncRequest goes out, through the transporter, which stamps the player id.
                    socketAdapter.connect(ip, Integer.parseInt(port), new SocketAdapter.ConnectedCallback() {
                        @Override
                        public void onConnected(boolean afterReconnection) {
                            if (afterReconnection) {
                                application.getMessageTransporter().sendMessageFromClientToServer(new SyncRequest());
                            }
                            else {
                                socketAdapter.sendMessage(signIn);
                            }
                        }
                    });
                } else {
                    socketAdapter.connectionInitFail(SocketAdapter.ConnectionFailedPorts);
                    application.getLogger().error("IP & port cant be laoded");
                }
            }
        }
    }
    private void loadClientCountryCodeAndIp(CountryCodeAndIpLoader handler) {
        // Boolean.valueOf is true only for "true" in any letter case, so a missing property means
        // true and any other value turns the lookups off.
        boolean useLink = Boolean.valueOf(properties.getProperty("global.uselink", "true"));
        if (!useLink) {
            // With lookups off, the SignIn gets empty country and IP strings.
            handler.onLoaded("", "");
        }
        else {
            // The cache is used only when both values are non-null.
            if (userPreferences.getClientCountryCode() != null && userPreferences.getClientIp() != null) {
                handler.onLoaded(userPreferences.getClientCountryCode(), userPreferences.getClientIp());
            }
            else {
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... uri) {
                        try {
                            JsonCountryCodeLoader loaders[] = new JsonCountryCodeLoader[] {
                                    new JsonCountryCodeLoader("http://ip-api.com/json", "countryCode"),
                                    new JsonCountryCodeLoader("http://extreme-ip-lookup.com/json", "counryCode"),
                                    new JsonCountryCodeLoader("http://freegeoip.net/json", "country_code")
                            };
                            String countryCode = null;
                            // The services are tried in order and the first non-null code wins; if
                            // all return null, null is stored and passed on.
                            for (JsonCountryCodeLoader l : loaders) {
                                countryCode = l.getCountryCode();
                                if (countryCode != null) {
                                    break;
                                }
                            }

                            // The client IP is always stored and passed as an empty string; only
                            // the country code comes from the lookup.
                            userPreferences.setCountryCodeAndIp(countryCode, "");
                            handler.onLoaded(countryCode, "");
                        } catch (Exception e) {
                            // Any error gives the same empty values as when lookups are off, so
                            // sign-in still goes ahead.
                            handler.onLoaded("", "");
                            application.getLogger().warning("User IP & country code cant be loaded.No worries!");
                        }
                        return null;
                    }
                }.execute("");
            }
        }
    }
    private void loadIpAndPort(IpAndPortLoader handler) {
        boolean useLink = Boolean.valueOf(properties.getProperty("global.uselink", "true"));
        if (!useLink) {
            // With lookups off, the address comes from the global.ip and global.port properties,
            // with no maintenance and an empty access key.
            handler.onLoaded(properties.getProperty("global.ip"), properties.getProperty("global.port"), false, "");
        }
        else {
            // The cache is used only when IP, port and access key are all stored, and a cached
            // answer is never treated as maintenance.
            if (userPreferences.getServerIp() != null && userPreferences.getServerPort() != null && userPreferences.getAccessKey() != null) {
                handler.onLoaded(userPreferences.getServerIp(), userPreferences.getServerPort(), false, userPreferences.getAccessKey());
            }
            else {
                new AsyncTask<String, Void, Void>() {
                    @Override
                    protected Void doInBackground(String... uri) {
                        try {
                            // Reads fields of the SignIn that the account's loadUser filled in;
                            // the address lookup is keyed by these ids.
                            String id = handler.signIn.playerFacebookId;
                            String tpId = handler.signIn.thirdPartyId;
                            String path = properties.getProperty("global.server");
                            // The query carries the user id, the third-party id and a fresh random
                            // code from 0 to 999999 on each request; a null id appears as the text
                            // "null".
                            String link = path + "?user_id=" + id + "&tp_id=" + tpId + "&code=" + (new Random()).nextInt(1000000);
                            JSONObject jObject = JsonUtil.getJson(link);
                            if (jObject != null) {
                                // The address is cached before the maintenance flag is read, so it
                                // is stored even when the server reports maintenance.
                                userPreferences.setIpAndPort(jObject.getString("ip"), jObject.getString("port"), jObject.getString("access_key"));
                                handler.onLoaded(jObject.getString("ip"), jObject.getString("port"), jObject.getBoolean("maintaining"), jObject.getString("access_key"));
                            } else {
                                // A null reply is turned into an exception so that it takes the
                                // same failure path as any other error.
                                throw new NullPointerException();
                            }
                        } catch (Exception e) {
                            // Null ip and port make the loader call connectionInitFail(ConnectionFailedPorts). If
                            // onLoaded already ran, this second call is dropped.
                            handler.onLoaded(null, null, false, null);
                        }
                        return null;
                    }
                }.execute("");
            }
        }
    }



    /**
     * Returns "WIFI", the mobile subtype name such as "LTE", or "UNKNOWN" when there is no active
     * network or the network is of another type.
     */
    public String getNetworkType() {
        String networkType = "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnectedOrConnecting()) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WIFI";
            }
            else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType =  ni.getSubtypeName();
            }
        }
        return networkType;
    }


    /**
     * Null until IpAndPortLoader has received a non-null IP and port.
     */
    public SignIn getLoginMessage() {
        return loginMessage;
    }
}
