/*
 * Holds one player's profile, token balance, ranking points and game history, and is sent to
 * clients as a server event. Results enter through updateWinsInRow, which appends a GameResult and
 * recomputes the current winning streak. updatePoints(int, boolean) moves ranking points, pushing
 * the part a loss cannot cover into fictitiousPoints and having later wins pay part of it back.
 * Day-based checks use a cached GMT Calendar that is moved forward by elapsed wall-clock time and
 * shifted back by DayStart hours. clone gives the copy its own rank-list position and results
 * list, while populateWith shares them by reference.
 */
package rs.renvenex.player.message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.player.league.message.LeagueInfo;
import rs.renvenex.player.league.message.ListPosition;
import rs.renvenex.player.league.message.ListPositionMaximum;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.message.StorageContent;

public class PlayerInfo extends ServerEvent {
	
	/**
	 * Ban status codes, stored in banned and read back through getBannedStatus.
	 */
	public static final int NoBan = 0;
	public static final int BanWarning = 1;
	public static final int Banned = 2;
	public static final int BannedAsFalseAccount = 7;
	public static final int BannedAsCheater = 8;
	public static final int UnBannedAsCheater = 9;
	
	
	/**
	 * A won game stores its score as its status (see updateWinsInRow), so statuses of zero or more
	 * are wins. A loss stores -1 and a friendly stores -2, so status > GameStatusFriendly selects
	 * rated games.
	 */
	public static final int GameStatusLose = -1;
	public static final int GameStatusWon = 0;
	public static final int GameStatusFriendly = -2;
	
	/**
	 * Values for qualifiedForList; isQualifiedForWeeklyList counts any value above zero as
	 * qualified.
	 */
	public static final int NOT_QUALIFIED = 0;
	public static final int QUALIFIED_BY_RESULT = 1;
	public static final int PAID_TO_QUALIFIED = 2;
	
	public long id;

	public static int Offline = 0;
	public static int Online = 1;
	public static int Busy = 2;
	
	/**
	 * Platform codes are taken from SignIn, so both classes use the same numbers.
	 */
	public static int PlatformDesktop = rs.renvenex.player.message.SignIn.PlatformDesktop;
	public static int PlatformAndroid = rs.renvenex.player.message.SignIn.PlatformAndroid;
	public static int PlatformIOS = rs.renvenex.player.message.SignIn.PlatformIOS;
	
	public static final int TypeFacebook = rs.renvenex.player.message.SignIn.TypeFacebook;
	public static final int TypeGuest = rs.renvenex.player.message.SignIn.TypeGuest;
	
	/**
	 * Hours subtracted from GMT to find the game day, so a game day starts at this hour in GMT.
	 * For example, 05:30 GMT falls on the previous game day at 23:30.
	 */
	static public int DayStart = 6;
	
	public int type = 0;
	public String guestId;

	/** User's facebook account id. */
	public String facebookIdString = "-1";
	public String thirdPartyId = "";
	public String thirdPartyIdExternal = "";
	
