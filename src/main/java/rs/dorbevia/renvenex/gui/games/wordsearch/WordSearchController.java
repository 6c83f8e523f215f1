/*
 * Word-search game controller tied to a game id; its buildController override is empty.
 */
package rs.dorbevia.renvenex.gui.games.wordsearch;

import rs.dorbevia.renvenex.gui.games.GameController;

public class WordSearchController extends GameController {
    public WordSearchController(String gameId) {
        super(gameId);
    }

    @Override
    public void buildController() {

    }
}
