/*
 * Android application object that builds the app-wide services once in onCreate and routes server
 * events to client controllers kept in a map by controller id. onCreate first loads
 * global.properties from assets, then sets the font and locale, links the socket adapter and
 * message transporter to each other, and builds a combined analytics tracker that the deferred
 * app-link callback later uses. pushMessageToController receives each ServerEvent: a
 * StartControllerEvent first creates and registers a controller, then the event goes to the
 * controller with a matching id, or else to the player controller. A StopControllerEvent is
 * delivered before its controller is finalized and removed. Game controllers rely on the player
 * controller already existing, because their start event is also forwarded to it.
 */
package rs.dorbevia.renvenex;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;

import rs.dorbevia.renvenex.analytics.CompositeEventTracker;
import rs.dorbevia.renvenex.analytics.EventTrackerIF;
import rs.dorbevia.renvenex.analytics.FBEventTracker;
import rs.dorbevia.renvenex.analytics.FirebaseEventTracker;
import rs.dorbevia.renvenex.analytics.LocalEventTracker;
import rs.dorbevia.renvenex.communication.Controller;
import rs.dorbevia.renvenex.communication.SocketAdapter;
import rs.dorbevia.renvenex.facebook.ImageManager;
import rs.dorbevia.renvenex.gui.LoadingActivity;
import rs.dorbevia.renvenex.gui.animation.AnimationCreator;
import rs.dorbevia.renvenex.gui.dialog.DialogBuilder;
import rs.dorbevia.renvenex.gui.games.GameController;
import rs.dorbevia.renvenex.gui.games.concat.ConcatController;
import rs.dorbevia.renvenex.gui.games.puzzle.PuzzleController;
import rs.dorbevia.renvenex.gui.games.renvenex.RenveNexController;
import rs.dorbevia.renvenex.gui.games.wordsearch.WordSearchController;
import rs.dorbevia.renvenex.util.LocaleManager;
import rs.renvenex.communication.message.ReadyEvent;
import rs.renvenex.communication.message.ServerEvent;
import rs.renvenex.communication.message.StartControllerEvent;
import rs.renvenex.communication.message.StopControllerEvent;

/**
 * Implementation of all singleton services in the application.
 *
 */
public class ApplicationService extends Application {

	/**
	 * Registered controllers by id: the player controller plus any game controllers started by the
	 * server.
	 */
	private HashMap<String, Controller> controllers = new HashMap<String, Controller>();
	private MessageTransporter messageTransporter;
	private ImageManager imageManager;
	private SessionUser sessionUser;
	private UserPreferences userPreferences;
	private LoginManager loginManager;
	private ClientLogger clientLogger;
	private SocketAdapter commAdapter;
	private Typeface defaultFont;
	private PlayerController playerController;
	private GameController currentGameController;
	/**
	 * Only stored and returned here; other code reads it to know whether events arrive as a bulk
	 * batch.
	 */
	private boolean isEventBulkProcessing = false;
	private boolean isInitialized = false;
	private DialogBuilder dialogBuilder;
	private AnimationCreator animationBuilder;
	private DimensionManager dimensionManager;
	private FriendsManager friendsManager;
	private SoundManager soundManager;
	private Timer globalTimer;
	private LoadingActivity loadingActivity;
	private Properties properties;
	private EventTrackerIF tracker;
	/**
	 * Starts as NOT_STARTED; only setGameStatus changes it.
	 */
	private GameStatus gameStatus = GameStatus.NOT_STARTED;

	public enum GameStatus {
		NOT_STARTED,
		PLAYING,
		FINISHED
	}