	/** First and last names. */
	public String name = "";
	public String nameShort = "";		//shorten name
	/** Tokens for playing slagalica. */
	public long goldTokens = 0L;
	/**	Real ranking points. */
	public int rankingPoints = 0;		//points
	/** Fictitious ranking points. */
	public int fictitiousPoints = 1000;
	public int rank = 0;
	/** Total number of user's games won consecutively. */
	public int winsInRowTotal = 0;
	public int winsInRowTotalCurrent = 0;
	/**
	 * Built while id is still 0, because field initializers run before any constructor body.
	 * updateWeeklyPoints(null) rebuilds it with the current id.
	 */
	public ListPosition rankListPoints = new ListPosition (id);
	public int qualifiedForList = NOT_QUALIFIED;
	/**
	 * Results are kept in the order they were played; getLastGame and getWinsInRowForToday read
	 * from the end. Entries flagged deleted stay in the list but are skipped by every reader.
	 */
	public ArrayList<GameResult> playedGameResults = new ArrayList<GameResult>();
	public boolean repeatingAllowed = false;
	public int status = Offline;
	public boolean maintain = false;
	/**
	 * daysBetweenLogin needs this to be non-null; the full constructor sets it to the current GMT
	 * time.
	 */
	public Calendar lastLogInDate = null;
	public int banned = NoBan;
	public int league = 0;
	public int loginInRows = 0;
	/** User's gender (male, female, undefined). */
	public int gender = -1;
	/** Number of user's facebook friends. That number represent situation at the moment when player
	 * last logged on. */
	public int totalFriendsCount = -1;
	public int playingFriendsCount = -1;
	/**
	 * The setter limits this to -11..12.
	 */
	public int timeZoneOffset = 0;
	public int cheater = -1;
	public int referral = 0;
	public int referralSource = 0;
	public Date previousLogInDate = null;
	public StorageContent storage = new StorageContent(new ArrayList<Item>());
	/**
	 * isFirstLoginEver is true only when this is 0, so the default of 1 reads as false.
	 */
	public int firstLoginEver = 1;
	public int tokensCluster = 0;
	public int stickersCluster = 0;
	public int winsInCycle = 0;
	public int friendReferralCount = 0;
	public int friendReferralNew = 0;
	public String invitedBy = "0";
	public String invitedBySource = "0"; 
	public int platform = PlatformDesktop;
	public int leagueType = LeagueInfo.LeagueDailyMax;
	public int clientVersion = 0;
	public String country;

	public boolean dailyRewarded = true;
	
	/**
	 * Fields that populateWith does not assign, such as country, leagueType and timeZoneOffset,
	 * keep their defaults. The results list, rank-list position and storage are shared with the
	 * source object.
	 */
	public PlayerInfo(PlayerInfo player) {
		populateWith(player);
	}

	/**
	 * The facebook id becomes "guest_" plus guestId (for example "guest_42"), and net is passed as
	 * 0. Type is set to guest after the delegated constructor has finished.
	 */
	public PlayerInfo(String guestId, String twitterId, String name, String nameShort, long credits,int points, int timeZoneOffset, String country,int referralSrc) {
		this("guest_"+guestId, twitterId, name, nameShort, credits, points, timeZoneOffset, country,0,referralSrc);

		type = TypeGuest;
		this.guestId = guestId;
	}

	/**
	 * The time zone offset goes through the clamping setter, and referralSrc is stored in
	 * referral. Calling getLocalTime for lastLogInDate also starts this object's cached clock.
	 */
	public PlayerInfo(String facebookId_number,String twitterId, String name, String nameShort,long credits,int points, int timeZoneOffset, String country, int net,int referralSrc) {
		this.facebookIdString = facebookId_number;
		this.thirdPartyId = twitterId;
		this.name = name;
		this.nameShort = nameShort;
		this.goldTokens = credits;
		this.rankingPoints = points;
		this.setTimeZoneOffset(timeZoneOffset);
		this.country = country;
		referral = referralSrc;
		lastLogInDate = getLocalTime(); 
	}
	
	public PlayerInfo() {}
	
	private void addGameResult(int gameResult, long time, boolean deleted) {
		playedGameResults.add(new GameResult(gameResult, time, deleted));
	}

	public static int getDayOfWeek(Calendar cal) {
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static Calendar getGMTTime() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	}

	/**
	 * Works on a clone, so the caller's calendar is not moved. The result is shifted back by
	 * DayStart hours; with DayStart 6, 03:00 GMT on a day maps to 21:00 on the day before.
	 */
	public static Calendar getLocalSlagalicaTime(Calendar cal) {
		Calendar local = (Calendar)cal.clone();
		local.add(Calendar.HOUR_OF_DAY, -DayStart);
		return local;
	}
	
