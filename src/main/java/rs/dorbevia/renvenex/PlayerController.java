/*
 * Keeps the client's cached view of the signed-in player, filled by handlers registered for server
 * messages, and runs a connection watchdog. Every PingTime ms a timer task posts to the main
 * thread, sends a PlayerPing and arms a one-shot task that calls the socket adapter's reconnect
 * unless the ServerStatus handler cancels it within AwaitServerStatus ms. A successful
 * SignInCompleted sends requests for the rank list, news, league history and notifications. It
 * then loads the account's friends and asks the server for their statuses, and that reply builds a
 * friend ranking that includes this player. Getters return the latest message of each kind, and
 * the clear methods drop the one-shot ones.
 */
package rs.dorbevia.renvenex;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import rs.dorbevia.renvenex.communication.Controller;
import rs.dorbevia.renvenex.communication.MessageHandler;
import rs.dorbevia.renvenex.facebook.FriendInfo;
import rs.dorbevia.renvenex.gui.lobby.achievements.AchievementRegistry;
import rs.dorbevia.renvenex.login.LoginAccountIF;
import rs.renvenex.communication.message.GameAvailable;
import rs.renvenex.communication.message.SignInCompleted;
import rs.renvenex.player.achievements.message.Achievement;
import rs.renvenex.player.achievements.message.AchievementInfo;
import rs.renvenex.player.achievements.message.GetAchievementReward;
import rs.renvenex.player.history.message.LeagueHistoryRequest;
import rs.renvenex.player.history.message.LeagueHistoryResponse;
import rs.renvenex.player.league.PreviousLeagueInfo;
import rs.renvenex.player.message.FriendStatusUpdate;
import rs.renvenex.player.message.FriendsStatus;
import rs.renvenex.player.message.GameSequenceStarted;
import rs.renvenex.player.message.LoadFriends;
import rs.renvenex.player.message.LoadRangList;
import rs.renvenex.player.message.NewsRequest;
import rs.renvenex.player.message.NotifNew;
import rs.renvenex.player.message.NotifRequest;
import rs.renvenex.player.message.NotifStatus;
import rs.renvenex.player.message.Notification;
import rs.renvenex.player.message.PlayerInfo;
import rs.renvenex.player.message.PlayerPing;
import rs.renvenex.player.message.RangList;
import rs.renvenex.player.message.ServerStatus;
import rs.renvenex.player.reward.message.DailyRewards;
import rs.renvenex.player.store.Item;
import rs.renvenex.player.store.ItemDesc;
import rs.renvenex.player.store.message.StorageContent;
import rs.renvenex.player.store.message.StoreContent;

public class PlayerController extends Controller {
	/**
	 * Gold tokens needed to start a game; hasEnoughTokensForGame compares against it.
	 */
	public static final int gameTokens = 20;
	/**
	 * Milliseconds between pings; the first ping goes out 1000 ms after construction.
	 */
	private static int PingTime = 10000;
	/**
	 * Milliseconds the watchdog waits for ServerStatus after each ping. At 6000 this is shorter
	 * than the 10000 ms ping period, so each watchdog expires or is cancelled before the next ping
	 * replaces it.
	 */
	private static int AwaitServerStatus = 1000 * 6;
	

	/**
	 * Watchdog armed by the latest ping; the ping task cancels it before arming a new one, and the
	 * ServerStatus handler cancels it when the reply arrives.
	 */
	private TimerTask awaitServerStatus;
	private RangList rangList;
	/**
	 * Friends' infos plus this player's own, sorted by points; rebuilt on each FriendsStatus.
	 */
	private ArrayList<PlayerInfo> friendsList= new ArrayList<PlayerInfo> ();
	private GameSequenceStarted gameSequenceStartedEvent;
	private Timer pingTimer;
	private ArrayList<Achievement> achievements = new ArrayList<Achievement>();
	/**
	 * Achievements whose reward was already requested, so requestAchievementsRewards does not send
	 * the same id twice.
	 */
	private ArrayList<Achievement> requestedRewards = new ArrayList<Achievement>();
	private PlayerInfo playerInfo;
	private ServerStatus serverStatus;
	private StorageContent storageContent;
	private StoreContent storeContent;
	/**
	 * Unread notifications keyed by id; when an id repeats, the first copy received is kept.
	 */
	private HashMap<Long , Notification> notReadNotif = new HashMap<Long, Notification>();
	/**
	 * 1-based rank of this player within friendsList, set by the FriendsStatus handler; 0 until
	 * then.
	 */
	private int myPosition;
	private DailyRewards dailyRewards;
	private GameAvailable availableGame;
	private PreviousLeagueInfo prevLeagueInfo;
	
