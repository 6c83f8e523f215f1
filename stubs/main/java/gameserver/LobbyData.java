/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * The lobby's data from gameserver/lobby.properties (fixed players, rewards, notifications, news,
 * achievements, the store), and the lobby's answers built from it and the players' states.
 */
package gameserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TreeSet;

import rs.renvenex.player.News;
import rs.renvenex.player.achievements.message.Achievement;
import rs.renvenex.player.achievements.message.AchievementDescriptor;
import rs.renvenex.player.achievements.message.AchievementInfo;
import rs.renvenex.player.achievements.message.RewardCollection;
import rs.renvenex.player.league.PreviousLeagueInfo;
import rs.renvenex.player.league.message.LeagueInfo;
import rs.renvenex.player.league.message.LeagueTopPositioned;
import rs.renvenex.player.league.message.ListPosition;
import rs.renvenex.player.league.message.PositionRewards;
import rs.renvenex.player.message.Notification;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.RangList;
import rs.renvenex.player.message.SignIn;
import rs.renvenex.player.reward.message.Reward;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.ItemDesc;
import rs.renvenex.player.store.Offer;
import rs.renvenex.player.store.message.StorageContent;

class LobbyData {

	private final java.util.Properties data = new java.util.Properties();
	/** The fixed players of the weekly list (ids 1 to n; real players get 1001 on). */
	final ArrayList<PlayerState> fixedPlayers = new ArrayList<PlayerState>();

	LobbyData() {
		try (InputStream in = LobbyData.class.getResourceAsStream("lobby.properties")) {
			data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException | NullPointerException e) {
			throw new IllegalStateException("gameserver/lobby.properties is missing", e);
		}
		for (String line : values("fixed")) {
			String[] f = line.split(";");
			PlayerState p = new PlayerState();
			p.id = fixedPlayers.size() + 1;
			p.facebookId = f[0];
			p.name = f[1];
			p.nameShort = f[2];
			p.feathers = Integer.parseInt(f[3]);
			p.rankingPoints = Integer.parseInt(f[4]);
			fixedPlayers.add(p);
		}
	}

	private int number(String key) {
		return Integer.parseInt(data.getProperty(key).trim());
	}

