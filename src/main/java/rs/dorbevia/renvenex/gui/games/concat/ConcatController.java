/*
 * Concat game controller; it passes its id to GameController and builds nothing extra.
 */
package rs.dorbevia.renvenex.gui.games.concat;

import rs.dorbevia.renvenex.gui.games.GameController;

public class ConcatController extends GameController {

    public ConcatController(String id) {
        super(id);
    }

    @Override
    public void buildController() {
    }
}
