package rs.dorbevia.renvenex.gui.lobby;

import static org.junit.Assert.assertTrue;

import org.junit.After;

import android.view.View;

import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

/** Reaches the lobby from the login screen as a new player; logs the Facebook stand-in out after. */
public abstract class LobbyTestCase extends AppTestCase {

	@After
	public void logOutOfFacebook() {
		com.facebook.login.LoginManager.getInstance().logOut();
	}

	/**
	 * Taps the login button (login_guest_btn or login_facebook_btn) and waits for the lobby, where a
	 * Facebook player finds the day's tokens and every player two notifications.
	 */
	@Override
	protected void signIn(String button) throws Exception {
		server.forgetPlayers();
		super.signIn(button);
	}

	/** Closes n dialogs one after another with their centre button. */
	protected void closeDialogs(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			assertTrue(shows(R.id.dialog_button_center, 5000));
			View button = device.current().findViewById(R.id.dialog_button_center);
			device.command("tap dialog_button_center");
			assertTrue(device.waitFor(() -> !button.isShown(), 5000));
		}
	}

	/** True once the view's text is that, within ms. */
	protected boolean reads(int id, String text, long ms) throws Exception {
		return device.waitFor(() -> text.equals(text(id)), ms);
	}

}
