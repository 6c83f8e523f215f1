/*
 * Game controller for this game that adds nothing to GameController, since its build step is
 * empty.
 */
package rs.dorbevia.renvenex.gui.games.renvenex;

import rs.dorbevia.renvenex.gui.games.GameController;

public class RenveNexController extends GameController {

    public RenveNexController(String id) {
        super(id);
    }

    @Override
    public void buildController() {
        //do nothing.
    }
}
