package rs.dorbevia.renvenex.gui.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import android.view.View;

import org.junit.Test;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.TimerHandlerIF;
import rs.dorbevia.renvenex.gui.lobby.LobbyActivity;
import rs.renvenex.communication.message.PlayerScore;
import rs.renvenex.communication.message.Score;
import rs.renvenex.player.message.GameSequenceFinished;
import rs.renvenex.player.message.PlayerInfo;

public class GameSequenceTest extends GameTestCase {

	private View column(int i) {
		return view("player_" + i);
	}

	/** The highest points on the scoreboard. */
	private int topPoints() {
		int top = 0;
		for (int i = 1; i <= 8; i++) {
			top = Math.max(top, Integer.parseInt(text(column(i), R.id.player_points)));
		}
		return top;
	}

	/** The scoreboard's columns the saw has cut away. */
	private int cutColumns() {
		int cut = 0;
		for (int i = 1; i <= 8; i++) {
			cut += column(i).getVisibility() == View.INVISIBLE ? 1 : 0;
		}
		return cut;
	}

	@Test
	public void aWinnerSeesTheExplosionAPlayerWithoutWordsIsCutFromTheRatingBeforeAndBothResultsLeadBackToTheLobby() throws Exception {
		System.setProperty("gameserver.gameSeconds", "3");
		// sequences of the puzzle alone, so that a winner's ends with it too
		System.setProperty("gameserver.games", "Puzzle");
		signIn("login_guest_btn");
		closeDialogs();
		// a word of both puzzle riddles: its 14 points and a bonus of 4 or more beat every bot
		device.command("tap start_game_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
		assertTrue(showsText(string(R.string.puzzle_find_word), 20000));
		type("KOMESAR");
		device.command("tap check_button");
		// the winner's explosion ends and the button scales in after it
		assertTrue(shows(R.id.result_lobby_btn, 15000));
		resultLeadsToLobby("1.", 60, 10, 240, 20, "30 / 100");

		// again, without a word
		device.command("tap start_game_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
		assertTrue(device.waitFor(() -> showing(R.id.player_points) == 8, 10000));
		// the bots' words count, the player's empty word does not: the saw cuts the player and one more
		assertTrue(device.waitFor(() -> topPoints() > 0, 20000));
		assertTrue(device.waitFor(() -> cutColumns() == 2, 10000));
		// the rating bar that the result adds counts down from the rating before the game
		assertTrue(device.waitFor(() -> view(R.id.title_progress_text) != null, 10000));
		assertEquals("30 / 100", text(R.id.title_progress_text));
		assertTrue(shows(R.id.result_lobby_btn, 10000));
		resultLeadsToLobby("8.", 0, 0, 220, 20, "15 / 100");
	}

	@Test
	public void aResultThatComesBeforeAnyGameSlidInShowsAndItsViewIsDestroyedWithoutAController() throws Exception {
		System.setProperty("gameserver.games", "Puzzle");
		signIn("login_guest_btn");
		closeDialogs();
		device.command("tap start_game_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof GameActivity, 10000));
		// the sequence ends at once, the player knocked out fourth
		GameSequenceFinished finished = new GameSequenceFinished();
		finished.position = 3;
		finished.score = new Score(new ArrayList<PlayerScore>(), 3);
		for (long id : new long[] {-1, -2, -3, app().getPlayerController().getPlayerInfo().getPlayerId()}) {
			PlayerScore score = new PlayerScore();
			score.id = id;
			score.facebookIdString = "" + id;
			score.type = PlayerInfo.TypeGuest;
			finished.score.playerScores.add(score);
		}
		app().getPlayerController().pushEvent(finished);
		assertTrue("result shown", device.waitFor(() -> "4.".equals(text(R.id.result_position_lbl)), 10000));
		assertTrue(shows(R.id.result_lobby_btn, 10000));
		// the result view is built in show mode, with no game controller
		View result = view(R.id.result_position_lbl);
		while (!(result instanceof ResultView)) {
			result = (View) result.getParent();
		}
		((ResultView) result).onDestroy();
	}

	@Test
	public void aTimerThatRunsOutTimesOutOnce() throws Exception {
		int[] timeouts = {0};
		new GameTimer().startTimer(0, new TimerHandlerIF() {
			@Override
			public void onTimeout() {
				timeouts[0]++;
			}

			@Override
			public void onTick(long millisecondsUntilFinished) {
			}
		});
		assertTrue(device.waitFor(() -> timeouts[0] > 0, 3000));
		// the ticks come every second
		device.command("wait 2500");
		assertEquals("timeouts", 1, timeouts[0]);
	}

	/** The result's place, won tokens and feathers; its LOBBY button opens the lobby with the player's new totals and rating. */
	private void resultLeadsToLobby(String place, int wonTokens, int wonFeathers, long tokens, int feathers, String rating) throws Exception {
		assertEquals(place, text(R.id.result_position_lbl));
		assertEquals(String.valueOf(wonTokens), text(R.id.result_token_val));
		assertEquals(String.valueOf(wonFeathers), text(R.id.result_feather_val));
		device.command("tap result_lobby_btn");
		assertTrue(device.waitFor(() -> device.current() instanceof LobbyActivity, 10000));
		assertEquals(tokens, me().goldTokens);
		// the lobby's answer to the result's RequestPlayerInfo
		assertTrue(device.waitFor(() -> text(R.id.gold_coins_count).equals(String.valueOf(tokens)), 5000));
		assertEquals(String.valueOf(feathers), text(R.id.feathers_count));
		assertEquals(rating, text(R.id.title_progress_text));
	}
}
