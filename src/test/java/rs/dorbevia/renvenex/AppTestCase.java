package rs.dorbevia.renvenex;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import device.DeviceMain;
import gameserver.GameServer;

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
		GameServer.signInStatus = 0;
		GameServer.maintenance = false;
		GameServer.answerPings = true;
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

	/** True once the view with that id shows in the current activity, within ms. */
	protected boolean shows(int id, long ms) throws Exception {
		return device.waitFor(() -> {
			View v = device.current() == null ? null : device.current().findViewById(id);
			return v != null && v.isShown();
		}, ms);
	}
}
