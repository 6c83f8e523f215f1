/*
 * Stand-in for the game server (part of the game-server stand-in in stubs/; not the real server).
 * One signed-in player's session. It outlives a dropped connection: events sent meanwhile wait and
 * go out as one ServerEventGroup when the client's SyncRequest picks the session up again. It
 * answers the lobby's actions and hands every other message to the player's GameSequence.
 */
package gameserver;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

import rs.renvenex.communication.message.GcmRegistrationInfo;
import rs.renvenex.communication.message.Message;
import rs.renvenex.communication.message.ReadyEvent;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.ServerEventGroup;
import rs.renvenex.communication.message.SignInCompleted;
import rs.renvenex.communication.message.StartControllerEvent;
import rs.renvenex.player.achievements.message.Achievement;
import rs.renvenex.player.achievements.message.AchievementReward;
import rs.renvenex.player.achievements.message.ApplyAchievementReward;
import rs.renvenex.player.achievements.message.GetAchievementReward;
import rs.renvenex.player.achievements.message.RequestAchievementInfo;
import rs.renvenex.player.history.message.LeagueHistory;
import rs.renvenex.player.history.message.LeagueHistoryRequest;
import rs.renvenex.player.history.message.LeagueHistoryResponse;
import rs.renvenex.player.message.AndroidPayment;
import rs.renvenex.player.message.FriendStatusUpdate;
import rs.renvenex.player.message.FriendsStatus;
import rs.renvenex.player.message.LoadFriends;
import rs.renvenex.player.message.LoadRangList;
import rs.renvenex.player.message.LogOffDone;
import rs.renvenex.player.message.NewsRequest;
import rs.renvenex.player.message.NewsResponse;
import rs.renvenex.player.message.NotifRead;
import rs.renvenex.player.message.NotifRequest;
import rs.renvenex.player.message.NotifStatus;
import rs.renvenex.player.message.Notification;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.PurchaseRegistred;
import rs.renvenex.player.message.RaitingListRequest;
import rs.renvenex.player.message.RaitingListResponse;
import rs.renvenex.player.message.RangList;
import rs.renvenex.player.message.RatingListPosition;
import rs.renvenex.player.message.RequestPlayerInfo;
import rs.renvenex.player.message.SignIn;
import rs.renvenex.player.reward.message.ClaimDailyReward;
import rs.renvenex.player.reward.message.ClaimWeeklyRewards;
import rs.renvenex.player.reward.message.DailyRewards;
import rs.renvenex.player.reward.message.RankChanged;
import rs.renvenex.player.reward.message.Reward;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.ItemDesc;
import rs.renvenex.player.store.Offer;
import rs.renvenex.player.store.message.ActivateItem;
import rs.renvenex.player.store.message.BuyItem;
import rs.renvenex.player.store.message.DeactivateItem;
import rs.renvenex.player.store.message.StorageContent;
import rs.renvenex.player.store.message.StoreContent;

class PlayerSession implements PlayerLink {

	private final GameServer server;
	private final LobbyData lobby;
	private final PlayerState state;
	private final String controllerId;
	/** The client's connection; null while it is away. Guarded by backlog, like messageId. */
	private GameServer.Connection connection;
	private final ArrayList<ServerEvent> backlog = new ArrayList<ServerEvent>();
	private long messageId;
	private ScheduledFuture<?> expiry;
	private GameSequence sequence;

	PlayerSession(GameServer server, LobbyData lobby, PlayerState state) {
		this.server = server;
		this.lobby = lobby;
		this.state = state;
		this.controllerId = "PlayerController-" + state.id;
	}

	@Override
	public long playerId() {
		return state.id;
	}

	@Override
	public String playerControllerId() {
		return controllerId;
	}

	@Override
	public PlayerState state() {
		return state;
	}

	/** Stamps the event (addressee and source this player, the PlayerController, unless set) and sends or keeps it. */
	@Override
	public void send(ServerEvent event) {
		if (event.playerId == 0) {
			event.playerId = state.id;
		}
		if (event.sourcePlayerId == 0) {
			event.sourcePlayerId = state.id;
		}
		if (event.controllerId == null) {
			event.controllerId = controllerId;
		}
		synchronized (backlog) {
			event.messageId = ++messageId;
			if (connection == null || !connection.write(event)) {
				// Kept with the time it was due; resync turns that into the delay.
				event.delay = System.currentTimeMillis();
				backlog.add(event);
			}
		}
	}

	/** Also a RankChanged when the ranking points reached a higher title than the one last sent. */
	@Override
	public void sendPlayerInfo() {
		int rank = LobbyData.rank(state.rankingPoints);
		if (rank > state.rank) {
			send(new RankChanged(rank));
		}
		state.rank = rank;
		send(LobbyData.info(state, PlayerInfo.Online));
	}

	boolean isOnline() {
		synchronized (backlog) {
			return connection != null;
		}
	}

