package rs.dorbevia.renvenex;

import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import device.DeviceMain;
import gameserver.GameServer;
import gameserver.PlayerState;
import rs.dorbevia.renvenex.facebook.ImageManager;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;

/**
 * Runs the app as the device stand-in does, against the game-server stand-in (one server for the
 * test JVM on free ports, which the app's settings are pointed at; reset to its defaults before
 * each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static GameServer server;
	protected DeviceMain device;

	@Before
	public void startApp() throws IOException {
		if (server == null) {
			server = GameServer.start(0, 0);
		}
		String http = "http://127.0.0.1:" + server.httpPort();
		app().getProperties().setProperty("global.port", String.valueOf(server.port()));
		app().getProperties().setProperty("global.server", http + "/address");
		ImageManager.GraphUrl = http + "/graph/";
		GameServer.signInStatus = 0;
		GameServer.maintenance = false;
		GameServer.answerPings = true;
		GameServer.dailyRewards = true;
		GameServer.weeklyResult = false;
		System.clearProperty("gameserver.gameSeconds");
		device = new DeviceMain();
	}

	@After
	public void closeApp() {
		ApplicationService app = app();
		app.getSocketAdapter().disconnect();
		app.getGlobalTimer().cancel();
	}

	protected ApplicationService app() {
		return (ApplicationService) org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** Starts the app, taps that login button (login_guest_btn or login_facebook_btn) and waits for the lobby. */
	protected void signIn(String button) throws Exception {
		device.start();
		assertTrue(shows(R.id.login_guest_btn, 6000));
		device.command("tap " + button);
		assertTrue(shows(R.id.start_game_btn, 15000));
	}

	/** Closes the dialogs that show (the lobby's notifications), one after another, as a user would. */
	protected void closeDialogs() throws Exception {
		while (shows(R.id.dialog_button_center, 1000)) {
			device.command("tap dialog_button_center");
		}
	}

	/** The text of a view of the current activity, or null. */
	protected String text(int id) {
		TextView v = (TextView) device.current().findViewById(id);
		return v == null ? null : v.getText().toString();
	}

	/** The signed-in player's state on the server. */
	protected PlayerState me() {
		return server.player(app().getPlayerController().getPlayerInfo().id);
	}

	/** Starts the app and taps the guest login once it shows; false if it does not within 6 s. */
	protected boolean tapGuestLogin() throws Exception {
		device.start();
		return shows(R.id.login_guest_btn, 6000) && device.command("tap login_guest_btn").startsWith("ok");
	}

	/** As tapGuestLogin(); true once the lobby is the current activity, within ms. */
	protected boolean signInAsGuest(long ms) throws Exception {
		return tapGuestLogin() && device.waitFor(() -> device.current() instanceof LobbyActivity, ms);
	}

	/** True once a view of the current activity shows that text (as the screen command lists it), within ms. */
	protected boolean showsText(String text, long ms) throws Exception {
		return device.waitFor(() -> {
			try {
				return device.command("screen").contains(text);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, ms);
	}

	protected String string(int id) {
		return app().getString(id);
	}

	/** True once the view with that id shows in the current activity, within ms. */
	protected boolean shows(int id, long ms) throws Exception {
		return device.waitFor(() -> {
			View v = device.current() == null ? null : device.current().findViewById(id);
			return v != null && v.isShown();
		}, ms);
	}

	/** How many views with that id show in the current activity now. */
	protected int showing(int id) {
		return device.current() == null ? 0 : showing(device.current().getWindow().getDecorView(), id);
	}

	private static int showing(View v, int id) {
		int n = v.isShown() && v.getId() == id ? 1 : 0;
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += showing(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}
}