	private TimerTask playerPingSender;
	
	
	/**
	 * Creates the ping timer but schedules nothing, so this constructor starts no pings and no
	 * watchdog.
	 */
	public PlayerController(String Id) {
		super(Id);
		 pingTimer = new Timer("ping-timer");
	}
	
	public PlayerController(String controllerId, ApplicationService app) {
		super(controllerId);
		setApplicationService(app);
		pingTimer = new Timer("ping-timer");
		
		// Periodically pings the server and expects a ServerStatus reply before the await task fires
		playerPingSender = new TimerTask() {
			@Override
			public void run() {
				// Hops from the timer thread to the main looper, so the socket check, the send and
				// the watchdog field are handled on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (getApp().getSocketAdapter().isConnected())
						{
							sendMessage(new PlayerPing());
							// Cancels the previous watchdog before arming a new one, so at most
							// one reconnect deadline is pending.
							if(awaitServerStatus != null)
								awaitServerStatus.cancel();
							awaitServerStatus = createAwaitServerStatusTask();
							pingTimer.schedule(awaitServerStatus, AwaitServerStatus);
						}
					}
				});
			}
		};
		pingTimer.scheduleAtFixedRate(playerPingSender, 1000, PingTime);
		
		
		
	}	
	
	/**
	 * Builds a fresh task for each ping because a TimerTask cannot be scheduled again once it has
	 * been scheduled or cancelled.
	 */
	private TimerTask createAwaitServerStatusTask ()
	{
		return new TimerTask() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						 // Reached only when no ServerStatus cancelled this task within
						 // AwaitServerStatus ms of the ping.
						 Log.w("Connection", "Server Status not received on time. Initiating reconnection...");
						getApp().getSocketAdapter().reconnect();
					}
				});
			}
		};
	}
	
	@Override	
	public void buildController() {
		registerHandler(SignInCompleted.class, new MessageHandler<SignInCompleted>() {
			@Override
			public void onMessage(SignInCompleted event) {
				// Any other status sends nothing and loads no friends.
				if (event.status == SignInCompleted.Successful)
				{					
					
					
					sendMessage(new LoadRangList());
					sendMessage(new NewsRequest());
					sendMessage(new LeagueHistoryRequest());
					sendMessage(new NotifRequest());
					
					
					// Callback from the login account. When friend ids arrive, they are saved in
					// the session and sent to the server, whose FriendsStatus reply fills
					// friendsList.
					LoginAccountIF.UserFriendsLoaderCallback handler = new  LoginAccountIF.UserFriendsLoaderCallback() 
					{
						@Override
						public void onUserFriendsLoaded (ArrayList<FriendInfo> friends, ArrayList<String> friendsIds)
						{
							if (friendsIds != null)
							{
								getApp().getSessionUser().setFriendIds(friendsIds);
								// Copies the list into an array because LoadFriends takes a
								// String[].
								String [] arrStr = new String [friendsIds.size()];
								for (int i=0; i < arrStr.length; i++)
								{
									arrStr[i] = friendsIds.get(i);
								}
								sendMessage(new LoadFriends(arrStr));
								
							}
						}
					};
					
					getApp().getLoginManager().getCurrentAccount().loadUserFriends(handler);
				}
				
				
			}
			
		});

	
		registerHandler(GameSequenceStarted.class, new MessageHandler<GameSequenceStarted>() {

			@Override
			public void onMessage(GameSequenceStarted event) {
				gameSequenceStartedEvent = event;
			}});
		
		registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {

			@Override
			public void onMessage(AchievementInfo event) {
				// Replaces the previous list. Achievements whose ids the registry lacks are
				// dropped, and the rest are sorted by id, ascending.
				achievements.clear();
				for (Achievement ach: event.achievements)
				{
					if (AchievementRegistry.instance().contains(ach.getId()))
						achievements.add(ach);
				}
				Collections.sort(achievements, new Comparator<Achievement>() {
					@Override
					public int compare(Achievement lhs, Achievement rhs) {
						return lhs.getId() - rhs.getId();
					}
					
				});
			}});
		
		registerHandler(RangList.class, new MessageHandler<RangList>() {

			@Override
			public void onMessage(RangList event) {
				rangList = event;
				
				
			}});
		
		registerHandler(LeagueHistoryResponse.class, new MessageHandler<LeagueHistoryResponse>() {

			@Override
			public void onMessage(LeagueHistoryResponse event) {
				
			}});

		registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>() {

			@Override
			public void onMessage(PlayerInfo event) {
				// PlayerInfo can describe other players; only the one flagged as this player is
				// cached and pushed to the session.
				if (event.isForMe())
				{
					playerInfo = event;
					getApp().getSessionUser().setInfo(event);
				}
			}});
		
		registerHandler(FriendsStatus.class, new MessageHandler<FriendsStatus>() {

			@Override
			public void onMessage(FriendsStatus event) {
				getApp().getFriendsManager().setFriends(event.friends);
				// Builds a new list each time, so a list returned earlier by getFriendsList is not
				// reordered.
				friendsList = new ArrayList<PlayerInfo>();
				for (PlayerInfo p: event.friends)
				{
						friendsList.add(p);
				}
				// Adds this player so the sort can place them among their friends; this uses the
				// PlayerInfo that arrived last.
				friendsList.add(playerInfo);
				myPosition = sortFriendsInList();
			}});
		
		
		registerHandler(FriendStatusUpdate.class, new MessageHandler<FriendStatusUpdate>() {

			@Override
			public void onMessage(FriendStatusUpdate event) {
				getApp().getFriendsManager().updateFriend(event);
			}});
		
		
		registerHandler(ServerStatus.class, new MessageHandler<ServerStatus>() {

			@Override
			public void onMessage(ServerStatus event) {
				// The reply arrived in time, so the pending watchdog is cancelled and no reconnect
				// happens.
				if (awaitServerStatus != null)
					awaitServerStatus.cancel();
				serverStatus = event;
			}});
		
		registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>() {

			@Override
			public void onMessage(GameAvailable event) {
				// A GameAvailable also sets the game sequence event from its gameInfo, so
				// getGameSequenceStartedEvent returns it too.
				gameSequenceStartedEvent = event.gameInfo;
				availableGame = event;
			}});
		
		registerHandler(StorageContent.class, new MessageHandler<StorageContent>() {

			@Override
			public void onMessage(StorageContent event) {
				storageContent = event;
			}});
		
		registerHandler(StoreContent.class, new MessageHandler<StoreContent>() {

			@Override
			public void onMessage(StoreContent event) {
				storeContent = event;
			}});
		
		registerHandler(NotifStatus.class, new MessageHandler<NotifStatus>() {

			@Override
			public void onMessage(NotifStatus event) {
				if(event.notifications != null)
				{
					for(Notification n : event.notifications)
					{
						// Keeps the first copy of each id, so notifications already held are not
						// overwritten by this batch.
						if(!notReadNotif.containsKey(n.id))
							notReadNotif.put(n.id, n);
					}
				}
			}});
		
		registerHandler(NotifNew.class, new MessageHandler<NotifNew>() {

			@Override
			public void onMessage(NotifNew event) {
				if(event.notification != null && !notReadNotif.containsKey(event.notification.id))
						notReadNotif.put(event.notification.id, event.notification);
			}});
		
		registerHandler(DailyRewards.class, new MessageHandler<DailyRewards>() {

			@Override
			public void onMessage(DailyRewards event) {
				dailyRewards = event;
			}});
		
		registerHandler(PreviousLeagueInfo.class, new MessageHandler<PreviousLeagueInfo>() {

			@Override
			public void onMessage(PreviousLeagueInfo event) {
				prevLeagueInfo = event;
			}});

	}
	
	// Sorts friends by total rank list points, descending; returns the 1-based position of this player
	private int sortFriendsInList()
	{
		// Sorts in place. For example, totals 120, 300 and 200 become 300, 200, 120, so a player
		// with 200 gets position 2.
		Collections.sort(friendsList, new Comparator<PlayerInfo>() {
			@Override
			public int compare(PlayerInfo p1, PlayerInfo p2) {
				return p2.rankListPoints.total -p1.rankListPoints.total;
				
			}
			
		});
		
		// indexOf matches by equals; if this player is not in the list it gives -1, and the
		// position becomes 0.
		return (friendsList.indexOf(playerInfo) + 1);
	}
	
	/**
	 * Resends LoadFriends with the ids saved at sign-in; does nothing before they have loaded.
	 */
	public void refreshFriends()
	{
		ArrayList<String> ids = getApp().getSessionUser().getFriendIds();
		if(ids != null)
		{
			String [] stringIds = new String [ids.size()];
			
			for (int i=0; i < stringIds.length; i++)
			{
				stringIds[i] = ids.get(i);
			}
			sendMessage(new LoadFriends(stringIds));
		}
	}
	
	@Override
	public void finalizeController() {
		// Stops further pings and any pending watchdog, and ends the timer's thread, before the
		// base teardown.
		pingTimer.cancel();
		super.finalizeController();
	}

	public int getMyPositionInFriends()
	{
		return myPosition;
	}
	public GameSequenceStarted getGameSequenceStartedEvent() {
		return gameSequenceStartedEvent;
	}
	
	public RangList getRangList() {
		return rangList;
	}
	
	public ArrayList<PlayerInfo> getFriendsList() {
		return friendsList;
	}
	
	public ArrayList<Achievement> getAchievements() {
		return achievements;
	}
	
	public PlayerInfo getPlayerInfo() {
		return playerInfo;
	}
	
	public ServerStatus getServerStatus() {
		return serverStatus;
	}
	
	public StorageContent getStorageContent()
	{
		return storageContent;
	}
	
	public StoreContent getStoreContent()
	{
		return storeContent;
	}
	
	public Collection<Notification> getNotifications()
	{
		// A live view of the map's values, so later additions or a clearNotifications call show
		// through it.
		return notReadNotif.values();
	}
	
	public void clearNotifications()
	{
		notReadNotif.clear();
	}
	
	public ItemDesc getStoreItemDesc(long groupId, long id) 
	{
		if(storeContent != null)
		{
			// Linear search that returns the first descriptor matching both group and item id. It
			// returns null when nothing matches or the store content has not arrived.
			Iterator<ItemDesc> iterator = storeContent.store.iterator();
			while(iterator.hasNext())
			{
				ItemDesc d = iterator.next();
				if(d.groupId == groupId && d.itemId == id)
					return d;
			}
		}
		return null;
	}
	
	public Item getStorageItem(long groupId, long id)
	{
		if(storageContent != null)
		{
			Iterator<Item> iterator = storageContent.storage.iterator();
			while(iterator.hasNext())
			{
				Item i = iterator.next();
				// Matches on the ids in the item's description.
				if(i.description.groupId == groupId && i.description.itemId == id)
					return i;
			}
		}
		return null;
	}
	
	public boolean hasEnoughTokensForGame()
	{
		// Requires a PlayerInfo for this player to have arrived. For example, 25 gold tokens
		// passes and 19 does not.
		return playerInfo.getGoldTokens() >= gameTokens;
	}
	
	public DailyRewards getDailyRewards() {
		return dailyRewards;
	}
	
	public GameAvailable getAvailableGame() {
		return availableGame;
	}
	
	public PreviousLeagueInfo getPreviousLeagueInfo(){
		return prevLeagueInfo;
	}
	
	public void clearDailyRewards() {
		dailyRewards = null;
	}
	
	public void clearAvailableGame() {
		availableGame = null;
	}
	
	public void clearPreviousLeagueInfo(){
		prevLeagueInfo = null;
	}
	
	public boolean containsAchievement (int achId)
	{
		// True if any cached achievement has this description id.
		for (Achievement ach: achievements)
		{
			if (ach.desc.id == achId)
			{
				return true;
			}
		}
		return false;
	}
	
	private boolean isAchievementRewardRequested(Achievement ach)
	{
		for(Achievement a : requestedRewards)
		{
			if(a.desc.id == ach.desc.id)
				return true;
		}
		return false;
	}
	
	public void requestAchievementsRewards()
	{
		for(Achievement ach : achievements)
		{
			// Requests a reward only for completed, not yet awarded achievements of a
			// Facebook-type player, once per id. The id is recorded before sending, so repeated
			// calls skip it.
			if(ach.isCompleted() && !ach.isAwarded() && playerInfo.getType() == PlayerInfo.TypeFacebook && !isAchievementRewardRequested(ach))
			{
				requestedRewards.add(ach);
				sendMessage(new GetAchievementReward(ach.desc.id));
			}
		}
	}
}