	/** Takes the connection over (a new sign-in or a SyncRequest); returns the one it had. */
	GameServer.Connection attach(GameServer.Connection c) {
		synchronized (backlog) {
			GameServer.Connection old = connection;
			connection = c;
			if (expiry != null) {
				expiry.cancel(false);
				expiry = null;
			}
			return old;
		}
	}

	/** The connection is gone: the session waits for a SyncRequest until the grace time ends. */
	void detach(GameServer.Connection c) {
		synchronized (backlog) {
			if (connection != c) {
				return;
			}
			connection = null;
			expiry = server.schedule(() -> {
				if (!isOnline()) {
					GameServer.log("session of player " + state.id + " expired");
					end();
				}
			}, GameServer.reconnectGraceMs);
		}
	}

	/** The sign-in's answers: the PlayerController, PlayerInfo, storage, store, SignInCompleted, the day's rewards. */
	void signedIn(SignIn in) {
		if (state.isGuest()) {
			state.name = lobby.guestName(state.id);
			state.nameShort = state.name;
		} else {
			state.name = in.name;
			state.nameShort = in.nameShort != null && !in.nameShort.isEmpty() ? in.nameShort : in.name;
		}
		state.country = in.country;
		long today = LobbyData.gameDay();
		if (state.lastLoginDay != today) {
			state.loginInRows = state.lastLoginDay == today - 1 ? state.loginInRows + 1 : 1;
			state.lastLoginDay = today;
			if (!state.isGuest() && GameServer.dailyRewards) {
				ArrayList<Reward> days = lobby.dailyRewards();
				state.dailyReward = days.get((state.loginInRows - 1) % days.size());
			}
		}
		send(new StartControllerEvent("PlayerController"));
		sendPlayerInfo();
		sendStorage();
		send(new StoreContent(lobby.store()));
		send(new SignInCompleted(SignInCompleted.Successful));
		if (state.dailyReward != null) {
			send(new DailyRewards(lobby.dailyRewards()));
		}
	}

	/** After a SyncRequest: what was sent while the client was away, as one group; a running game hears of it. */
	void resync(Message sync) {
		synchronized (backlog) {
			if (!backlog.isEmpty()) {
				ServerEventGroup group = new ServerEventGroup();
				long now = System.currentTimeMillis();
				for (ServerEvent e : backlog) {
					e.delay = now - e.delay;
					group.addServerEvent(e);
				}
				backlog.clear();
				send(group);
			}
		}
		GameSequence running;
		synchronized (this) {
			running = sequence;
		}
		if (running != null) {
			running.handle(sync);
		}
	}

	/** Kicked by the same player's sign-in elsewhere: LogOffDone to this connection, which stays open (pings go on). */
	void kick() {
		GameServer.Connection c = attach(null);
		if (c != null) {
			c.session = null;
			LogOffDone done = new LogOffDone();
			done.playerId = state.id;
			done.sourcePlayerId = state.id;
			done.controllerId = controllerId;
			c.write(done);
		}
		stopGame();
	}

	/** The session ends (grace time over, SignOut): its game stops, friends see the player offline. */
	void end() {
		stopGame();
		server.ended(this);
	}

	private synchronized void stopGame() {
		if (sequence != null) {
			sequence.stop();
			sequence = null;
		}
	}

	private synchronized GameSequence game() {
		if (sequence == null) {
			sequence = new GameSequence(this, server.timer());
		}
		return sequence;
	}

	void passToGame(Message m) {
		if (!game().handle(m)) {
			GameServer.log("   " + m.getClass().getSimpleName() + " not handled");
		}
	}

	private void sendStorage() {
		send(new StorageContent(state.storage));
	}

	private RangList rangList() {
		return lobby.rangList(state, server.knownPlayers(), server.onlinePlayerIds());
	}

	/** The friend as this player's friends list shows them. */
	void friendChanged(PlayerState friend, boolean online) {
		FriendStatusUpdate update = new FriendStatusUpdate(LobbyData.info(friend, online ? PlayerInfo.Online : PlayerInfo.Offline));
		update.playerId = state.id;
		update.sourcePlayerId = friend.id;
		send(update);
	}

	boolean isFriendOf(PlayerState p) {
		for (String id : state.friendIds) {
			if (id.equals(p.facebookId)) {
				return true;
			}
		}
		return false;
	}