	public void onCreate() {
		super.onCreate();

		try (InputStream inputStream = getResources()
					.getAssets()
					.open("global.properties")) {
			// If the asset cannot be opened or read, the RuntimeException aborts application
			// start-up, since later steps read these properties.
			properties = new Properties();
			properties.load(inputStream);
		} catch (IOException e) {
			throw new RuntimeException("Failed to open microlog property file");
		}

		// Keeps the current static default when the key is absent.
		ImageManager.GraphUrl = properties.getProperty("global.graph", ImageManager.GraphUrl);
		defaultFont = Typeface.createFromAsset(getAssets(), "fonts/MyriadProBold.otf");
		AnimationCreator.DefaultFont = defaultFont;

		// Falls back to the "sr" locale when the property is missing.
		LocaleManager.loadLocale(properties.getProperty("global.locale", "sr"));
		AppEventsLogger.activateApp(this);

		commAdapter = new SocketAdapter();
		messageTransporter = new MessageTransporter(commAdapter, this);
		// The link goes both ways: the transporter is built with the adapter, and the adapter then
		// gets the transporter so that it can pass incoming data up.
		commAdapter.setMessageTransporter(messageTransporter);
		imageManager = new ImageManager(getResources());
		sessionUser = new SessionUser();
		soundManager = new SoundManager(getApplicationContext());
		userPreferences = new UserPreferences(this);
		loginManager = new LoginManager(this);
		clientLogger = new ClientLogger();
		dialogBuilder = new DialogBuilder(getResources());
		dimensionManager = new DimensionManager();
		friendsManager = new FriendsManager();
		// A named Timer that is not a daemon, shared with AnimationCreator and handed out through
		// getGlobalTimer.
		globalTimer = new Timer("global-timer", false);
		animationBuilder = new AnimationCreator(getResources(), soundManager, globalTimer);
		// Calls on the tracker fan out to the Facebook, Firebase and local trackers added below.
		CompositeEventTracker compositeTracker = new CompositeEventTracker(this);
		compositeTracker.addTracker(new FBEventTracker(this));
		compositeTracker.addTracker(new FirebaseEventTracker(this));
		compositeTracker.addTracker(new LocalEventTracker());
		tracker = compositeTracker;
		// Runs last because the asynchronous callback uses tracker, which must already be
		// assigned.
		setUpFacebookReferralTrackingHandler();
	}

	public void onLoadingDone(LoadingActivity activity) {
		loadingActivity = activity;
	}

	public PlayerController getPlayerController() {
		return playerController;
	}

	public GameController getCurrentGameController() {
		return currentGameController;
	}

	/**
	 * Creating local instance of every controller. @see rs.dorbevia.renvenex.communication.Controller
	 * When all client instances are crated application is ready to start playing.
	 * @param sce StartControllerEvent
	 */
	public void createController(StartControllerEvent sce) {
		// The player controller also sets the session user id and announces readiness to the
		// server with a ReadyEvent.
		if ("PlayerController".equals(sce.getControllerName())) {
			this.getSessionUser()
					.setId(sce.playerId);
			playerController = new PlayerController(sce.getControllerId(), this);
			playerController.setMessageTransporter(messageTransporter);
			controllers.put(playerController.getId(), playerController);

			// restartApplication ends the process with System.exit, so registering a null listener
			// below is never reached.
			if (loadingActivity == null) {
				restartApplication();
			}
			playerController.registerListener(loadingActivity);
			playerController.sendMessage(new ReadyEvent());
		} else {
			if ("PuzzleController".equals(sce.getControllerName())) {
				currentGameController = new PuzzleController(sce.getControllerId());
			}
			if ("WordSearchController".equals(sce.getControllerName())) {
				currentGameController = new WordSearchController(sce.getControllerId());
			}
			if ("ConcatController".equals(sce.getControllerName())) {
				currentGameController = new ConcatController(sce.getControllerId());
			}
			if ("RenveNexController".equals(sce.getControllerName())) {
				currentGameController = new RenveNexController(sce.getControllerId());
			}
			// When a game controller is set, it is wired like the player controller, and the start
			// event is also forwarded to the player controller. This needs the PlayerController
			// start event to have been handled earlier.
			if (currentGameController != null) {
				currentGameController.setMessageTransporter(messageTransporter);
				currentGameController.setApplicationService(this);
				controllers.put(currentGameController.getId(), currentGameController);
				playerController.pushEvent(sce);
			}
		}
	}

	public void setInitialized() {
		isInitialized = true;
	}

	/**
	 * Checks that initialization finished, the player info and session user info are loaded
	 * and the socket adapter is still connected.
	 * @return true if the application is ready for use
	 */
	public boolean isInitialized() {
		// Becomes false after releaseResources, because the adapter then reports a disconnect,
		// even if setInitialized was called.
		return  isInitialized && playerController != null && playerController.getPlayerInfo() != null
				&& !commAdapter.isDisconnected() && getSessionUser() != null && getSessionUser().getInfo() != null;
	}

	public boolean isEventBulkProcessing() {
		return isEventBulkProcessing;
	}

	public void setEventBulkProcessing(boolean mode) {
		this.isEventBulkProcessing = mode;
	}

	public Typeface getDefaultFont() {
		return defaultFont;
	}

	public SocketAdapter getSocketAdapter() {
		return commAdapter;
	}

