package rs.dorbevia.renvenex.gui.games.puzzle;

import rs.dorbevia.renvenex.gui.games.GameController;

//Main controller class for all modes of this game.
public class PuzzleController extends GameController {

	public PuzzleController(String gameIdentifier) {
		super(gameIdentifier);
	}

	/**
	 * Has no body, so building adds nothing beyond what the base class already does.
	 */
	@Override
	public void buildController() {
	}
}