	/**
	 * On a loss, points come out of rankingPoints when it covers them. Otherwise the shortfall
	 * goes to fictitiousPoints and rankingPoints becomes 0: with 50 ranking, 1000 fictitious and
	 * 80 at stake, fictitious becomes 970. On a win with fictitious at -20 and 100 at stake, 20 <=
	 * 40, so ranking gains 80 and fictitious becomes 0. With fictitious at -100, fictitious gains
	 * round(40) and becomes -60, while ranking gains 60.
	 */
	private void redistributeRankingPoints(int gamePoints, boolean gameResult) {
		if (!gameResult) {
			if (rankingPoints >= gamePoints && rankingPoints > 0) {
				updateRankingPoints(-gamePoints);
			}
			else {
				fictitiousPoints = fictitiousPoints - gamePoints + rankingPoints;
				setRankingPoints(0);
			}
		} else {
			if (fictitiousPoints >= 0) {
				updateRankingPoints(gamePoints);
			}
			else if (-fictitiousPoints <= gamePoints * 0.4) {
				setRankingPoints(rankingPoints + gamePoints + fictitiousPoints);
				fictitiousPoints = 0;
			}
			else {
				int addOnFictitious = (int) Math.round(gamePoints * 0.4);
				fictitiousPoints += addOnFictitious;
				updateRankingPoints(gamePoints - addOnFictitious);
			}
		}
	}

	/**
	 * Only rankListPoints and the results list get new objects here; the new list holds the same
	 * GameResult objects. setPlayedGameResults also recomputes winsInRowTotalCurrent on the copy.
	 */
	@Override
	public PlayerInfo clone() {
		PlayerInfo clone = (PlayerInfo)super.clone();
		clone.rankListPoints = rankListPoints.clone();
		clone.setPlayedGameResults((ArrayList<GameResult>) playedGameResults.clone());
		return clone;
	}
	
