/*
 * Base for player actions, with a shallow clone via Object.clone that falls back to returning this
 * instance.
 */
package rs.renvenex.communication.message;

public abstract class PlayerAction extends Message implements Cloneable {

    @Override
    public PlayerAction clone() {
        PlayerAction e = null;
        try {
            e = (PlayerAction) super.clone();
        } catch (CloneNotSupportedException ex) {
            e = this;
        }
        return e;
    }
}