	/** The values of prefix.1, prefix.2, ... up to the first missing one. */
	private ArrayList<String> values(String prefix) {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 1; data.getProperty(prefix + "." + i) != null; i++) {
			list.add(data.getProperty(prefix + "." + i));
		}
		return list;
	}

	/** "group:count,..." as rewards of the given source. */
	private static ArrayList<Reward> rewards(String text, int source) {
		ArrayList<Reward> rewards = new ArrayList<Reward>();
		for (String r : text.split(",")) {
			String[] gc = r.trim().split(":");
			rewards.add(new Reward(Integer.parseInt(gc[0]), 0, Integer.parseInt(gc[1]), source));
		}
		return rewards;
	}

	PlayerState newPlayer(long id, SignIn in) {
		PlayerState p = new PlayerState();
		p.id = id;
		if (in.userType == SignIn.TypeGuest) {
			p.guestId = in.guestId;
			p.facebookId = "guest_" + in.guestId;
		} else {
			p.facebookId = in.playerFacebookId;
		}
		p.goldTokens = number("new.goldTokens");
		p.feathers = number("new.feathers");
		item(p, Reward.TypeBooster, 0).count = number("new.boosters");
		item(p, Reward.TypeHelpKit, 0).count = number("new.helpKits");
		return p;
	}

	String guestName(long id) {
		return data.getProperty("guest.name") + " " + id;
	}

	/** The player's storage item of that group and id, added with count 0 when missing. */
	static Item item(PlayerState p, int groupId, int itemId) {
		for (Item i : p.storage) {
			if (i.description.groupId == groupId && i.description.itemId == itemId) {
				return i;
			}
		}
		Item i = new Item(new ItemDesc(groupId, itemId), 0);
		p.storage.add(i);
		return i;
	}

	/** Tokens (100), ranking points (2) or storage items (any other group). */
	static void apply(PlayerState p, Reward r) {
		if (r.groupId == Reward.TypeTokens) {
			p.goldTokens += r.count;
		} else if (r.groupId == Reward.TypeRatingPoints) {
			p.rankingPoints += r.count;
		} else {
			item(p, r.groupId, r.itemId).count += r.count;
		}
	}

	/** The title for the ranking points, by the client's RankRegistry limits (0 to 39). */
	static int rank(int points) {
		int rank = 0;
		int limit = 0;
		while (rank < 39) {
			int next = rank + 1;
			limit += next < 30 ? 100 : next < 33 ? 300 : next < 36 ? 500 : next < 39 ? 800 : 1300;
			if (points < limit) {
				break;
			}
			rank = next;
		}
		return rank;
	}

	/** Now on the game's clock (GMT less PlayerInfo.DayStart hours). */
	static Calendar gameTime() {
		return PlayerInfo.getLocalSlagalicaTime(PlayerInfo.getGMTTime());
	}

	static long gameDay() {
		return (System.currentTimeMillis() - PlayerInfo.DayStart * 3600000L) / 86400000L;
	}

	/** Seconds to the end of the game week (Monday's start on the game's clock). */
	static int weekSecondsLeft() {
		Calendar now = gameTime();
		Calendar end = (Calendar) now.clone();
		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		do {
			end.add(Calendar.DAY_OF_MONTH, 1);
		} while (end.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		return (int) ((end.getTimeInMillis() - now.getTimeInMillis()) / 1000);
	}

	/** The player as PlayerInfo (addressed to the player, so isForMe), with the status given. */
	static PlayerInfo info(PlayerState p, int status) {
		PlayerInfo info = new PlayerInfo();
		info.id = p.id;
		info.playerId = p.id;
		info.sourcePlayerId = p.id;
		info.type = p.isGuest() ? PlayerInfo.TypeGuest : PlayerInfo.TypeFacebook;
		info.guestId = p.guestId;
		info.facebookIdString = p.facebookId;
		info.name = p.name;
		info.nameShort = p.nameShort;
		info.country = p.country;
		info.goldTokens = p.goldTokens;
		info.rankingPoints = p.rankingPoints;
		info.rank = rank(p.rankingPoints);
		Calendar now = gameTime();
		info.rankListPoints = new ListPosition();
		info.rankListPoints.addMaximum(p.feathers, now.getTime(), true, now.get(Calendar.DAY_OF_WEEK), p.feathers);
		info.status = status;
		info.loginInRows = p.loginInRows;
		info.platform = PlayerInfo.PlatformAndroid;
		info.storage = new StorageContent(p.storage);
		return info;
	}

	ArrayList<Reward> positionRewards(int position) {
		String text = data.getProperty("reward." + position);
		return text == null ? new ArrayList<Reward>() : rewards(text, Reward.SourceLeague);
	}

	/** The week's list: known players and the fixed ones by feathers, the player's 1-based position. */
	RangList rangList(PlayerState me, Collection<PlayerState> known, Collection<Long> online) {
		ArrayList<PlayerState> all = new ArrayList<PlayerState>(fixedPlayers);
		all.addAll(known);
		all.sort((a, b) -> b.feathers - a.feathers);
		ArrayList<PlayerInfo> list = new ArrayList<PlayerInfo>();
		for (PlayerState p : all.subList(0, Math.min(all.size(), number("list.size")))) {
			list.add(info(p, online.contains(p.id) ? PlayerInfo.Online : PlayerInfo.Offline));
		}
		ArrayList<PositionRewards> rewards = new ArrayList<PositionRewards>();
		for (int position = 1; position <= 5; position++) {
			rewards.add(new PositionRewards(position, positionRewards(position)));
		}
		LeagueInfo league = new LeagueInfo(data.getProperty("league.name"), rank(me.rankingPoints), rewards, LeagueInfo.LeagueDailyMax);
		return new RangList(list, all.indexOf(me) + 1, league, weekSecondsLeft());
	}

	/** Last week's result as this week's list stands now; its rewards become due. */
	PreviousLeagueInfo weeklyResult(PlayerState me, RangList list) {
		PreviousLeagueInfo result = new PreviousLeagueInfo(1, list.myPosition, me.feathers, list.leagueInfo.getRank(),
				positionRewards(list.myPosition));
		for (int i = 0; i < 3 && i < list.list.size(); i++) {
			PlayerInfo p = list.list.get(i);
			result.leagueTopPositions.add(new LeagueTopPositioned(p, i + 1, p.rankListPoints.total));
		}
		result.rewarded = false;
		return result;
	}

	/** The day's reward list (Facebook players): the day is (loginInRows - 1) % 5. */
	ArrayList<Reward> dailyRewards() {
		ArrayList<Reward> rewards = new ArrayList<Reward>();
		for (String count : data.getProperty("daily").split(",")) {
			rewards.add(new Reward(Reward.TypeTokens, 0, Integer.parseInt(count.trim()), Reward.SourceDailyLogin));
		}
		return rewards;
	}

	/** The notifications; each is new the first time it goes to a player, unless read. */
	ArrayList<Notification> notifications(PlayerState p) {
		ArrayList<Notification> list = new ArrayList<Notification>();
		ArrayList<String> texts = values("notif");
		for (int i = 0; i < texts.size(); i++) {
			long id = i + 1;
			boolean fresh = p.notificationsShown.add(id) && !p.notificationsRead.contains(id);
			list.add(new Notification(id, Notification.TypeInfo, fresh ? Notification.StatusNew : Notification.StatusRead,
					Notification.ReturnNotAllowed, Notification.SenderGame, String.valueOf(p.id), texts.get(i), null,
					Notification.RequestNotAvailable, System.currentTimeMillis()));
		}
		return list;
	}

	ArrayList<News> news() {
		ArrayList<News> list = new ArrayList<News>();
		for (String n : values("news")) {
			String[] ti = n.split("\\|", 2);
			list.add(new News(ti[0], ti[1], null, 0, 0));
		}
		return list;
	}

	AchievementInfo achievements(PlayerState p) {
		AchievementInfo info = new AchievementInfo();
		TreeSet<String> keys = new TreeSet<String>();
		for (String key : data.stringPropertyNames()) {
			if (key.startsWith("achievement.")) {
				keys.add(key);
			}
		}
		for (String key : keys) {
			String[] f = data.getProperty(key).split(";");
			int id = Integer.parseInt(key.substring("achievement.".length()));
			RewardCollection rewards = new RewardCollection();
			rewards.getRewardsHandlers().addAll(rewards(f[3], Reward.SourceAchievement));
			AchievementDescriptor desc = new AchievementDescriptor(id, info.achievements.size(), "", Integer.parseInt(f[0]),
					Boolean.parseBoolean(f[2]), rewards);
			Achievement a = new Achievement(desc, p.id, Integer.parseInt(f[1]), new Date());
			a.completed = a.value >= desc.requiredValue;
			a.awarded = p.achievementsAwarded.contains(id);
			info.achievements.add(a);
		}
		return info;
	}

	/** The achievement when completed and not yet awarded, else null. */
	Achievement rewardDue(PlayerState p, int id) {
		for (Achievement a : achievements(p).achievements) {
			if (a.desc.id == id && a.completed && !a.awarded) {
				return a;
			}
		}
		return null;
	}

	/** The store: the booster (101000/0) with its offers, ids 0 to 3 as the shop dialog asks for them. */
	ArrayList<ItemDesc> store() {
		ItemDesc booster = new ItemDesc(Reward.TypeBooster, 0);
		String[] offers = data.getProperty("store.boosters").split(",");
		for (int i = 0; i < offers.length; i++) {
			String[] cc = offers[i].trim().split(":");
			booster.offers.add(new Offer(i, Integer.parseInt(cc[0]), 0, Integer.parseInt(cc[1]), "T", i == offers.length - 1));
		}
		booster.cost = (int) booster.offers.get(0).cost;
		booster.available = 1;
		booster.inStock = 1;
		ArrayList<ItemDesc> store = new ArrayList<ItemDesc>();
		store.add(booster);
		return store;
	}
}