	/**
	 * Both times are shifted by DayStart, then the last login is moved forward one day at a time
	 * until it reaches the same year and day of year as now. A login two game days ago returns 2,
	 * and a login later than now returns 0. lastLogInDate must be non-null.
	 */
	public int daysBetweenLogin() {
		Calendar now = getLocalSlagalicaTime();
		Calendar lastLogIn = getLocalSlagalicaTime(lastLogInDate);
		int days = 0;
		while (lastLogIn.before(now) && (lastLogIn.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)
				|| lastLogIn.get(Calendar.YEAR) != now.get(Calendar.YEAR))) {
			lastLogIn.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		}
		return days;
	}
	
	/**
	 * Two players are equal when both facebookIdString and id match; this object's
	 * facebookIdString must be non-null. hashCode uses only id, so equal players always hash the
	 * same.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof PlayerInfo))
			return false;
		PlayerInfo other = (PlayerInfo) obj;
		if (!facebookIdString.equals(other.facebookIdString))
			return false;
		if (id != other.id)
			return false;
		return true;
	}

	public int getBannedStatus() {
		return banned;
	}

	public int getCheater() {
		return cheater;
	}
	
	/**
	 * Returns "" for a null country and trims surrounding whitespace otherwise.
	 */
	public String getCountry() {
		return country == null ? "" : country.trim();
	}
	
	public int getDeletedGameCount() {
		int count = 0;
		for (GameResult result: playedGameResults) {
			if (result.deleted) {
				count++;
			}
		}
		return count;
	}

	public String getFacebookId() {
		return facebookIdString;
	}

	public int getFictitiousPoints() {
		return fictitiousPoints;
	}
	
	public int getFriendReferralCount() {
		return friendReferralCount;
	}
	
	public int getFriendReferralNew() {
		return friendReferralNew;
	}
	
	public int getGender() {
		return gender;
	}
	
	public long getGoldTokens() {
		return goldTokens;
	}

	public String getGuestId() {
		return guestId;
	}

	/**
	 * Losses and friendlies have negative statuses and never beat the starting 0, so this is the
	 * best non-deleted winning score, or 0 when there is none.
	 */
	public int getHighScore() {
		int highScore = 0;
		for (GameResult result: playedGameResults) {
			if (!result.deleted && result.status > highScore) {
				highScore = result.status;
			}
		}
		return highScore;
	}

	public long getId() {
		return id;
	}

	public String getInvitedBy() {
		return invitedBy;
	}

	public String getInvitedBySource() {
		return invitedBySource;
	}
	
	/**
	 * Scans from the newest result back and returns the first one that is neither deleted nor
	 * friendly, or null if there is none.
	 */
	public GameResult getLastGame() {
		for (int i = playedGameResults.size() - 1; i >= 0; --i) {
			if (playedGameResults.get(i).status > GameStatusFriendly && !playedGameResults.get(i).deleted)
				return playedGameResults.get(i);
		}
		return null;
	}
	
	public Calendar getLastLogInDate() {
		return lastLogInDate;
	}
	
	public int getLeague() {
		return league;
	}
	
	public int getLeagueType() {
		return leagueType;
	}
	public Calendar getLocalSlagalicaTime() {
		Calendar gmt = getLocalTime();
		gmt.add(Calendar.HOUR_OF_DAY, -DayStart);
		return gmt;
	}

	/**
	 * A cached GMT clock for getLocalTime: cal holds the last computed time and curr the
	 * wall-clock millis at which it was computed.
	 */
	private Calendar cal = null;
	private long curr = 0;
	/**
	 * The first call reads the current GMT time. Each later call moves the cached calendar forward
	 * by the milliseconds elapsed since the previous call. A clone is returned so callers can
	 * change it without moving the cache. The result is GMT; timeZoneOffset is not applied.
	 */
	public Calendar getLocalTime() { 

		if(cal==null) {
			cal = getGMTTime();
			curr = System.currentTimeMillis();
		} else {
			long currTemp = System.currentTimeMillis();
			int interval = (int)(currTemp - curr);
			curr = currTemp;
			cal.add(Calendar.MILLISECOND, interval);
		}

		return (Calendar) cal.clone();
	}
	
	public int getLoginInRows() {
		return loginInRows;
	}

	public String getName() {
		return name;
	}
	
	public String getNameShort() {
		return nameShort;
	}

	/**
	 * Counts by building the filtered list from getPlayedGames.
	 */
	public int getNotDeletedGameCount() {
		return getPlayedGames().size();
	}
	
	public ArrayList<GameResult> getPlayedGames() {
		ArrayList<GameResult> playedGames = new ArrayList<GameResult>();
		for (GameResult result: playedGameResults) {
			if (!result.deleted) {
				playedGames.add(result);
			}
		}
		return playedGames;
	}
	
	/**
	 * Keeps non-deleted wins and losses (status >= -1) and leaves out friendlies (-2).
	 */
	public ArrayList<GameResult> getPlayedRatingGames() {
		ArrayList<GameResult> playedGames = new ArrayList<GameResult>();
		for (GameResult result : playedGameResults) {
			if (!result.deleted && result.status >= GameStatusLose) {
				playedGames.add(result);
			}
		}
		return playedGames;
	}
	
	public int getPlayingFriendsCount() {
		return playingFriendsCount;
	}

	public int getQualifiedForList() {
		return qualifiedForList;
	}
	
	public int getRank() {
		return rank;
	}

	public int getRankingPoints() {
		return rankingPoints;
	}
	
	/**
	 * Uses the sum of sums when the league type is LeagueSumarizeAll, and the plain total
	 * otherwise.
	 */
	public int getRanklistPoints() {
		return leagueType == LeagueInfo.LeagueSumarizeAll ? rankListPoints.totalOfSums : rankListPoints.total;
	}
	
	public ListPosition getRanklistPosition() {
		return rankListPoints;
	}
	
	public int getReferral() {
		return referral;
	}
	
	public int getReferralSource() {
		return referralSource;
	}
	
	public int getStatus() {
		return status;
	}

	public long getStickerCluster() {
		return stickersCluster;
	}
	
	public StorageContent getStorage() {
		return storage;
	}

	public String getThirdPartyId() {
		return thirdPartyId;
	}

	public String getThirdPartyIdExternal() {
		return thirdPartyIdExternal;
	}
	
	public int getTimeZoneOffset() {
		return timeZoneOffset;
	}

	/**
	 * Returns the first maximum flagged as today's, or -1 when none is flagged.
	 */
	public int getTodayMaximum() {
		for (ListPositionMaximum max: rankListPoints.maximums) {
			if (max.isTodayMaximum)
				return max.maximum;
		}
		return -1;
	}

	public int getTokensCluster() {
		return tokensCluster;
	}
	
	public int getTotalFriendsCount() {
		return totalFriendsCount;
	}

	public int getType() {
		return type;
	}

	/**
	 * When maximums is null, a new empty list is returned but not stored.
	 */
	public ArrayList<ListPositionMaximum> getWeeklyHighScores() {
		return rankListPoints.maximums == null ? new ArrayList<ListPositionMaximum>() : rankListPoints.maximums;
	}
	
	public int getWinsInCycle() {
		return winsInCycle;
	}

	/**
	 * Counts the non-deleted games after the newest negative status. A friendly therefore stops
	 * the count just as a loss does: statuses [5, -1, 3, 7] give 2, and a list with no negatives
	 * gives its size.
	 */
	public int getWinsInRowForToday() {
		ArrayList<GameResult> games = getPlayedGames();
		for (int i = games.size() - 1; i >= 0; --i) {
			if (games.get(i).status < 0) {
				return games.size() - i - 1;
			}
		}
		return games.size();
	}
	
	public int getWinsInRowTotal() {
		return winsInRowTotal;
	}

	public int getWinsInRowTotalCurrent() {
		return winsInRowTotalCurrent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
	public void incFriendReferralNew() {
		this.friendReferralNew++;
	}

	public boolean isAdminUser() {
		return repeatingAllowed;
	}
	
	/**
	 * Only "now" is shifted by DayStart; the argument is compared by year and day of year exactly
	 * as given.
	 */
	public boolean isBelongToday(Calendar cal) {
		Calendar now = getLocalSlagalicaTime(getLocalTime());
		Calendar gmtForeign = cal;

		return now.get(Calendar.YEAR) == gmtForeign.get(Calendar.YEAR)
				&& now.get(Calendar.DAY_OF_YEAR) == gmtForeign.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Parses the id as an int. Non-numeric ids such as "guest_42", and ids outside int range, give
	 * false; any negative value such as "-1" gives true.
	 */
	public boolean isBot() {
		boolean isBot = false;
		try {
			long facebookId = Integer.parseInt(facebookIdString);
			isBot = facebookId < 0;
		} catch (NumberFormatException e) {
			isBot = false;
		}
		return isBot;
	}
	
	public boolean isFirstLoginEver() {
		return firstLoginEver == 0;
	}

	public boolean isMaintain() {
		return maintain;
	}
	
	public boolean isMale() {
		return gender == 1;
	}
	
	public boolean isQualifiedForWeeklyList() {
		return qualifiedForList > 0;
	}

	/**
	 * Adds the unseen referrals to the running count and clears the unseen counter.
	 */
	public void newFriendReferralsSeen() {
		this.friendReferralCount += friendReferralNew;
		this.friendReferralNew = 0;
	}

	/**
	 * Copies references, not objects, so the lists, calendars and storage end up shared with the
	 * source player.
	 */
	public void populateWith(PlayerInfo clone) {
		playerId=clone.playerId;
		facebookIdString = clone.facebookIdString;
		guestId = clone.guestId;
		type = clone.type;
		platform = clone.platform;
		thirdPartyId = clone.thirdPartyId;
		thirdPartyIdExternal = clone.thirdPartyIdExternal;
		name = clone.name;
		nameShort = clone.nameShort;
		goldTokens = clone.goldTokens;
		rankingPoints = clone.rankingPoints;
		fictitiousPoints = clone.fictitiousPoints;
		rank = clone.rank;
		winsInRowTotal = clone.winsInRowTotal;
		winsInRowTotalCurrent = clone.winsInRowTotalCurrent;
		rankListPoints = clone.rankListPoints;
		repeatingAllowed = clone.repeatingAllowed;
		status = clone.status;
		playedGameResults = clone.playedGameResults;
		id = clone.id;
		lastLogInDate = clone.lastLogInDate;
		banned = clone.banned;
		loginInRows = clone.loginInRows;
		gender = clone.gender;
		totalFriendsCount = clone.totalFriendsCount;
		playingFriendsCount = clone.playingFriendsCount;
		storage = clone.storage;
		league = clone.league;
		cheater = clone.cheater;
		referral = clone.referral;
		referralSource = clone.referralSource;
		previousLogInDate = clone.previousLogInDate;
		firstLoginEver = clone.firstLoginEver;
		winsInCycle = clone.winsInCycle;
	}
	
	/**
	 * Starts from the stored winsInRowTotal, adds one for each win, and resets to 0 on each loss,
	 * skipping deleted games and friendlies. With a base of 3, statuses [4, 6] give 5 and statuses
	 * [4, -1, 6] give 1.
	 */
	public void recalculateTotalWinsInRow() {
		int totalWins = winsInRowTotal;
		for (GameResult result: playedGameResults) {
			if (!result.deleted && result.status != GameStatusFriendly) {
				if (result.status == GameStatusLose) {
					totalWins = 0;
				}
				else {
					totalWins++;
				}
			}
		}
		winsInRowTotalCurrent = totalWins;
	}

	public void setBannedStatus(int bannedType) {
		banned = bannedType; 
	}

	public void setCheater(int cheater) {
		this.cheater = cheater;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setCredits(long tokens) {
		this.goldTokens = tokens;
	}

	public void setFacebookId(String facebookId) {
		this.facebookIdString = facebookId;
	}
	
	public void setFictitiousPoints(int fictitiousPoints) {
		this.fictitiousPoints = fictitiousPoints;
	}
	
	public void setFriendReferralCount(int friendReferralCount) {
		this.friendReferralCount = friendReferralCount;
	}
	
	public void setFriendReferralNew(int friendReferralNew) {
		this.friendReferralNew = friendReferralNew;
	}
	
	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}
	public void setId(long id) {
		this.id = id;
	}

	public void setInvitedBy(String invitedBy) {
		this.invitedBy = invitedBy;
	}

	public void setInvitedBySource(String invitedBySrc) {
		this.invitedBySource = invitedBySrc;
	}
	
	/**
	 * getLocalTime supplies a GMT calendar, which is then set to the given millis; the call also
	 * moves the cached clock forward.
	 */
	public void setLastLogInDate(long millis) {
		Calendar time = getLocalTime();
		time.setTimeInMillis(millis);
		lastLogInDate = time;
	}
	
	public void setLeague(int league) {
		this.league = league;
	}
	
	public void setLeagueType(int leagueType) {
		this.leagueType = leagueType;
	}
	
	public void setLoginsInRow(int value) {
		loginInRows = value;
	}

	public void setMaintain(boolean maintain) {
		this.maintain = maintain;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNameShort(String nameShort) {
		this.nameShort = nameShort;
	}

	/**
	 * A null argument keeps the current list, but the streak is still recomputed from it.
	 */
	public void setPlayedGameResults(ArrayList<GameResult> playedGameResults) {
		if (playedGameResults != null) {
			this.playedGameResults = playedGameResults;
		}
		recalculateTotalWinsInRow();
	}

	public void setPlayingFriendsCount(int playingFriendsCount) {
		this.playingFriendsCount = playingFriendsCount;
	}

	/**
	 * Keeps only the Date; previousLogIn must be non-null.
	 */
	public void setPreviousLogInDate(Calendar previousLogIn) {
		previousLogInDate = previousLogIn.getTime();
	}
	public void setQualifiedForList(int qualifiedForList) {
		this.qualifiedForList = qualifiedForList;
	}
	
	public void setRank(int rank) {
		this.rank = rank;
	}
	
	public void setRankingPoints(int rankingPoints) {
		this.rankingPoints = rankingPoints;
	}
	public void setReferral(int referral) {
		this.referral = referral;
	}
	
	public void setReferralSource(int referralSrc) {
		this.referralSource = referralSrc;
	}
	public void setRepeatingAllowed(boolean repeatingAllowed) {
		this.repeatingAllowed = repeatingAllowed;
	}
	public void setStickersCluster(int stickersCluster) {
		this.stickersCluster = stickersCluster;
	}
	
	public void setStorage(StorageContent storage) {
		this.storage = storage;
	}
	public void setThirdPartyId(String twitterId) {
		this.thirdPartyId = twitterId;
	}
	
	public void setThirdPartyIdExternal(String externalId) {
		this.thirdPartyIdExternal = externalId;
	}

	/**
	 * Limits the offset to -11..12: 14 becomes 12 and -13 becomes -11.
	 */
	public void setTimeZoneOffset(int timeZoneOffset) {
		this.timeZoneOffset = Math.max(Math.min(timeZoneOffset, 12), -11);
	}

	public void setTokensCluster(int tokensCluster) {
		this.tokensCluster = tokensCluster;
	}
	
	public void setTotalFriendsCount(int totalFriendsCount) {
		this.totalFriendsCount = totalFriendsCount;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setWinsInCycle(int winsInCycle) {
		this.winsInCycle = winsInCycle;
	}
	
	public void setWinsInRowTotal(int winsInRowTotal) {
		this.winsInRowTotal = winsInRowTotal;
	}
	
	public void setWinsInRowTotalCurrent(int winsInRowTotalCurrent) {
		this.winsInRowTotalCurrent = winsInRowTotalCurrent;
	}

	// Other ranking related methods -----------------------------------------
	public void updatePoints(int updatedPoints) {
		// The result is never below zero: 10 plus -30 gives 0.
		rankingPoints = Math.max(0, rankingPoints + updatedPoints);
	}
	
	/**
	 * The sign of gamePoints is dropped; gameResult alone decides whether points are gained or
	 * lost.
	 */
	public void updatePoints(int gamePoints, boolean gameResult) {
		redistributeRankingPoints(Math.abs(gamePoints), gameResult);
	}
	
	/**
	 * Only ever raises rank, and returns whether it changed.
	 */
	public boolean updateRank(int newRank) {
		if (newRank > rank) {
			rank = newRank;
			return true;
		}
		return false;
	}
	
	/**
	 * Has no floor, unlike updatePoints(int).
	 */
	public void updateRankingPoints(int points) {
		this.rankingPoints += points;
	}
	
	/**
	 * Returns the previous status so the caller can tell what changed.
	 */
	public int updateStatus(int newStatus) {
		int oldStatus = status;
		status = newStatus;
		return oldStatus;
	}

	/**
	 * A null position resets the list position to an empty one for the current id.
	 */
	public void updateWeeklyPoints(ListPosition position) {
		if (position == null) {
			rankListPoints = new ListPosition(id);
		}
		else {
			rankListPoints = position;
		}
	}

	/**
	 * A friendly records status -2 and leaves the streak as it is. A win records its score and
	 * marks a Facebook player as qualified by result; a loss records -1. Non-friendly games then
	 * recompute winsInRowTotalCurrent.
	 */
	public void updateWinsInRow(boolean friendlyGame, boolean won, int gameResult, long time) {
		if (friendlyGame) {
			addGameResult(GameStatusFriendly, time, false);
		}
		else {
			if (won) {
				if (type == TypeFacebook) {
					qualifiedForList = QUALIFIED_BY_RESULT;
				}
				addGameResult(gameResult, time, false);
			}
			else {
				addGameResult(GameStatusLose, time, false);
			}
			recalculateTotalWinsInRow();
		}
	}
}
