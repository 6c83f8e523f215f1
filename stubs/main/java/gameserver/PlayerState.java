/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * One player's state, kept in memory for as long as the stand-in runs.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;

import rs.renvenex.player.reward.message.Reward;
import rs.renvenex.player.store.Item;

public class PlayerState {
	public long id;
	public String name;
	public String nameShort;
	/** The Facebook id, or "guest_" + guestId for a guest (as PlayerInfo's guest constructor makes it). */
	public String facebookId;
	/** Null for a Facebook player. */
	public String guestId;
	public String country;
	public long goldTokens;
	/** This week's feathers (the weekly list's points). */
	public int feathers;
	public int rankingPoints;
	/** The title of the last PlayerInfo sent (a higher one comes with RankChanged). */
	public int rank;
	public int stars;
	public ArrayList<Item> storage = new ArrayList<Item>();

	/** The push token of GcmRegistrationInfo. */
	public String gcmToken;
	/** Facebook ids of the friends of the last LoadFriends. */
	public String[] friendIds = new String[0];
	/** Game days (GMT less PlayerInfo.DayStart hours) signed in one after another; the day of the last sign-in. */
	public int loginInRows;
	public long lastLoginDay = -1;
	/** Due until claimed: the day's reward, the weekly result's rewards. */
	public Reward dailyReward;
	public ArrayList<Reward> weeklyRewards;
	public boolean weeklyResultShown;
	public HashSet<Long> notificationsShown = new HashSet<Long>();
	public HashSet<Long> notificationsRead = new HashSet<Long>();
	public HashSet<Integer> achievementsAwarded = new HashSet<Integer>();
	public HashSet<String> payments = new HashSet<String>();

	public boolean isGuest() {
		return guestId != null;
	}
}
