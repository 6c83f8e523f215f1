/*
 * Starts the app on the test device and checks that the intro ends on the login choices.
 */
package rs.dorbevia.renvenex.gui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rs.dorbevia.renvenex.AppTestCase;
import rs.dorbevia.renvenex.R;

public class LoadingActivityTest extends AppTestCase {

	@Test
	public void theIntroEndsOnTheLoginChoices() throws Exception {
		device.start();
		assertTrue(shows(R.id.login_guest_btn, 6000));
		// The screen command dumps the current activity and its views by id name and class.
		String screen = device.command("screen");
		assertTrue(screen, screen.contains("activity rs.dorbevia.renvenex.gui.LoadingActivity"));
		assertTrue(screen, screen.contains("login_facebook_btn [ImageView]"));
	}
}