	/** The lobby's actions; every other message goes to the GameSequence. */
	void handle(Message m) {
		if (m instanceof ReadyEvent && controllerId.equals(m.controllerId)) {
			return;
		} else if (m instanceof LoadRangList) {
			RangList list = rangList();
			send(list);
			if (GameServer.weeklyResult && !state.weeklyResultShown) {
				state.weeklyResultShown = true;
				state.weeklyRewards = lobby.positionRewards(list.myPosition);
				send(lobby.weeklyResult(state, list));
			}
		} else if (m instanceof NewsRequest) {
			send(new NewsResponse(lobby.news()));
		} else if (m instanceof LeagueHistoryRequest) {
			send(new LeagueHistoryResponse(new LeagueHistory()));
		} else if (m instanceof NotifRequest) {
			send(new NotifStatus(lobby.notifications(state)));
		} else if (m instanceof NotifRead) {
			if (((NotifRead) m).notifs != null) {
				for (Notification n : ((NotifRead) m).notifs) {
					state.notificationsRead.add(n.id);
				}
			}
		} else if (m instanceof GcmRegistrationInfo) {
			state.gcmToken = ((GcmRegistrationInfo) m).regId;
		} else if (m instanceof LoadFriends) {
			state.friendIds = ((LoadFriends) m).facebookIds != null ? ((LoadFriends) m).facebookIds : new String[0];
			send(friendsStatus());
		} else if (m instanceof RequestAchievementInfo) {
			send(lobby.achievements(state));
		} else if (m instanceof GetAchievementReward) {
			Achievement a = lobby.rewardDue(state, ((GetAchievementReward) m).achievementId);
			if (a != null) {
				send(new AchievementReward(a.desc.id, a.desc.rewards.getRewardsHandlers()));
			}
		} else if (m instanceof ApplyAchievementReward) {
			Achievement a = lobby.rewardDue(state, ((ApplyAchievementReward) m).achievementId);
			if (a != null) {
				state.achievementsAwarded.add(a.desc.id);
				applyRewards(a.desc.rewards.getRewardsHandlers());
				send(lobby.achievements(state));
			}
		} else if (m instanceof BuyItem) {
			buy((BuyItem) m);
		} else if (m instanceof ActivateItem || m instanceof DeactivateItem) {
			Item wanted = m instanceof ActivateItem ? ((ActivateItem) m).item : ((DeactivateItem) m).item;
			Item item = LobbyData.item(state, wanted.description.groupId, wanted.description.itemId);
			item.inUse = m instanceof ActivateItem && item.count > 0 ? 1 : 0;
			sendStorage();
		} else if (m instanceof ClaimDailyReward) {
			if (state.dailyReward != null) {
				Reward r = state.dailyReward;
				state.dailyReward = null;
				applyRewards(java.util.Collections.singletonList(r));
			}
		} else if (m instanceof ClaimWeeklyRewards) {
			if (state.weeklyRewards != null) {
				ArrayList<Reward> rewards = state.weeklyRewards;
				state.weeklyRewards = null;
				applyRewards(rewards);
			}
		} else if (m instanceof AndroidPayment) {
			// The billing stand-in answers unpaid, so this comes only from tests: confirmed as it is.
			AndroidPayment pay = (AndroidPayment) m;
			if (state.payments.add(pay.transactionId)) {
				state.goldTokens += pay.tokens;
			}
			send(new PurchaseRegistred(pay.transactionId, pay.tokens));
			sendPlayerInfo();
		} else if (m instanceof RequestPlayerInfo) {
			sendPlayerInfo();
		} else if (m instanceof RaitingListRequest) {
			int position = 1;
			for (PlayerState p : server.knownPlayers()) {
				position += p.rankingPoints > state.rankingPoints ? 1 : 0;
			}
			send(new RaitingListResponse(new RatingListPosition(position, state.rankingPoints)));
		} else {
			passToGame(m);
		}
	}

	/** Takes the offer's cost when the tokens suffice; either way the client gets storage and PlayerInfo as they are. */
	private void buy(BuyItem buy) {
		for (ItemDesc desc : lobby.store()) {
			if (buy.item != null && desc.groupId == buy.item.groupId && desc.itemId == buy.item.itemId) {
				Offer offer = desc.getOffer(buy.offerId);
				if (state.goldTokens >= offer.cost) {
					state.goldTokens -= (long) offer.cost;
					Item item = LobbyData.item(state, desc.groupId, desc.itemId);
					item.count += offer.count;
					if (buy.activate) {
						item.inUse = 1;
					}
				} else {
					GameServer.log("   refused: " + state.goldTokens + " tokens, the offer costs " + offer.cost);
				}
			}
		}
		sendStorage();
		sendPlayerInfo();
	}

	private void applyRewards(java.util.List<Reward> rewards) {
		for (Reward r : rewards) {
			LobbyData.apply(state, r);
		}
		sendPlayerInfo();
		sendStorage();
	}

	/** The friends known to the stand-in, with their state (the lobby adds the invite cards). */
	private FriendsStatus friendsStatus() {
		FriendsStatus status = new FriendsStatus();
		for (String id : state.friendIds) {
			PlayerState friend = server.playerByFacebookId(id);
			if (friend != null) {
				status.addFriend(LobbyData.info(friend, server.isOnline(friend.id) ? PlayerInfo.Online : PlayerInfo.Offline));
			}
		}
		return status;
	}
}
