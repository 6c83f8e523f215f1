/*
 * Carries a player's sign-in request: identity, referral, device, network, client and locale
 * details, held in public fields with getters and a few setters. The constructors fill only the
 * id, name and third-party id, so every other field keeps its default unless it is set directly or
 * through a setter. The getters for smSt1, smSt2, fbSource, ref, refren and requestIds turn the
 * literal text "null" into a real null, so callers can test those values against null alone.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;

import rs.renvenex.communication.message.PlayerAction;

public class SignIn extends PlayerAction {
	/**
	 * Values that userType may hold, read through getType(); like the other constants here they
	 * are static but not final.
	 */
	public static int TypeFacebook = 0;
	public static int TypeGuest = 1;
	public static int TypeBot = -1;
	/**
	 * Values for platformType.
	 */
	public static int PlatformDesktop = 0;
	public static int PlatformAndroid = 1;
	public static int PlatformIOS = 2;
	public static int SourceAndroid = 10;
	
	/**
	 * Starts as "0", so getFacebookId returns non-null text when the no-arg constructor is used
	 * and nothing sets this field.
	 */
	public String playerFacebookId = "0";
	public String name;
	public String mail;
	public String referral;
	/**
	 * The friend counts and gender start at -1, and their getters return that value unchanged when
	 * nothing is supplied.
	 */
	public int totalFriendsCount = -1;
	public int playingFriendsCount = -1;
	public int gender = -1;
	public String fbSource;
	public String ref;
	public String refren;
	public String thirdPartyId;
	/**
	 * These start null and are filled through setMCC, setMNC and setMachineId.
	 */
	public String mcc = null;
	public String mnc = null;
	public String machineId = null;
	public String clientIP;
	public ArrayList<Device> devices;
	public int source;
	public String requestIds;
	public String guestId;
	public String smSt1;
	public String smSt2;
	public int userType;
	public int clientVersion;
	public String country;
	public String nameShort;
	public String accessKey;
	/**
	 * Defaults to 0 when no time zone is supplied.
	 */
	public int timeZone = 0;
	public int platformType;
	public SignIn() { }

	/**
	 * Turns the numeric id into decimal text, so 42 becomes "42", and stores areaId as
	 * thirdPartyId.
	 */
	public SignIn(long playerId, String playerName, String areaId) {
		this.playerFacebookId = playerId + "";
		this.name = playerName;
		this.thirdPartyId = areaId;
	}
	
	public SignIn(String playerId, String playerName, String areaId) {
		this.playerFacebookId = playerId;
		this.name = playerName;
		this.thirdPartyId = areaId;
	}

	public String getGuestId() {
		return this.guestId;
	}

	public String getSmSt1() {
		// If a client sent a missing value as the text "null", smSt1 holds "null" and this returns
		// null; any other value, including a real null, is returned as is.
		if (this.smSt1 != null && this.smSt1.equals("null")) {
			return null;
		}
		return this.smSt1;
	}

	public String getSmSt2() {
		if (this.smSt2 != null && this.smSt2.equals("null")) {
			return null;
		}
		return this.smSt2;
	}
	
	public String getClientIP() {
		return this.clientIP;
	}
	
	public int getClientVersion() {
		return this.clientVersion;
	}
	
	public String getCountry() {
		return this.country;
	}
	
	public String getFacebookId() {
		return playerFacebookId;
	}

	public String getName() {
		return name;
	}
	
	public ArrayList<Device> getDevices() {
		return devices;
	}

	public String getMail() {
		return mail;
	}

	public String getReferral() {
		return referral;
	}
	
	public String getFbSource() {
		if (fbSource != null && fbSource.equals("null")) {
			return null;
		}
		return fbSource;
	}

	public String getRef() {
		if (ref != null && ref.equals("null")) {
			return null;
		}
		return ref;
	}
	
	public String getRefren() {
		if (refren != null && refren.equals("null")) {
			return null;
		}
		return refren;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}
	
	public String getMCC() {
		return mcc;
	}
	
	public String getMNC() {
		return mnc;
	}

	public void setMCC(String value) {
		mcc = value;
	}
	
	public void setMNC(String value) {
		mnc = value;
	}
	
	public String getMachineId() {
		return machineId;
	}

	public void setMachineId(String value) {
		machineId = value;
	}

	/**
	 * Returns the same field as getMachineId.
	 */
	public String getMachineid() {
		return machineId;
	}
	
	public void setClientIP(String value) {
		clientIP = value;
	}

	public void setClientVersion(int value) {
		clientVersion = value;
	}

	public void setCountry(String value) {
		country = value;
	}

	public void setMail(String value) {
		mail = value;
	}
	
	public int getSource() {
		return source;
	}
	
	public int getTimeZone() {
		return timeZone;
	}
	
	public int getTotalFriendsCount() {
		return totalFriendsCount;
	}

	public int getPlayingFriendsCount() {
		return playingFriendsCount;
	}
	
	public int getGender() {
		return gender;
	}
	
	public String getRequestIds() {
		if (requestIds != null && requestIds.equals("null")) {
			return null;
		}
		return requestIds;
	}

	/**
	 * Returns userType, to be compared with TypeFacebook, TypeGuest or TypeBot.
	 */
	public int getType() {
		return userType;
	}
	
	public String getNameShort() {
		return nameShort;
	}
	
}
