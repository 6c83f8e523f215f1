/*
 * Keeps the player's settings, login state, guest code, referral, server and client addresses and
 * a win counter in one private SharedPreferences store named by PreferenceName. Each setter opens
 * an editor, writes its keys and calls commit(), which writes to disk before returning, so a
 * getter called right afterwards sees the new value. Getters fall back to defaults when a key is
 * absent. The rating checks compare the count kept by setWin with a stored trigger, and the reset
 * methods disable a trigger.
 */
package rs.dorbevia.renvenex;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences 
{
	private SharedPreferences sharedPreferences;
	
	/**
	 * Name of the backing store; every instance opens this same store, so values written through
	 * one instance are read by any other.
	 */
	public static String PreferenceName = "UserData"; 

    /**
     * Values written by setActiveLoginType; TypeNoLogin is only ever returned as the default when
     * no type was stored.
     */
    public static int TypeGuest = 0;
    public static int TypeFacebook = 1;
    public static int TypeNoLogin = -1;
    /**
     * Values for the three settings; the setters accept any int, and these are just the values the
     * getters default to.
     */
    public static int SettingOn = 1;
    public static int SettingOff = 0;

    /**
     * Key strings are what is persisted, so renaming a string (including this spelling) makes
     * earlier stored values unreachable.
     */
    private static  String TypeLogin = "actiive_login_type";
    private static  String SettingEffects = "setting_effects";
    private static  String SettingNotif = "setting_notif";
    private static  String SettingBooster = "setting_booster";
    private static  String Referral = "referral";

    private static  String GuestCode = "guest_code";

    private static  String ServerIp = "server_ip";
    private static  String ServerPort = "server_port";
    private static  String AccessKey = "access_key";

    private static  String ClientCountryCode = "client_country_code";
    private static  String ClientIp = "client_ip";

    private static String GameWinsCount = "game_wins_count";
    private static String WinRateTrigger = "win_rate_trigger";
    private static String FiveStarRateTrigger = "five_star_rate_trigger";

    /**
     * Default triggers used until a reset stores -1: the rating check is true exactly when the
     * 40th win is counted, the five-star check when the 2nd is.
     */
    public static final int winsCountForRate = 40;
    public static final int winsCountForFiveStarRate = 2;

    public UserPreferences(Context context)
    {
        sharedPreferences = context.getSharedPreferences(PreferenceName, Context.MODE_PRIVATE);
    }
    
    public void setSettingsEffects(int onoff)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SettingEffects, onoff);
        editor.commit();
    }
    public int getSettingsEffects()
    {
        // Defaults to SettingOn, so a setting that was never written counts as enabled.
        return  sharedPreferences.getInt(SettingEffects,  SettingOn);
    }
    public void setSettingsNotif(int onoff)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SettingNotif, onoff);
        editor.commit();
    }
    public int getSettingsNotif()
    {
        return sharedPreferences.getInt(SettingNotif,  SettingOn);
    }
    public void setSettingsBooster(int onoff)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(SettingBooster, onoff);
        editor.commit();
    }
    public int getSettingsBooster()
    {
        return sharedPreferences.getInt(SettingBooster,  SettingOn);
    }

    public void setGuestLoginCredentials(String code)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(GuestCode, code);
        editor.commit();
    }

    /**
     * Null means no guest code has been stored yet.
     */
    public String getGuestLoginCredentials() { return sharedPreferences.getString(GuestCode, null); }

    public void setActiveLoginType(int type)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TypeLogin, type);
        editor.commit();
    }
    public int getActiveLoginType()
    {
        // Returns TypeNoLogin (-1) until a login type has been stored.
        return sharedPreferences.getInt(TypeLogin,  TypeNoLogin);
    }

    public void setReferral(String referral)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Referral, referral);
        editor.commit();
    }
    public String getReferral()
    {
        // Defaults to an empty string rather than null, unlike the address getters.
        return sharedPreferences.getString(Referral,  "");
    }

    /**
     * All three values go into one commit, so they are stored together.
     */
    public void setIpAndPort(String ip, String port, String accessKey)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ServerIp, ip);
        editor.putString(ServerPort, port);
        editor.putString(AccessKey, accessKey);
        editor.commit();
    }
    public String getServerIp()
    {
        return sharedPreferences.getString(ServerIp, null);
    }
    public String getServerPort()
    {
        return sharedPreferences.getString(ServerPort,  null);
    }
    public String getAccessKey()
    {
        return sharedPreferences.getString(AccessKey,  null);
    }
    /**
     * After removal the three getters return null again.
     */
    public void resetServerIpAndPort()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(ServerIp);
        editor.remove(ServerPort);
        editor.remove(AccessKey);
        editor.commit();
    }

    public void setCountryCodeAndIp(String countryCode, String ip)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(ClientCountryCode, countryCode);
        editor.putString(ClientIp, ip);
        editor.commit();
    }
    public String getClientCountryCode()
    {
        return sharedPreferences.getString(ClientCountryCode, null);
    }
    public String getClientIp()
    {
        return sharedPreferences.getString(ClientIp,  null);
    }
    public void resetClientCountryCodeAndIp()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(ClientCountryCode);
        editor.remove(ClientIp);
        editor.commit();
    }

    public void setWin()
    {
        // Reads the count (0 when absent), adds one and writes it back; three calls from a fresh
        // store leave 3.
        int wins = sharedPreferences.getInt(GameWinsCount, 0);
        wins++;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(GameWinsCount, wins);
        editor.commit();
    }

    public boolean isTimeForRating()
    {
        int wins = sharedPreferences.getInt(GameWinsCount, 0);
        int trigger = sharedPreferences.getInt(WinRateTrigger, winsCountForRate);
        // Equality, not >=, so with the default trigger of 40 this is true after the 40th setWin
        // and false again after the 41st.
        return wins == trigger;
    }

    public boolean isTimeForFiveStarRating()
    {
        int wins = sharedPreferences.getInt(GameWinsCount, 0);
        int trigger = sharedPreferences.getInt(FiveStarRateTrigger, winsCountForFiveStarRate);
        return wins == trigger;
    }

    public void resetRateTrigger()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Stores -1 instead of removing the key; removing it would bring back the default of 40,
        // while -1 can never equal a count that starts at 0 and only grows.
        editor.putInt(WinRateTrigger, -1);
        editor.commit();
    }

    public void resetFiveStarRateTrigger()
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FiveStarRateTrigger, -1);
        editor.commit();
    }
}
