package rs.dorbevia.renvenex.gui.games;

import rs.dorbevia.renvenex.communication.Controller;
import rs.renvenex.communication.message.ServerEvent;

/**
 * Kontroler partije koji se nalazi u ovoj komponenti
 */
public abstract class GameController extends Controller {

    // ne moze da igra niko od dva
    public final static int NO_PLAYER = 2;
    /**
     * ME and OPPONENT index the two players as 0 and 1.
     */
    public final static int ME = 0;
    public final static int OPPONENT = 1;
    // oba igraca mogu da igraju
    public final static int BOTH_PLAYERS = 2;
    protected boolean myGame;

    public GameController(String id) {
        super(id);
    }

    /**
     * Nothing to build at this level.
     */
    @Override
    public void buildController() {
    }

    /**
     * @return client timeout
     */
    public int calculateClientTimeout(ServerEvent event) {
        // By default the client timeout is the server's response timeout unchanged. Subclasses may
        // override this.
        return event.timeoutForResponse;
    }

    public boolean isMyGame() {
        return myGame;
    }
}
