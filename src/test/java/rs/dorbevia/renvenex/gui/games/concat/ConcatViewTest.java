package rs.dorbevia.renvenex.gui.games.concat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.view.View;
import android.widget.TextView;

import rs.dorbevia.renvenex.R;
import rs.dorbevia.renvenex.gui.games.GameTestCase;
import rs.dorbevia.renvenex.gui.games.LetterButton;
import rs.dorbevia.renvenex.gui.games.WordHolder;
import rs.renvenex.games.concat.message.ConcatCorrect;

public class ConcatViewTest extends GameTestCase {

	@Test
	public void aWordTappedFromItsPartsIsRevealedAndTheOthersAtTheEnd() throws Exception {
		play("Concat");
		WordHolder first = view(R.id.word_holder_1);
		assertTrue(device.waitFor(() -> first.isShown() && first.getWordText().matches("\\p{L}+"), 10000));
		String word = first.getWordText();
		// the words are masked, then the parts answer
		assertTrue(device.waitFor(() -> first.getWordText().startsWith("_") && enabled(1), 15000));
		for (int part : parts(word, new ArrayList<>())) {
			device.command("tap concat_btn_" + part);
		}
		assertTrue(device.waitFor(() -> first.getWordText().equals(word), 3000));
		// at the end the words nobody solved show, and the view stops listening to the game
		WordHolder last = view(R.id.word_holder_5);
		assertTrue(device.waitFor(() -> !last.getWordText().contains("_"), 20000));
		assertFalse(app().getCurrentGameController().isRegisteredListener(concat()));
	}

	@Test
	public void partsAnswerOnlyWhileSolvingAndBackspaceGivesThemBack() throws Exception {
		play("Concat");
		TextView field = view(R.id.puzzle_edit_field);
		assertTrue(device.waitFor(() -> button(1).getText().length() > 0, 10000));
		device.command("tap concat_btn_1");
		assertEquals("", field.getText().toString());
		assertTrue(device.waitFor(() -> enabled(1), 15000));
		// one part makes no word: it stays in the field, used up
		device.command("tap concat_btn_1");
		device.command("tap concat_btn_1");
		assertEquals(button(1).getText().toString(), field.getText().toString());
		device.command("tap backspace_btn");
		assertEquals("", field.getText().toString());
		assertTrue(enabled(1));
		// a reply that names no word (id -1) changes nothing
		concat().pushEvent(new ConcatCorrect());
		assertTrue(enabled(1));
	}

	private ConcatView concat() {
		View concat = view(R.id.word_holder_1);
		while (!(concat instanceof ConcatView)) {
			concat = (View) concat.getParent();
		}
		return (ConcatView) concat;
	}

	private LetterButton button(int number) {
		return view("concat_btn_" + number);
	}

	private boolean enabled(int number) {
		return button(number).findViewById(R.id.letter_image_over).isEnabled();
	}

	/** The numbers of the buttons whose parts make up rest, in order; null if none do. */
	private List<Integer> parts(String rest, List<Integer> taken) {
		if (rest.isEmpty()) {
			return taken;
		}
		for (int i = 1; i <= 15; i++) {
			String part = button(i).getText().toString();
			if (!taken.contains(i) && !part.isEmpty() && rest.startsWith(part)) {
				taken.add(i);
				if (parts(rest.substring(part.length()), taken) != null) {
					return taken;
				}
				taken.remove(taken.size() - 1);
			}
		}
		return null;
	}
}