	public MessageTransporter getMessageTransporter() {
		return messageTransporter;
	}

	public LoginManager getLoginManager() {
		return loginManager;
	}

	public SessionUser getSessionUser() {
		return sessionUser;
	}

	public ImageManager getImageManager() {
		return imageManager;
	}

	public Properties getProperties() {
		return properties;
	}

	public UserPreferences getUserPreferences() {
		return userPreferences;
	}

	public ClientLogger getLogger() {
		return clientLogger;
	}

	public DialogBuilder getDialogBuilder() {
		return dialogBuilder;
	}

	public AnimationCreator getAnimationBuilder() {
		return animationBuilder;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public DimensionManager getDimensionManager() {
		return dimensionManager;
	}

	public FriendsManager getFriendsManager() {
		return friendsManager;
	}

	public Timer getGlobalTimer() {
		return globalTimer;
	}

	public EventTrackerIF getTracker() {
		return tracker;
	}

	/**
	 * Expects playerController to be set; every other controller is dropped, but the
	 * currentGameController field keeps its reference.
	 */
	public void clearAllGameControllers() {
		controllers.clear();
		controllers.put(playerController.getId(), playerController);
	}

	/**
	 * All resources allocated during game execution will be released and not accessible in the next game.
	 */
	public void releaseResources() {
		// Unlike clearAllGameControllers, this also removes the player controller.
		controllers.clear();
		// The player controller is finalized here, but the field keeps its reference.
		if (playerController != null) {
			playerController.finalizeController();
		}
		commAdapter.disconnect();
		imageManager.reset();
		sessionUser.reset();
	}

	public void restartApplication() {
		// Schedules LoadingActivity to open 100 ms after the current wall-clock time, then kills
		// the process so the app starts fresh.
		Intent mStartActivity = new Intent(this, LoadingActivity.class);
		int mPendingIntentId = 123456;
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code, so
		// only the newest restart fires.
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
		System.exit(0);
	}

	/**
	 * Dispatching received message @see rs.renvenex.communication.message.ServerEvent to the local client controllers.
	 * @param msg ServerEvent
	 */
	public void pushMessageToController(ServerEvent msg) {
		if (msg.toString() != null) {
			Log.i("Received:", msg.toString());
		}

		// Example: a StartControllerEvent for a PuzzleController with id X registers X and
		// forwards the event to the player controller, then the lookup below finds X and the
		// puzzle controller receives it too.
		if (msg instanceof StartControllerEvent) {
			createController((StartControllerEvent) msg);
		}

		// Events with an id that is not registered fall back to the player controller, and are
		// dropped only if that does not exist yet.
		if (controllers.get(msg.getControllerId()) != null) {
			controllers.get(msg.getControllerId())
					.pushEvent(msg);
		} else if (playerController != null) {
			playerController.pushEvent(msg);
		}
		// Removal comes after delivery, so the stopping controller still receives its own
		// StopControllerEvent before it is finalized.
		if (msg instanceof StopControllerEvent) {
			if (controllers.get(msg.getControllerId()) != null) {
				controllers.get(msg.getControllerId())
						.finalizeController();
				controllers.remove(msg.getControllerId());

			}
		}
	}

	public String getMobAdBannerId() {
		return "ca-app-pub-0000000000000000/0000000000";
	}

	public String getPublicKey() {
		// Returns null when global.properties has no such key.
		return properties.getProperty("global.publicKey");
	}

	public void setGameStatus(GameStatus status) {
		this.gameStatus = status;
	}

	public boolean isGameNotStarted() {
		return gameStatus == GameStatus.NOT_STARTED;
	}

	public boolean isGameFinished() {
		return gameStatus == GameStatus.FINISHED;
	}

	private void setUpFacebookReferralTrackingHandler() {

		// The completion handler runs asynchronously, once the SDK has fetched any deferred link
		// for this install.
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
						// An install is attributed only when the link has a target URI carrying a
						// "name" query parameter, and that value is sent to the tracker as the
						// campaign name.
						if (appLinkData != null && appLinkData.getTargetUri() != null) {
							Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is " + appLinkData.getArgumentBundle()
									.toString());
							Uri targetUrl = appLinkData.getTargetUri();
							if (targetUrl != null) {
								String campName = targetUrl.getQueryParameter("name");
								if (campName != null) {
									tracker.trackInstallSource(ApplicationService.this, campName);
								}
							}
						} else {
							Log.i("DEBUG_FACEBOOK_SDK", "AppLinkData is Null");
						}
					}
				});
	}
}
